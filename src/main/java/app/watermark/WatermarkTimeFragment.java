/*
 * Shows a watermark template with time, date, week and location lines filled once from stored
 * preferences. No text input is involved. It subscribes to the default EventBus. A type 4 event
 * shows a loading dialog and starts TimeWatermarkResultRunnable with this fragment on a new
 * thread, which renders customWaterLayout and returns the saved path. rootView is set in
 * onViewCreated and read by initBaseView.
 */
package app.watermark;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.raldator.field_watermark.ui.R;
import com.raldator.zh.bafenyilib.base.BFYBaseFragment;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;

import org.greenrobot.eventbus.EventBus;

public class WatermarkTimeFragment extends BFYBaseFragment {
    public TextView timeView;
    public TextView dateView;
    public TextView weekView;
    public TextView locationView;

    /**
     * The container that TimeWatermarkResultRunnable renders to a bitmap.
     */
    public ConstraintLayout customWaterLayout;

    public View rootView;
    /**
     * These hold the preference values as read during initBaseView. Nothing here refreshes them
     * later.
     */
    public String timeText;
    public String dateText;
    public String weekText;
    public String locationText;

    /**
     * Created only by the call that registers with EventBus. onMessageEvent forwards to it.
     */
    public MessageEventListener messageListener;


    @Override
    public int getBaseLayoutId() {
        // The ids used in initBaseView must exist in item_3, or the setText calls below throw.
        return R.layout.item_watermark_template_item_3;
    }

    @Override
    public void initBaseView(Bundle savedInstanceState) {
        customWaterLayout = rootView.findViewById(R.id.cl_custom_water);
        TextView text1 = rootView.findViewById(R.id.tv_title);
        this.timeView = rootView.findViewById(R.id.tv_time);
        this.dateView = rootView.findViewById(R.id.tv_date);
        this.weekView = rootView.findViewById(R.id.tv_week);
        this.locationView = rootView.findViewById(R.id.tv_location);

        // A missing key gives an empty string, so that line of the watermark shows blank.
        timeText = PreferenceUtil.getString("time", "");
        dateText = PreferenceUtil.getString("date", "");
        weekText = PreferenceUtil.getString("week", "");
        locationText = PreferenceUtil.getString("location", "");

        timeView.setText(timeText);
        dateView.setText(dateText);
        weekView.setText(weekText);
        locationView.setText(locationText);

        // The guard prevents a repeated setup from registering twice, which EventBus rejects by
        // throwing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
            messageListener = new MessageEventListener() {
                @Override
                public void onMessageEvent(MessageEvent event) {
                    // Type 4 asks the template to render and save the watermark
                    if (event.type == 4) {
                        // Unlike the text templates, there is no input to check, so any type 4
                        // event on an attached fragment starts a save.
                        if (isAdded()) {
                            // The dialog stays up until TimeWatermarkResultRunnable dismisses it
                            // on the UI thread.
                            ViewUtils.showLoadingDialog(requireContext(), "水印生成中");
                            new Thread(new TimeWatermarkResultRunnable(WatermarkTimeFragment.this)).start();
                        }
                    }
                }
            };
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        // Stored before super so rootView is set for the view setup that follows.
        this.rootView = view;
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The fragment stays subscribed until onDestroy. The isAdded check above covers events
        // that arrive once it is detached.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // EventBus delivers this on the main thread. messageListener is set only in initBaseView,
        // so events must come after that.
        this.messageListener.onMessageEvent(event);
    }

    public interface MessageEventListener {
        void onMessageEvent(MessageEvent event);
    }
}
