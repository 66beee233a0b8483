/*
 * Shows an editable text watermark template and fills its time, date, week and location labels
 * from saved preferences. Typed text is mirrored into the title. The fragment registers itself on
 * the default EventBus and forwards main-thread events to a listener built in initBaseView; an
 * event of type 4 checks the input, shows a loading dialog and starts an ExportWatermarkTask on a
 * new thread. The keyboard is raised and focused on short delays after setup, and onDestroy ends
 * the bus registration.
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

/**
 * 自定义文字的Fragment
 */
public class CustomTextFragment extends BFYBaseFragment {

    /**
     * Set only in the same call that registers this fragment on the bus; onMessageEvent forwards
     * every received event to it.
     */
    public MessageEventListener messageEventListener;
    public EditText inputText;
    public ConstraintLayout customWaterLayout;
    public TextView titleText, countText;
    public TextView timeText,dateText,weekText,locationText;
    /**
     * Root view from onViewCreated; every findViewById call in initBaseView goes through it, so it
     * must be assigned first.
     */
    public View inflate;
    public String timeStr;
    public String dateStr;
    public String weekStr;
    public String locationStr;
    @Override
    public int getBaseLayoutId() {
        return R.layout.item_watermark_template_item_9;
    }

    @Override
    public void initBaseView(Bundle savedInstanceState) {
        customWaterLayout = inflate.findViewById(R.id.cl_custom_water);
        titleText = inflate.findViewById(R.id.tv_title);
        inputText = inflate.findViewById(R.id.et_input_name);
        countText = inflate.findViewById(R.id.tv_count);
        timeText = inflate.findViewById(R.id.tv_time);
        dateText = inflate.findViewById(R.id.tv_date);
        weekText = inflate.findViewById(R.id.tv_week);
        locationText = inflate.findViewById(R.id.tv_location);
        // Each value defaults to an empty string when no preference is stored, which leaves its
        // label blank.
        timeStr = PreferenceUtil.getString("time","");
        dateStr = PreferenceUtil.getString("date","");
        weekStr = PreferenceUtil.getString("week","");
        locationStr = PreferenceUtil.getString("location","");
        timeText.setText(timeStr);
        dateText.setText(dateStr);
        weekText.setText(weekStr);
        locationText.setText(locationStr);
        MessageEventListener listener = new MessageEventListener() {
            @Override
            public void onMessageEvent(MessageEvent event) {
                // Only type 4 triggers export. The isAdded check guards the require calls below,
                // which throw once the fragment is detached.
                if(event.type == 4){
                    // 生成水印
                    if(!isAdded()){
                        return;
                    }

                    // 判断文字是否为空
                    if(inputText.getText().toString().equals("")){
                        // An empty input stops the export with a toast before any loading dialog
                        // is shown.
                        ViewUtils.showToast(requireContext(), "文字不能为空");
                        return;
                    }

                    // 生成水印
                    ViewUtils.showLoadingDialog(requireContext(), "水印生成中");
                    // The export runs off the main thread with this fragment passed in, while the
                    // loading dialog stays on screen.
                    new Thread(new ExportWatermarkTask(CustomTextFragment.this)).start();
                }
            }
        };
        // 仅在首次注册时设置事件监听
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
            messageEventListener = listener;
        }
        // 调整弹出模式
        requireActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        // Handler() binds to the current thread's looper. After 200 ms it asks for the keyboard,
        // and the null check skips this if the field is unset.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (inputText == null) {
                    return;
                }
                inputText.setFocusableInTouchMode(true);
                InputMethodManager inputManager = (InputMethodManager) inputText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputManager != null) {
                    inputManager.showSoftInput(inputText, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        }, 200);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (inputText == null) {
                    return;
                }
                // Focus and cursor placement run later, at 500 ms, after the keyboard request; the
                // cursor lands after the last character.
                inputText.requestFocus();
                // 将光标定位到输入框文本最后
                inputText.setSelection(inputText.getText().length());
            }
        }, 500);
        // 监听输入框
        inputText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 顶部文字也要变化
                countText.setText(inputText.getText().toString().length() + "/15");
                // The counter shows the current length over 15; for example "abc" gives "3/15".
                // The counter itself does not limit input.
                titleText.setText(inputText.getText().toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Checks registration first, so the bus is only asked to drop a subscriber it holds.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        // Stored before super.onViewCreated, so the field is set before anything the base class
        // runs from there.
        inflate = view;
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * EventBus delivers here on the main thread, which the UI calls in the forwarded listener rely
     * on.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // 转发给事件监听
        messageEventListener.onMessageEvent(event);
    }

    /**
     * 事件监听接口
     */
    public interface MessageEventListener {
        public void onMessageEvent(MessageEvent event);
    }

}
