/*
 * Fragment for a second custom-text watermark template, sharing the flow of the twelfth one but
 * with its own layout. It fills the time, date, week and location lines from saved preferences,
 * shows the keyboard on the name field and mirrors typed text into the title and a counter. An
 * EventBus event of type 4 validates the text and, if it is not empty, shows a loading dialog and
 * runs ExportCustomWatermarkTask on a new thread. That task renders cardLayout to a PNG and
 * returns its path to the calling screen. rootView has to be set in onViewCreated before
 * initBaseView, which looks every view up through it.
 */
package app.watermark;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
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

public class CustomWaterTextFragment5 extends BFYBaseFragment {
    public View rootView;
    public WatermarkEventListener eventListener;
    public ConstraintLayout cardLayout;
    public TextView countView, titleView;
    public EditText inputEditText;
    public TextView weekView, dateView, timeView, locationView;
    public String weekText, dateText, timeText, locationText;

    @Override
    public int getBaseLayoutId (){
        return R.layout.item_watermark_template_item_5;
    }

    @Override
    public void initBaseView (Bundle savedInstanceState) {
        cardLayout = rootView.findViewById(R.id.cl_custom_water);
        titleView = rootView.findViewById(R.id.tv_title);
        inputEditText = rootView.findViewById(R.id.et_input_name);
        countView = rootView.findViewById(R.id.tv_count);
        timeView = rootView.findViewById(R.id.tv_time);
        dateView = rootView.findViewById(R.id.tv_date);
        weekView = rootView.findViewById(R.id.tv_week);
        locationView = rootView.findViewById(R.id.tv_location);
        // Absent keys read as empty strings, leaving those info lines blank rather than failing.
        timeText = PreferenceUtil.getString("time", "");
        dateText = PreferenceUtil.getString("date", "");
        weekText = PreferenceUtil.getString("week", "");
        locationText = PreferenceUtil.getString("location", "");
        timeView.setText(timeText);
        dateView.setText(dateText);
        weekView.setText(weekText);
        locationView.setText(locationText);

        // Handles only type 4; after detachment isAdded is false and the handler returns before
        // requireContext could throw.
        WatermarkEventListener listener = new WatermarkEventListener() {
            @Override
            public void onMessageEvent (MessageEvent event) {
                if (event.type == 4) {
                    if (!isAdded()) return;
                    if (inputEditText.getText().toString().equals("")) {
                        ViewUtils.showToast(requireContext(), "文字不能为空");
                    } else {
                        ViewUtils.showLoadingDialog(requireContext(), "水印生成中");
                        // A new Thread per request means repeated type-4 events each start their
                        // own export.
                        new Thread(new ExportCustomWatermarkTask(CustomWaterTextFragment5.this)).start();
                    }
                }
            }
        };
        // The listener is stored only by the call that registers, and onMessageEvent relies on it
        // for every event.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
            eventListener = listener;
        }
        //软键盘弹出
        requireActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        // At 200 ms the field is made focusable in touch mode and the input method is asked to
        // show; at 500 ms the field takes focus with the cursor at the end. Each runnable returns
        // early if the field was not found.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run () {
                if (inputEditText == null) return;

                inputEditText.setFocusableInTouchMode(true);
                //打开输入法
                InputMethodManager inputMethodManager = (InputMethodManager) inputEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputMethodManager != null) {
                    inputMethodManager.showSoftInput(inputEditText, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        }, 200);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run () {
                if (inputEditText == null) return;
                inputEditText.requestFocus();
                inputEditText.setSelection(inputEditText.getText().length());
            }
        }, 500);

        // The counter is recomputed from the full text on each change, for example "site" gives
        // 4/15; the limit shown is not enforced here.
        inputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged (CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged (CharSequence s, int start, int before, int count) {
                countView.setText(inputEditText.getText().toString().length() + "/15");
                titleView.setText(inputEditText.getText().toString());
            }

            @Override
            public void afterTextChanged (Editable s) {

            }
        });
    }

    @Override
    public void onDestroy () {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Runs on the main thread, where the forwarded handler may update views and show the dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent (MessageEvent event) {
        eventListener.onMessageEvent(event);
    }

    public interface WatermarkEventListener {
        void onMessageEvent (MessageEvent event);
    }

    /**
     * Setting rootView before the superclass call keeps it available to anything the superclass
     * does from this point.
     */
    @Override
    public void onViewCreated (@NonNull View view, Bundle savedInstanceState) {
        this.rootView = view;
        super.onViewCreated(view, savedInstanceState);
    }
}
