/*
 * Shows the time watermark template, filling its time, date, week and location fields from saved
 * preferences. initBaseView looks up views under rootView, which onViewCreated stores, and
 * registers the fragment with EventBus. onMessageEvent runs on the main thread and passes each
 * event to messageListener. A type-4 event, as posted by PostRefreshClickListener, shows a loading
 * dialog and starts FragmentResultTask on a new thread; onDestroy undoes the registration.
 */
package app.watermark;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.raldator.field_watermark.ui.R;
import com.raldator.zh.bafenyilib.base.BFYBaseFragment;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TimeWatermarkFragment extends BFYBaseFragment {
    public ConstraintLayout watermarkRoot;
    public View rootView;
    public TextView timeText, dateText, weekText, locationText;
    public String timeStr, dateStr, weekStr, locationStr;
    public MessageListener messageListener;

    @Override
    public int getBaseLayoutId() {
        return R.layout.item_watermark_template_item_1;
    }

    @Override
    public void initBaseView(Bundle savedInstanceState) {
        watermarkRoot = rootView.findViewById(R.id.cl_custom_water);
        // Looked up only as a local; its text is never changed here.
        TextView titleText = rootView.findViewById(R.id.tv_title);
        timeText = rootView.findViewById(R.id.tv_time);
        dateText = rootView.findViewById(R.id.tv_date);
        weekText = rootView.findViewById(R.id.tv_week);
        locationText = rootView.findViewById(R.id.tv_location);
        timeStr = PreferenceUtil.getString("time", "");
        dateStr = PreferenceUtil.getString("date", "");
        weekStr = PreferenceUtil.getString("week", "");
        locationStr = PreferenceUtil.getString("location", "");
        timeText.setText(timeStr);
        dateText.setText(dateStr);
        weekText.setText(weekStr);
        locationText.setText(locationStr);


        MessageListener listener = new MessageListener() {
            @Override
            public void onMessageEvent(MessageEvent event) {
                switch (event.type) {
                    case 4:
                        // isAdded guards requireContext, which throws after the fragment is
                        // detached.
                        if (isAdded()) {
                            ViewUtils.showLoadingDialog(requireContext(), "水印生成中");
                            new Thread(new FragmentResultTask(TimeWatermarkFragment.this)).start();
                        }
                        break;
                }
            }

        };
        // Skipping an already registered subscriber avoids EventBus's double-registration
        // exception; messageListener is assigned only together with that registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
            messageListener = listener;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here stops EventBus from keeping a reference to the destroyed fragment and
        // from delivering events to it.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Passes each event to the listener built in initBaseView.
        messageListener.onMessageEvent(event);
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Stored before delegating to super so that the lookups in initBaseView have a root to
        // search.
        rootView = view;
        super.onViewCreated(view, savedInstanceState);
    }

    public interface MessageListener {
        void onMessageEvent(MessageEvent event);
    }

}
