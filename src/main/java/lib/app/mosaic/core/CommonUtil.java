/*
 * Static helpers for the editor screens: status bar spacing (handed to LunarCalendarUtil), a
 * press-scale touch effect, the picture save folder and a modal loading dialog. The dialog ignores
 * outside taps and the back key, so it stays up until code dismisses it. It is kept in a static
 * field so that SaveImageTask can close it later.
 */
package lib.app.mosaic.core;

import android.content.Context;
import android.os.Environment;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.raldator.mosaic_character.R;
import com.raldator.zh.bafenyilib.base.BFYBaseActivity;

import java.io.File;

import app.gallery.LunarCalendarUtil;
import app.gallery.PressScaleListener;
import per.goweii.anylayer.AnyLayer;

/**
 * The tool's small helpers: the status bar spacer, the press effect, the save folder and the
 * loading dialog.
 */
public class CommonUtil {

    /**
     * Holds only the latest dialog, because each showLoading call overwrites it. SaveImageTask
     * checks it for null and isShow before dismissing.
     */
    public static AnyLayer loadingDialog;

    public static void adaptStatusBar(BFYBaseActivity activity, View view) {
        LunarCalendarUtil.adjustTopHeight(view, activity);
    }

    public static void addPressEffect(View view) {
        // Replaces any touch listener the view already had.
        view.setOnTouchListener(new PressScaleListener());
    }

    /**
     * The album folder the pictures are saved in, made when missing.
     */
    public static String getSaveDir() {
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/马赛克");
        // The mkdirs result is ignored, so the path is returned even when the folder could not be
        // made.
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    public static void showLoading(Context context, String text) {
        loadingDialog = AnyLayer.with(context)
                .contentView(R.layout.dialog_loading_mosaic_character)
                .cancelableOnTouchOutside(false)
                .cancelableOnClickKeyBack(false)
                .backgroundColorInt(context.getResources().getColor(R.color.color80000000))
                .bindData(anyLayer -> {
                    ((TextView) anyLayer.getView(R.id.tv_loading_text)).setText(text);
                    // The spinner keeps turning for as long as the dialog is shown.
                    Animation rotate = AnimationUtils.loadAnimation(context, R.anim.rotate_mosaic_character);
                    anyLayer.getView(R.id.iv_loading).startAnimation(rotate);
                });
        loadingDialog.show();
    }
}
