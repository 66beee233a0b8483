/*
 * Shows the border colour choices as a horizontal list backed by BorderColorAdapter; onCreateView
 * binds the list view and initBaseView sets up its layout and adapter.
 */
package app.imagecut.picker;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raldator.imagecuttingfour.ui.R;
import com.raldator.zh.bafenyilib.base.BFYBaseFragment;

public class ColorToolFragment extends BFYBaseFragment {
    public RecyclerView colorList;

    @Override
    public int getBaseLayoutId() {
        return R.layout.fragment_cut_pic_tool_for_border_color_image_cutting_four;
    }

    @Override
    public void initBaseView(Bundle bundle) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(requireContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        colorList.setLayoutManager(layoutManager);
        BorderColorAdapter adapter = new BorderColorAdapter(requireContext());
        colorList.setAdapter(adapter);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // initBaseView uses colorList, so this lookup must run before it.
        colorList = view.findViewById(R.id.rv_color);
        return view;
    }
}
