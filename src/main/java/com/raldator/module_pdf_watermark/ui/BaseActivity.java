/*
 * Base screen for this module that adds layout, database access, an optional presenter and
 * EventBus handling to the BFYBaseActivity lifecycle. initBaseView sets up the window, calls the
 * subclass's initView, then creates the presenter and registers for events. onDestroy drops the
 * presenter's view link and unregisters. Events arrive on the main thread and go to each listener
 * in eventListeners; the built-in one closes the screen on code 1.
 */
package com.raldator.module_pdf_watermark.ui;

import android.animation.Animator;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import com.raldator.zh.bafenyilib.base.BFYBaseActivity;

import app.pdf.watermark.TaggedValue;
import app.pdf.watermark.WeakHolder;

import app.storage.DataManager;

import java.util.ArrayList;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import com.blankj.utilcode.util.BarUtils;

import per.goweii.anylayer.AnimHelper;
import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.LayerManager;

public abstract class BaseActivity<PRESENTER extends WeakHolder> extends BFYBaseActivity {
	public DataManager dataManager;
	@LayoutRes
	public abstract int getLayoutId();

	public abstract void initView(Bundle savedInstanceState);

	public PRESENTER presenter;
	public interface EventListener {
		void onEvent(TaggedValue v);
	}

	/**
	 * Subclasses override this to supply a presenter; it is called only if initView left presenter
	 * null.
	 */
	public PRESENTER createPresenter() {
		return null;
	}

	public ArrayList<EventListener> eventListeners = new ArrayList<>();

	public final void handleEvent(TaggedValue v) {
		if (v.code == 1) {
			finish();
		}
	}


	/**
	 * Shrinks the view to 92% on press and restores it on release or cancel; returning false lets
	 * click listeners still fire.
	 */
	public void addScaleTouch(final View target) {
		target.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				switch (action) {
					case MotionEvent.ACTION_DOWN:
						target.animate().scaleX(0.92f).scaleY(0.92f).setDuration(50).start();
						break;
					case MotionEvent.ACTION_UP:
					case MotionEvent.ACTION_CANCEL:
						target.animate().scaleX(1f).scaleY(1f).setDuration(50).start();
						break;
				}
				return false;
			}
		});
	}
	@Override
	public int getBaseLayout() {
		return getLayoutId();
	}

	@Override
	public void initBaseView(Bundle savedInstanceState) {
		setSwipeBackEnable(false);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Set before initView, so subclasses can use it there.
		dataManager= DataManager.getInstance();
		initView(savedInstanceState);
		if (presenter == null)
			presenter = createPresenter();
		getSwipeBackLayout();
		BarUtils.transparentStatusBar(getWindow());
		EventListener v = this::handleEvent;
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		// handleEvent is the only listener added here, so an event with code 1 from any sender
		// closes each registered screen.
		eventListeners.add(v);
	}

	public void showLoadingDialog() {
		dialogLayer=  AnyLayer.with(this)
				.contentView(R.layout.dialog_module_pdf_watermark_id_production)
				.cancelableOnTouchOutside(false)
				.cancelableOnClickKeyBack(false)
				.backgroundColorInt(getResources().getColor(R.color.color_000000_80))
				.gravity(Gravity.CENTER)
				.contentAnim(new LayerManager.IAnim() {
					@Override
					public Animator inAnim(View content) {
						return AnimHelper.createBottomInAnim(content);
					}

					@Override
					public Animator outAnim(View content) {
						return AnimHelper.createBottomOutAnim(content);
					}

				})
				.bindData(anyLayer -> {
					bindLoadingLayer(anyLayer);
				}).show();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (presenter != null) {
			// Clears and drops the presenter's view reference so the presenter no longer points at
			// this destroyed screen.
			if (presenter.viewRef != null) {
				presenter.viewRef.clear();
				presenter.viewRef = null;
			}
		}
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(TaggedValue v) {
		for (int i = 0; i < eventListeners.size(); i++) {
			eventListeners.get(i).onEvent(v);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void initAnylayerShow() {

	}

	@Override
	public void onPrepareCreate() {

	}


	@Override
	public void onResume() {
		super.onResume();
	}
	public   AnyLayer dialogLayer;

	public void postEvent(int code, Object objects) {
		// Only the code is sent; the objects argument is not put into the event.
		TaggedValue event = new TaggedValue(code, null);
		EventBus.getDefault().post(event);
	}
	private void bindLoadingLayer(AnyLayer anyLayer) {
		TextView tvContent = anyLayer.getView(R.id.tv_id_content);
		// Only PDFRenderActivity changes the text; other screens keep the layout's own text.
		if (this instanceof PDFRenderActivity){
			tvContent.setText("正在读取PDF...");
		}

		ImageView imageView = anyLayer.getView(R.id.iv_dialog_production_center);
		Animation animation = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f,
				Animation.RELATIVE_TO_PARENT, 00.1f, Animation.RELATIVE_TO_PARENT, 0.5f);
		animation.setDuration(2000);
		animation.setRepeatCount(-1);
		animation.setRepeatMode(Animation.RESTART);
		imageView.startAnimation(animation);
	}
}
