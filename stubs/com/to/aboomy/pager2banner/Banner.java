package com.to.aboomy.pager2banner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.CompositePageTransformer;
import androidx.viewpager2.widget.MarginPageTransformer;
import androidx.viewpager2.widget.ViewPager2;

/**
 * Stand-in for the pager2banner library's Banner (not served by Maven Central): a ViewPager2 that
 * pages the adapter's items, with the neighbouring pages showing at the sides.
 */
public class Banner extends FrameLayout {
    public final ViewPager2 viewPager;
    private final CompositePageTransformer transformers = new CompositePageTransformer();

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager2(context);
        viewPager.setOffscreenPageLimit(1);
        viewPager.setPageTransformer(transformers);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** tlWidth: how much of each neighbour shows; itemMargin: the gap between pages. */
    public Banner setPageMargin(int tlWidth, int itemMargin) {
        RecyclerView pages = (RecyclerView) viewPager.getChildAt(0);
        pages.setPadding(tlWidth + itemMargin, 0, tlWidth + itemMargin, 0);
        pages.setClipToPadding(false);
        transformers.addTransformer(new MarginPageTransformer(itemMargin));
        return this;
    }

    public Banner addPageTransformer(ViewPager2.PageTransformer transformer) {
        transformers.addTransformer(transformer);
        return this;
    }

    public Banner setOuterPageChangeListener(ViewPager2.OnPageChangeCallback listener) {
        viewPager.registerOnPageChangeCallback(listener);
        return this;
    }

    /**
     * No endless loop or auto-turning, which the library's Banner offers.
     */
    public void setAdapter(RecyclerView.Adapter<?> adapter) {
        viewPager.setAdapter(adapter);
    }
}
