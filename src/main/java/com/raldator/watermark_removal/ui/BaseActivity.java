/*
 * Supplies the shared setup for this app's screens: the base layout hook returns the subclass's
 * layout, and the base view setup keeps the screen on, calls the subclass's initViews, makes the
 * status bar transparent and subscribes the activity to the default EventBus. Each TypedData event
 * arrives on the main thread and goes to the one stored MessageHandler. Because initViews runs
 * before the default registration, a subclass that registers its own handler there keeps it. The
 * default finishOnEvent is used only otherwise, and onDestroy drops the subscription.
 */
package com.raldator.watermark_removal.ui;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.LayoutRes;

import com.blankj.utilcode.util.BarUtils;
import com.raldator.zh.bafenyilib.base.BFYBaseActivity;

import app.watermark.ui.TypedData;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class BaseActivity extends BFYBaseActivity {
    public MessageHandler messageHandler;
    public abstract void initViews(Bundle savedInstanceState);

    public interface MessageHandler {
        void onMessageEvent(TypedData data);
    }

    /**
     * Shrinks the view to 92% over 50 ms on press and restores full size on release or cancel;
     * returning false leaves the event unconsumed, so the view's click handling still runs.
     */
    public void addScaleTouch(final View view) {
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        view.animate().scaleX(0.92f).scaleY(0.92f).setDuration(50).start();
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        view.animate().scaleX(1.0f).scaleY(1.0f).setDuration(50).start();
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TypedData data) {
        messageHandler.onMessageEvent(data);
    }

    /**
     * Subscribes and stores the handler only while the activity is not yet registered, so the
     * first caller's handler stays in effect and later calls change nothing.
     */
    public void registerHandler(BaseActivity.MessageHandler messageHandler) {
        if(!EventBus.getDefault().isRegistered(this)){  //判断当前注册订阅者是否存在
            EventBus.getDefault().register(this);  //订阅消息
            this.messageHandler =  messageHandler;
        }
    }

    @LayoutRes
    public abstract int getLayoutResId();

    @Override
    public int getBaseLayout() {
        return getLayoutResId();
    }

    @Override
    public void initBaseView(Bundle savedInstanceState) {
        setSwipeBackEnable(false);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); // 防止锁屏

        initViews(savedInstanceState); // 初始化基础页面

        getSwipeBackLayout();

        BarUtils.transparentStatusBar(getWindow());

        registerHandler(this::finishOnEvent);

    }

    /**
     * Default handler: an event of type 1 closes the screen, and other types are ignored.
     */
    public final void finishOnEvent(TypedData data) {

        if(data.type == 1){
            finish();
        }
    }

    @Override
    public void onPrepareCreate() {

    }

    @Override
    public void initAnylayerShow() {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);   //反注册
        }//移除消息订阅
    }
}
