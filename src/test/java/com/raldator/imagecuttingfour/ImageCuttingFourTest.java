/*
 * Drives the four-grid cutting tool end to end with Robolectric. The tool is opened from
 * MainActivity behind a stubbed permission prompt. A photo is then chosen from the picker's
 * gallery or taken with a shadow camera. The editor must forward the photo to
 * ImageCuttingFourActivity, apply style, border width and colour tools, and write four pieces plus
 * a joined picture. The result screen's two buttons must either keep or close the editor. Shared
 * helpers idle the looper, tap through the window's touch dispatch and check the next started
 * editor. The last test calls ImageProcessor directly to check splitting, stitching, borders and
 * rounded corners on a two-colour bitmap.
 */
package com.raldator.imagecuttingfour;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.raldator.imagecuttingfour.imagepicker.activity.PhotoPickerActivity;
import com.raldator.imagecuttingfour.imagepicker.model.Album;
import com.raldator.imagecuttingfour.ui.CutPicDoneActivity;
import com.raldator.imagecuttingfour.ui.ImageCuttingFourActivity;
import com.raldator.imagecuttingfour.ui.R;
import com.vr9.cv62.tvl.MainActivity;
import com.vr9.cv62.tvl.tools.Photos;
import com.vr9.cv62.tvl.tools.Toasts;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCameraCharacteristics;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.imagecut.picker.CropPiece;
import app.imagecut.picker.ImageProcessor;
import app.imagecut.picker.ValueHolder;
import app.imagecut.picker.ViewHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class ImageCuttingFourTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Each round advances the main looper 100 ms and sleeps 20 ms of real time, so background
     * loading, camera capture and file writing can complete and post their results; callers pick
     * the round count by how much work must finish.
     */
    private static void idle(int rounds) throws InterruptedException {
        for (int i = 0; i < rounds; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /** Opens the tool as TabTwoFragment's first button does; returns the picker's intent. */
    private Intent open(List<String[]> asked) {
        // The lambda records each request's title and explanation, grants whatever was asked and
        // calls onSuccess, so the launch proceeds without a dialog.
        MainActivity host = Robolectric.buildActivity(MainActivity.class).setup().get();
        ImageCuttingFourActivity.startActivity(host, "YOUR_APP_SECRET", (activity, title, content, permissions, callback) -> {
            asked.add(new String[]{title, content});
            shadowOf(app).grantPermissions(permissions);
            callback.onSuccess();
        });
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        // The picker is started for a result with request code 0; any other code fails here.
        assertEquals(0, started.requestCode);
        return started.intent;
    }

    private PhotoPickerActivity openPicker() throws Exception {
        PhotoPickerActivity picker = Robolectric.buildActivity(PhotoPickerActivity.class, open(new ArrayList<>())).setup().visible().get();
        idle(10);
        return picker;
    }

    /** A tap as the screen delivers it: down and up at the view's centre, through the window. */
    private static void tap(Activity activity, View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Window coordinates plus half the view's size give its centre, for example a 100x40 view
        // at (20, 60) is tapped at (70, 80).
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        activity.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event is stamped 50 ms after the down, so the pair reads as a short tap rather
        // than a long press.
        activity.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * Pops the next activity started by the given one and fails unless it is the cutting editor.
     */
    private Intent nextEditor(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageCuttingFourActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void openingAsksForStorageAndCameraThenOpensThePicker() {
        List<String[]> asked = new ArrayList<>();
        Intent intent = open(asked);
        assertEquals("image_cutting_general", asked.get(0)[0]);
        assertEquals("存储权限:用于您从相册选取照片以及将图片保存至系统相册\n\n相机权限：用于拍摄照片！", asked.get(0)[1]);
        assertEquals(PhotoPickerActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("YOUR_APP_SECRET", intent.getStringExtra("security"));
        // A maximum count of 1 makes the picker single-choice.
        assertEquals(1, intent.getIntExtra("PARAM_MAX_COUNT", 0));
    }

    @Test
    public void aPickedPhotoOpensTheEditor() throws Exception {
        File photo = Photos.seed(app, "a.png", 60, 40, 0xFF3366CC);
        PhotoPickerActivity picker = openPicker();
        assertEquals(View.VISIBLE, picker.securityText.getVisibility());
        RecyclerView grid = picker.recyclerView;
        // Exactly one photo exists, so the grid's adapter has one item.
        assertEquals(1, picker.pickerHelper.adapter.getItemCount());
        // Each footer shows its own view.
        View footer = new View(picker);
        // A footer added after the grid is laid out must end up as a child of that same
        // RecyclerView.
        picker.recyclerView.addFooterView(footer);
        idle(2);
        assertEquals(grid, footer.getParent());
        // The album list holds two entries here; entry 1 is the folder chosen below.
        assertEquals(2, picker.albumLoader.adapter.getCount());
        // The title is tapped through the window so its touch handling opens the album popup.
        tap(picker, picker.tvTitle);
        assertTrue(picker.albumPopup.isShowing());
        // Album.fromCursor reads the folder from the adapter row's cursor, and applyAlbum switches
        // the grid to it; the title and a one-item grid confirm the switch.
        Album folder = Album.fromCursor((Cursor) picker.albumLoader.adapter.getItem(1));
        PhotoPickerActivity.applyAlbum(picker, folder);
        idle(5);
        assertEquals(folder.getName(), picker.tvTitle.getText().toString());
        assertEquals(1, picker.pickerHelper.adapter.getItemCount());
        ((com.raldator.imagecuttingfour.imagepicker.widget.SquareRelativeLayout) grid.getChildAt(0).findViewById(R.id.photo_cell)).photoView.performClick();
        assertEquals(Arrays.asList(photo.getAbsolutePath()), picker.pickerHelper.getSelectedPaths());
        picker.findViewById(R.id.tv_album_done).performClick();
        assertEquals(photo.getAbsolutePath(), nextEditor(picker).getStringExtra("FILE_PATH"));
        // The picker finishes itself once it hands the photo on.
        assertTrue(picker.isFinishing());
    }

    @Test
    public void aPhotoTakenInThePickerOpensTheEditor() throws Exception {
        CameraManager cameras = (CameraManager) app.getSystemService(android.content.Context.CAMERA_SERVICE);
        CameraCharacteristics back = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(back).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK);
        // One back-facing camera is registered with the shadow camera service, so the picker's
        // camera preview has a device to open.
        shadowOf(cameras).addCamera("0", back);
        PhotoPickerActivity picker = openPicker();
        // With this single camera registered, the switch-camera control stays hidden.
        assertEquals(View.GONE, picker.changeCameraImage.getVisibility());
        picker.findViewById(R.id.tv_camera_pre).performClick();
        picker.cameraLineImage.performClick();
        assertEquals(View.VISIBLE, picker.cameraLineLayout.getVisibility());
        picker.flashImage.performClick();
        // The flash button turns the torch on through the camera control.
        assertTrue(picker.camera.getCameraControl().torch);

        // A shot that can't be saved says so, and confirm delivers nothing.
        File folder = new File(Environment.getExternalStorageDirectory(), "四宫格切图");
        folder.getParentFile().mkdirs();
        // A plain file at the save folder's path stops the capture from writing its picture, which
        // produces the failure toast.
        folder.createNewFile();
        picker.taskImage.performClick();
        idle(20);
        assertEquals("图片保存失败", Toasts.latest());
        // After the failed shot, confirming does not finish the picker, so no path is passed on.
        picker.taskSureImage.performClick();
        assertFalse(picker.isFinishing());
        // Removing the blocking file lets the next shot save normally.
        folder.delete();

        picker.taskImage.performClick();
        idle(20);
        // A non-empty photoFile and a visible done panel show the capture was written before it is
        // confirmed.
        assertTrue(picker.photoFile.length() > 0);
        assertEquals(View.VISIBLE, picker.cameraDoneLayout.getVisibility());
        picker.taskSureImage.performClick();
        assertEquals(picker.photoFile.getAbsolutePath(), nextEditor(picker).getStringExtra("FILE_PATH"));
    }

    private ActivityController<ImageCuttingFourActivity> openEditor() throws Exception {
        // A 300x200 photo with the storage-write permission granted; the ten idle rounds let the
        // editor load it before tests touch the tools.
        File photo = Photos.seed(app, "a.png", 300, 200, 0xFF3366CC);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent intent = new Intent(app, ImageCuttingFourActivity.class).putExtra("FILE_PATH", photo.getAbsolutePath());
        ActivityController<ImageCuttingFourActivity> controller = Robolectric.buildActivity(ImageCuttingFourActivity.class, intent).setup().visible();
        idle(10);
        return controller;
    }

    @Test
    public void theToolsSetStyleBorderWidthAndColour() throws Exception {
        ImageCuttingFourActivity editor = openEditor().get();
        // The grid starts at two rows by two columns.
        assertEquals(2, editor.rows);
        assertEquals(2, editor.cols);
        RecyclerView styles = editor.findViewById(R.id.rl_style);
        // Style item 1 turns rounding on both in the activity and in the crop frame it draws.
        styles.getChildAt(1).findViewById(R.id.layout).performClick();
        idle(2);
        assertTrue(editor.round);
        assertTrue(editor.cropFrameView.round);

        editor.toolView.showTool(1);
        ((com.raldator.imagecuttingfour.view.range.RangeSeekBar) editor.findViewById(R.id.seekBar)).setProgress(2);
        idle(2);
        assertEquals(10, editor.borderWidth);

        editor.toolView.showTool(2);
        idle(2);
        RecyclerView colours = editor.findViewById(R.id.rv_color);
        // The colour tool lists 30 swatches; swatch 9 must map to ViewHelper.parseColor(9).
        assertEquals(30, colours.getAdapter().getItemCount());
        colours.getChildAt(9).performClick();
        idle(2);
        assertEquals(ViewHelper.parseColor(9), editor.borderColor);

        editor.toolView.showTool(1);
        // Moving from the width tool back to the style tool must keep the width and rounding
        // already chosen.
        editor.toolView.showTool(0);
        idle(2);
        assertEquals(10, editor.borderWidth);
        assertTrue(editor.round);
        // Reset before the make click so the timestamp of an earlier click cannot affect whether
        // it is handled.
        ViewHelper.lastClickTime = 0;
        editor.findViewById(R.id.iv_make).performClick();
        idle(30);
        File[] smalls = new File(Environment.getExternalStorageDirectory(), "四宫格切图/四宫格切图").listFiles((d, name) -> name.startsWith("small"));
        // With these border settings each small piece is 102 pixels wide, not the 100 the plain
        // make test gets, so border and rounding change the saved pieces.
        assertEquals(102, BitmapFactory.decodeFile(smalls[0].getAbsolutePath()).getWidth());
    }

    @Test
    public void makeSavesFourPiecesAndTheJoinedPicture() throws Exception {
        ImageCuttingFourActivity editor = openEditor().get();
        ViewHelper.lastClickTime = 0;
        // Make runs the cut and the writes; thirty idle rounds give it time before the result
        // activity and files are checked.
        editor.findViewById(R.id.iv_make).performClick();
        idle(30);
        Intent done = shadowOf(editor).getNextStartedActivity();
        assertEquals(CutPicDoneActivity.class.getName(), done.getComponent().getClassName());
        File dir = new File(Environment.getExternalStorageDirectory(), "四宫格切图/四宫格切图");
        File[] smalls = dir.listFiles((d, name) -> name.startsWith("small"));
        // Files named "small" are the pieces, four for the default 2x2 grid, each 100x100 from
        // this 300x200 photo.
        assertEquals(4, smalls.length);
        // The joined picture's path arrives as the "path" extra of the result screen's intent.
        Bitmap big = BitmapFactory.decodeFile(done.getStringExtra("path"));
        Bitmap piece = BitmapFactory.decodeFile(smalls[0].getAbsolutePath());
        assertEquals(100, piece.getWidth());
        assertEquals(100, piece.getHeight());
        assertTrue(big.getWidth() > 200);
    }

    @Test
    public void theResultScreenFinishesTheEditorOrGoesBackToIt() throws Exception {
        ActivityController<ImageCuttingFourActivity> editor = openEditor();
        CutPicDoneActivity result = Robolectric.buildActivity(CutPicDoneActivity.class, new Intent().putExtra("path", "x.png")).setup().visible().get();
        View back = result.findViewById(R.id.back);
        // The back button's top padding is above 12 pixels while leaving room for its content.
        assertTrue(back.getPaddingTop() > 12 && back.getHeight() - back.getPaddingTop() - back.getPaddingBottom() > 0);
        ViewHelper.lastClickTime = 0;
        result.findViewById(R.id.back).performClick();
        // Back returns RESULT_FIRST_USER, and feeding that to the editor leaves it open for
        // another cut.
        assertEquals(Activity.RESULT_FIRST_USER, shadowOf(result).getResultCode());
        editor.get().onActivityResult(0, Activity.RESULT_FIRST_USER, null);
        assertFalse(editor.get().isFinishing());

        result = Robolectric.buildActivity(CutPicDoneActivity.class, new Intent().putExtra("path", "x.png")).setup().get();
        ViewHelper.lastClickTime = 0;
        result.findViewById(R.id.finish).performClick();
        // Finish returns RESULT_CANCELED, which makes the editor finish.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(result).getResultCode());
        editor.get().onActivityResult(0, Activity.RESULT_CANCELED, null);
        assertTrue(editor.get().isFinishing());
        editor.pause().stop().destroy();
        // Once destroyed, the editor is no longer registered with the default EventBus.
        assertFalse(EventBus.getDefault().isRegistered(editor.get()));
    }

    @Test
    public void piecesAreEqualQuartersThatJoinBackWithTheirBorders() {
        Bitmap crop = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        crop.eraseColor(0xFF00FF00);
        // The 200x200 bitmap is green except for its top-right quarter, which is red, so each
        // piece's position can be read from its colour.
        for (int x = 100; x < 200; x++) for (int y = 0; y < 100; y++) crop.setPixel(x, y, 0xFFFF0000);
        ImageProcessor processor = ImageProcessor.getInstance();

        List<CropPiece> pieces = processor.splitBitmap(crop, 2, 2, false);
        assertEquals(4, pieces.size());
        for (CropPiece piece : pieces) {
            assertEquals(100, piece.bitmap.getWidth());
            assertEquals(100, piece.bitmap.getHeight());
        }
        // Pieces come in row order: index 1 is top-right (red) and index 2 is bottom-left (green).
        assertEquals(0xFFFF0000, pieces.get(1).bitmap.getPixel(50, 50));
        assertEquals(0xFF00FF00, pieces.get(2).bitmap.getPixel(50, 50));
        Bitmap joined = processor.stitchGrid(pieces, 2, 2);
        // The OR sets alpha to full, so only the colour channels are compared ten pixels in from
        // the joined picture's top-right corner.
        assertEquals(0xFFFF0000, joined.getPixel(joined.getWidth() - 10, 10) | 0xFF000000);

        // With border width 10 and colour blue, the piece grows wider than 100; its left edge at
        // mid-height is blue and its centre keeps the green.
        Bitmap bordered = processor.addBorder(pieces.get(0).bitmap, 200, 10, false, 0xFF0000FF);
        assertTrue(bordered.getWidth() > 100);
        assertEquals(0xFF0000FF, bordered.getPixel(0, bordered.getHeight() / 2));
        assertEquals(0xFF00FF00, bordered.getPixel(bordered.getWidth() / 2, bordered.getHeight() / 2));

        List<CropPiece> round = processor.splitBitmap(crop, 2, 2, true);
        // With rounding on, the top-left corner pixel is fully transparent while the centre stays
        // opaque green.
        assertEquals(0, round.get(0).bitmap.getPixel(0, 0) >>> 24);
        assertEquals(0xFF00FF00, round.get(0).bitmap.getPixel(50, 50));
    }
}
