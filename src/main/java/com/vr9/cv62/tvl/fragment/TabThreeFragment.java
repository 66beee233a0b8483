/*
 * Shows five tappable cards that each open a content screen. onViewClicked sends four of them to
 * openImageContent, which starts EveryDayImageContentActivity with a header image plus title and
 * body text. The second card goes to openLongImage, which starts EveryDayLongActivity with an
 * image resource and a width and height.
 */
package com.vr9.cv62.tvl.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.vr9.cv62.tvl.EveryDayImageContentActivity;
import com.vr9.cv62.tvl.EveryDayLongActivity;
import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.base.BaseFragment;

@SuppressLint("NonConstantResourceId")
public class TabThreeFragment extends BaseFragment {
    @BindView(R.id.iv_screen)
    public ImageView iv_screen;
    @BindView(R.id.cl_function_one)
    public ConstraintLayout cl_function_one;
    @BindView(R.id.cl_function_two)
    public ConstraintLayout cl_function_two;
    @BindView(R.id.cl_function_three)
    public ConstraintLayout cl_function_three;
    @BindView(R.id.cl_function_four)
    public ConstraintLayout cl_function_four;
    @BindView(R.id.cl_function_five)
    public ConstraintLayout cl_function_five;


    @Override
    public void finishCreateView(Bundle savedInstanceState) {
        setStatusHeight(iv_screen);
        // 为每一个视图设置点击效果
        addScaleTouch2(cl_function_one);
        addScaleTouch2(cl_function_two);
        addScaleTouch2(cl_function_three);
        addScaleTouch2(cl_function_four);
        addScaleTouch2(cl_function_five);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_tab_three;
    }
    @OnClick({R.id.cl_function_one, R.id.cl_function_three, R.id.cl_function_two, R.id.cl_function_four, R.id.cl_function_five})
    public void onViewClicked(View view) {
        // Taps for which isFastClick() is true are ignored, so no screen is started for them.
        if (isFastClick()) return;
        switch (view.getId()) {
            case R.id.cl_function_one:
                openImageContent(R.mipmap.ic_sport_history_title, R.string.sport_history_title, R.string.sport_history_content);
                break;

            case R.id.cl_function_two:
                // Passes width 1125 and height 3186 along with the image resource, in that
                // argument order.
                openLongImage(1125,3186, R.mipmap.ic_nutrition_content);
                break;

            case R.id.cl_function_three:
                openImageContent(R.mipmap.ic_taklimakan_desert_title, R.string.taklimakan_desert_title, R.string.taklimakan_desert_content);
                break;

            case R.id.cl_function_four:
                openImageContent(R.mipmap.ic_communication_skills_title, R.string.communication_skills_title, R.string.communication_skills_content);
                break;

            case R.id.cl_function_five:
                openImageContent(R.mipmap.ic_history_truth_title, R.string.history_truth_title, R.string.history_truth_content);
                break;
        }
    }

    /**
     * The two string resources are resolved with getString here, so the started activity receives
     * the text itself under the keys title and text, while src stays a drawable resource id.
     */
    public final void openImageContent(@DrawableRes int src, @StringRes int titleTextId, @StringRes int contentTextId) {
        Intent intent = new Intent(requireContext(),EveryDayImageContentActivity.class);
        intent.putExtra("src",src);
        intent.putExtra("title",getString(titleTextId));
        intent.putExtra("text",getString(contentTextId));

        startActivity(intent);
    }

    /**
     * The extras use the keys width, height and src, which form the contract with
     * EveryDayLongActivity; unlike openImageContent, nothing is resolved before sending.
     */
    public final void openLongImage(int w,int h, int src) {
        Intent intent = new Intent(requireContext(), EveryDayLongActivity.class);
        intent.putExtra("width",w);
        intent.putExtra("height",h);
        intent.putExtra("src",src);
        startActivity(intent);
    }

}
