/*
 * Connects FragmentC8's inflated layout to its fields. The constructor finds the screen image and
 * three function cards by id, stores each in the fragment and routes clicks on the cards to
 * onViewClicked. The card views are also kept in this object, so unbind can detach their listeners
 * after the fragment's fields are nulled. A binding can be unbound only once.
 */
package com.vr9.cv62.tvl.copy.tab3fragment;

import android.view.View;
import android.widget.ImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vr9.cv62.tvl.R;

/**
 * Binds each view field of FragmentC8 from the inflated layout, wires onViewClicked to its cards, and clears them again on unbind.
 */
public class FragmentC8_ViewBinding implements Unbinder {

  /**
   * Non-null from construction until unbind; null marks the bindings as already cleared.
   */
  public FragmentC8 target;

  /**
   * Held apart from the fragment's field so that unbind can still remove the click listener after
   * that field is set to null.
   */
  public View view_cl_function_one;

  public View view_cl_function_two;

  public View view_cl_function_three;

  @UiThread
  public FragmentC8_ViewBinding(final FragmentC8 target, View source) {
    this.target = target;

    View view;
    // Utils.findRequiredViewAsType throws if source has no view with this id or the view is not an
    // ImageView. A layout missing a bound view therefore fails during binding rather than at first
    // use.
    target.iv_screen = Utils.findRequiredViewAsType(source, R.id.iv_screen, "field 'iv_screen'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.cl_function_one, "field 'cl_function_one' and method 'onViewClicked'");
    target.cl_function_one = Utils.castView(view, R.id.cl_function_one, "field 'cl_function_one'", ConstraintLayout.class);
    view_cl_function_one = view;
    // Clicks go through DebouncingOnClickListener, which ignores further clicks on debounced views
    // until its re-enable has run on the main thread. Rapid taps on these cards therefore reach
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_function_two, "field 'cl_function_two' and method 'onViewClicked'");
    target.cl_function_two = Utils.castView(view, R.id.cl_function_two, "field 'cl_function_two'", ConstraintLayout.class);
    view_cl_function_two = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_function_three, "field 'cl_function_three' and method 'onViewClicked'");
    target.cl_function_three = Utils.castView(view, R.id.cl_function_three, "field 'cl_function_three'", ConstraintLayout.class);
    view_cl_function_three = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentC8 target = this.target;
    // A second call finds target already null and throws, so each binding must be unbound exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_screen = null;
    target.cl_function_one = null;
    target.cl_function_two = null;
    target.cl_function_three = null;

    // Removing the listener drops the anonymous listener, which holds the fragment through the
    // captured target.
    view_cl_function_one.setOnClickListener(null);
    view_cl_function_one = null;
    view_cl_function_two.setOnClickListener(null);
    view_cl_function_two = null;
    view_cl_function_three.setOnClickListener(null);
    view_cl_function_three = null;
  }
}
