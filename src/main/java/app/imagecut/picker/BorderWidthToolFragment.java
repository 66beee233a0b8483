/*
 * Shows a range seek bar for the border width with five step drawables, and posts every range
 * change to EventBus as a ValueHolder tagged 4 with a scaled width.
 */
package app.imagecut.picker;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.raldator.imagecuttingfour.ui.R;
import com.raldator.imagecuttingfour.view.range.RangeSeekBar;
import com.raldator.zh.bafenyilib.base.BFYBaseFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BorderWidthToolFragment extends BFYBaseFragment {

    public RangeSeekBar seekBar;
    public List<Integer> stepDrawables;


    @Override
    public int getBaseLayoutId() {
        return R.layout.fragment_cut_pic_tool_for_border_width_image_cutting_four;
    }

    @Override
    public void initBaseView(Bundle bundle) {

        // The indicator text shows whole numbers only.
        seekBar.setIndicatorTextDecimalFormat("0");

        stepDrawables = new ArrayList<>();
        // Five steps: the first has its own image and the other four share one shape.
        stepDrawables.add(R.mipmap.ic_progress_zero_image_cutting);
        stepDrawables.add(R.drawable.shape_progress_one_image_cutting);
        stepDrawables.add(R.drawable.shape_progress_one_image_cutting);
        stepDrawables.add(R.drawable.shape_progress_one_image_cutting);
        stepDrawables.add(R.drawable.shape_progress_one_image_cutting);
        seekBar.setStepsDrawable(stepDrawables);
        seekBar.setOnRangeChangedListener(new OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
                // The cast binds before the multiplication, so the left value is truncated first;
                // for example, 2.7 becomes 2 and is posted as 10.
                EventBus.getDefault().post(new ValueHolder(4, Integer.valueOf((int) leftValue * 5)));
            }
        });
        seekBar.setProgress(0.0F);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // initBaseView uses seekBar, so it relies on this lookup having run before it.
        seekBar = view.findViewById(R.id.seekBar);
        return view;
    }
}
