/*
 * Shows the finished photo and offers ways to share the saved image file. initBaseView binds the
 * views and takes the encoded image bytes that BitmapCache.pngBytes hands over. It sizes the photo
 * view to the image's aspect ratio and loads the image with Glide. The file to share arrives as
 * the sharePath intent extra. Four click handlers each build a different send intent from that
 * path: one goes through the system chooser, and three are aimed at specific activities inside
 * other apps after checking that the target package is installed. The preference stored under
 * intoRoad picks the title text and the saveTag suffix. The back and home buttons close the
 * screen, and home first posts a MessageEvent.
 */
package com.raldator.moderntimemark.ui;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;

import com.raldator.zh.bafenyilib.base.BFYBaseActivity;
import com.raldator.zh.bafenyilib.config.BFYConfig;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;

import app.watermark2.BitmapCache;
import app.watermark.common.util.MessageEvent;
import app.watermark.common.util.PhotoResizer;
import app.watermark.common.util.ShareUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Base hooks from BFYBaseActivity supply the layout id and run the view setup; the screen's state
 * is held in the public fields below and filled in by initBaseView.
 */
public class SaveActivity extends BFYBaseActivity {
    public ImageView backImage;
    public ImageView photoImage;
    public ImageView urlPhotoImage;
    public TextView titleText;
    public TextView homeText;//返回首页
    public TextView moreShareText;//分享到
    public TextView weixinShareText;//分享到
    public TextView weixinFriendShareText;//分享到
    public TextView qqShareText;//分享到
    public ImageView screenImage;
    public ImageView backgroundImage;
    /**
     * Encoded image taken from BitmapCache in initBaseView; null when nothing was handed over, and
     * then the photo view is left empty.
     */
    public byte[] imageBytes;
    /**
     * Decoded here only to read the image size for the aspect ratio; stays null if imageBytes is
     * missing or cannot be decoded.
     */
    public Bitmap bitmap;
    /**
     * Path of the image file to share; each share handler returns at once while it is empty.
     */
    public String sharePath = "";
    /**
     * Gets the intoRoad preference value appended once in initBaseView, so a stored value of four
     * turns it into firstSavefour.
     */
    public String saveTag = "firstSave";


    @Override
    public void onPrepareCreate() {

    }


    /**
     * 加载布局
     */
    @Override
    public int getBaseLayout() {
        return R.layout.activity_save_modern;
    }

    /**
     * 创建视图
     */
    @Override
    public void initBaseView(Bundle savedInstanceState) {
        screenImage = findViewById(R.id.iv_screen);
        photoImage = findViewById(R.id.iv_photo);

        ConstraintLayout clShare = findViewById(R.id.cl_share);

        titleText = findViewById(R.id.tv_title);
        homeText = findViewById(R.id.iv_home);
        urlPhotoImage = findViewById(R.id.iv_url_photo);
        moreShareText = findViewById(R.id.tv_more_share);
        weixinShareText = findViewById(R.id.tv_weixin_share);
        weixinFriendShareText = findViewById(R.id.tv_weixin_friend_share);
        qqShareText = findViewById(R.id.tv_qq_share);
        backgroundImage = findViewById(R.id.iv_bg);
        backImage = findViewById(R.id.iv_back);


        ShareUtil.adjustView(SaveActivity.this, screenImage);
        ShareUtil.adjustView(homeText);
        ShareUtil.adjustView(urlPhotoImage);
        ShareUtil.adjustView(moreShareText);
        ShareUtil.adjustView(weixinShareText);
        ShareUtil.adjustView(weixinFriendShareText);
        ShareUtil.adjustView(qqShareText);

        String urlRoad = "url" + PreferenceUtil.getString("intoRoad", "");
        // The getString default is empty, so a missing preference leaves the title from the layout
        // unchanged.
        if (PreferenceUtil.getString("intoRoad", "").equals("four")) {
            titleText.setText("打卡完成");
        }


        if (getIntent() != null) {
            // Replaces the empty default with the caller's extra.
            sharePath = getIntent().getStringExtra("sharePath");
        }

        saveTag = saveTag + PreferenceUtil.getString("intoRoad", "");


        //照片数据
        imageBytes = BitmapCache.pngBytes;
        // Clearing the static slot right after reading it hands the bytes over only once, so the
        // cache keeps no reference to the image and a later visit to this screen does not show a
        // stale photo.
        BitmapCache.pngBytes = null;

        if (imageBytes != null) {
            // decodeByteArray returns null for bytes it cannot decode, and then the view is
            // neither resized nor loaded.
            bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
            if (bitmap != null) {

                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) photoImage.getLayoutParams();
                if (bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {
                    // A 1080x1440 image gives the ratio string 1080:1440, so ConstraintLayout
                    // sizes the view at 3:4 along its constrained dimension.
                    params.dimensionRatio = bitmap.getWidth() + ":" + bitmap.getHeight();
                }
                photoImage.setLayoutParams(params);
                // post queues the resize on the UI thread, so it runs after this setup returns and
                // the new layout params are in place.
                photoImage.post(new PhotoResizer(this));
                // Glide loads the same bytes rather than the decoded bitmap; skipMemoryCache keeps
                // the image out of Glide's memory cache, while the disk cache strategy still
                // allows caching on disk.
                Glide.with(this).load(imageBytes).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.ALL).into(photoImage);
            }
        }

        String json = BFYConfig.getOtherParamsForKey("savePhotoUrl", "");
        // The string check skips JSON parsing when the config lacks the key; getString throws for
        // any absent key, and that exception is only printed.
        if (json.contains("open")) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                String isOpen = jsonObject.getString("open");
                String isPngUrl = jsonObject.getString("png");
                String isPhotoUrl = jsonObject.getString("url");

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        urlPhotoImage.setVisibility(View.GONE);


        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();

            }
        });


        homeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The event with code 4 is posted before finish, so subscribers on the default bus
                // receive it while this screen closes.
                EventBus.getDefault().post(new MessageEvent(4, null));
                finish();
            }
        });

        moreShareText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //分享到
                if (sharePath.equals("")) {
                    return;
                }
                File file = new File(sharePath);
                // The path can be set yet point to a deleted file, so the file's existence is
                // checked before the URI is built.
                if (file.exists()) {
                    PreferenceUtil.put("banAd", true);
                    // FileProvider.getUriForFile throws IllegalArgumentException if no provider
                    // matches the authority built from the package name, or if the file lies
                    // outside the provider's configured paths.
                    Uri photoUri = FileProvider.getUriForFile(SaveActivity.this, getPackageName() + ".fileprovider", file);
                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, photoUri);
                    shareIntent.setType("image/*");
                    // createChooser lets the user pick any app that accepts an image send.
                    startActivity(Intent.createChooser(shareIntent, "分享到"));
                } else {
                    ShareUtil.showToast(SaveActivity.this, "分享文件不存在");
                }
            }
        });

        weixinShareText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //微信好友
                if (sharePath.equals("")) {
                    return;
                }
                // The banAd flag is written before the target app is checked, so it is set even
                // when the share cannot start.
                PreferenceUtil.put("banAd", true);
                ArrayList<String> imageFiles = new ArrayList<>();

                imageFiles.add(sharePath);

                Context context = SaveActivity.this;
                String packageName = "com.tencent.mm";
                if (!ShareUtil.isWeixinInstalled(context)) {
                    Toast.makeText(context, "您没有安装微信", Toast.LENGTH_SHORT).show();
                } else {
                    Intent shareIntent = new Intent();
                    // An explicit component sends straight to one activity of the target package;
                    // if that activity is missing, startActivity throws and the catch below only
                    // prints the error.
                    ComponentName comp = new ComponentName(packageName, "com.tencent.mm.ui.tools.ShareImgUI");//微信好友
                    shareIntent.setComponent(comp);
                    shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
                    shareIntent.setType("image/*");
                    ArrayList<Uri> mUris = new ArrayList<>();
                    for (String singlePhoto : imageFiles) {
                        File file = new File(singlePhoto);
                        if (file.exists()) {
                            Uri uri = null;
                            // From API 24, a file URI passed to another app throws
                            // FileUriExposedException. The file is therefore first inserted into
                            // MediaStore to get a content URI, which adds a new gallery entry on
                            // each share. Older versions pass the file URI directly.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                try {
                                    // insertImage returns null when the store takes no picture;
                                    // a null uri is not added to the list.
                                    String inserted = MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), file.getName(), null);
                                    uri = inserted == null ? null : Uri.parse(inserted);
                                } catch (FileNotFoundException e) {
                                    Toast.makeText(context, "图片不存在", Toast.LENGTH_SHORT).show();
                                    e.printStackTrace();
                                }
                            } else {
                                uri = Uri.fromFile(file);
                            }
                            if (uri != null) {
                                mUris.add(uri);
                            }
                        }
                    }
                    // The list is empty when the file at sharePath does not exist or was not stored.
                    if (mUris.size() == 0) {
                        Toast.makeText(context, "图片不存在", Toast.LENGTH_SHORT).show();
                    } else {
                        shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, mUris);
                        try {
                            context.startActivity(shareIntent);
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                    }
                }

            }
        });

        weixinFriendShareText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //微信好友圈
                if (sharePath.equals("")) {
                    return;
                }
                PreferenceUtil.put("banAd", true);
                String imageFiles = sharePath;

                String packageName = "com.tencent.mm";

                Activity context = SaveActivity.this;
                if (!ShareUtil.isWeixinInstalled(context)) {
                    Toast.makeText(context, "您没有安装微信", Toast.LENGTH_SHORT).show();
                } else {
                    Intent shareIntent = new Intent();
                    ComponentName comp = new ComponentName(packageName, "com.tencent.mm.ui.tools.ShareToTimeLineUI");//微信朋友圈群
                    shareIntent.setComponent(comp);
                    shareIntent.setAction(Intent.ACTION_SEND);
                    File file = new File(imageFiles);
                    if (file.exists()) {
                        Uri uri;
                        // As in the other handlers, a file URI cannot leave the app from API 24
                        // on, so ShareUtil.getFileUri supplies the URI there.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            uri = ShareUtil.getFileUri(context, file);
                        } else {
                            uri = Uri.fromFile(file);
                        }

                        shareIntent.setType("image/*");
                        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                        // Kdescription is a custom extra key, not a standard Intent extra, and it
                        // carries this text alongside the image.
                        shareIntent.putExtra("Kdescription", "刚被安利了这款APP，真好用，还是免费的，强烈推荐大家也可以去下载看看！");
                        try {
                            context.startActivity(shareIntent);
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                    } else {
                        Toast.makeText(context, "图片不存在", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        qqShareText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //qq分享
                if (sharePath.equals("")) {
                    return;
                }
                PreferenceUtil.put("banAd", true);
                String imageFiles = sharePath;


                String packageName = "com.tencent.mobileqq";

                Activity context = SaveActivity.this;
                PackageInfo packageInfo = null;
                boolean isWeixinInstall = false;
                try {
                    // getPackageInfo throws NameNotFoundException when the package is not
                    // installed; the catch leaves packageInfo null, which leads to the
                    // not-installed toast.
                    packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (packageInfo == null) {
                    isWeixinInstall = false;
                } else {
                    isWeixinInstall = true;
                }
                if (!isWeixinInstall) {
                    Toast.makeText(context, "您没有安装QQ", Toast.LENGTH_SHORT).show();
                } else {
                    Intent shareIntent = new Intent();
                    ComponentName comp = new ComponentName(packageName, "com.tencent.mobileqq.activity.JumpActivity");
                    shareIntent.setComponent(comp);
                    shareIntent.setAction(Intent.ACTION_SEND);
                    File file = new File(imageFiles);
                    if (file.exists()) {
                        Uri uri;

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            uri = ShareUtil.getFileUri(context, file);
                        } else {
                            uri = Uri.fromFile(file);
                        }

                        shareIntent.setType("image/*");
                        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                        // The same custom extra is sent here, but empty.
                        shareIntent.putExtra("Kdescription", "");
                        try {
                            context.startActivity(shareIntent);
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                    } else {
                        Toast.makeText(context, "图片不存在", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

    }

    /**
     * Handler for MessageEvent posts, which EventBus calls on the main thread once this object is
     * registered with the default bus.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {
        throw null;
    }

    @Override
    public void initAnylayerShow() {

    }


}
