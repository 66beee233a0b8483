/*
 * Static helpers shared by the screens: saving a bitmap to external storage and announcing it to
 * the media scanner, a toast helper, a 500 ms double-tap guard, notch-aware sizing of a top spacer
 * view, a press-shrink effect, dp-to-pixel conversion, and a blocking loading dialog. Two pieces
 * of state are static and shared across callers: the last accepted click time and the most recent
 * loading dialog. saveBitmap depends on getStoragePath for its root, and adjustViewHeight depends
 * on dpToPx for its fallback height.
 */
package app.watermark.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raldator.watermark_removal.ui.R;

import com.smarx.notchlib.NotchScreenManager;

import java.io.File;
import java.io.FileOutputStream;

import per.goweii.anylayer.AnyLayer;

public class AppUtils {
    /**
     * Time in milliseconds of the last click that isFastClick let through; shared by every caller,
     * so one guard covers all buttons.
     */
    public static long lastClickTime;

    /**
     * Writes the bitmap as PNG into the shard folder under external storage, then asks the media
     * scanner to index it. Returns whether the picture was written.
     */
    public static boolean saveBitmap(Bitmap bitmap, String savePath, Context context) {
        String fileName;
        // When storage is not mounted, getStoragePath returns an empty string and this becomes the
        // absolute path "/shard".
        String filePath = getStoragePath() + "/shard";
        try {
            // 文件夹不存在就创建
            File file = new File(filePath);

            // 文件不存在就创建
            fileName = filePath + "/" + savePath;
            File myCaptureFile = new File(fileName);
            // The folder has to exist before createNewFile, which fails inside a missing
            // directory; each failure lands in the catch below.
            if (!file.exists()) {
                file.mkdirs();
            }
            if (!myCaptureFile.exists()) {
                myCaptureFile.createNewFile();
            }
            // 保存图片
            FileOutputStream fos = new FileOutputStream(myCaptureFile);
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
            // 扫描图库，更新图库保存的图片，发送广播给系统去扫描指定文件
            Uri uri = Uri.parse("file://" + fileName);
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
            context.sendBroadcast(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }

    /**
     * 防连点方法
     */
    public synchronized static boolean isFastClick() {
        long time = System.currentTimeMillis();

        // The time is only recorded when a click is accepted. Clicks at 1000, 1300 and 1600 ms
        // give 300 < 500, which is rejected and leaves the time at 1000, and then 600, which is
        // accepted. Math.abs also rejects clicks within 500 ms of a clock that has moved
        // backwards.
        if (Math.abs(time - lastClickTime) < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * 修改view的高度
     */
    public static void adjustViewHeight(Activity activity, View view) {
        // Display in the notch is enabled before the notch is queried. The height is set inside
        // the asynchronous callback, not on return.
        NotchScreenManager.getInstance().setDisplayInNotch(activity);
        NotchScreenManager.getInstance().getNotchInfo(activity, screenTopHelper -> {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            // The bottom edge of the first notch rectangle, in pixels, becomes the view's height.
            // Without a notch the view gets a fixed 10 dp.
            if (screenTopHelper.hasNotch && screenTopHelper.notchRects.size() > 0) {
                int keyHe = screenTopHelper.notchRects.get(0).bottom;
                layoutParams.height = keyHe;
            } else {
                int keyHe = AppUtils.dpToPx(10f);
                layoutParams.height = keyHe;
            }
            view.setLayoutParams(layoutParams);
        });
    }

    /**
     * 给VIew设置 按下效果
     */
    public static void setTouchScaleEffect(Activity activity, View iv) {
        iv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_DOWN is handled. The view shrinks to 90% over 50 ms and grows back
                // after a fixed 500 ms, whether or not the finger has lifted.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    v.animate()
                            .scaleX(0.9f)
                            .scaleY(0.9f)
                            .setDuration(50)
                            .start();
                    // The Handler is bound to the looper of the thread delivering touch events, so
                    // the restore runs on that same thread. The isFinishing check skips it once
                    // the activity is closing.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (activity.isFinishing()) return;
                            v.animate().scaleX(1f)
                                    .scaleY(1f)
                                    .setDuration(50)
                                    .start();
                        }
                    }, 500);
                }
                // Returning false leaves the event unconsumed, so the view's own click listener
                // still fires.
                return false;
            }
        });
    }

    public static int dpToPx(float dpValue) {
        // Uses the system density instead of an activity's resources, so it can run without a
        // Context.
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5 + 0.5 = 28.0,
        // which is cast to 28.
        return (int) (dpValue * scale + 0.5f);
    }

    public static String getStoragePath() {
        File file = null;
        boolean sdCardExist = Environment.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED);   //判断sd卡是否存在
        if (sdCardExist) {
            file = Environment.getExternalStorageDirectory();//获取根目录
        }
        if (file != null) {
            return file.toString();
        }
        // An empty string here signals that storage is not mounted; saveBitmap does not check for
        // it.
        return "";
    }

    public static byte[] buffer;
    public static int count;

    /**
     * Holds the most recent loading dialog so that callers can dismiss it later; each
     * showLoadingDialog call replaces it.
     */
    public static AnyLayer loadingLayer;

    /**
     * 显示dialog
     *
     * @param ac   指定当前的上下文
     * @param text 加载文案
     */
    public static void showLoadingDialog(Context ac, String text) {
        // Neither an outside touch nor the back key can close the dialog, so something must
        // dismiss loadingLayer explicitly.
        loadingLayer = AnyLayer.with(ac)
                .contentView(R.layout.dialog_watermark_removal_loading_two)
                .cancelableOnTouchOutside(false)
                .cancelableOnClickKeyBack(false)
                .backgroundColorInt(ac.getResources().getColor(R.color.color80000000))
                .bindData(anyLayer -> {
                    // 加载文案
                    ((TextView) anyLayer.getView(R.id.tv_id_content)).setText(text);
                    LinearLayout id_dialog_loading = (LinearLayout) anyLayer.getView(R.id.ll_dialog_production);
                    // 旋转动画
                    Animation animation = AnimationUtils.loadAnimation(ac, R.anim.watermark_removal_rotate);
                    LinearInterpolator lin = new LinearInterpolator();
                    animation.setInterpolator(lin);
                    // The spinner animation runs on the container layout inside the dialog, not on
                    // the text view.
                    id_dialog_loading.startAnimation(animation);
                });
        loadingLayer.show();
    }
}
