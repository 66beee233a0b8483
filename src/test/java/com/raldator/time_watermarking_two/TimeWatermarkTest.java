/*
 * Drives the time-watermark flow end to end under Robolectric: the album picker opened from the
 * home screen, the time dialog of WatermarkingActivity, and the preview in ResultActivity that
 * saves the picture. Each stage is checked through the Intent it starts and that Intent's extras.
 * The picker's IMG_PATH feeds the dialog, and the dialog's time and imgPath feed the preview.
 * Tests that need a photo call seed() first, while openTimeDialog() seeds for itself. Clicks go
 * through click(), which clears the shared last-click time and drains the main looper, so each
 * click's effects are in place before the next assertion.
 */
package com.raldator.time_watermarking_two;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.raldator.time_watermarking_two.view.SelectTimeLunarView;
import com.vr9.cv62.tvl.MainActivity;
import com.vr9.cv62.tvl.tools.Photos;
import com.vr9.cv62.tvl.tools.Toasts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import app.gallery.LunarCalendarUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TimeWatermarkTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private File photo;

    private void seed() throws Exception {
        // Writes an 80 by 60 image of one colour into the album and keeps its file, so later
        // assertions can compare the paths handed between activities.
        photo = Photos.seed(app, "field.png", 80, 60, 0xFF3366CC);
    }

    /** Opens the picker as HomeFragment's banner does, the requester granting what it is asked. */
    private AllPhotosActivity openPicker() throws Exception {
        // The host activity is only the context the picker is started from; its next started
        // Intent is what gets inspected.
        MainActivity host = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The requester grants exactly the permissions it is passed and then reports success, so
        // the picker's start path never meets a refusal.
        AllPhotosActivity.startActivity(host, "YOUR_APP_ID", (activity, title, description, permissions, callback) -> {
            shadowOf(app).grantPermissions(permissions);
            callback.onSuccess();
        });
        Intent intent = shadowOf(host).getNextStartedActivity();
        // The key passed to startActivity must travel as the "security" extra.
        assertEquals("YOUR_APP_ID", intent.getStringExtra("security"));
        AllPhotosActivity picker = Robolectric.buildActivity(AllPhotosActivity.class, intent).setup().visible().get();
        // Parsed as (i < 250 && loading) || i == 0: the first round always runs, and further
        // rounds run while the album is still loading, up to 250 rounds of 20 ms (about five
        // seconds) before the picker is returned as it stands.
        for (int i = 0; i < 250 && picker.loading || i == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return picker;
    }

    private static void click(View view) {
        // The shared last-click time is zeroed before every click, so consecutive clicks in one
        // test are taken however close together they come.
        LunarCalendarUtil.lastClickTime = 0;
        view.performClick();
        // Draining the main looper runs whatever the click posted before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pickOnePhotoFromTheAlbum() throws Exception {
        seed();
        AllPhotosActivity picker = openPicker();
        // The security line must be shown in a picker started with a key.
        assertEquals(View.VISIBLE, picker.findViewById(R.id.tvSecurity).getVisibility());
        // Only the photo written by seed() is listed.
        assertEquals(1, picker.items.size());

        // Confirming with nothing chosen must raise a toast instead of moving on.
        click(picker.sureButton);
        assertEquals("请选择一张图片", Toasts.latest());

        // The title opens the folder popup; picking its second row (index 1) must rename the title
        // to "Camera".
        click(picker.titleView);
        assertTrue(picker.folderPopup.popupWindow.isShowing());
        View row = ((androidx.recyclerview.widget.RecyclerView) picker.folderPopup.popupWindow.getContentView().findViewById(R.id.rv_folder)).getChildAt(1);
        click(row);
        assertEquals("Camera", picker.titleView.getText().toString());

        // Selects the first photo in the filtered list, then confirms.
        click(picker.photoList.getChildAt(0));
        click(picker.sureButton);
        // Confirming hands the chosen file's absolute path to WatermarkingActivity as IMG_PATH and
        // closes the picker.
        Intent next = shadowOf(picker).getNextStartedActivity();
        assertEquals(WatermarkingActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(photo.getAbsolutePath(), next.getStringExtra("IMG_PATH"));
        assertTrue(picker.isFinishing());
    }

    @Test
    public void emptyAlbumSaysSo() throws Exception {
        // No seed() here, so the album is empty and the loading tip must switch to the empty-album
        // text.
        AllPhotosActivity picker = openPicker();
        assertEquals("当前相册没有照片，先去拍摄~", picker.loadingTips.getText().toString());
    }

    /**
     * Seeds a photo and opens the time dialog directly with its path, skipping the picker.
     */
    private WatermarkingActivity openTimeDialog() throws Exception {
        seed();
        Intent intent = new Intent(app, WatermarkingActivity.class).putExtra("IMG_PATH", photo.getAbsolutePath());
        return Robolectric.buildActivity(WatermarkingActivity.class, intent).setup().visible().get();
    }

    @Test
    public void timeDialogStartsAtNowAndSavesIt() throws Exception {
        WatermarkingActivity activity = openTimeDialog();
        View decor = activity.getWindow().getDecorView();
        SelectTimeLunarView picker = decor.findViewById(R.id.stlv_time_select);
        // getTime() reads like "2023-03-22-08-30" (yyyy-MM-dd-HH-mm), so its first 13 characters
        // are compared with the current date and hour.
        Date now = new Date();
        assertEquals(new SimpleDateFormat("yyyy-MM-dd-HH").format(now), picker.getTime().substring(0, 13));

        // After the lunar tab is clicked isSolar reads true; after switching back to the Gregorian
        // tab, the first 10 characters must still give today's date.
        click(decor.findViewById(R.id.tv_lunar));
        assertTrue(picker.isSolar);
        click(decor.findViewById(R.id.tv_gregorian));
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(now), picker.getTime().substring(0, 10));

        // Saving starts ResultActivity with the dialog's time as "time" and the photo path as
        // "imgPath", then finishes the dialog.
        click(decor.findViewById(R.id.tv_save));
        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(ResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(picker.getTime(), result.getStringExtra("time"));
        assertEquals(photo.getAbsolutePath(), result.getStringExtra("imgPath"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aDatePickedOnTheLunarTabIsSavedAsItsSolarDate() throws Exception {
        WatermarkingActivity activity = openTimeDialog();
        View decor = activity.getWindow().getDecorView();
        SelectTimeLunarView picker = decor.findViewById(R.id.stlv_time_select);
        click(decor.findViewById(R.id.tv_lunar));
        // Confirmed with the year wheel untouched, the toast names the year the wheel shows.
        click(decor.findViewById(R.id.tv_save));
        // yearList holds the labels and getCurrentItemPosition gives the wheel's index, so the
        // toast must begin with exactly the label on show.
        assertTrue(Toasts.latest().startsWith(picker.yearList.get(picker.yearPicker.getCurrentItemPosition())));
        // Index 2023 - 1900 = 123 selects 2023, whose month list carries the leap month at index
        // 2.
        picker.yearPicker.selectItem(2023 - 1900);
        assertEquals("闰二", picker.monthList.get(2));
        // The leap second month, day index 0, at 08:30 converts to the solar date 2023-03-22.
        picker.monthPicker.selectItem(2);
        picker.dayPicker.selectItem(0);
        picker.hourPicker.selectItem(8);
        picker.minutePicker.selectItem(30);
        assertEquals("2023-03-22-08-30", picker.getTime());

        // Index 1 is the ordinary second month, whose first day is 2023-02-20, a month before the
        // leap one.
        picker.monthPicker.selectItem(1);
        assertEquals("2023-02-20-08-30", picker.getTime());

        // A day 30 kept into a 29-day month, and the last month of a leap year kept into a year
        // of twelve, become the last ones there.
        picker.yearPicker.selectItem(2024 - 1900);
        // Day index 29 (the 30th) is chosen in month index 1, and month index 2 has only 29 days,
        // so the day drops to its 29th, which is 2024-05-07.
        picker.monthPicker.selectItem(1);
        picker.dayPicker.selectItem(29);
        picker.monthPicker.selectItem(2);
        assertEquals("2024-05-07-08-30", picker.getTime());
        // Month index 12 exists in 2023's thirteen-entry list; moving to 2024 keeps the last
        // month, index 11, whose first day is 2024-12-31.
        picker.yearPicker.selectItem(2023 - 1900);
        picker.monthPicker.selectItem(12);
        picker.dayPicker.selectItem(0);
        picker.yearPicker.selectItem(2024 - 1900);
        assertEquals("2024-12-31-08-30", picker.getTime());

        picker.yearPicker.selectItem(2023 - 1900);
        // Back on the solar tab the wheels show the same day.
        picker.monthPicker.selectItem(4);
        picker.dayPicker.selectItem(27);
        click(decor.findViewById(R.id.tv_gregorian));
        assertEquals("2023-06-15-08-30", picker.getTime());
    }

    @Test
    public void previewShowsTheTimeAndSavesThePicture() throws Exception {
        seed();
        // ResultActivity receives the time in getTime()'s dash format and reformats it for the
        // overlay, with a trailing space.
        Intent intent = new Intent(app, ResultActivity.class).putExtra("time", "2023-03-22-08-30").putExtra("imgPath", photo.getAbsolutePath());
        ResultActivity activity = Robolectric.buildActivity(ResultActivity.class, intent).setup().visible().get();
        assertEquals("2023年03月22日 08:30 ", activity.watermarkView.timeText.getText().toString());

        // The asserted alpha fits progress / 255: 102 / 255 = 0.4.
        activity.transparencySeekBar.setProgress(102);
        assertEquals(0.4f, activity.watermarkView.getAlpha(), 0.001f);

        click(activity.saveButton);
        // The save must write exactly one non-empty file into the "shard" folder of external
        // storage and broadcast a media-scan request.
        File[] saved = new File(Environment.getExternalStorageDirectory(), "shard").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].length() > 0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, shadowOf(app).getBroadcastIntents().get(0).getAction());
        assertEquals("保存成功", Toasts.latest());

        // With no folder to write to, the save says it failed.
        saved[0].delete();
        saved[0].getParentFile().delete();
        saved[0].getParentFile().createNewFile();
        click(activity.saveButton);
        assertEquals("保存失败", Toasts.latest());
    }
}
