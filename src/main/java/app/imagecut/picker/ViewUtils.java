package app.imagecut.picker;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.blankj.utilcode.util.BarUtils;

/**
 * Room for the status bar, for screens drawn under it.
 */
public class ViewUtils {

    /** The spacer takes the status bar's height. */
    public static void setFullScreenImage(Activity activity, ImageView spacer) {
        // The spacer must already have layout params; requestLayout applies the new height.
        spacer.getLayoutParams().height = BarUtils.getStatusBarHeight();
        spacer.requestLayout();
    }

    public static void setStatusBarPadding(View view) {
        // The bar height is added to the existing top padding, so calling this twice adds it
        // twice.
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + BarUtils.getStatusBarHeight(), view.getPaddingRight(), view.getPaddingBottom());
    }

    /**
     * This shares ViewHelper's window, so taps here and there block each other.
     */
    public static boolean isFastClick() {
        return ViewHelper.isFastClick();
    }
}
