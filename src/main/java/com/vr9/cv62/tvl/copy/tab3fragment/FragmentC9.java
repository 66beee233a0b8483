/*
 * Shows a screen of two tappable function cards. finishCreateView passes iv_screen to
 * setStatusHeight and registers both cards with addScaleTouch2. onViewClicked, bound to both card
 * ids, shows a toast identifying the tapped card.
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
public class FragmentC9 extends BaseFragment {
    @BindView(R.id.iv_screen)
    public ImageView iv_screen;
    @BindView(R.id.cl_function_one)
    public ConstraintLayout cl_function_one;
    @BindView(R.id.cl_function_two)
    public ConstraintLayout cl_function_two;

    @Override
    public void finishCreateView(Bundle savedInstanceState) {
        setStatusHeight(iv_screen);

        addScaleTouch2(cl_function_one);
        addScaleTouch2(cl_function_two);

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_c9;
    }

    @OnClick({R.id.cl_function_one, R.id.cl_function_two})
    public void onViewClicked(View view) {
        // Ignored when isFastClick() is true; otherwise the clicked view's id selects which of the
        // two toasts appears.
        if (isFastClick()) return;
        switch (view.getId()) {
            case R.id.cl_function_one:
                ToastUtils.show(requireContext(),"点击功能1");
                break;

            case R.id.cl_function_two:
                ToastUtils.show(requireContext(),"点击功能2");
                break;

        }
    }

}
