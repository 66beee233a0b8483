/*
 * Shows a watermark card with an editable title plus the saved time, date, week and location. It
 * keeps a live character count and copies the typed text into the title. It raises the soft
 * keyboard and focuses the input after short delays. When an EventBus MessageEvent of type 4
 * arrives, it refuses empty text or else starts an InputWatermarkResultRunnable on a new thread.
 * It registers with EventBus while building the view, unregisters in onDestroy, and routes events
 * through its listener field.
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

public class WatermarkInputFragment extends BFYBaseFragment {

    public TextView date, week, time, location;
    public String date0, week0, time0,location0;
    public ConstraintLayout cardLayout;
    public EditText edtInputName;
    public View view;
    public TextView tvTitle;
    public TextView tvCount;

    public static interface Listener {
        void onMessageEvent(MessageEvent event);
    }

    public Listener listener;

    @Override
    public int getBaseLayoutId() {
        return R.layout.item_watermark_template_item_7;
    }

    @Override
    public void initBaseView(Bundle savedInstanceState) {
        cardLayout = view.findViewById(R.id.cl_custom_water);
        tvTitle = view.findViewById(R.id.tv_title);
        edtInputName = view.findViewById(R.id.et_input_name);
        tvCount = view.findViewById(R.id.tv_count);
        time = view.findViewById(R.id.tv_time);
        date = view.findViewById(R.id.tv_date);
        week = view.findViewById(R.id.tv_week);
        location = view.findViewById(R.id.tv_location);

        // Missing preferences fall back to empty strings, so those text views show blank.
        time0 = PreferenceUtil.getString("time", "");
        date0 = PreferenceUtil.getString("date", "");
        week0 = PreferenceUtil.getString("week","");
        location0 = PreferenceUtil.getString("location","");

        time.setText(time0);
        date.setText(date0);
        week.setText(week0);
        location.setText(location0);

        Listener templateListener = new Listener() {
            @Override
            public void onMessageEvent(MessageEvent event) {
                switch (event.type) {
                    case 4:
                        if (isAdded()){
                            // Only the empty string is refused. Text made only of spaces passes
                            // this check.
                            if (edtInputName.getText().toString().equals("")){
                                ViewUtils.showToast(requireContext(),"文字不能为空");
                            }else {
                                ViewUtils.showLoadingDialog(requireContext(), "水印生成中");
                                // The work runs on a separate thread, so the main thread stays
                                // free to draw the loading dialog.
                                new Thread(new InputWatermarkResultRunnable(WatermarkInputFragment.this)).start();
                            }
                        }
                        break;
                }
            }
        };

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
            listener = templateListener;
        }
        
        // Asks the window to show the keyboard whenever it gains input focus, in addition to the
        // explicit request below.
        requireActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        
        //弹起键盘
        new Handler().postDelayed(new Runnable() {
            // Handler() with no argument posts to the looper of the thread running initBaseView.
            // The 200 ms delay gives the layout time to attach before the keyboard is requested.
            public void run(){
                if (edtInputName == null) {
                    return;
                }

                edtInputName.setFocusableInTouchMode(true);

                InputMethodManager inputManager = (InputMethodManager) edtInputName.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputManager != null) {
                    inputManager.showSoftInput(edtInputName,
                            InputMethodManager.SHOW_IMPLICIT);
                }
            }
        },200);
        new Handler().postDelayed(new Runnable() {
            // At 500 ms, after the keyboard request, focus moves to the input and the cursor goes
            // to the end of any existing text.
            public void run(){
                if (edtInputName == null) {
                    return;
                }
                edtInputName.requestFocus();//获取焦点 光标出现
                edtInputName.setSelection(edtInputName.getText().length());
            }
        },500);

        //显示字符数
        edtInputName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing "abc" shows 3/15. The 15 is only displayed here, and this watcher does
                // not shorten the text.
                String str = edtInputName.getText().toString();
                int length = str.length();
                tvCount.setText( length+ "/15");
                // The title repeats the input exactly, so the rendered card carries what was
                // typed.
                tvTitle.setText(edtInputName.getText().toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        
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
        // Invoked by EventBus on the main thread. The listener decides what each event type does.
        listener.onMessageEvent(event);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        // The view is saved before the base call, so initBaseView can look up its children if the
        // base class calls it from there.
        this.view = view;
        super.onViewCreated(view, savedInstanceState);
    }
}
