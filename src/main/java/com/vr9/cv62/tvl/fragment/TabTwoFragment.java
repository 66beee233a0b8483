/*
 * Second tab screen that shows the app name and opens one of two library activities: a four-image
 * cutting screen or a filter screen. Each launch hands the library a lambda that requests whatever
 * permissions the library passes in through PermissionUtils. The library's success callback runs
 * only when all of them are granted. Otherwise a toast asks the user to enable the missing storage
 * or camera permissions in system settings. Taps that isFastClick reports as too quick are dropped
 * before either activity starts.
 */
package com.vr9.cv62.tvl.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.AppUtils;
import com.raldator.filterfilm.ui.FilterActivity;
import com.raldator.imagecuttingfour.ui.ImageCuttingFourActivity;
import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.base.BaseFragment;

import app.home.base.common.util.PermissionUtils;
import app.home.base.common.util.ToastUtils;

@SuppressLint("NonConstantResourceId")
public class TabTwoFragment extends BaseFragment {

    @BindView(R.id.iv_screen)
    public ImageView iv_screen;

    @BindView(R.id.iv_tab_one)
    public ImageView iv_tab_one;

    @BindView(R.id.iv_tab_two)
    public ImageView iv_tab_two;

    @BindView(R.id.tv_app_name)
    public TextView tv_app_name;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_tab_two;
    }

    @Override
    public void finishCreateView(Bundle state) {
        setStatusHeight(iv_screen);
        tv_app_name.setText(AppUtils.getAppName());

        addScaleTouch2(iv_tab_one);
        addScaleTouch2(iv_tab_two);
    }

    @OnClick({R.id.iv_tab_one, R.id.iv_tab_two})
    public void onViewClicked(View view) {
        // A quick repeat tap returns here, so it starts no second activity.
        if (BaseFragment.isFastClick()) return;
        switch (view.getId()) {
            case R.id.iv_tab_one: {
                //注意：图片拼接功能要跳转四拼图界面使用如下跳转方法
                String[] permissionStore = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};
                // In this branch, storage means write and read together, so lacking either counts
                // as storage missing.
                String[] permissionCamera = new String[]{"android.permission.CAMERA"};
                // The lambda receives the activity, title, prompt and permission array from the
                // library. It forwards them to PermissionUtils and calls successCallback only on a
                // full grant.
                ImageCuttingFourActivity.startActivity(requireContext(), "YOUR_APP_SECRET", (act, permissionTitle, permissionPrompt, permissionArray, successCallback) -> PermissionUtils.requestPermission(act, permissionTitle, 1085, permissionPrompt, permissionArray, isAllGranted -> {
                    if (isAllGranted) {
                        successCallback.onSuccess();
                    } else {
                        // A toast appears only when storage or camera is still missing. If both
                        // are held but the request still reported a denial, nothing is shown.
                        if (!PermissionUtils.hasPermissions(requireContext(), permissionStore) || !PermissionUtils.hasPermissions(requireContext(), permissionCamera)) {
                            // The nested checks choose one of three messages: both missing,
                            // storage only missing, or camera only missing.
                            if (!PermissionUtils.hasPermissions(requireContext(), permissionStore)){
                                if (!PermissionUtils.hasPermissions(requireContext(), permissionCamera)){//都没有权限
                                    ToastUtils.show(requireContext(), "请到设置-应用-权限管理中开启存储相机权限");
                                } else {//没有存储权限
                                    ToastUtils.show(requireContext(), "请到设置-应用-权限管理中开启存储权限");
                                }
                            } else {//没有相机权限
                                ToastUtils.show(requireContext(), "请到设置-应用-权限管理中开启相机权限");
                            }
                        }
                    }
                }));
                break;
            }
            case R.id.iv_tab_two:
                // The filter screen is started with the hosting Activity from requireActivity()
                // instead of the plain context.
                FilterActivity.startActivity(requireActivity(), "YOUR_APP_SECRET", (act, permissionTitle, permissionPrompt, permissionArray, successCallback) -> PermissionUtils.requestPermission(act, permissionTitle, 1085, permissionPrompt, permissionArray, isAllGranted -> {
                    if (isAllGranted) {
                        successCallback.onSuccess();
                    } else {
                        // Here storage means write permission only, unlike the first branch, which
                        // also checks read.
                        String[] permissionStore = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};
                        String[] permissionCamera = new String[]{"android.permission.CAMERA"};
                        // outStr是为了描述哪些权限没有授予，用于展示在提示框
                        String outStr = "";
                        // Missing names are appended in a fixed order. If both are denied, outStr
                        // holds storage then camera in one message. If neither is missing, outStr
                        // stays empty and the toast names no permission.
                        if (!PermissionUtils.hasPermissions(requireContext(), permissionStore)) {
                            outStr += "存储";
                        }
                        if (!PermissionUtils.hasPermissions(requireContext(), permissionCamera)) {
                            outStr += "相机";
                        }
                        ToastUtils.show(requireContext(), "请到设置-应用-权限管理中开启" + outStr + "权限");
                    }
                }));
                break;
        }
    }

}
