/*
 * Tests the filter tool under Robolectric with native graphics, using one small seeded photo of a
 * known colour. The first test walks the whole route: permission request, then the shared photo
 * picker, then FilterActivity receiving the chosen path. The other tests open FilterActivity
 * directly through openFilters. They check three things: the previewed pixel after a filter tap,
 * the saved file and its broadcast, and the raw colour-matrix arithmetic of applyFilter.
 */
package com.raldator.filterfilm;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;

import com.raldator.filterfilm.ui.FilterActivity;
import com.raldator.filterfilm.ui.R;
import com.raldator.imagecuttingfour.imagepicker.activity.PhotoPickerActivity;
import com.raldator.imagecuttingfour.imagepicker.widget.SquareRelativeLayout;
import com.vr9.cv62.tvl.MainActivity;
import com.vr9.cv62.tvl.tools.Photos;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import app.watermark.ui.AppUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class FilterActivityTest {

    /**
     * Opaque ARGB colour for the seeded photo; shown() reads it back at (10, 10) to prove the
     * unfiltered preview matches the file.
     */
    private static final int PHOTO = 0xFF3366CC;
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aPhotoPickedAfterThePermissionsOpensTheFilters() throws Exception {
        // The picker needs this file on storage before it opens, so its grid holds exactly this
        // photo as its first cell.
        File photo = Photos.seed(app, "a.png", 60, 40, PHOTO);
        MainActivity host = Robolectric.buildActivity(MainActivity.class).setup().get();
        String[][] asked = new String[1][];
        // The lambda stands in for the permission dialog: it records what was asked, grants it all
        // at once and reports success, so the activity goes straight on to launch the picker.
        FilterActivity.startActivity(host, "YOUR_APP_SECRET", (act, title, prompt, permissions, callback) -> {
            asked[0] = permissions;
            shadowOf(app).grantPermissions(permissions);
            callback.onSuccess();
        });
        // Exactly three permissions are requested in one call.
        assertEquals(3, asked[0].length);
        Intent pick = shadowOf(host).getNextStartedActivity();
        assertEquals("YOUR_APP_SECRET", pick.getStringExtra("security"));
        PhotoPickerActivity picker = Robolectric.buildActivity(PhotoPickerActivity.class, pick).setup().visible().get();
        // Each round advances the main looper clock by 100 ms and also sleeps 20 ms of real time,
        // so photo loading on other threads can finish and post back before the grid is read.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        ((SquareRelativeLayout) picker.recyclerView.getChildAt(0).findViewById(com.raldator.imagecuttingfour.ui.R.id.photo_cell)).photoView.performClick();
        picker.findViewById(com.raldator.imagecuttingfour.ui.R.id.tv_album_done).performClick();
        Intent filter = shadowOf(picker).getNextStartedActivity();
        assertEquals(FilterActivity.class.getName(), filter.getComponent().getClassName());
        assertEquals(photo.getAbsolutePath(), filter.getStringExtra("FILE_PATH"));
    }

    private FilterActivity openFilters() throws Exception {
        File photo = Photos.seed(app, "a.png", 60, 40, PHOTO);
        Intent intent = new Intent(app, FilterActivity.class).putExtra("FILE_PATH", photo.getAbsolutePath());
        return Robolectric.buildActivity(FilterActivity.class, intent).setup().visible().get();
    }

    /**
     * Samples (10, 10), a point inside the 60x40 photo, from the bitmap the preview currently
     * displays.
     */
    private static int shown(FilterActivity activity) {
        return ((BitmapDrawable) activity.photoView.getDrawable()).getBitmap().getPixel(10, 10);
    }

    @Test
    public void aTappedFilterShowsThePhotoWithIt() throws Exception {
        FilterActivity activity = openFilters();
        assertEquals(PHOTO, shown(activity));
        // Child 1 of the row is a filter whose output has equal red and blue channels, which the
        // next assertion uses as its sign of grey.
        activity.filterRow.getChildAt(1).performClick();
        int grey = shown(activity);
        assertEquals((grey >> 16) & 0xFF, grey & 0xFF);
        assertTrue(activity.filterRow.getChildAt(1).isSelected());
    }

    @Test
    public void saveWritesTheFilteredPhotoAtItsSize() throws Exception {
        FilterActivity activity = openFilters();
        activity.filterRow.getChildAt(2).performClick();
        // Reset before each save click so the timestamp of an earlier click cannot affect whether
        // this one is handled.
        AppUtils.lastClickTime = 0;
        activity.findViewById(R.id.tv_save).performClick();
        assertEquals("成功保存至相册", ShadowToast.getTextOfLatestToast());
        // Saving puts the picture in a "shard" folder on external storage; the test expects it to
        // be the first file listed.
        File[] saved = new File(Environment.getExternalStorageDirectory(), "shard").listFiles();
        Bitmap picture = BitmapFactory.decodeFile(saved[0].getAbsolutePath());
        assertEquals(60, picture.getWidth());
        // Width 60 matches the seeded photo, and the pixel matches activity.filtered, so the save
        // writes the filtered bitmap at full size rather than the preview.
        assertEquals(activity.filtered.getPixel(10, 10), picture.getPixel(10, 10));
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, shadowOf(app).getBroadcastIntents().get(0).getAction());

        // With no album folder to write to, the save says it failed.
        saved[0].delete();
        // With the folder gone, a plain file created at its path keeps the save from recreating
        // the directory.
        saved[0].getParentFile().delete();
        saved[0].getParentFile().createNewFile();
        AppUtils.lastClickTime = 0;
        activity.findViewById(R.id.tv_save).performClick();
        assertEquals("存入相册失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFilterChangesPixelsAsItsMatrixSaysAndTheOriginalLeavesThem() {
        Bitmap photo = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        photo.eraseColor(0xFF6496C8);
        // Matrix 0 leaves every pixel as it was.
        assertTrue(FilterActivity.applyFilter(photo, FilterActivity.FILTER_MATRICES[0]).sameAs(photo));
        // Faded film: each channel * 0.8 + 30.
        int faded = FilterActivity.applyFilter(photo, FilterActivity.FILTER_MATRICES[5]).getPixel(0, 0);
        // Worked values: red 0x64 = 100 gives 110, green 0x96 = 150 gives 150, blue 0xC8 = 200
        // gives 190; the delta of 1 allows for rounding.
        assertEquals(0x64 * 0.8 + 30, (faded >> 16) & 0xFF, 1);
        assertEquals(0x96 * 0.8 + 30, (faded >> 8) & 0xFF, 1);
        assertEquals(0xC8 * 0.8 + 30, faded & 0xFF, 1);
    }
}
