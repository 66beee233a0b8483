/*
 * Builds the home screen: a banner of six feature cards with a row of six page dots, a date label,
 * and a seven-day strip with today in the fifth slot. finishCreateView runs initIcons, setupBanner
 * and setupDateLabels in that order, and initIcons must come first because the adapter is built
 * from iconIds. The order of the icons ties the pieces together: the click callback switches on
 * values 0 to 5 in the same order, and onPageSelected maps positions 0 to 5 to iv_point1 to
 * iv_point6. Most features are started with a hook that routes their permission requests through
 * PermissionUtils.
 */
package com.vr9.cv62.tvl.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;

import com.raldator.field_watermark.ui.FieldWatermarkActivity;
import com.raldator.moderntimemark.ui.ModernTimeMarkActivity;
import com.raldator.module_pdf_watermark.ui.PDFWatermarkAllFileActivity;
import com.raldator.mosaic_character.ui.MosaicCharacterActivity;
import com.raldator.time_watermarking_two.AllPhotosActivity;
import com.raldator.watermark_removal.ui.SimplePhotoActivity;
import com.raldator.zh.bafenyilib.base.BFYBaseActivity;
import com.to.aboomy.pager2banner.Banner;
import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.base.BaseFragment;

import app.banner.base.common.BannerPageTransformer;
import app.home.base.common.ui.adapter.BannerAdapter;
import app.home.base.common.util.PermissionUtils;
import app.home.base.common.util.ToastUtils;
import app.util.DensityUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

@SuppressLint("NonConstantResourceId")
public class HomeFragment extends BaseFragment {


    @BindView(R.id.iv_screen)
    public ImageView iv_screen;
    @BindView(R.id.tv_date)
    public TextView tv_date;
    @BindView(R.id.tv_day1)
    public TextView tv_day1;
    @BindView(R.id.tv_day2)
    public TextView tv_day2;
    @BindView(R.id.tv_day3)
    public TextView tv_day3;
    @BindView(R.id.tv_day4)
    public TextView tv_day4;
    @BindView(R.id.tv_day5)
    public TextView tv_day5;
    @BindView(R.id.tv_day6)
    public TextView tv_day6;
    @BindView(R.id.tv_day7)
    public TextView tv_day7;

    @BindView(R.id.banner)
    public Banner banner;

    @BindView(R.id.iv_point1)
    public ImageView iv_point1;
    @BindView(R.id.iv_point2)
    public ImageView iv_point2;
    @BindView(R.id.iv_point3)
    public ImageView iv_point3;
    @BindView(R.id.iv_point4)
    public ImageView iv_point4;
    @BindView(R.id.iv_point5)
    public ImageView iv_point5;
    @BindView(R.id.iv_point6)
    public ImageView iv_point6;

    /**
     * Created in setupBanner from iconIds and null until then.
     */
    public BannerAdapter bannerAdapter;
    /**
     * Icon resource ids in banner order; this order must stay in step with the switch cases in
     * setupBanner and with the six dots.
     */
    public ArrayList<Integer> iconIds = new ArrayList<>();

    @Override
    public void finishCreateView(Bundle savedInstanceState) {
        setStatusHeight(iv_screen);
        initIcons();
        setupBanner();
        setupDateLabels();

    }

    /**
     * Appends six entries without clearing the list first, so a second call on the same instance
     * would leave twelve.
     */
    public final void initIcons() {
        iconIds.add(R.mipmap.ic_field_watermark);
        iconIds.add(R.mipmap.ic_time_watermark);
        iconIds.add(R.mipmap.ic_text_mosaic);
        iconIds.add(R.mipmap.ic_pdf_watermark);
        iconIds.add(R.mipmap.ic_digital_watermark);
        iconIds.add(R.mipmap.ic_no_trace_watermark);
    }

    public final void setupBanner() {
        // The lambda receives a value from the adapter for a tapped card; values other than 0 to 5
        // match no case and do nothing.
        bannerAdapter = new BannerAdapter(requireContext(), iconIds, value -> {
            if (isFastClick()) return;
            switch (value) {
                case 0:
                    // The feature screen gets a permission hook called with an activity, title,
                    // prompt, permission array and callback. The hook forwards these to
                    // PermissionUtils with request code 1023 and calls callback.onSuccess() only
                    // when isGranted is true.
                    FieldWatermarkActivity.startActivity(requireContext(), "YOUR_APP_ID", ((activity, permissionTitle, permissionPrompt, permissionArray, callback) ->
                            PermissionUtils.requestPermission(activity, permissionTitle, 1023, permissionPrompt, permissionArray, isGranted -> {
                        if (isGranted) {
                            callback.onSuccess();

                        } else {
                            // On denial the toast lists only the permissions still missing,
                            // checked in the order location, camera, storage. For example, with
                            // location granted but camera and both storage permissions denied,
                            // content becomes 相机存储.
                            StringBuilder content = new StringBuilder();
                            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED){
                                content.append("位置");
                            }
                            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED){
                                content.append("相机");
                            }
                            // Storage counts as missing only when write and read are both denied;
                            // if either one is granted, no storage word is added.
                            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED){
                                content.append("存储");
                            }
                            ToastUtils.show(requireContext(), "请到设置-应用-权限管理中开启" + content + "权限");
                        }
                    })));
                    break;
                case 1:
                    // This case casts the host activity to BFYBaseActivity, so the fragment must
                    // be hosted by one or the cast throws ClassCastException. Its hook uses
                    // request code 1033.
                    AllPhotosActivity.startActivity((BFYBaseActivity) requireActivity(), "YOUR_APP_ID",
                            (activity, permissionTitle, permissionPrompt, permissionArray, callback) -> {
                                PermissionUtils.requestPermission(activity, permissionTitle, 1033, permissionPrompt, permissionArray, isGranted -> {
                                    if (isGranted) {
                                        callback.onSuccess();
                                    } else {
                                        ToastUtils.show(requireContext(), "请到设置-应用-权限管理中开启存储权限");
                                    }
                                });
                            });
                    break;
                case 2:
                    // Same hook shape as case 0 with request code 1085, but a denial always shows
                    // the fixed storage message.
                    MosaicCharacterActivity.startActivity(requireContext(), "YOUR_APP_ID", ((activity, permissionTitle, permissionPrompt, permissionArray, callback) ->
                            PermissionUtils.requestPermission(activity, permissionTitle, 1085, permissionPrompt, permissionArray, isGranted -> {
                        if (isGranted) {
                            callback.onSuccess();

                        } else {
                            ToastUtils.show(requireContext(), "请到设置-应用-权限管理中开启存储权限");
                        }
                    })));

                    break;
                case 3:
                    // Here the order is reversed: read and write storage are requested first, with
                    // request code 102, and PDFWatermarkAllFileActivity starts only after a grant,
                    // with no hook passed to it.
                    PermissionUtils.requestPermission(requireActivity(), "pdf_compression_storage", 102,
                            "存储权限:用于读取系统的pdf、word等文件", new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                            isGranted -> {
                                if (isGranted) {
                                    PDFWatermarkAllFileActivity.startActivity(requireActivity(), "YOUR_APP_ID");
                                } else {
                                    ToastUtils.show(requireContext(), "请到设置-应用-权限管理中开启存储权限");
                                }
                            });
                    break;
                case 4:
                    // Shares request code 1085 with case 2; a grant calls callback.onSuccess(),
                    // and a denial shows the storage message.
                    ModernTimeMarkActivity.startActivity(requireActivity(), "YOUR_APP_ID", (activity, permissionTitle, permissionPrompt, permissionArray, callback) ->
                            PermissionUtils.requestPermission(activity, permissionTitle, 1085, permissionPrompt, permissionArray, isGranted -> {
                                if (isGranted) {
                                    callback.onSuccess();

                                } else {
                                    ToastUtils.show(requireContext(), "请到设置-应用-权限管理中开启存储权限");
                                }
                            }));
                    break;
                case 5:
                    // Request code 101; otherwise the same hook as case 1, without the cast.
                    SimplePhotoActivity.startActivity(requireActivity(), "YOUR_APP_ID",
                            (activity, permissionTitle, permissionPrompt, permissionArray, callback) -> {
                                PermissionUtils.requestPermission(activity, permissionTitle, 101, permissionPrompt, permissionArray, isGranted -> {
                                    if (isGranted) {
                                        callback.onSuccess();
                                    } else {
                                        ToastUtils.show(requireContext(), "请到设置-应用-权限管理中开启存储权限");
                                    }
                                });
                            });
                    break;
            }
        });
        // Both margins are written in dp and converted to pixels with DensityUtils.dp2px, so
        // spacing scales with screen density.
        banner.setPageMargin(DensityUtils.dp2px(30.0F), DensityUtils.dp2px(24.0F));
        banner.addPageTransformer(new BannerPageTransformer());
        banner.setAdapter(bannerAdapter);
        // Keeps the dot row in step with the banner: at most one dot shows bg_black_12 and the
        // rest show the unchecked image.
        banner.setOuterPageChangeListener(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);

                // Each dot compares its own index with position. For position 2 only iv_point3 is
                // highlighted, and a position above 5 would leave all six unchecked.
                iv_point1.setImageResource(position == 0 ? R.drawable.bg_black_12 : R.mipmap.fragment_a15_poster_unchecked);
                iv_point2.setImageResource(position == 1 ? R.drawable.bg_black_12 : R.mipmap.fragment_a15_poster_unchecked);
                iv_point3.setImageResource(position == 2 ? R.drawable.bg_black_12 : R.mipmap.fragment_a15_poster_unchecked);
                iv_point4.setImageResource(position == 3 ? R.drawable.bg_black_12 : R.mipmap.fragment_a15_poster_unchecked);
                iv_point5.setImageResource(position == 4 ? R.drawable.bg_black_12 : R.mipmap.fragment_a15_poster_unchecked);
                iv_point6.setImageResource(position == 5 ? R.drawable.bg_black_12 : R.mipmap.fragment_a15_poster_unchecked);
            }
        });


    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    public final void setupDateLabels() {
        // The pattern yyyy.MM.dd, applied to the current time with the default locale, fills
        // tv_date with year, month and day separated by dots.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd");
        tv_date.setText(simpleDateFormat.format(new Date()));

        // One Calendar is moved step by step, so each add is relative to the previous label. The
        // -4 step lands on day1, and three +1 steps reach the day before today for day4. The +2
        // step skips today, already in tv_day5, for day6, and a final +1 gives day7.
        Calendar calendar = Calendar.getInstance();
        int day =  calendar.get(Calendar.DAY_OF_MONTH);
        tv_day5.setText(String.valueOf(day));

        // Calendar.add on DATE rolls across month boundaries, and only the day-of-month number is
        // shown. For example, on the 2nd of a month that follows a 31-day month, day1 to day7 read
        // 29, 30, 31, 1, 2, 3, 4.
        calendar.add(Calendar.DATE,-4);
        int day_1 =  calendar.get(Calendar.DAY_OF_MONTH);
        tv_day1.setText(String.valueOf(day_1));
        calendar.add(Calendar.DATE, 1);
        int day_2 =  calendar.get(Calendar.DAY_OF_MONTH);
        tv_day2.setText(String.valueOf(day_2));
        calendar.add(Calendar.DATE, 1);
        int day_3 =  calendar.get(Calendar.DAY_OF_MONTH);
        tv_day3.setText(String.valueOf(day_3));
        calendar.add(Calendar.DATE, 1);
        int day_4 =  calendar.get(Calendar.DAY_OF_MONTH);
        tv_day4.setText(String.valueOf(day_4));

        calendar.add(Calendar.DATE, 2);
        int day_6 =  calendar.get(Calendar.DAY_OF_MONTH);
        tv_day6.setText(String.valueOf(day_6));
        calendar.add(Calendar.DATE, 1);
        int day_7 =  calendar.get(Calendar.DAY_OF_MONTH);
        tv_day7.setText(String.valueOf(day_7));
    }
}
