/*
 * Fills one reading page from the launching intent. The "src" extra is the image's drawable
 * resource id, "title" and "text" are shown as strings, and the back button finishes the activity.
 */
package com.vr9.cv62.tvl;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldator.zh.bafenyilib.base.BFYBaseActivity;

/**
 * A reading page: the image given under "src", the "title" and the "text".
 */
public class EveryDayImageContentActivity extends BFYBaseActivity {

    @Override
    public void onPrepareCreate() {

    }

    @Override
    public int getBaseLayout() {
        return R.layout.activity_every_day_image_content;
    }

    /**
     * Each extra is read when the views are bound. A missing "src" passes 0 as the resource id,
     * and a missing "title" or "text" passes null to setText.
     */
    @Override
    public void initBaseView(Bundle savedInstanceState) {
        ((ImageView) findViewById(R.id.iv_src)).setImageResource(getIntent().getIntExtra("src", 0));
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("title"));
        ((TextView) findViewById(R.id.tv_text)).setText(getIntent().getStringExtra("text"));
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
    }
}
