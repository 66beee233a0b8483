/*
 * Hosts the settings screen. finishCreateView passes the app id, the round launcher icon, a color
 * resource and two text values to the bound SettingsView through its method a, and getLayoutId
 * names the layout holding that view.
 */
package com.vr9.cv62.tvl.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;

import butterknife.BindView;

import com.raldator.settings.ui.SettingsView;
import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.base.BaseFragment;

import app.home.base.common.SettingsDefaults;

@SuppressLint("NonConstantResourceId")
public class SettingFragment extends BaseFragment {

    @BindView(R.id.settingView)
    public SettingsView settingView;

    @Override
    public void finishCreateView(Bundle savedInstanceState) {
        settingView.a("YOUR_APP_ID", R.mipmap.ic_launcher_round, R.color.color_f6f6f6_100, "保活文案", SettingsDefaults.DEFAULT_TEXT);

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_setting;
    }
}
