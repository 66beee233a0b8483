/*
 * Shows a name watermark template whose title mirrors what the user types, next to time, date,
 * week and location strings read from preferences. initBaseView looks up views under rootView,
 * which onViewCreated stores, then registers the fragment with EventBus, brings up the keyboard
 * and watches the text. A type-4 MessageEvent, as posted by PostRefreshClickListener, reaches
 * onMessageEvent on the main thread and is passed to messageListener. That listener either shows a
 * toast for empty input or shows a loading dialog and starts WatermarkResultTask on a new thread.
 * onDestroy undoes the registration.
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
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.raldator.field_watermark.ui.R;
import com.raldator.zh.bafenyilib.base.BFYBaseFragment;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NameWatermarkFragment extends BFYBaseFragment {
    public ConstraintLayout watermarkRoot;
    public View rootView;
    public TextView titleText, countText, timeText, dateText, weekText, locationText;
    public EditText nameInput;
    public String timeStr, dateStr, weekStr, locationStr;
    public NameMessageListener messageListener;

    @Override
    public int getBaseLayoutId() {
        return R.layout.item_watermark_template_item_6;
    }

    @Override
    public void initBaseView(Bundle savedInstanceState) {
        watermarkRoot = rootView.findViewById(R.id.cl_custom_water);
        titleText = rootView.findViewById(R.id.tv_title);
        nameInput = rootView.findViewById(R.id.et_input_name);
        countText = rootView.findViewById(R.id.tv_count);
        timeText = rootView.findViewById(R.id.tv_time);
        dateText = rootView.findViewById(R.id.tv_date);
        weekText = rootView.findViewById(R.id.tv_week);
        locationText = rootView.findViewById(R.id.tv_location);
        // Missing preferences fall back to empty strings, which leaves those fields blank.
        timeStr = PreferenceUtil.getString("time", "");
        dateStr = PreferenceUtil.getString("date", "");
        weekStr = PreferenceUtil.getString("week", "");
        locationStr = PreferenceUtil.getString("location", "");
        timeText.setText(timeStr);
        dateText.setText(dateStr);
        weekText.setText(weekStr);
        locationText.setText(locationStr);


        NameMessageListener listener = new NameMessageListener() {
            @Override
            public void onMessageEvent(MessageEvent event) {
                switch (event.type) {
                    case 4:
                        // isAdded guards requireContext, which throws once the fragment is
                        // detached.
                        if (isAdded()) {
                            // Only an exactly empty string is rejected; text made of spaces
                            // passes.
                            if (nameInput.getText().toString().equals("")) {
                                ViewUtils.showToast(requireContext(), "文字不能为空");
                            } else {
                                ViewUtils.showLoadingDialog(requireContext(), "水印生成中");
                                new Thread(new WatermarkResultTask(NameWatermarkFragment.this)).start();
                            }
                        }
                        break;
                }
            }
        };
        // Skipping an already registered subscriber avoids the exception EventBus throws on double
        // registration; messageListener is assigned only together with that registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
            messageListener = listener;
        }


        // Asks the window to keep the soft keyboard shown while this screen has focus.
        requireActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        // Two posts on the calling thread's looper run after this method returns. At 200 ms the
        // keyboard is requested for nameInput; at 500 ms the field takes focus and the cursor
        // moves to its end.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (nameInput == null) {
                    return;
                }
                nameInput.setFocusableInTouchMode(true);
                InputMethodManager inputManager = (InputMethodManager) nameInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputManager != null) {
                    inputManager.showSoftInput(nameInput, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        }, 200);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (nameInput == null) {
                    return;
                }
                nameInput.requestFocus();
                nameInput.setSelection(nameInput.getText().length()); // 光标定位到最后

            }
        }, 500);

        nameInput.addTextChangedListener(new TextWatcher() {

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the current length over 15, e.g. "7/15" after seven characters; this
                // watcher does not itself cap the input.
                countText.setText(nameInput.getText().toString().length() + "/15");
                // The title copies the input on each change so the preview matches what will be
                // rendered.
                titleText.setText(nameInput.getText().toString());
            }

            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
    }

    /**
     * ThreadMode.MAIN delivers on the UI thread, so the listener's dialog and toast calls run
     * there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        messageListener.onMessageEvent(event);
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Stored before delegating to super so that the lookups in initBaseView have a root to
        // search.
        rootView = view;
        super.onViewCreated(view, savedInstanceState);
    }

    public interface NameMessageListener {
        void onMessageEvent(MessageEvent event);
    }
}
