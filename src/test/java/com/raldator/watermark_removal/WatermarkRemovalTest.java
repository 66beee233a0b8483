/*
 * Checks the watermark-removal tool under Robolectric with native graphics and a fixed 360 by 640
 * dp mdpi screen, so layout sizes and saved pixels are real. The picker is expected to stop at its
 * licence check. The editor is opened directly through the "customBg" preference, with a striped
 * photo whose blur can be measured. Saving from the editor writes to the "shard" album folder and
 * passes the picture to SaveActivity through the static AppUtils.buffer, which SaveActivity
 * empties. Background loading is waited for with idle(), and AppUtils.lastClickTime is zeroed
 * before each save click.
 */
package com.raldator.watermark_removal;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.raldator.watermark_removal.ui.EditPhotoActivity;
import com.raldator.watermark_removal.ui.R;
import com.raldator.watermark_removal.ui.SaveActivity;
import com.raldator.watermark_removal.ui.SimplePhotoActivity;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.vr9.cv62.tvl.MainActivity;
import com.vr9.cv62.tvl.tools.Drag;
import com.vr9.cv62.tvl.tools.Photos;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import app.watermark.ui.AppUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class WatermarkRemovalTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Each round advances the main looper's clock by 50 ms and sleeps 20 ms of real time, so both
     * posted delays and background threads get to finish; 40 rounds cover two seconds of looper
     * time.
     */
    private static void idle(int rounds) throws InterruptedException {
        for (int i = 0; i < rounds; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    @Test
    public void thePickerStopsAtTheLicenceCheck() throws Exception {
        Photos.seed(app, "a.png", 40, 30, 0xFF3366CC);
        MainActivity host = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The requester grants whatever it is asked for and reports success, so only the licence
        // check is left to stop the picker.
        SimplePhotoActivity.startActivity(host, "YOUR_APP_ID", (activity, key, rationale, permissions, callback) -> {
            shadowOf(app).grantPermissions(permissions);
            callback.onSuccess();
        });
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals("YOUR_APP_ID", intent.getStringExtra("security"));
        SimplePhotoActivity picker = Robolectric.buildActivity(SimplePhotoActivity.class, intent).setup().visible().get();
        idle(10);
        // Even with a photo in the album, the error layout must show, no photo may be listed and
        // no tv_know view may exist in the window.
        assertEquals(View.VISIBLE, picker.findViewById(R.id.csl_error).getVisibility());
        assertTrue(picker.photoList.isEmpty());
        assertEquals(null, picker.getWindow().getDecorView().findViewById(R.id.tv_know));
    }

    /** A photo of vertical stripes, so that a blur shows. */
    private File stripes() throws Exception {
        // Pixels are written one by one; (x / 4) % 2 gives alternating four-pixel columns, so x
        // from 0 to 3 is black, 4 to 7 white, and so on across all 300 columns.
        Bitmap bitmap = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 300; x++) {
            for (int y = 0; y < 400; y++) {
                bitmap.setPixel(x, y, (x / 4) % 2 == 0 ? 0xFF000000 : 0xFFFFFFFF);
            }
        }
        return Photos.seed(app, "stripes.png", bitmap);
    }

    /** The editor started the way the picker starts it, behind the licence check. */
    private ActivityController<EditPhotoActivity> openEditor() throws Exception {
        // The editor reads its photo path from this preference, so no Intent is needed; the
        // controller is returned so a test can reach the activity later.
        PreferenceUtil.put("customBg", stripes().getAbsolutePath());
        return Robolectric.buildActivity(EditPhotoActivity.class).setup().visible();
    }

    @Test
    public void saveBeforeThePhotoLoadsIsRefused() throws Exception {
        // No idle() comes before the click, so the photo is still loading and the save must be
        // refused with a toast.
        EditPhotoActivity editor = openEditor().get();
        AppUtils.lastClickTime = 0;
        editor.findViewById(R.id.tv_save).performClick();
        assertEquals("图片加载未完成！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aNewBoxStartsInsideALandscapePhoto() throws Exception {
        // A 2400 by 1600 photo is three by two, so the root layout is expected to be two thirds of
        // its width in height, within one pixel.
        PreferenceUtil.put("customBg", Photos.seed(app, "wide.png", 2400, 1600, 0xFF3366CC).getAbsolutePath());
        EditPhotoActivity editor = Robolectric.buildActivity(EditPhotoActivity.class).setup().visible().get();
        idle(40);
        View box = editor.viewList.get(0);
        assertEquals(editor.rootLayout.getWidth() * 2 / 3, editor.rootLayout.getHeight(), 1);
        // The first box must lie wholly inside the root layout on both axes.
        assertTrue(box.getTranslationY() >= 0 && box.getTranslationY() + box.getHeight() <= editor.rootLayout.getHeight());
        assertTrue(box.getTranslationX() >= 0 && box.getTranslationX() + box.getWidth() <= editor.rootLayout.getWidth());
    }

    @Test
    public void theBoxMovesAndTheSaveBlursWhatIsUnderIt() throws Exception {
        EditPhotoActivity editor = openEditor().get();
        idle(40);
        // After forty rounds the photo must have loaded and the edit layout be shown.
        assertTrue(editor.imageLoaded);
        assertEquals(View.VISIBLE, editor.editLayout.getVisibility());

        View box = editor.viewList.get(0);
        float startX = box.getTranslationX();
        long t = SystemClock.uptimeMillis();
        // A one-finger drag 30 px to the right, DOWN at (10, 10) and UP at (40, 10), must shift
        // the box's horizontal translation by more than half a pixel.
        box.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        box.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 40, 10, 0));
        box.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 40, 10, 0));
        assertNotEquals(startX, box.getTranslationX(), 0.5f);
        // Two fingers spread and held scale the box once.
        float scale = box.getScaleX();
        // Drag.pinch moves the fingers from 80 to 120 px apart with no turn, so the box's scale
        // must grow by a factor of 1.5, within 0.05.
        Drag.pinch(box, 1.5f, 0);
        assertEquals(scale * 1.5f, box.getScaleX(), 0.05f);

        // With no album folder to write to, the save says it failed and can be made again.
        File album = new File(Environment.getExternalStorageDirectory(), "shard");
        // A plain file takes the album folder's name; it is deleted after the failure, so the next
        // save can create the folder.
        album.createNewFile();
        AppUtils.lastClickTime = 0;
        editor.findViewById(R.id.tv_save).performClick();
        idle(40);
        assertEquals("存入相册失败", ShadowToast.getTextOfLatestToast());
        album.delete();

        AppUtils.lastClickTime = 0;
        editor.findViewById(R.id.tv_save).performClick();
        idle(40);
        assertEquals("成功保存至相册", ShadowToast.getTextOfLatestToast());
        File[] saved = new File(Environment.getExternalStorageDirectory(), "shard").listFiles();
        // The original stripes are scaled to the saved size without filtering, so their pixels
        // stay pure black or white for comparison.
        Bitmap picture = BitmapFactory.decodeFile(saved[0].getAbsolutePath());
        Bitmap before = android.graphics.Bitmap.createScaledBitmap(BitmapFactory.decodeFile(stripes().getAbsolutePath()), picture.getWidth(), picture.getHeight(), false);

        int[] box2 = new int[2];
        editor.editTwoLayout.getLocationInWindow(box2);
        int[] root = new int[2];
        editor.rootLayout.getLocationInWindow(root);
        // The centre of editTwoLayout, taken relative to rootLayout in window coordinates, gives
        // the blurred spot in the saved picture; its lowest byte (blue) must fall between black
        // and white.
        int cx = box2[0] - root[0] + editor.editTwoLayout.getWidth() / 2;
        int cy = box2[1] - root[1] + editor.editTwoLayout.getHeight() / 2;
        int grey = picture.getPixel(cx, cy) & 0xFF;
        assertTrue("blurred stripes are grey, not black or white: " + grey, grey > 40 && grey < 215);
        // A corner pixel must match the unblurred original exactly, so the blur must not spread
        // across the whole picture.
        assertEquals(before.getPixel(2, 2), picture.getPixel(2, 2));

        Intent result = shadowOf(editor).getNextStartedActivity();
        assertEquals(SaveActivity.class.getName(), result.getComponent().getClassName());
        // The saved picture is left in AppUtils.buffer for SaveActivity, which is the activity
        // started next.
        assertNotNull(AppUtils.buffer);
    }

    @Test
    public void theResultShowsThePictureAndHomeClosesTheTool() throws Exception {
        // The editor is built first so the home button's effect on it can be checked.
        ActivityController<EditPhotoActivity> editor = openEditor();
        Bitmap picture = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        // A 30 by 20 PNG is put in the buffer, as the editor would leave it.
        picture.compress(Bitmap.CompressFormat.PNG, 100, bytes);
        AppUtils.buffer = bytes.toByteArray();
        SaveActivity result = Robolectric.buildActivity(SaveActivity.class).setup().visible().get();
        idle(20);
        // SaveActivity must take the bytes, clear the buffer and show the picture.
        assertEquals(null, AppUtils.buffer);
        assertNotNull(((android.widget.ImageView) result.findViewById(R.id.iv_photo)).getDrawable());
        // Home must finish both SaveActivity and the earlier editor.
        result.findViewById(R.id.iv_home).performClick();
        assertTrue(result.isFinishing());
        assertTrue(editor.get().isFinishing());
    }
}
