/*
 * Connects a HomeFragment to its inflated views and later lets them go. The constructor looks up
 * each of the sixteen @BindView fields by id in the source view and assigns it to the target.
 * unbind sets the same sixteen fields back to null, so the fragment stops holding the views. One
 * instance serves a single bind-then-unbind cycle.
 */
package com.vr9.cv62.tvl.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.to.aboomy.pager2banner.Banner;
import com.vr9.cv62.tvl.R;

public class HomeFragment_ViewBinding implements Unbinder {

  /**
   * Set in the constructor and nulled by unbind; null marks a cleared binding.
   */
  public HomeFragment target;

  @UiThread
  public HomeFragment_ViewBinding(HomeFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, when the id is absent from source or the
    // view is not of the given class, so a layout lacking any of these ids cannot be bound.
    target.iv_screen = Utils.findRequiredViewAsType(source, R.id.iv_screen, "field 'iv_screen'", ImageView.class);
    target.tv_date = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tv_date'", TextView.class);
    target.tv_day1 = Utils.findRequiredViewAsType(source, R.id.tv_day1, "field 'tv_day1'", TextView.class);
    target.tv_day2 = Utils.findRequiredViewAsType(source, R.id.tv_day2, "field 'tv_day2'", TextView.class);
    target.tv_day3 = Utils.findRequiredViewAsType(source, R.id.tv_day3, "field 'tv_day3'", TextView.class);
    target.tv_day4 = Utils.findRequiredViewAsType(source, R.id.tv_day4, "field 'tv_day4'", TextView.class);
    target.tv_day5 = Utils.findRequiredViewAsType(source, R.id.tv_day5, "field 'tv_day5'", TextView.class);
    target.tv_day6 = Utils.findRequiredViewAsType(source, R.id.tv_day6, "field 'tv_day6'", TextView.class);
    target.tv_day7 = Utils.findRequiredViewAsType(source, R.id.tv_day7, "field 'tv_day7'", TextView.class);
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    target.iv_point1 = Utils.findRequiredViewAsType(source, R.id.iv_point1, "field 'iv_point1'", ImageView.class);
    target.iv_point2 = Utils.findRequiredViewAsType(source, R.id.iv_point2, "field 'iv_point2'", ImageView.class);
    target.iv_point3 = Utils.findRequiredViewAsType(source, R.id.iv_point3, "field 'iv_point3'", ImageView.class);
    target.iv_point4 = Utils.findRequiredViewAsType(source, R.id.iv_point4, "field 'iv_point4'", ImageView.class);
    target.iv_point5 = Utils.findRequiredViewAsType(source, R.id.iv_point5, "field 'iv_point5'", ImageView.class);
    target.iv_point6 = Utils.findRequiredViewAsType(source, R.id.iv_point6, "field 'iv_point6'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    // A second unbind finds target null and throws, so each binding must be unbound exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_screen = null;
    target.tv_date = null;
    target.tv_day1 = null;
    target.tv_day2 = null;
    target.tv_day3 = null;
    target.tv_day4 = null;
    target.tv_day5 = null;
    target.tv_day6 = null;
    target.tv_day7 = null;
    target.banner = null;
    target.iv_point1 = null;
    target.iv_point2 = null;
    target.iv_point3 = null;
    target.iv_point4 = null;
    target.iv_point5 = null;
    target.iv_point6 = null;
  }
}
