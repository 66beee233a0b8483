/*
 * Shows a text watermark template whose title follows what the user types, with time, date, week
 * and location lines read from stored preferences. It subscribes to the default EventBus. A type 4
 * event checks that the input is not empty, shows a loading dialog and starts
 * WatermarkSaveRunnable with this fragment on a new thread. On setup the keyboard is requested
 * after 200 ms, and focus and caret follow after 500 ms. rootView must be set in onViewCreated
 * before initBaseView reads it.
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

public class WatermarkTextEditFragment extends BFYBaseFragment {

    /**
     * The four info views are filled once from preferences and are part of the layout that gets
     * rendered.
     */
    public TextView timeView;
    public TextView dateView;
    public TextView weekView;
    public TextView locationView;

    /**
     * The container that a render step captures as the watermark image.
     */
    public ConstraintLayout customWaterLayout;
    public TextView titleView;

    public EditText inputEditText;
    public TextView countView;

    public View rootView;
    /**
     * These hold the preference values as read in initBaseView. Nothing in this class refreshes
     * them later.
     */
    public String timeText;
    public String dateText;
    public String weekText;
    public String locationText;

    /**
     * Assigned only by the call that registers with EventBus. onMessageEvent forwards every event
     * to it.
     */
    public MessageEventListener messageListener;


    @Override
    public int getBaseLayoutId() {
        // Every id looked up in initBaseView must exist in this layout, or findViewById returns
        // null and the setText calls throw.
        return R.layout.item_watermark_template_item_8;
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

        // A missing key gives an empty string, so the label shows blank rather than failing.
        timeText = PreferenceUtil.getString("time", "");
        dateText = PreferenceUtil.getString("date", "");
        weekText = PreferenceUtil.getString("week", "");
        locationText = PreferenceUtil.getString("location", "");

        timeView.setText(timeText);
        dateView.setText(dateText);
        weekView.setText(weekText);
        locationView.setText(locationText);

        // The guard stops a repeat initBaseView on the same instance from registering twice, which
        // EventBus rejects by throwing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
            messageListener = new MessageEventListener() {
                @Override
                public void onMessageEvent(MessageEvent event) {
                    // Type 4 asks the template to render and save the watermark
                    if (event.type == 4) {
                        if (isAdded()) {
                            // Only a field with no characters is refused. Text made only of spaces
                            // passes this check.
                            if (inputEditText.getText().toString().equals("")) {
                                ViewUtils.showToast(requireContext(), "文字不能为空");
                            } else {
                                ViewUtils.showLoadingDialog(requireContext(), "水印生成中");
                                // The fragment itself is passed so the runnable can read its
                                // views. The work runs on a new thread while the dialog shows.
                                new Thread(new WatermarkSaveRunnable(WatermarkTextEditFragment.this)).start();
                            }
                        }
                    }
                }
            };
        }

        // ALWAYS_VISIBLE asks the window to show the keyboard whenever it gains focus.
        requireActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (inputEditText == null) return;
                // The field is made focusable in touch mode before the keyboard request, so the
                // later requestFocus can take effect.
                inputEditText.setFocusableInTouchMode(true);
                InputMethodManager imm = (InputMethodManager) inputEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    // SHOW_IMPLICIT is a soft request that the system may ignore. The window flag
                    // above also asks for the keyboard.
                    imm.showSoftInput(inputEditText, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        }, 200);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (inputEditText == null) return;
                inputEditText.requestFocus();
                // Places the caret after the last character, for example at index 5 for "hello".
                inputEditText.setSelection(inputEditText.getText().length());
            }
        }, 500);
        this.inputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing "abc" shows "3/15" and copies "abc" into the title, which is the text the
                // watermark shows.
                countView.setText(inputEditText.getText().toString().length() + "/15");
                titleView.setText(inputEditText.getText().toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // EventBus calls this on the main thread. messageListener is only set in initBaseView, so
        // events must not arrive before that has run.
        this.messageListener.onMessageEvent(event);
    }

    public interface MessageEventListener {
        void onMessageEvent(MessageEvent event);
    }


    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        // Stored before super is called, so rootView is in place for the view setup that follows.
        this.rootView = view;
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering in onDestroy means the fragment stays subscribed while only its view is
        // gone. The isAdded check in the listener covers that gap.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
