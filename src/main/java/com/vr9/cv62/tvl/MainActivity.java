/*
 * Hosts four tabs in a bottom bar. Each tap builds a new fragment for that tab, replaces the
 * container's content with it and marks only the tapped tab as selected. The first tab is shown
 * once the view is built.
 */
package com.vr9.cv62.tvl;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.raldator.zh.bafenyilib.base.BFYBaseActivity;
import com.vr9.cv62.tvl.fragment.HomeFragment;
import com.vr9.cv62.tvl.fragment.SettingFragment;
import com.vr9.cv62.tvl.fragment.TabThreeFragment;
import com.vr9.cv62.tvl.fragment.TabTwoFragment;

/**
 * The start: a bottom bar of tabs, one tab's fragment shown at a time.
 */
public class MainActivity extends BFYBaseActivity {

    /**
     * The tabs in bar order. A tab's position in this array is the index passed to showTab, so
     * reordering it changes which fragment each tab opens.
     */
    public final int[] tabIds = {R.id.tv_tab_home, R.id.tv_tab_two, R.id.tv_tab_three, R.id.tv_tab_setting};

    @Override
    public void onPrepareCreate() {

    }

    @Override
    public int getBaseLayout() {
        return R.layout.activity_main;
    }

    @Override
    public void initBaseView(Bundle savedInstanceState) {
        for (int i = 0; i < tabIds.length; i++) {
            // The loop variable is copied into an effectively final local so that each lambda
            // keeps its own index.
            int index = i;
            findViewById(tabIds[i]).setOnClickListener(v -> showTab(index));
        }
        showTab(0);
    }

    public void showTab(int index) {
        Fragment fragment = index == 0 ? new HomeFragment() : index == 1 ? new TabTwoFragment()
                : index == 2 ? new TabThreeFragment() : new SettingFragment();
        // commitNow applies the replacement synchronously, so the new fragment is in place before
        // the selection loop runs. Any index other than 0, 1 or 2 opens the settings fragment.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, fragment).commitNow();
        for (int i = 0; i < tabIds.length; i++) {
            findViewById(tabIds[i]).setSelected(i == index);
        }
    }
}
