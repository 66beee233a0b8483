/*
 * Shows one tall drawable from the "src" extra across the full screen width. The ImageView's
 * height is set from the extras' proportion before the image is loaded, so the picture keeps its
 * shape.
 */
package com.vr9.cv62.tvl;

import android.os.Bundle;
import android.widget.ImageView;

import com.raldator.zh.bafenyilib.base.BFYBaseActivity;

/**
 * A long image under "src", shown at the screen's width with its "height" to "width" proportion,
 * scrolling.
 */
public class EveryDayLongActivity extends BFYBaseActivity {

    @Override
    public void onPrepareCreate() {

    }

    @Override
    public int getBaseLayout() {
        return R.layout.activity_every_day_long;
    }

    @Override
    public void initBaseView(Bundle savedInstanceState) {
        ImageView imageView = findViewById(R.id.iv_long);
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        // The height is screen width times "height", divided by "width", in integer arithmetic
        // with the multiplication done first. For example, a 1080 px screen with height 3000 and
        // width 750 gives 1080*3000/750 = 4320 px. A missing "width" defaults to 1.
        imageView.getLayoutParams().height = screenWidth * getIntent().getIntExtra("height", 0) / getIntent().getIntExtra("width", 1);
        imageView.setImageResource(getIntent().getIntExtra("src", 0));
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
    }
}
