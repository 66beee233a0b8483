/*
 * Connects TabTwoFragment's inflated layout to its fields. The two tab images send clicks to
 * onViewClicked, while the screen image and the app name text are only looked up and stored.
 * Unbind nulls all four fields and detaches the listeners from the two tab images.
 */
package com.vr9.cv62.tvl.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vr9.cv62.tvl.R;

/**
 * Binds each view field of TabTwoFragment from the inflated layout, wires onViewClicked to its two buttons, and clears them again on unbind.
 */
public class TabTwoFragment_ViewBinding implements Unbinder {

  public TabTwoFragment target;

  /**
   * Kept so that unbind can clear this image's listener after the fragment's field is nulled.
   */
  public View view_iv_tab_one;

  public View view_iv_tab_two;

  @UiThread
  public TabTwoFragment_ViewBinding(final TabTwoFragment target, View source) {
    this.target = target;

    View view;
    target.iv_screen = Utils.findRequiredViewAsType(source, R.id.iv_screen, "field 'iv_screen'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_tab_one, "field 'iv_tab_one' and method 'onViewClicked'");
    // Throws here if the view with this id is not an ImageView.
    target.iv_tab_one = Utils.castView(view, R.id.iv_tab_one, "field 'iv_tab_one'", ImageView.class);
    view_iv_tab_one = view;
    // Debounced: repeated quick taps on either tab image reach onViewClicked once until clicks are
    // re-enabled on the main thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_tab_two, "field 'iv_tab_two' and method 'onViewClicked'");
    target.iv_tab_two = Utils.castView(view, R.id.iv_tab_two, "field 'iv_tab_two'", ImageView.class);
    view_iv_tab_two = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The app name gets no listener, so unbind has no listener to remove for it.
    target.tv_app_name = Utils.findRequiredViewAsType(source, R.id.tv_app_name, "field 'tv_app_name'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TabTwoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Once target is null, any further unbind call throws at the check above.
    this.target = null;

    target.iv_screen = null;
    target.iv_tab_one = null;
    target.iv_tab_two = null;
    target.tv_app_name = null;

    // Only the two tab images had listeners set, so only their views are cleared here.
    view_iv_tab_one.setOnClickListener(null);
    view_iv_tab_one = null;
    view_iv_tab_two.setOnClickListener(null);
    view_iv_tab_two = null;
  }
}
