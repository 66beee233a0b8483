/*
 * Checks the home screen under Robolectric: HomeFragment's date strip, its banner's page dots, the
 * permission flow behind its pages, and the two tools on the second tab. Pages are tapped through
 * tapPage(), which reaches the item view through ViewPager2's inner RecyclerView. A refusal is
 * simulated by refuse(), which hands a denied result to PermissionUtils' request fragment.
 * BaseFragment.lastClickTime is zeroed before each click that must be taken; leaving it set
 * exercises the repeat guard.
 */
package com.vr9.cv62.tvl;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.raldator.filterfilm.ui.FilterActivity;
import com.raldator.imagecuttingfour.imagepicker.activity.PhotoPickerActivity;
import com.raldator.watermark_removal.ui.SimplePhotoActivity;
import com.vr9.cv62.tvl.base.BaseFragment;
import com.vr9.cv62.tvl.fragment.HomeFragment;
import com.vr9.cv62.tvl.fragment.TabTwoFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import app.home.base.common.util.PermissionUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private MainActivity activity;
    private HomeFragment home;

    @Before
    public void start() {
        // Zeroed before the activity is built, so the first tap of each test is taken.
        BaseFragment.lastClickTime = 0;
        activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        home = (HomeFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fl_container);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void tapPage(int position) {
        BaseFragment.lastClickTime = 0;
        // There is no smooth scroll and the looper is drained, so the page's view holder is laid
        // out before it is looked up.
        home.banner.viewPager.setCurrentItem(position, false);
        shadowOf(Looper.getMainLooper()).idle();
        ((RecyclerView) home.banner.viewPager.getChildAt(0)).findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** Answers the pending permission request as Android would when the user refuses. */
    private void refuse() {
        // Each pending RequestFragment gets request code 0 with one denied result and no
        // permission names.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof PermissionUtils.RequestFragment) {
                fragment.onRequestPermissionsResult(0, new String[0], new int[]{PackageManager.PERMISSION_DENIED});
            }
        }
    }

    @Test
    public void todayAndTheWeekAroundItAreShown() {
        LocalDate today = LocalDate.now();
        // The date reads like "2023.03.22".
        assertEquals(today.format(DateTimeFormatter.ofPattern("yyyy.MM.dd")), home.tv_date.getText().toString());
        android.widget.TextView[] days = {home.tv_day1, home.tv_day2, home.tv_day3, home.tv_day4, home.tv_day5, home.tv_day6, home.tv_day7};
        for (int i = 0; i < days.length; i++) {
            // The seven day labels run from four days back to two days ahead: index 0 is today
            // minus 4, index 4 is today and index 6 is today plus 2.
            assertEquals(String.valueOf(today.plusDays(i - 4).getDayOfMonth()), days[i].getText().toString());
        }
    }

    @Test
    public void theDotOfTheShownPageIsLit() {
        home.banner.viewPager.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        ImageView[] dots = {home.iv_point1, home.iv_point2, home.iv_point3, home.iv_point4, home.iv_point5, home.iv_point6};
        for (int i = 0; i < dots.length; i++) {
            // Only the dot of page 2 uses the lit drawable; the other five keep the unchecked one.
            assertEquals(i == 2 ? R.drawable.bg_black_12 : R.mipmap.fragment_a15_poster_unchecked, shadowOf(dots[i].getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void aGrantedPageOpensItsToolOnceForADoubleTap() {
        // With storage granted, page 5 opens SimplePhotoActivity; the second click comes without
        // zeroing lastClickTime, so it must start nothing more.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        tapPage(5);
        ((RecyclerView) home.banner.viewPager.getChildAt(0)).findViewHolderForAdapterPosition(5).itemView.performClick();
        Intent tool = shadowOf(activity).getNextStartedActivity();
        assertEquals(SimplePhotoActivity.class.getName(), tool.getComponent().getClassName());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aRefusedPageNamesWhatIsMissing() {
        // Page 0 is tapped without any grant, so a permission request is started; after the
        // refusal the toast names what is missing and the request stays the only activity started.
        tapPage(0);
        refuse();
        assertEquals("请到设置-应用-权限管理中开启位置相机存储权限", ShadowToast.getTextOfLatestToast());
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivity().getAction());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void tabTwoOpensTheFourGridAndRefusesTheFilmFilter() {
        activity.findViewById(R.id.tv_tab_two).performClick();
        TabTwoFragment tab = (TabTwoFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fl_container);
        // With camera and storage granted, the first card opens PhotoPickerActivity at once.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        tab.iv_tab_one.performClick();
        assertEquals(PhotoPickerActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // After these permissions are denied, the second card's request is refused the same way,
        // giving its own toast and no further activity.
        shadowOf(activity.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        BaseFragment.lastClickTime = 0;
        shadowOf(Looper.getMainLooper()).idle();
        tab.iv_tab_two.performClick();
        refuse();
        assertEquals("请到设置-应用-权限管理中开启存储相机权限", ShadowToast.getTextOfLatestToast());
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivity().getAction());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
