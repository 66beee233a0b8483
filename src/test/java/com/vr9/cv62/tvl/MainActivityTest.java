/*
 * Checks MainActivity's bottom tabs and the cards that open reading pages, under Robolectric.
 * shown() returns whichever fragment fills the container. clickCard() clicks a card wherever it
 * lives, opening the third tab only when the card is not already on screen, and returns the Intent
 * it started, or null. BaseFragment.lastClickTime is zeroed before clicks so that none is dropped
 * as a repeat.
 */
package com.vr9.cv62.tvl;

import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.vr9.cv62.tvl.base.BaseFragment;
import com.vr9.cv62.tvl.copy.tab3fragment.FragmentC8;
import com.vr9.cv62.tvl.copy.tab3fragment.FragmentC9;
import com.vr9.cv62.tvl.fragment.HomeFragment;
import com.vr9.cv62.tvl.fragment.SettingFragment;
import com.vr9.cv62.tvl.fragment.TabThreeFragment;
import com.vr9.cv62.tvl.fragment.TabTwoFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity activity;

    @Before
    public void start() {
        BaseFragment.lastClickTime = 0;
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Reads the fragment in fl_container, which changes with each tab switch.
     */
    private Fragment shown() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fl_container);
    }

    private Intent clickCard(int id) {
        // A card already on screen, as on FragmentC8 and FragmentC9, is clicked there; otherwise
        // the third tab is opened first.
        if (activity.findViewById(id) == null) activity.findViewById(R.id.tv_tab_three).performClick();
        BaseFragment.lastClickTime = 0;
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Returns null when the click starts nothing, as on the copy pages that only show a toast.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void tabsSwitchAndSettingsShowTheApp() {
        assertTrue(shown() instanceof HomeFragment);
        activity.findViewById(R.id.tv_tab_two).performClick();
        assertEquals("照片工具", ((TabTwoFragment) shown()).tv_app_name.getText().toString());
        activity.findViewById(R.id.tv_tab_setting).performClick();
        assertTrue(shown() instanceof SettingFragment);
        assertTrue(activity.findViewById(R.id.tv_tab_setting).isSelected());
        // Child 1 of the settings view carries the app name and version.
        TextView name = (TextView) ((SettingFragment) shown()).settingView.getChildAt(1);
        assertEquals("照片工具 1.0", name.getText().toString());
        activity.findViewById(R.id.tv_tab_three).performClick();
        assertTrue(shown() instanceof TabThreeFragment);
    }

    @Test
    public void readingCardOpensItsPage() {
        Intent intent = clickCard(R.id.cl_function_three);
        assertEquals(EveryDayImageContentActivity.class.getName(), intent.getComponent().getClassName());
        EveryDayImageContentActivity page = Robolectric.buildActivity(EveryDayImageContentActivity.class, intent).setup().get();
        // The page must show the title, text and picture resources that go with the third card.
        assertEquals(activity.getString(R.string.taklimakan_desert_title), ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(activity.getString(R.string.taklimakan_desert_content), ((TextView) page.findViewById(R.id.tv_text)).getText().toString());
        assertEquals(R.mipmap.ic_taklimakan_desert_title, shadowOf(((ImageView) page.findViewById(R.id.iv_src)).getDrawable()).getCreatedFromResId());
        page.findViewById(R.id.iv_back).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void longCardShowsTheImageInProportion() {
        Intent intent = clickCard(R.id.cl_function_two);
        EveryDayLongActivity page = Robolectric.buildActivity(EveryDayLongActivity.class, intent).setup().visible().get();
        ImageView image = page.findViewById(R.id.iv_long);
        int width = page.getResources().getDisplayMetrics().widthPixels;
        assertEquals(width, image.getWidth());
        // The image fills the screen width and keeps a 1125 by 3186 proportion with integer
        // division: a width of 320 gives 320 * 3186 / 1125 = 906.
        assertEquals(width * 3186 / 1125, image.getHeight());
        // The image's grandparent is the scroll view, which must scroll the full 300 px, so the
        // content is taller than the screen.
        ScrollView scroll = (ScrollView) image.getParent().getParent();
        scroll.scrollBy(0, 300);
        assertEquals(300, scroll.getScrollY());
        assertEquals(R.mipmap.ic_nutrition_content, shadowOf(image.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void copyPagesToastTheirCards() {
        // commitNow puts the copy page in place at once, so clickCard finds the card without
        // switching tabs.
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, new FragmentC8()).commitNow();
        clickCard(R.id.cl_function_three);
        assertEquals("点击功能3", ShadowToast.getTextOfLatestToast());
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, new FragmentC9()).commitNow();
        clickCard(R.id.cl_function_two);
        assertEquals("点击功能2", ShadowToast.getTextOfLatestToast());
    }
}
