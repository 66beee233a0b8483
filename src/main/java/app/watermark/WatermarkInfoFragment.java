/*
 * Shows a watermark card filled from saved preferences: time, date, location and coordinates. When
 * an EventBus MessageEvent of type 4 arrives, it starts an InfoResultTask on a new thread, which
 * renders cardLayout and returns the saved image. The layout root is stored in onViewCreated ahead
 * of the base-class call, and initBaseView reads its children from it. The fragment registers with
 * EventBus in initBaseView, unregisters in onDestroy, and routes each event through the listener
 * field.
 */
package app.watermark;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.raldator.field_watermark.ui.R;
import com.raldator.zh.bafenyilib.base.BFYBaseFragment;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WatermarkInfoFragment extends BFYBaseFragment {

    public TextView date, time, location;
    public String date0, time0,location0;
    public ConstraintLayout cardLayout;
    public TextView longitude_latitude;
    public float latitudeNo;
    public float longitudeEc;

    /**
     * The subscribed method hands each event to whichever Listener is stored in the field below.
     */
    public static interface Listener {
        void onMessageEvent(MessageEvent event);
    }

    public Listener listener;
    public View view;

    @Override
    public int getBaseLayoutId() {
        return R.layout.item_watermark_template_item_2;
    }

    @Override
    public void initBaseView(Bundle savedInstanceState) {
        // This reads children of the stored view, so view must already be set when this method
        // runs.
        cardLayout = view.findViewById(R.id.cl_custom_water);
        TextView tvTitle = view.findViewById(R.id.tv_title);
        EditText edtInputName = view.findViewById(R.id.et_input_name);
        TextView tvCount = view.findViewById(R.id.tv_count);
        time = view.findViewById(R.id.tv_time);
        date = view.findViewById(R.id.tv_date);
        location = view.findViewById(R.id.tv_location);
        longitude_latitude = view.findViewById(R.id.tv_Longitude_latitude);

        time0 = PreferenceUtil.getString("time", "");
        date0 = PreferenceUtil.getString("date", "");
        String week0 = PreferenceUtil.getString("week","");
        location0 = PreferenceUtil.getString("location","");
        // Coordinates default to 0 when absent. A stored latitude of -33.5 with a longitude of
        // 151.2 prints as 33.5°S, 151.2°E.
        latitudeNo = PreferenceUtil.getFloat("latitude", 0);
        longitudeEc = PreferenceUtil.getFloat("longitude", 0);

        time.setText(time0);
        date.setText(date0);
        location.setText(location0);
        // Zero is the fallback when no coordinates were saved, giving "0.0°N, 0.0°E". South and
        // west take their own letters.
        longitude_latitude.setText(Math.abs(latitudeNo) + (latitudeNo < 0 ? "°S, " : "°N, ") + Math.abs(longitudeEc) + (longitudeEc < 0 ? "°W" : "°E"));

        Listener templateListener = new Listener() {
            @Override
            public void onMessageEvent(MessageEvent event) {
                switch (event.type) {
                    case 4:
                        // The fragment stays registered until onDestroy, so an event can arrive
                        // after it is detached. requireContext would throw then, so the event is
                        // dropped.
                        if (isAdded()) {
                            ViewUtils.showLoadingDialog(requireContext(), "水印生成中");
                            // The task renders and saves off the main thread, and it dismisses
                            // this loading dialog when it finishes.
                            new Thread(new InfoResultTask(WatermarkInfoFragment.this)).start();

                        }
                        break;
                }
            }
        };

        // The listener is assigned together with registration, right after the register call on
        // the same thread.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
            listener = templateListener;
        }
        
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 此处MessageEvent参数为post传进来的参数
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // EventBus calls this on the main thread for every posted MessageEvent. All handling by
        // type lives in the listener.
        listener.onMessageEvent(event);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        // The view is stored before the base call, so initBaseView can find its views if the base
        // class calls it from there.
        this.view = view;
        super.onViewCreated(view, savedInstanceState);
    }
}
