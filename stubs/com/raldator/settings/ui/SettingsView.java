package com.raldator.settings.ui;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the maker's settings library view (not served by any registry): it shows what it
 * is given, the icon, the app's name and version, the background, the label and the text.
 */
public class SettingsView extends LinearLayout {

    public SettingsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
    }

    public void a(String appId, int iconRes, int bgColorRes, String label, String text) {
        removeAllViews();
        setBackgroundColor(getContext().getColor(bgColorRes));
        ImageView icon = new ImageView(getContext());
        icon.setImageResource(iconRes);
        addView(icon);
        String version = "";
        try {
            version = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        addLine(getContext().getApplicationInfo().loadLabel(getContext().getPackageManager()) + " " + version);
        addLine(label);
        addLine(text);
    }

    private void addLine(CharSequence line) {
        TextView textView = new TextView(getContext());
        textView.setText(line);
        textView.setPadding(32, 16, 32, 16);
        addView(textView);
    }
}
