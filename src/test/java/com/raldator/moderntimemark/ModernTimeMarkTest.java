/*
 * Tests the watermark tool under Robolectric. The path runs from a gated launch into a one-photo
 * picker, whose choice is stored as the "customBg" preference. A style list then opens
 * WaterPhotoActivity with a watermarkId extra. The editor places the style as a movable, scalable
 * layer. It also redraws date text from a wheel dialog or directly set fields, and saves the
 * composed picture. A share screen follows, whose home button closes the tool. Storage is reset
 * before every test, and the tap helper clears the shared debounce time before each click so rapid
 * test clicks are all handled.
 */
package com.raldator.moderntimemark;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raldator.moderntimemark.ui.MarkChoiceActivity;
import com.raldator.moderntimemark.ui.ModernPhotoActivity;
import com.raldator.moderntimemark.ui.ModernTimeMarkActivity;
import com.raldator.moderntimemark.ui.R;
import com.raldator.moderntimemark.ui.SaveActivity;
import com.raldator.moderntimemark.ui.WaterPhotoActivity;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.vr9.cv62.tvl.MainActivity;
import com.vr9.cv62.tvl.tools.SharedFiles;
import com.vr9.cv62.tvl.tools.Drag;
import com.vr9.cv62.tvl.tools.Photos;
import com.zyyoona7.wheel.WheelView;

import org.junit.Before;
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
import java.time.Duration;

import app.util.ViewUtils;
import app.watermark2.BitmapCache;
import app.watermark2.CommonUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class ModernTimeMarkTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs before every test, so files and folders made by one test do not carry into the next.
     */
    @Before
    public void freshStorage() {
        SharedFiles.reset();
    }

    /**
     * Each round advances the main looper 100 ms and sleeps 20 ms of real time, letting photo
     * loading, rendering and saving finish and post back.
     */
    private static void idle(int rounds) throws InterruptedException {
        for (int i = 0; i < rounds; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    private static void tap(View view) {
        // Clearing the stored debounce time before each click keeps rapid test clicks from being
        // treated as repeats.
        ViewUtils.lastDebounceTime = 0;
        view.performClick();
    }

    @Test
    public void thePickerTakesOnePhotoForTheBackground() throws Exception {
        File photo = Photos.seed(app, "a.png", 60, 40, 0xFF3366CC);
        MainActivity host = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The stub grants every requested permission and reports success, so the picker is started
        // at once.
        ModernTimeMarkActivity.startActivity(host, "YOUR_APP_ID", (activity, key, description, permissions, callback) -> {
            shadowOf(app).grantPermissions(permissions);
            callback.onSuccess();
        });
        Intent intent = shadowOf(host).getNextStartedActivity();
        ModernPhotoActivity picker = Robolectric.buildActivity(ModernPhotoActivity.class, intent).setup().visible().get();
        idle(10);
        assertEquals(View.VISIBLE, picker.tvSecurity.getVisibility());
        tap(picker.findViewById(R.id.tv_sure));
        // Confirming with nothing selected shows a toast and goes no further.
        assertEquals("请选择一张图片", ShadowToast.getTextOfLatestToast());

        tap(picker.tvTitle);
        assertTrue(picker.folderPopup.popupWindow.isShowing());
        // Folder entry 1 switches the grid and sets the title to that folder's name.
        picker.folderPopup.choose(1);
        assertEquals("Camera", picker.tvTitle.getText().toString());

        ((RecyclerView) picker.findViewById(R.id.rc_all_photo)).getChildAt(0).performClick();
        tap(picker.findViewById(R.id.tv_sure));
        // The chosen photo's path is kept under the "customBg" key, which openEditor below also
        // fills to give the editor its background.
        assertEquals(photo.getAbsolutePath(), PreferenceUtil.getString("customBg", ""));
        assertEquals(MarkChoiceActivity.class.getName(), shadowOf(picker).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aStyleOpensTheEditorWithIt() {
        ActivityController<MarkChoiceActivity> controller = Robolectric.buildActivity(MarkChoiceActivity.class).setup().visible();
        MarkChoiceActivity choice = controller.get();
        RecyclerView styles = choice.findViewById(R.id.rl_watermark);
        // Ten styles are offered; tapping item 3 passes 3 as the watermarkId extra.
        assertEquals(10, styles.getAdapter().getItemCount());
        ViewUtils.lastDebounceTime = 0;
        styles.getChildAt(3).performClick();
        Intent editor = shadowOf(choice).getNextStartedActivity();
        assertEquals(WaterPhotoActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(3, editor.getIntExtra("watermarkId", -1));
        // Closed, the choice screen leaves the event bus.
        controller.pause().stop().destroy();
        assertFalse(org.greenrobot.eventbus.EventBus.getDefault().isRegistered(choice));
    }

    private ActivityController<WaterPhotoActivity> openEditor(int style) throws Exception {
        // The background must be stored before the editor starts, because the editor builds its
        // first layer from it and from the style; twenty idle rounds let that finish.
        PreferenceUtil.put("customBg", Photos.seed(app, "bg.png", 300, 400, 0xFF3366CC).getAbsolutePath());
        Intent intent = new Intent(app, WaterPhotoActivity.class).putExtra("watermarkId", style);
        ActivityController<WaterPhotoActivity> controller = Robolectric.buildActivity(WaterPhotoActivity.class, intent).setup().visible();
        idle(20);
        return controller;
    }

    @Test
    public void theStyleIsPlacedAsALayerThatMovesAndGoes() throws Exception {
        ActivityController<WaterPhotoActivity> controller = openEditor(0);
        WaterPhotoActivity editor = controller.get();
        // Opening with a valid style places exactly one layer.
        assertEquals(1, editor.watermarkViews.size());
        assertEquals(1, editor.layerCount);
        View layer = editor.watermarkViews.get(0);
        assertTrue(layer.getWidth() > 0);

        float x = layer.getTranslationX();
        long t = android.os.SystemClock.uptimeMillis();
        layer.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 5, 5, 0));
        // A 30-pixel horizontal drag from (5, 5) to (35, 5) must change the layer's X translation
        // by more than half a pixel.
        layer.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_MOVE, 35, 5, 0));
        layer.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 100, android.view.MotionEvent.ACTION_UP, 35, 5, 0));
        assertNotEquals(x, layer.getTranslationX(), 0.5f);

        // The corner handle dragged straight outward scales the layer without turning it.
        Drag.outAlongDiagonal(layer, editor.rightButton);
        assertTrue(layer.getScaleX() > 1.2f);
        assertEquals(0f, layer.getRotation(), 0.5f);

        ((RecyclerView) editor.findViewById(R.id.rl_watermark)).getChildAt(4).performClick();
        idle(20);
        assertEquals(4, editor.watermarkId);
        assertEquals(1, editor.layerCount);

        // The left handle deletes the selected layer and hides the edit frame.
        editor.leftButton.performClick();
        assertEquals(0, editor.layerCount);
        assertEquals(View.INVISIBLE, editor.clEdit.getVisibility());
        // Closed, the editor leaves the event bus.
        controller.pause().stop().destroy();
        assertFalse(org.greenrobot.eventbus.EventBus.getDefault().isRegistered(editor));
    }

    @Test
    public void theTimeDialogRedrawsTheStyleWithTheChosenDate() throws Exception {
        WaterPhotoActivity editor = openEditor(3).get();
        editor.findViewById(R.id.tv_time_set).performClick();
        idle(2);
        View decor = editor.getWindow().getDecorView();
        ((WheelView<?>) decor.findViewById(R.id.wheelYearView)).picker.selectItem(2024 - 1900);
        ((WheelView<?>) decor.findViewById(R.id.wheelMonthView)).picker.selectItem(1);
        ((WheelView<?>) decor.findViewById(R.id.wheelDayView)).picker.selectItem(28);
        ((WheelView<?>) decor.findViewById(R.id.wheelHourView)).picker.selectItem(7);
        ((WheelView<?>) decor.findViewById(R.id.wheelMinuteView)).picker.selectItem(5);
        decor.findViewById(R.id.tv_sure).performClick();
        idle(20);
        assertEquals("2024.02.29", editor.date4Text.getText().toString());
        // Confirming the date redraws the current layer rather than adding one.
        assertEquals(1, editor.layerCount);

        // With the selection cancelled, the chosen date still takes, as a second layer.
        editor.cancelLayout.performClick();
        editor.findViewById(R.id.tv_time_set).performClick();
        idle(2);
        ((WheelView<?>) decor.findViewById(R.id.wheelYearView)).picker.selectItem(2025 - 1900);
        ((WheelView<?>) decor.findViewById(R.id.wheelDayView)).picker.selectItem(27);
        decor.findViewById(R.id.tv_sure).performClick();
        idle(20);
        assertEquals("2025.02.28", editor.date4Text.getText().toString());
        assertEquals(2, editor.layerCount);
    }

    @Test
    public void eachStyleShowsTheChosenDate() throws Exception {
        WaterPhotoActivity editor = openEditor(0).get();
        // The date fields are filled directly for 9 February 2024, a Friday, so each style can be
        // redrawn without the dialog.
        editor.year = 2024;
        editor.month = 2;
        editor.day = 9;
        editor.dateString = CommonUtil.formatDate(2024, 2, 9);
        editor.dateText = CommonUtil.getDateText(editor.dateString);
        editor.monthName = CommonUtil.getMonthName(2);
        editor.monthShort = CommonUtil.getMonthShort(2);
        editor.monthText = CommonUtil.getMonthText(2);
        editor.weekDayShort = CommonUtil.getWeekDayShort(editor.dateString);
        editor.weekDayName = CommonUtil.getWeekDayName(editor.dateString);
        editor.weekText = CommonUtil.getWeekText(editor.dateString);
        // Each row starts with a watermarkId and then lists the expected texts, in the same order
        // as the matching row of views below; style 3 has no row here.
        String[][] shown = {
                {"0", "星期五", "09", "February"},
                {"1", "Fri.", "2024/02", "09"},
                {"2", "Friday", "09"},
                {"4", "09", "2024", "Friday"},
                {"5", "星期五", "2024.02.09"},
                {"6", "09", "2024.02", "周五"},
                {"7", "-Feb-", "09", "-2024-"},
                {"8", "2024/星期五"},
                {"9", "09", "二月", "周五", "2024"}};
        TextView[][] texts = {
                {editor.week1Text, editor.day1Text, editor.month1Text},
                {editor.week2Text, editor.yearMonth2Text, editor.day2Text},
                {editor.week3Text, editor.day3Text},
                {editor.day5Text, editor.year5Text, editor.week5Text},
                {editor.week6Text, editor.date6Text},
                {editor.day7Text, editor.yearMonth7Text, editor.week7Text},
                {editor.month8Text, editor.day8Text, editor.year8Text},
                {editor.date9Text},
                {editor.day10Text, editor.month10Text, editor.week10Text, editor.year10Text}};
        for (int i = 0; i < shown.length; i++) {
            // Each pass sets a style id and calls refreshWatermarkStyle, then compares every view
            // in that style's row with its expected text.
            editor.watermarkId = Integer.parseInt(shown[i][0]);
            editor.refreshWatermarkStyle();
            for (int j = 0; j < texts[i].length; j++) {
                assertEquals(shown[i][j + 1], texts[i][j].getText().toString());
            }
        }
    }

    @Test
    public void beforeTheFirstLayerNothingIsSelected() throws Exception {
        // A style with no template never makes a layer.
        WaterPhotoActivity editor = openEditor(10).get();
        assertTrue(editor.watermarkViews.isEmpty());
        // With no layer placed, selectedIndex holds 10000 rather than a valid list index, and the
        // delete handle leaves the count at zero.
        assertEquals(10000, editor.selectedIndex);
        editor.leftButton.performClick();
        assertEquals(0, editor.layerCount);
    }

    @Test
    public void saveWritesThePictureAndOpensTheResult() throws Exception {
        WaterPhotoActivity editor = openEditor(0).get();
        // With no album folder to write to, the save says it failed.
        File album = new File(android.os.Environment.getExternalStorageDirectory(), "shard");
        // A plain file named "shard" where the album folder should be makes the save fail with a
        // toast.
        album.createNewFile();
        ViewUtils.lastDebounceTime = 0;
        editor.saveText.performClick();
        idle(20);
        assertEquals("图片保存失败", ShadowToast.getTextOfLatestToast());
        album.delete();

        ViewUtils.lastDebounceTime = 0;
        editor.saveText.performClick();
        idle(20);
        assertEquals("成功保存至相册", ShadowToast.getTextOfLatestToast());
        // After a successful save, the result screen receives the written file as "sharePath", and
        // BitmapCache.pngBytes holds the picture's encoded bytes.
        Intent result = shadowOf(editor).getNextStartedActivity();
        assertEquals(SaveActivity.class.getName(), result.getComponent().getClassName());
        assertTrue(new File(result.getStringExtra("sharePath")).length() > 0);
        assertTrue(BitmapCache.pngBytes.length > 0);
    }

    @Test
    public void theResultSharesAndHomeClosesTheTool() throws Exception {
        ActivityController<WaterPhotoActivity> editor = openEditor(0);
        File saved = Photos.seed(app, "saved.png", 30, 20, 0xFF000000);
        // The cache is filled by hand so the result screen has bytes to share without running a
        // save first.
        BitmapCache.pngBytes = java.nio.file.Files.readAllBytes(saved.toPath());
        SaveActivity result = Robolectric.buildActivity(SaveActivity.class, new Intent().putExtra("sharePath", saved.getAbsolutePath())).setup().visible().get();
        result.findViewById(R.id.tv_more_share).performClick();
        Intent chooser = shadowOf(result).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        result.findViewById(R.id.tv_weixin_share).performClick();
        // Neither messaging app is installed in the test environment, so each share button shows
        // its not-installed toast instead of starting an activity.
        assertEquals("您没有安装微信", ShadowToast.getTextOfLatestToast());
        result.findViewById(R.id.tv_qq_share).performClick();
        assertEquals("您没有安装QQ", ShadowToast.getTextOfLatestToast());

        result.findViewById(R.id.iv_home).performClick();
        assertTrue(result.isFinishing());
        assertTrue(editor.get().isFinishing());
        // Home finishes both the result screen and the editor behind it, and clears
        // BitmapCache.pngBytes to null.
        assertFalse(BitmapCache.pngBytes != null);
    }
}
