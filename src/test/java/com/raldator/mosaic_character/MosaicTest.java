/*
 * Exercises the mosaic tool under Robolectric: the album screen that lists seeded photos, the
 * editor that paints a texture over a photo with finger strokes, and the DoodleView engine on its
 * own. Photos are seeded in one solid colour, so a pixel still equal to PHOTO was left unpainted
 * and any other value was painted. Strokes are synthetic touch sequences sent to the view. The
 * painted result is read by rendering the view's items through a save callback. Background loading
 * is awaited by repeatedly idling the main looper with short sleeps.
 */
package com.raldator.mosaic_character;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.raldator.mosaic_character.doodle.DoodleView;
import com.raldator.mosaic_character.ui.MosaicCharacterActivity;
import com.raldator.mosaic_character.ui.MosaicCharacterAlbumActivity;
import com.vr9.cv62.tvl.MainActivity;
import com.vr9.cv62.tvl.tools.Photos;
import com.vr9.cv62.tvl.tools.Toasts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.gallery.LunarCalendarUtil;
import lib.app.mosaic.core.CommonUtil;
import lib.app.mosaic.core.DoodleColor;
import lib.app.mosaic.core.DoodleGestureListener;
import lib.app.mosaic.core.DoodleTouchDetector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class MosaicTest {

    /**
     * Opaque ARGB colour that fills every seeded photo; the pixel checks compare against it.
     */
    private static final int PHOTO = 0xFF2E86C1;
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Alternates idling the main looper with 20 ms sleeps, 25 times (about half a second), so work
     * done on other threads can post back and run before the asserts.
     */
    private static void idle() throws InterruptedException {
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Opens the tool as HomeFragment's banner does, the requester granting what it is asked. */
    private MosaicCharacterAlbumActivity openAlbum() throws Exception {
        // The lambda grants every permission it is asked for and calls onSuccess at once, so the
        // tool starts without a prompt.
        MainActivity host = Robolectric.buildActivity(MainActivity.class).setup().get();
        MosaicCharacterActivity.startActivity(host, "YOUR_APP_ID", (activity, title, content, permissions, callback) -> {
            shadowOf(app).grantPermissions(permissions);
            callback.onSuccess();
        });
        Intent intent = shadowOf(host).getNextStartedActivity();
        // The id passed to startActivity reaches the album under the "security" extra.
        assertEquals("YOUR_APP_ID", intent.getStringExtra("security"));
        MosaicCharacterAlbumActivity album = Robolectric.buildActivity(MosaicCharacterAlbumActivity.class, intent).setup().visible().get();
        idle();
        return album;
    }

    @Test
    public void albumShowsThePhotosByFolder() throws Exception {
        Photos.seed(app, "a.png", 40, 30, PHOTO);
        Photos.seed(app, "b.png", 40, 30, PHOTO);
        MosaicCharacterAlbumActivity album = openAlbum();
        // The album shows its security tip and both seeded photos, and hides the loading text once
        // loading is done.
        assertEquals(View.VISIBLE, album.securityTip.getVisibility());
        assertEquals(2, album.photoItems.size());
        assertEquals(View.INVISIBLE, album.loadingTips.getVisibility());

        LunarCalendarUtil.lastClickTime = 0;
        album.titleText.performClick();
        assertTrue(album.folderPopup.popupWindow.isShowing());
        // Choosing entry 1 switches to the Camera folder, which holds the same two photos, and
        // closes the popup.
        album.folderPopup.choose(1);
        idle();
        assertEquals("Camera", album.titleText.getText().toString());
        assertEquals(2, album.photoItems.size());
        assertFalse(album.folderPopup.popupWindow.isShowing());
    }

    @Test
    public void emptyAlbumSaysSo() throws Exception {
        // With no photos seeded, the loading text says the album has no photos yet and suggests
        // taking one.
        assertEquals("当前相册没有照片，先去拍摄~", openAlbum().loadingTips.getText().toString());
    }

    @Test
    public void aTappedPhotoOpensTheEditorOnce() throws Exception {
        File photo = Photos.seed(app, "a.png", 40, 30, PHOTO);
        MosaicCharacterAlbumActivity album = openAlbum();
        View cell = ((RecyclerView) album.findViewById(R.id.rc_all_photo)).getChildAt(0);
        // Two quick taps on the same cell must start only one editor.
        cell.performClick();
        cell.performClick();
        List<ShadowActivity.IntentForResult> editors = new ArrayList<>();
        // Drains every activity started for a result and keeps only the editor's intents, so other
        // screens started along the way don't change the count.
        for (ShadowActivity.IntentForResult started; (started = shadowOf(album).getNextStartedActivityForResult()) != null; ) {
            if (started.intent.getComponent().getClassName().equals(MosaicCharacterActivity.class.getName())) editors.add(started);
        }
        assertEquals(1, editors.size());
        // The editor is started with request code 123, and the photo's absolute path is under
        // "path".
        assertEquals(123, editors.get(0).requestCode);
        assertEquals(photo.getAbsolutePath(), editors.get(0).intent.getStringExtra("path"));
    }

    private MosaicCharacterActivity openEditor() throws Exception {
        // The photo is 200 x 100, so pixel 100,50 is its centre and rows near y 0 lie far from a
        // stroke across the middle.
        File photo = Photos.seed(app, "a.png", 200, 100, PHOTO);
        // Write permission is granted before opening; saveWithoutStorageSaysSo revokes it
        // afterwards.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent intent = new Intent(app, MosaicCharacterActivity.class).putExtra("path", photo.getAbsolutePath());
        MosaicCharacterActivity editor = Robolectric.buildActivity(MosaicCharacterActivity.class, intent).setup().visible().get();
        idle();
        return editor;
    }

    /** A finger drag across the middle of the view. */
    private static void drag(View view, float fromX, float toX, float y) {
        // All events share the down time t. The ten moves are 10 ms apart and the up comes at 120
        // ms. Dragging from 50 to 300, move i lands at 50 + 25i, reaching 300 at i = 10.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 10, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, toX, y, 0));
    }

    private static Bitmap render(DoodleView view) {
        // A one-element array, so the lambda can hand back the bitmap it receives.
        Bitmap[] saved = new Bitmap[1];
        // A second view over the same photo, holding the same items, whose save callback receives
        // the composited bitmap. The helper relies on save calling the callback before it returns.
        DoodleView copy = new DoodleView(view.getContext(), view.bitmap, (controller, bitmap, callback) -> saved[0] = bitmap);
        copy.items.addAll(view.items);
        copy.save();
        return saved[0];
    }

    @Test
    public void aStrokePaintsTheStyleOverThePhoto() throws Exception {
        MosaicCharacterActivity editor = openEditor();
        DoodleView view = editor.doodleView;
        // The centre pixel of the current texture bitmap is the colour a stroke should leave
        // behind.
        int style = editor.currentBitmap.getPixel(editor.currentBitmap.getWidth() / 2, editor.currentBitmap.getHeight() / 2);
        // Drags from 20% to 80% of the view's width at half its height, crossing the middle of the
        // photo.
        drag(view, view.getWidth() * 0.2f, view.getWidth() * 0.8f, view.getHeight() / 2f);
        // One stroke is one undo step; after it the tip is hidden and undo is enabled.
        assertEquals(1, view.getUndoSize());
        assertEquals(View.INVISIBLE, editor.tipsButton.getVisibility());
        assertTrue(editor.undoButton.isEnabled());
        Bitmap result = render(view);
        // The photo's centre takes the texture colour, while pixels near the top edge and near the
        // left edge keep the photo colour.
        assertEquals(style, result.getPixel(100, 50));
        assertEquals(PHOTO, result.getPixel(100, 5));
        assertEquals(PHOTO, result.getPixel(3, 50));
    }

    @Test
    public void styleAndSizeSetTheBrush() throws Exception {
        MosaicCharacterActivity editor = openEditor();
        // Style 4 uses the current bitmap itself as the brush texture.
        editor.styleAdapter.select(4);
        idle();
        assertEquals(editor.currentBitmap, editor.doodleView.color.texture);
        editor.sizeSeekBar.setProgress(0);
        // Slider progress sets the brush size: 0 gives 2 and 40 gives 80.
        assertEquals(2f, editor.doodleView.size, 0);
        editor.sizeSeekBar.setProgress(40);
        assertEquals(80f, editor.doodleView.size, 0);
    }

    @Test
    public void undoAndRedoStepThroughTheStrokes() throws Exception {
        MosaicCharacterActivity editor = openEditor();
        DoodleView view = editor.doodleView;
        drag(view, 50, 300, 200);
        Bitmap painted = render(view);
        // Undoing the only stroke disables undo, enables redo, and renders the untouched photo.
        editor.undoButton.performClick();
        assertFalse(editor.undoButton.isEnabled());
        assertTrue(editor.redoButton.isEnabled());
        assertTrue(render(view).sameAs(view.bitmap));

        editor.redoButton.performClick();
        assertFalse(editor.redoButton.isEnabled());
        // Redo restores exactly the painted picture and, with nothing left to redo, disables redo.
        assertTrue(render(view).sameAs(painted));

        editor.undoButton.performClick();
        // A new stroke after an undo throws away the redo history.
        drag(view, 50, 300, 250);
        assertEquals(0, view.getRedoItemCount());
        assertFalse(editor.redoButton.isEnabled());
    }

    @Test
    public void saveWritesThePaintedPicture() throws Exception {
        MosaicCharacterActivity editor = openEditor();
        DoodleView view = editor.doodleView;
        drag(view, 50, 300, view.getHeight() / 2f);
        editor.saveButton.performClick();
        // Waits for at most 100 idle rounds while the loading dialog is showing during the save.
        for (int i = 0; i < 100 && CommonUtil.loadingDialog.isShow(); i++) idle();
        // The toast says the picture was saved to the album.
        assertEquals("成功保存至相册", Toasts.latest());
        File saved = new File(CommonUtil.getSaveDir(), editor.imageName);
        Bitmap picture = BitmapFactory.decodeFile(saved.getAbsolutePath());
        // The saved file keeps the photo's full width of 200 pixels. Its centre is painted, while
        // its row at y 5 is not.
        assertEquals(200, picture.getWidth());
        assertNotEquals(PHOTO, picture.getPixel(100, 50));
        assertEquals(PHOTO, picture.getPixel(100, 5));
    }

    @Test
    public void saveWithoutStorageSaysSo() throws Exception {
        MosaicCharacterActivity editor = openEditor();
        // Permission is denied only after the editor is open, so just the save path sees the
        // denial. The toast asks the user to turn on storage permission in settings.
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        editor.saveButton.performClick();
        assertEquals("请到设置-应用-权限管理中开启存储权限", Toasts.latest());
    }

    @Test
    public void engineStrokeUndoRedoRules() {
        // Builds the engine without an activity. It uses a 100 x 100 photo, a solid red 10 x 10
        // texture as the brush colour, the editor's NoOpPen, a view laid out at the photo's own
        // 100 x 100 size, and brush size 10.
        Bitmap photo = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        photo.eraseColor(PHOTO);
        Bitmap texture = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        texture.eraseColor(0xFFFF0000);
        List<Bitmap> saved = new ArrayList<>();
        DoodleView view = new DoodleView(app, photo, (controller, bitmap, callback) -> saved.add(bitmap));
        view.setDefaultTouchDetector(new DoodleTouchDetector(app, new DoodleGestureListener(view)));
        view.setPen(new MosaicCharacterActivity.NoOpPen());
        view.setColor(new DoodleColor(texture));
        view.layout(0, 0, 100, 100);
        view.setSize(10);

        drag(view, 10, 90, 50);
        view.save();
        // The stroke along y 50 turns the centre red, while y 20 keeps the photo colour. The
        // source photo itself is unchanged, so the render is a separate bitmap.
        assertEquals(0xFFFF0000, saved.get(0).getPixel(50, 50));
        assertEquals(PHOTO, saved.get(0).getPixel(50, 20));
        assertEquals(PHOTO, photo.getPixel(50, 50));

        // One stroke gives one undo. A second undo finds nothing and returns false, and the render
        // then equals the photo.
        assertTrue(view.undo());
        assertFalse(view.undo());
        view.save();
        assertTrue(saved.get(1).sameAs(photo));

        // redo(5) asks for five steps with only one available, still returns true, and restores
        // the first render.
        assertTrue(view.redo(5));
        view.save();
        assertTrue(saved.get(2).sameAs(saved.get(0)));

        view.undo();
        // Even a half-pixel drag is recorded as a stroke: after it the redo list is empty and the
        // undo count is one.
        drag(view, 50, 50.5f, 10);
        assertEquals(0, view.getRedoItemCount());
        assertEquals(1, view.getUndoSize());
    }
}
