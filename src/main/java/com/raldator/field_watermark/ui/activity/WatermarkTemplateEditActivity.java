/*
 * Hosts the editor for one watermark template. The "type" launch extra names the template, and a
 * switch maps it to one of twelve fragment classes. That fragment is placed into the R.id.tb
 * container with a replace transaction. The close and confirm buttons get listeners that receive
 * this activity, which exposes currentFragment, templateId and fragmentList as public fields.
 */
package com.raldator.field_watermark.ui.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.raldator.field_watermark.ui.R;
import com.raldator.zh.bafenyilib.base.BFYBaseActivity;

import app.watermark.CloseTemplateEditClickListener;
import app.watermark.CustomTextFragment;
import app.watermark.CustomWaterTextFragment12;
import app.watermark.CustomWaterTextFragment5;
import app.watermark.NameWatermarkFragment;
import app.watermark.PostRefreshClickListener;
import app.watermark.TimeWatermarkFragment;
import app.watermark.ViewUtils;
import app.watermark.WatermarkInfoFragment;
import app.watermark.WatermarkInputFragment;
import app.watermark.WatermarkTemplateItem11Fragment;
import app.watermark.WatermarkTemplateItem4Fragment;
import app.watermark.WatermarkTextEditFragment;
import app.watermark.WatermarkTextInputFragment;
import app.watermark.WatermarkTimeFragment;

import java.util.ArrayList;

public class WatermarkTemplateEditActivity extends BFYBaseActivity {
    /**
     * Holds at most the single fragment created in initBaseView; stays null when the template id
     * matches no case.
     */
    public ArrayList<Fragment> fragmentList;//用于存储加载的afg
    public Fragment currentFragment;

    public ImageView ivScreen;
    public TextView sureText;

    /**
     * "card1" survives only when there is no launch intent; it matches no case, so no fragment is
     * shown.
     */
    public String templateId = "card1";

    @Override
    public int getBaseLayout() {
        return R.layout.activity_template_edit_watermark;
    }

    @Override
    public void initBaseView(Bundle savedInstanceState) {
        ivScreen = findViewById(R.id.iv_screen);
        sureText = findViewById(R.id.tv_sure);
        ViewUtils.setTopHeight(this, ivScreen);
        ViewUtils.addTouchScaleEffect(sureText);
        if (getIntent() != null) {
            templateId = getIntent().getStringExtra("type");//需要加载的水印模版id
            if (templateId == null) {//默认加载第一个模版
                templateId = "item_watermark_template_item1";
            }
        }
        // A switch on a null String would throw, which the default above prevents. An unrecognised
        // id matches no case and leaves currentFragment null, so "item_watermark_template_item13"
        // shows no editor.
        switch (templateId) {//判断加载哪一个页面
            case "item_watermark_template_item1":
                currentFragment = new TimeWatermarkFragment();
                break;
            case "item_watermark_template_item2"://页面2
                currentFragment = new WatermarkInfoFragment();
                break;
            case "item_watermark_template_item3"://页面3
                currentFragment = new WatermarkTimeFragment();
                break;
            case "item_watermark_template_item4"://页面4
                currentFragment = new WatermarkTemplateItem4Fragment();
                break;
            case "item_watermark_template_item5"://页面5
                currentFragment = new CustomWaterTextFragment5();
                break;
            case "item_watermark_template_item6"://页面6
                currentFragment = new NameWatermarkFragment();
                break;
            case "item_watermark_template_item7"://页面7
                currentFragment = new WatermarkInputFragment();
                break;
            case "item_watermark_template_item8"://页面8
                currentFragment = new WatermarkTextEditFragment();
                break;
            case "item_watermark_template_item9"://页面9
                currentFragment = new CustomTextFragment();
                break;
            case "item_watermark_template_item10"://页面10
                currentFragment = new WatermarkTextInputFragment();
                break;
            case "item_watermark_template_item11"://页面11
                currentFragment = new WatermarkTemplateItem11Fragment();
                break;
            case "item_watermark_template_item12"://页面12
                currentFragment = new CustomWaterTextFragment12();
                break;
        }
        // Without a fragment, fragmentList stays null and no transaction runs, but both buttons
        // below are still wired.
        if (currentFragment != null) {
            fragmentList = new ArrayList<>();
            fragmentList.add(currentFragment);
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            // replace removes whatever fragment already sits in R.id.tb, and commit schedules the
            // change rather than applying it immediately.
            fragmentTransaction.replace(R.id.tb, fragmentList.get(0));
            fragmentTransaction.commit();
        }
        findViewById(R.id.iv_close).setOnClickListener(new CloseTemplateEditClickListener(this));//关闭
        // The confirm listener receives the activity and can reach currentFragment, which is null
        // for an unknown template id.
        sureText.setOnClickListener(new PostRefreshClickListener(this));
    }

    @Override
    public void onPrepareCreate() {

    }

    @Override
    public void initAnylayerShow() {

    }
}
