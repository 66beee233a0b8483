/*
 * Shows one photo under a row of film filters and saves the look that is picked. The static
 * startActivity is the way in: once permissions are granted it sets up the picker, and the
 * picker's callback opens this screen with the first picked path. initBaseView decodes that path
 * into photo, adds one tab per filter and picks the first. Each tap on a tab renders a new copy of
 * photo into filtered and shows it. The save button writes whatever filtered holds at that moment.
 */
package com.raldator.filterfilm.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raldator.imagecuttingfour.imagepicker.activity.PhotoPickerActivity;
import com.raldator.zh.bafenyilib.base.BFYBaseActivity;

import app.imagecut.picker.GlideImageLoader;
import app.imagecut.picker.ImageLoaderConfig;
import app.imagecut.picker.PermissionRequester;
import app.imagecut.picker.PickerConfig;
import app.watermark.ui.AppUtils;

/**
 * Film filters: the chosen photo under a row of colour-matrix looks, the first one the original;
 * save writes the filtered photo to the album.
 */
public class FilterActivity extends BFYBaseActivity {

    /**
     * Names and matrices are paired by index, and tabs are built from FILTER_NAMES.length, so each
     * new name needs a matrix at the same index. Each matrix is read as 4 rows of 5: a channel out
     * = r*R + g*G + b*B + a*A + offset. For example, the fourth matrix turns a grey pixel
     * (100,100,100) into (90, 100+10, 1.2*100+20) = (90,110,140).
     */
    public static final String[] FILTER_NAMES = {"原图", "黑白", "复古", "冷调", "暖调", "褪色"};
    /** One 4x5 colour matrix a filter, in FILTER_NAMES order. */
    public static final float[][] FILTER_MATRICES = {
            {1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0},
            {0.299f, 0.587f, 0.114f, 0, 0, 0.299f, 0.587f, 0.114f, 0, 0, 0.299f, 0.587f, 0.114f, 0, 0, 0, 0, 0, 1, 0},
            {0.393f, 0.769f, 0.189f, 0, 0, 0.349f, 0.686f, 0.168f, 0, 0, 0.272f, 0.534f, 0.131f, 0, 0, 0, 0, 0, 1, 0},
            {0.9f, 0, 0, 0, 0, 0, 1, 0, 0, 10, 0, 0, 1.2f, 0, 20, 0, 0, 0, 1, 0},
            {1.2f, 0, 0, 0, 20, 0, 1, 0, 0, 10, 0, 0, 0.85f, 0, 0, 0, 0, 0, 1, 0},
            {0.8f, 0, 0, 0, 30, 0, 0.8f, 0, 0, 30, 0, 0, 0.8f, 0, 30, 0, 0, 0, 1, 0}
    };

    /**
     * This is the decoded original and is never drawn over. Every filter starts from it, so
     * switching looks does not stack one filter on another.
     */
    public Bitmap photo;
    /**
     * This holds the latest rendered look. It is replaced on each tab tap, and save writes it as
     * it is.
     */
    public Bitmap filtered;
    public ImageView photoView;
    public LinearLayout filterRow;

    @Override
    public void onPrepareCreate() {

    }

    @Override
    public int getBaseLayout() {
        // The layout must hold iv_photo, ll_filters, iv_back and tv_save, because initBaseView
        // looks all of them up.
        return R.layout.activity_filter_film;
    }

    @Override
    public void initBaseView(Bundle savedInstanceState) {
        // The photo is decoded at full size. A file that cannot be read or decoded gives null.
        photo = BitmapFactory.decodeFile(getIntent().getStringExtra("FILE_PATH"));
        if (photo == null) {
            Toast.makeText(this, "图片错误", Toast.LENGTH_SHORT).show();
            finish();
            // The return stops setup, so no view is looked up for an activity that is already
            // finishing.
            return;
        }
        photoView = findViewById(R.id.iv_photo);
        filterRow = findViewById(R.id.ll_filters);
        // The tabs are added in name order. selectFilter relies on that order when it matches
        // child positions to filter indexes.
        for (int i = 0; i < FILTER_NAMES.length; i++) {
            TextView name = (TextView) getLayoutInflater().inflate(R.layout.item_filter_film, filterRow, false);
            name.setText(FILTER_NAMES[i]);
            // The loop index is copied into a final local so the click lambda keeps this tab's own
            // index.
            int index = i;
            name.setOnClickListener(v -> selectFilter(index));
            filterRow.addView(name);
        }
        // Picking the first filter here fills photoView and filtered before the save button gets
        // its listener.
        selectFilter(0);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        findViewById(R.id.tv_save).setOnClickListener(this::save);
    }

    public void selectFilter(int index) {
        // A new bitmap the size of the photo is made on every call, even when the same tab is
        // tapped again.
        filtered = applyFilter(photo, FILTER_MATRICES[index]);
        photoView.setImageBitmap(filtered);
        // Only the tapped tab ends up selected. This assumes the row's children are exactly the
        // filter tabs.
        for (int i = 0; i < filterRow.getChildCount(); i++) {
            filterRow.getChildAt(i).setSelected(i == index);
        }
    }

    /**
     * The photo at its own size with the colour matrix applied to every pixel.
     */
    public static Bitmap applyFilter(Bitmap source, float[] matrix) {
        // The result has the source's size in ARGB_8888. The source bitmap itself is only read.
        Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        // Drawing through the paint runs the colour filter once per pixel while copying the photo
        // at (0,0).
        new Canvas(result).drawBitmap(source, 0, 0, paint);
        return result;
    }

    private void save(View view) {
        // Taps that come too quickly after the last one are dropped, so one press does not save
        // twice.
        if (AppUtils.isFastClick()) return;
        // The file name comes from the current time in milliseconds plus ".png".
        boolean saved = AppUtils.saveBitmap(filtered, System.currentTimeMillis() + ".png", this);
        AppUtils.showToast(this, saved ? "成功保存至相册" : "存入相册失败");
    }

    /**
     * Asks for storage and the camera, then opens the photo picker; the chosen photo opens here.
     */
    public static void startActivity(Activity activity, String security, PermissionRequester permissionRequester) {
        // The rationale text and the three permissions go to the requester, and the lambda is what
        // it runs once they are granted.
        permissionRequester.requestPermissions(activity, "filter_film_general",
                "存储权限:用于您从相册选取照片以及将图片保存至系统相册" + "\n\n" + "相机权限：用于拍摄照片！",
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA},
                () -> {
                    // The picker is set up through static fields, so they must be set before the
                    // picker activity starts.
                    PickerConfig.init(new ImageLoaderConfig.Builder().imageLoader(new GlideImageLoader()).context(activity).build());
                    PickerConfig.pickType = 4;
                    // Only the first picked path is used.
                    PickerConfig.resultCallback = paths -> activity.startActivity(new Intent(activity, FilterActivity.class).putExtra("FILE_PATH", paths.get(0)));
                    // The caller's "security" value is passed on to the picker as an extra.
                    activity.startActivity(new Intent(activity, PhotoPickerActivity.class).putExtra("security", security));
                });
    }
}
