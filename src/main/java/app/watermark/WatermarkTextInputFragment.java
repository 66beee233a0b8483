/*
 * Shows a text watermark template whose title mirrors the typed input, with time, date, week and
 * location lines read from stored preferences. On a type 4 event from the default EventBus it
 * refuses empty text. Otherwise it shows a loading dialog and starts WaterTextGenerateRunnable on
 * a new thread, which renders customWaterLayout and returns the saved path. Setup asks for the
 * keyboard after 200 ms and moves focus and caret after 500 ms. rootView is set in onViewCreated
 * because initBaseView depends on it.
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

public class WatermarkTextInputFragment extends BFYBaseFragment {
    public TextView titleView;
    public EditText inputEditText;
    public TextView countView;
    public TextView timeView;
    public TextView dateView;
    public TextView weekView;
    public TextView locationView;

    /**
     * The container that WaterTextGenerateRunnable renders to a bitmap, so everything shown in it
     * ends up in the saved picture.
     */
    public ConstraintLayout customWaterLayout;

    public View rootView;
    /**
     * These hold the preference values as read in initBaseView and are not refreshed anywhere in
     * this class.
     */
    public String timeText;
    public String dateText;
    public String weekText;
    public String locationText;

    /**
     * Set only when this instance registers with EventBus. onMessageEvent forwards every event to
     * it.
     */
    public MessageEventListener messageListener;


    @Override
    public int getBaseLayoutId() {
        // Every id used in initBaseView must be present in item_10, or the setText and listener
        // calls throw.
        return R.layout.item_watermark_template_item_10;
    }

    @Override
    public void initBaseView(Bundle savedInstanceState) {
        customWaterLayout = rootView.findViewById(R.id.cl_custom_water);
        this.titleView = rootView.findViewById(R.id.tv_title);
        this.inputEditText = rootView.findViewById(R.id.et_input_name);
        this.countView = rootView.findViewById(R.id.tv_count);
        this.timeView = rootView.findViewById(R.id.tv_time);
        this.dateView = rootView.findViewById(R.id.tv_date);
        this.weekView = rootView.findViewById(R.id.tv_week);
        this.locationView = rootView.findViewById(R.id.tv_location);

        // A missing key yields an empty string, so the line appears blank.
        timeText = PreferenceUtil.getString("time", "");
        dateText = PreferenceUtil.getString("date", "");
        weekText = PreferenceUtil.getString("week", "");
        locationText = PreferenceUtil.getString("location", "");

        timeView.setText(timeText);
        dateView.setText(dateText);
        weekView.setText(weekText);
        locationView.setText(locationText);

        // The guard keeps a repeated setup from registering the same subscriber twice, which
        // EventBus would reject by throwing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
            messageListener = new MessageEventListener() {
                @Override
                public void onMessageEvent(MessageEvent event) {
                    // Type 4 asks the template to render and save the watermark
                    if (event.type == 4) {
                        // An event can arrive after the fragment has been detached, and
                        // requireContext would throw then.
                        if (isAdded()) {
                            // Only an empty field is refused. Spaces alone count as text.
                            if (inputEditText.getText().toString().equals("")) {
                                ViewUtils.showToast(requireContext(), "文字不能为空");
                            } else {
                                ViewUtils.showLoadingDialog(requireContext(), "水印生成中");
                                // The runnable gets this fragment so it can reach
                                // customWaterLayout and the host activity from its worker thread.
                                new Thread(new WaterTextGenerateRunnable(WatermarkTextInputFragment.this)).start();
                            }
                        }
                    }
                }
            };
        }
        // ALWAYS_VISIBLE asks the window to show the keyboard when it gets focus.
        requireActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (inputEditText == null) return;
                // Touch-mode focusability is set before the keyboard request, and the 500 ms step
                // below then takes focus.
                inputEditText.setFocusableInTouchMode(true);
                InputMethodManager imm = (InputMethodManager) inputEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    // SHOW_IMPLICIT is a soft request. The window flag above also asks for the
                    // keyboard.
                    imm.showSoftInput(inputEditText, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        }, 200);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (inputEditText == null) return;
                inputEditText.requestFocus();
                // Moves the caret after any existing text, for example to index 5 for "hello".
                inputEditText.setSelection(inputEditText.getText().length());
            }
        }, 500);
        this.inputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing "hello" shows "5/15" and puts "hello" in the title view, which is what
                // gets rendered.
                countView.setText(inputEditText.getText().toString().length() + "/15");
                titleView.setText(inputEditText.getText().toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Runs on the main thread. messageListener exists only after initBaseView has registered
        // this fragment.
        this.messageListener.onMessageEvent(event);
    }

    public interface MessageEventListener {
        void onMessageEvent(MessageEvent event);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        // Set before super so rootView is available to the view setup that follows.
        this.rootView = view;
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The fragment stays subscribed until onDestroy, even after its view is gone. The isAdded
        // check above covers events in that window.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
