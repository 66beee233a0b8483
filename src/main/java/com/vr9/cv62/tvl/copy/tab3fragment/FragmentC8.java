/*
 * Shows a screen of three tappable function cards. finishCreateView passes iv_screen to
 * setStatusHeight and registers each card with addScaleTouch2. A single onViewClicked handler,
 * bound to all three card ids, answers a tap with a toast naming which card it was.
 */
package com.vr9.cv62.tvl.copy.tab3fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.base.BaseFragment;

import app.home.base.common.util.ToastUtils;

@SuppressLint("NonConstantResourceId")
public class FragmentC8 extends BaseFragment {
    @BindView(R.id.iv_screen)
    public ImageView iv_screen;
    @BindView(R.id.cl_function_one)
    public ConstraintLayout cl_function_one;
    @BindView(R.id.cl_function_two)
    public ConstraintLayout cl_function_two;
    @BindView(R.id.cl_function_three)
    public ConstraintLayout cl_function_three;


    @Override
    public void finishCreateView(Bundle savedInstanceState) {
        setStatusHeight(iv_screen);

        // The three cards registered here are the same ids listed in the @OnClick below, so every
        // card with touch feedback also has a click branch.
        addScaleTouch2(cl_function_one);
        addScaleTouch2(cl_function_two);
        addScaleTouch2(cl_function_three);

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_c8;
    }

    @OnClick({R.id.cl_function_one, R.id.cl_function_three, R.id.cl_function_two})
    public void onViewClicked(View view) {
        // Taps for which isFastClick() is true are dropped before the switch, so no toast appears
        // for them.
        if (isFastClick()) return;
        switch (view.getId()) {
            case R.id.cl_function_one:
                ToastUtils.show(requireContext(),"点击功能1");
                break;

            case R.id.cl_function_two:
                ToastUtils.show(requireContext(),"点击功能2");
                break;

            case R.id.cl_function_three:
                ToastUtils.show(requireContext(),"点击功能3");
                break;
        }
    }

}
