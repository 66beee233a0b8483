/*
 * Text-edit screen for the item 4 watermark template. It shows the saved time, date, week and
 * location strings, copies the typed name into the title together with an n/15 counter, and brings
 * up the keyboard on the name field. A type 4 EventBus event arriving on the main thread triggers
 * saving: the handler checks the name, shows a loading dialog and starts
 * SaveTemplateItem4WatermarkTask on a new thread. EventBus registration happens in initBaseView
 * and is undone in onDestroy, and onMessageEvent passes each event on to the listener field stored
 * at registration.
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

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class WatermarkTemplateItem4Fragment extends BFYBaseFragment {

    public View rootView;
    public ConstraintLayout customWaterLayout;
    public TextView titleView;
    public EditText nameInput;
    public TextView countView;
    public TextView timeView;
    public TextView dateView;
    public TextView weekView;
    public TextView locationView;
    public String dateValue;
    public String weekValue;
    public String timeValue;
    public String locationValue;

    @Override
    public int getBaseLayoutId() {
        return R.layout.item_watermark_template_item_4;
    }

    @Override
    public void initBaseView(Bundle bundle) {
        // These lookups need rootView, which onViewCreated sets before this runs.
        customWaterLayout = rootView.findViewById(R.id.cl_custom_water);
        titleView = rootView.findViewById(R.id.tv_title);
        nameInput = rootView.findViewById(R.id.et_input_name);
        countView = rootView.findViewById(R.id.tv_count);
        timeView = rootView.findViewById(R.id.tv_time);
        dateView = rootView.findViewById(R.id.tv_date);
        weekView = rootView.findViewById(R.id.tv_week);
        locationView = rootView.findViewById(R.id.tv_location);

        // Keys that were never stored come back as empty strings and leave the matching view
        // blank.
        timeValue = PreferenceUtil.getString("time", "");
        dateValue = PreferenceUtil.getString("date", "");
        weekValue = PreferenceUtil.getString("week", "");
        locationValue = PreferenceUtil.getString("location", "");

        timeView.setText(timeValue);
        dateView.setText(dateValue);
        weekView.setText(weekValue);
        locationView.setText(locationValue);

        MessageEventListener listener = new MessageEventListener() {
            @Override
            public void onMessageEvent(MessageEvent messageEvent) {
                // 保存水印
                if (messageEvent.type == 4) {
                    if (isAdded()) {
                        // A blank name is refused with a toast, and no task starts.
                        if (nameInput.getText().toString().equals("")) {
                            ViewUtils.showToast(requireContext(), "文字不能为空");
                        } else {
                            ViewUtils.showLoadingDialog(requireContext(), "水印生成中");
                            // The save task runs off the main thread so the loading dialog keeps
                            // drawing.
                            new Thread(new SaveTemplateItem4WatermarkTask(WatermarkTemplateItem4Fragment.this)).start();
                        }
                    }
                }
            }
        };
        // listener is assigned only on this branch, together with EventBus.getDefault().register(this), and only when
        // EventBus.getDefault().isRegistered(this) is false.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
            this.listener = listener;
        }
        // Keeps the soft keyboard visible for this window.
        requireActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        // Both delays run on the creating thread's looper. At 200 ms the field is made focusable
        // in touch mode and the keyboard is requested; at 500 ms the field takes focus and the
        // cursor moves to the end.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Guards against the field being cleared before the delay ends.
                if (nameInput == null) return;
                //设置可获得焦点
                nameInput.setFocusableInTouchMode(true);
                //调用系统输入法
                InputMethodManager inputManager = (InputMethodManager) nameInput.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputManager != null) {
                    inputManager.showSoftInput(nameInput, InputMethodManager.SHOW_IMPLICIT);
                }

            }
        }, 200);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (nameInput == null) return;
                nameInput.requestFocus();
                nameInput.setSelection(nameInput.getText().length());
            }
        }, 500);

        // Every edit refreshes the length counter and the title; entering "hello", for example,
        // shows 5/15 and the title hello.
        nameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                countView.setText(nameInput.getText().toString().length() + "/15");
                titleView.setText(nameInput.getText().toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The EventBus.getDefault().unregister(this) call runs only when EventBus.getDefault().isRegistered(this) reports true.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        // Set before calling super so that initBaseView finds rootView already assigned.
        this.rootView = view;
        super.onViewCreated(view, savedInstanceState);
    }

    // 事件监听对象
    public MessageEventListener listener;

    /**
     * With MAIN thread mode, events arrive on the main thread and the listener may touch views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        listener.onMessageEvent(event);
    }

    public interface MessageEventListener {
        void onMessageEvent(MessageEvent event);
    }

}
