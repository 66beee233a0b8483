/*
 * Static helpers shared by the watermark screens: a top spacer sized to the notch, press-scale
 * touch effects, toasts, one app-wide loading overlay, dp conversion and writing a bitmap to a
 * numbered PNG in the external cache. The overlay is global state, since showLoadingDialog stores
 * the layer in loadingLayer and dismissLoadingDialog closes whatever is stored there.
 * saveFirstPhoto reports failure with an empty string, which the export tasks check before
 * finishing their screen.
 */
package app.watermark;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Handler;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raldator.field_watermark.ui.R;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;

import com.smarx.notchlib.INotchScreen;
import com.smarx.notchlib.NotchScreenManager;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import per.goweii.anylayer.AnyLayer;

public class ViewUtils {
    /**
     * Holds only the latest overlay; each showLoadingDialog call overwrites it, so an earlier
     * layer can no longer be closed through dismissLoadingDialog.
     */
    public static AnyLayer loadingLayer;
    public static byte[] pendingBytes;
    public static int screenHeight;

    /**
     * A positive cached screenTopH is applied at once. Otherwise the notch library is asked for
     * cutout info and setHeightFromInsets applies it later, from its callback. ViewUtils itself
     * only reads screenTopH.
     */
    public static void setTopHeight(Activity activity, View topView) {
        if (PreferenceUtil.getInt("screenTopH", 0) > 0) {
            ViewGroup.LayoutParams layoutParams = topView.getLayoutParams();
            layoutParams.height = PreferenceUtil.getInt("screenTopH", 0);
            topView.setLayoutParams(layoutParams);
        } else {
            NotchScreenManager.getInstance().setDisplayInNotch(activity);
            NotchScreenManager.getInstance().getNotchInfo(activity, topInfo -> setHeightFromInsets(topView, topInfo));
        }
    }

    /**
     * Shrinks to 98% on down and restores on up; the delayed 500 ms restore brings the view back
     * even when no ACTION_UP arrives. Returning false leaves the event unconsumed so clicks still
     * fire, and this replaces any earlier touch listener on v.
     */
    public static void addPressAnimation(View v) {
        v.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        // 按下效果
                        view.animate()
                                .scaleX(0.98f)
                                .scaleY(0.98f)
                                .setDuration(50)
                                .start();
                        // 延时还原为正常大小
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (view != null) {
                                    view.animate()
                                            .scaleX(1f)
                                            .scaleY(1f)
                                            .setDuration(50)
                                            .start();
                                }
                            }
                        }, 500);
                        break;
                    }
                    case MotionEvent.ACTION_UP:
                        // 还原效果
                        view.animate()
                                .scaleX(1f)
                                .scaleY(1f)
                                .setDuration(50)
                                .start();

                        break;
                }
                return false;
            }
        });
    }

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Called from the notch callback in setTopHeight; topView must already have layout params.
     */
    public static void setHeightFromInsets(View topView, INotchScreen.NotchScreenInfo topInfo) {
        ViewGroup.LayoutParams layoutParams = topView.getLayoutParams();
        // The bottom of the first rect is used when topInfo.hasNotch is set and rects exist; otherwise
        // the height is 10 dp, rounded, for example 30 px at density 3.0.
        if (topInfo.hasNotch && topInfo.notchRects.size() > 0) {
            Rect rect = topInfo.notchRects.get(0);
            layoutParams.height = rect.bottom;
        } else {
            float density = Resources.getSystem().getDisplayMetrics().density;
            layoutParams.height = (int) (10 * density + 0.5f);
        }
        topView.setLayoutParams(layoutParams);
    }

    /**
     * Shrinks to 96% and restores on ACTION_CANCEL as well as ACTION_UP, so it needs no timed
     * restore.
     */
    public static void addTouchScaleEffect(View v) {
        v.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        // 按下效果
                        view.animate()
                                .scaleX(0.96f)
                                .scaleY(0.96f)
                                .setDuration(50)
                                .start();
                        break;
                    }
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // 还原效果
                        view.animate()
                                .scaleX(1f)
                                .scaleY(1f)
                                .setDuration(50)
                                .start();

                        break;
                }
                return false;
            }
        });
    }

    /**
     * Outside taps and the back key cannot close the overlay, so dismissLoadingDialog is its only
     * exit here; the linear interpolator keeps the rotation at constant speed.
     */
    public static void showLoadingDialog(Context context, String content) {
        loadingLayer = AnyLayer.with(context)
                .contentView(R.layout.dialog_loading_two)
                .cancelableOnTouchOutside(false)
                .cancelableOnClickKeyBack(false)
                .backgroundColorInt(context.getResources().getColor(R.color.black_cc))
                .bindData(layer -> {
                    ((TextView) layer.getView(R.id.tv_id_content)).setText(content);
                    LinearLayout llProduceLayout = layer.getView(R.id.ll_dialog_production);
                    Animation animation = AnimationUtils.loadAnimation(context, R.anim.rotate);
                    LinearInterpolator lin = new LinearInterpolator();
                    animation.setInterpolator(lin);
                    llProduceLayout.startAnimation(animation);
                });
        loadingLayer.show();
    }

    /**
     * Does nothing if no dialog was ever shown; the field is kept after dismissal, so a second
     * call targets the same layer.
     */
    public static void dismissLoadingDialog() {
        if (loadingLayer != null) {
            loadingLayer.dismiss();
        }
    }

    /**
     * Truncates rather than rounds: 15 dp at density 2.75 is 41.25 and returns 41.
     */
    public static int dpToPx(Resources resources, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
    }

    /**
     * The counter advances before writing, so every call gets a new name even if it fails: a
     * stored 4 writes first4.png and leaves 5. An existing file is deleted first, PNG ignores
     * quality 100, and an IOException yields the empty string.
     */
    public static String saveFirstPhoto(Bitmap bitmap, Context context) {
        int id = PreferenceUtil.getInt("firstphotoid", 0);
        PreferenceUtil.put("firstphotoid", id + 1);
        String path = "";
        String saveDir = context.getExternalCacheDir() + "/FirstPhoto";
        File dir = new File(saveDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        path = context.getExternalCacheDir() + "/FirstPhoto/first" + id + ".png";
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
        try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
            bos.flush();
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }

        return path;
    }
}
