/*
 * Shows a one-time tips dialog over an activity unless the user has already opted out. The static
 * isShowing flag blocks stacked dialogs and is cleared in onDismissed, together with any running
 * countdown timer. On the first show, the button is locked behind a 5 second countdown. It
 * dismisses only when its text is exactly "我知道了", and that tap also stores the permanent opt-out.
 */
package app.watermark.ui;

import android.animation.Animator;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.raldator.watermark_removal.ui.BaseActivity;
import com.raldator.watermark_removal.ui.R;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;

import per.goweii.anylayer.AnimHelper;
import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.LayerManager;

public class WatermarkTipsDialog {

    /**
     * Static, so the guard applies across every activity in the process.
     */
    public static boolean isShowing = false;

    /**
     * Returns the value it just assigned.
     */
    public static boolean setShowing(boolean show){
        return isShowing = show;
    }

    /**
     * Only one countdown exists at a time; dismissal cancels it and clears the reference.
     */
    public static CountDownTimer countDownTimer;

    public static void showWatermarkTips(BaseActivity activity) {

        // Once the opt-out preference is true, the dialog never shows again.
        if (PreferenceUtil.getBoolean("no_show_watermark_Tips", false)) {
            return;
        }
        if (isShowing) {
            return ;
        }

        setShowing(true);
        // Outside touches and the back key are disabled, so the button is the only way the user
        // can close the dialog.
        AnyLayer.with(activity)
                .contentView(R.layout.dialog_watermark_tips)
                .cancelableOnTouchOutside(false)
                .cancelableOnClickKeyBack(false)
                .backgroundColorInt(activity.getResources().getColor(R.color.color_000000_80))
                .gravity(Gravity.CENTER)
                .defaultContentAnimDuration(1000)
                .onLayerDismissListener(new LayerManager.OnLayerDismissListener() {
                    @Override
                    public void onDismissing(AnyLayer anyLayer) {
                    }

                    @Override
                    public void onDismissed(AnyLayer anyLayer) {
                        setShowing(false);
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                            countDownTimer = null;
                        }

                    }
                })
                .contentAnim(new LayerManager.IAnim() {
                    @Override
                    public Animator inAnim(View ROOT) {
                        return AnimHelper.createAlphaInAnim(ROOT);
                    }

                    @Override
                    public Animator outAnim(View ROOT) {
                        return AnimHelper.createAlphaOutAnim(ROOT);
                    }
                })
                .bindData(anyLayer -> {

                        final TextView knowButton = (TextView) anyLayer.getView(R.id.tv_know);
                        knowButton.setOnClickListener(v -> {
                            // During the countdown the text carries a seconds suffix, so taps are
                            // ignored until onFinish sets the bare label. On later shows the label
                            // comes from the layout.
                            if (knowButton.getText().toString().equals("我知道了")) {
                                PreferenceUtil.put("no_show_watermark_Tips", true);
                                anyLayer.dismiss();
                            }
                        });
                        // The first-show flag only turns false when the countdown finishes, so a
                        // dialog dismissed early counts down again next time.
                        if (PreferenceUtil.getBoolean("first_show_watermark_Tips", true)) {
                            knowButton.setBackground(ContextCompat.getDrawable(activity, R.drawable.bg_watermark_removal_dialog_btn_2));
                            knowButton.setText("我知道了  " + 5 + "s");
                            countDownTimer = new CountDownTimer(5000, 1000) {
                                @Override
                                public void onTick(long millisUntilFinished) {
                                    if (knowButton == null) return;
                                    // Integer division floors the remaining seconds: 4999 ms shows
                                    // as 4s.
                                    knowButton.setText("我知道了  " + millisUntilFinished / 1000 + "s");
                                }

                                @Override
                                public void onFinish() {//完成时
                                    if (knowButton == null) return;
                                    PreferenceUtil.put("first_show_watermark_Tips", false);
                                    knowButton.setText("我知道了");

                                    knowButton.setBackground(ContextCompat.getDrawable(activity, R.drawable.bg_watermark_removal_dialog_btn_1));
                                }
                            }.start();
                        }
                })
                .show();
    }

}
