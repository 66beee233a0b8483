/*
 * Builds a watermark photo card: it overlays the current date, weekday, time and an address on the
 * photo, and lets the user add sticker images on top. initBaseView reads IMG_PATH and IMG_ADDRESS,
 * starts a background runnable for the photo, fills the time labels and wires the buttons. Sticker
 * paths come back through onActivityResult into loadImage, which Glide decodes into
 * ImageLoadTarget; its computed size goes to a UI-thread runnable, and alignView places the view.
 * The parallel lists itemViews, xPositions, yPositions and pressedStates, plus the touch fields,
 * are shared state for those listeners. Creation posts an EventBus type-3 event before
 * registering, so older registered instances finish while this one keeps running; onDestroy
 * unregisters.
 */
package com.raldator.field_watermark.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.raldator.field_watermark.ui.R;
import com.raldator.zh.bafenyilib.base.BFYBaseActivity;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import app.watermark.CameraClickListener;
import app.watermark.CardAddWatermarkClickListener;
import app.watermark.CloseCardClickListener;
import app.watermark.MessageEvent;
import app.watermark.PhotoCardDeleteListener;
import app.watermark.PhotoSelectClickListener;
import app.watermark.HideOverlayClickListener;
import app.watermark.StickerTouchListener;
import app.watermark.StoragePermissionClickListener;
import app.watermark.ViewTranslationCompat;
import app.watermark.ViewUtils;
import app.watermark.WaterPhotoCardClickListener;
import app.watermark.WaterPhotoCardRunnable;
import app.watermark.WatermarkItemData;
import app.watermark.WaterPhotoLayoutRunnable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WaterPhotoCardActivity extends BFYBaseActivity {
    public MessageListener messageListener; // 消息事件监听器
    public ImageView screenView; // 主屏幕图片视图
    public ImageView backgroundView; // 背景图片视图
    public ConstraintLayout rootLayout; // 根布局容器
    public ConstraintLayout editLayout; // 編輯布局容器
    public String imagePath = ""; // 图片路径
    public String imageAddress = ""; // 图片地址信息
    public ImageView userTestView2; // 测试用视图2
    public ConstraintLayout blackLeftLayout; // 左侧黑色区域布局
    public ImageView leftView; // 左侧视图
    public ImageView rightView; // 右侧视图
    public ImageView bottomLeftView; // 底部左侧视图
    public ImageView bottomRightView; // 底部右侧视图
    public ConstraintLayout bottomLayout; // 底部布局容器
    public ConstraintLayout pictureLayout; // 图片布局容器
    public TextView timeView; // 时间显示视图
    public TextView dateView; // 日期显示视图
    public TextView weekdayView; // 星期显示视图
    public TextView localView; // 地址显示视图
    public ConstraintLayout blackBottomLayout; // 底部黑色区域布局
    public ConstraintLayout waterLocalLayout; // 水印地点容器布局
    public ImageView saveView; // 保存图标视图
    public ConstraintLayout templateLayout; // 模板布局容器
    public ImageView repeatView; // 重复拍摄图标视图
    public TextView toastView; // 提示文本视图
    public ConstraintLayout dateTimeLayout; // 日期时间布局容器
    public ImageView userTestView; // 测试用视图
    /**
     * alignView reads 10000 as "use the last item in itemViews" and overwrites it with that index.
     */
    public int currentIndex; // 当前处理项的索引
    /**
     * -1 means no item is selected yet; alignView then points it at the item it just placed.
     */
    public int selectedIndex = -1; // 当前选中项的索引
    public int[] viewLocation = new int[2]; // 视图位置坐标
    public int centerX, centerY; // 视图中心坐标
    /**
     * itemViews, xPositions and yPositions share indexes; the position lists hold each item's
     * centre (layout centre plus translation).
     */
    public List<ImageView> itemViews = new ArrayList<>(); // 水印项列表
    public List<Float> xPositions = new ArrayList<>(); // X轴位置列表
    public List<Float> yPositions = new ArrayList<>(); // Y轴位置列表
    public boolean isItemSelected = false; // 水印项是否被选中
    public int[] itemLocation = new int[2]; // 水印项位置坐标
    public Bitmap bitmap; // 位图对象

    public TouchMode touchMode = TouchMode.NONE; // 触摸模式
    public float touchStartX; // 触摸开始时的X坐标
    public float touchStartY; // 触摸开始时的Y坐标
    public float currentRotation = 0; // 当前两指连线的角度
    public float pointerDistance = 1.0f; // 上一次的两指距离
    public float previousRotation; // 上一次两指连线的角度
    public int watermarkCount = 0; // 已添加的水印数量
    /**
     * Created during construction on the main thread, so delayed tasks such as hideToastRunnable
     * run there.
     */
    public Handler handler = new Handler(); // 处理器
    public Runnable hideToastRunnable = new Runnable() {
        @Override
        public void run() {
            if (toastView != null) {
                toastView.setVisibility(View.INVISIBLE);
            }
        }
    }; // 隐藏提示的Runnable任务

    // 静态常量
    public static final int defaultMode = 0;

    //内部枚举 WaterPhotoCardActivity.TouchMode，用于表示触摸模式
    public enum TouchMode {
        NONE, // 无触摸
        DOWN, // 按下
        MOVE  // 移动
    }

    public boolean isTouching; // 是否正在触摸
    // 需要的权限
    public String[] permissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE, // 写入外部存储权限
            Manifest.permission.READ_EXTERNAL_STORAGE // 读取外部存储权限
    };
    /**
     * One entry per sticker passed to loadImage, recording whether a touch was active at that
     * moment.
     */
    public List<Boolean> pressedStates = new ArrayList<>(); // 按下状态列表
    public int clickCount = 0; // 点击计数

    // 两个触点之间的距离
    public static float getPointerDistance(WaterPhotoCardActivity activity, MotionEvent event) {
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    // 两个触点连线的角度
    public static float getPointerRotation(WaterPhotoCardActivity activity, MotionEvent event) {
        double dx = event.getX(0) - event.getX(1);
        return (float) Math.toDegrees(Math.atan2(event.getY(0) - event.getY(1), dx));
    }

    @Override
    public void onPrepareCreate() {

    }

    @Override
    public void initAnylayerShow() {

    }

    @Override
    public int getBaseLayout() {
        return R.layout.activity_water_photo_card;
    }

    @Override
    public void initBaseView(Bundle bundle) {
        screenView = findViewById(R.id.iv_screen); // 初始化主屏幕图片视图
        backgroundView = findViewById(R.id.iv_bg); // 初始化背景图片视图
        rootLayout = findViewById(R.id.flRoot); // 初始化根布局容器
        editLayout = findViewById(R.id.cl_edit);
        userTestView = findViewById(R.id.ivUserTest); // 初始化测试用视图
        userTestView2 = findViewById(R.id.ivUserTest2); // 初始化测试用视图2
        blackLeftLayout = findViewById(R.id.cl_black_left); // 初始化左侧黑色区域布局
        leftView = findViewById(R.id.ivLeft); // 初始化左侧视图
        rightView = findViewById(R.id.ivRight); // 初始化右侧视图
        bottomLeftView = findViewById(R.id.ivBLeft); // 初始化底部左侧视图
        bottomRightView = findViewById(R.id.ivBRight); // 初始化底部右侧视图
        bottomLayout = findViewById(R.id.cl_bottom); // 初始化底部布局容器
        pictureLayout = findViewById(R.id.cl_picture); // 初始化图片布局容器
        timeView = findViewById(R.id.tv_time); // 初始化时间显示视图
        dateView = findViewById(R.id.tv_date); // 初始化日期显示视图
        weekdayView = findViewById(R.id.tv_date_xq); // 初始化星期显示视图
        localView = findViewById(R.id.tv_local); // 初始化地址显示视图
        blackBottomLayout = findViewById(R.id.cl_black_bottom); // 初始化底部黑色区域布局
        waterLocalLayout = findViewById(R.id.cl_water_local); // 初始化水印地点容器布局
        saveView = findViewById(R.id.iv_save); // 初始化保存图标视图
        templateLayout = findViewById(R.id.cl_water_template); // 初始化模板布局容器
        repeatView = findViewById(R.id.iv_repeat); // 初始化重复拍摄图标视图
        toastView = findViewById(R.id.tv_toast); // 初始化提示文本视图
        dateTimeLayout = findViewById(R.id.cl_date_time); // 初始化日期时间布局容器
        ImageView ensureView = findViewById(R.id.iv_ensure); // 初始化确认图标视图（未使用）

        // Its left and top edges are where alignView puts a sticker when no item is selected.
        watermarkMessageLayout = findViewById(R.id.ll_watermark_message); // 初始化水印信息布局
        //设置安全区
        ViewUtils.setTopHeight(this, screenView); // 设置状态栏高度
        if (getIntent() == null) {
            finish(); // 如果没有Intent，结束当前Activity
            return;
        }
        ViewUtils.addTouchScaleEffect(saveView); // 为保存图标添加触摸缩放效果
        ViewUtils.addTouchScaleEffect(waterLocalLayout); // 为水印地点容器布局添加触摸缩放效果
        ViewUtils.addTouchScaleEffect(templateLayout); // 为模板布局容器添加触摸缩放效果
        ViewUtils.addTouchScaleEffect(repeatView); // 为重复拍摄图标添加触摸缩放效果

        imageAddress = getIntent().getStringExtra("IMG_ADDRESS"); // 获取图片地址信息
        imagePath = getIntent().getStringExtra("IMG_PATH"); // 获取图片路径
        // Missing extras become "" so the equals checks and setText below never meet null.
        if (imageAddress == null) { // 如果图片地址信息为空，设置为空字符串
            imageAddress = "";
        }
        if (imagePath == null) { // 如果图片路径为空，设置为空字符串
            imagePath = "";
        }
        DisplayMetrics outMetrics = new DisplayMetrics(); // 获取屏幕尺寸信息
        getWindowManager().getDefaultDisplay().getMetrics(outMetrics); // 读取默认显示的尺寸
        // The bottom-right handle drives sticker dragging through the activity's touch fields.
        bottomRightView.setOnTouchListener(new StickerTouchListener(this)); // 为底部右侧视图设置触摸监听器
        // The photo is only processed off the main thread when a path was given.
        if (!imagePath.equals("")) { // 如果图片路径不为空，启动后台线程
            new Thread(new WaterPhotoCardRunnable(this)).start(); // 在新线程中执行
        }

        Calendar calendar = Calendar.getInstance(); // 获取当前日期和时间
        int year = calendar.get(Calendar.YEAR); // 获取当前年份
        // Calendar.MONTH starts at 0, so 1 is added to get the calendar month.
        int month = calendar.get(Calendar.MONTH) + 1; // 获取当前月份
        int day = calendar.get(Calendar.DATE); // 获取当前日期
        int hour = calendar.get(Calendar.HOUR_OF_DAY); // 获取当前小时
        int minute = calendar.get(Calendar.MINUTE); // 获取当前分钟
        String monthStr = String.valueOf(month); // 格式化月份字符串
        String dayStr = String.valueOf(day); // 格式化日期字符串
        String hourStr = String.valueOf(hour); // 格式化小时字符串
        String minStr = String.valueOf(minute); // 格式化分钟字符串
        // Single digits get a leading zero, e.g. month 7 becomes "07" and minute 5 becomes "05",
        // giving "HH:mm" and "yyyy.MM.dd".
        if (monthStr.length() == 1) {
            monthStr = "0" + month;
        }
        if (dayStr.length() == 1) {
            dayStr = "0" + day;
        }
        if (hourStr.length() == 1) {
            hourStr = "0" + hour;
        }
        if (minStr.length() == 1) {
            minStr = "0" + minute;
        } // 一位数前面补0
        String date = year + "." + monthStr + "." + dayStr; // 构造日期字符串
        String time = hourStr + ":" + minStr; // 构造时间字符串
        dateView.setText(date); // 设置日期显示
        Calendar format = Calendar.getInstance();
        SimpleDateFormat s = new SimpleDateFormat("yyyy.MM.dd");
        String mWay = "";
        try {
            // The date string just built is parsed again to read its weekday; DAY_OF_WEEK is 1 for
            // Sunday to 7 for Saturday, so minus 1 maps Monday to Saturday to cases 1-6 and Sunday
            // (0) to the default.
            format.setTime(s.parse(date));
            // 获取指定日期是星期几 参数可以为：Calendar.SUNDAY、Calendar.MONDAY、Calendar.TUESDAY...
            switch (format.get(Calendar.DAY_OF_WEEK) - 1) {
                case 1:
                    mWay = "星期一";
                    break;
                case 2:
                    mWay = "星期二";
                    break;
                case 3:
                    mWay = "星期三";
                    break;
                case 4:
                    mWay = "星期四";
                    break;
                case 5:
                    mWay = "星期五";
                    break;
                case 6:
                    mWay = "星期六";
                    break;
                default:
                    mWay = "星期日";
                    break;
            }

        } catch (ParseException e) {
            e.printStackTrace();
            // A failed parse falls back to Sunday's label.
            mWay = "星期日";
        }
        weekdayView.setText(mWay);
        timeView.setText(time); // 设置时间显示
        localView.setText(imageAddress);
        findViewById(R.id.iv_close).setOnClickListener(new CloseCardClickListener(this));   //关闭
        repeatView.setOnClickListener(new CameraClickListener(this));
        waterLocalLayout.setOnClickListener(new PhotoSelectClickListener(this));
        templateLayout.setOnClickListener(new CardAddWatermarkClickListener(this));
        leftView.setOnClickListener(new PhotoCardDeleteListener(this));
        bottomLeftView.setOnClickListener(new HideOverlayClickListener(this));
        findViewById(R.id.cl_cancel).setOnClickListener(new WaterPhotoCardClickListener(this));
        rightView.setOnClickListener(new HideOverlayClickListener(this));
        saveView.setOnClickListener(new StoragePermissionClickListener(this));


        // 发送类型为3的事件，已注册的页面收到后结束
        EventBus.getDefault().post(new MessageEvent(3, null));
        // The listener is stored only when this call does the registering, and onMessageEvent
        // relies on it being set.
        MessageListener listener = this::handleMessageEvent;
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
            messageListener = listener;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results reaching a closing screen are ignored.
        if (isFinishing()) {
            return;
        }
        if (data == null) {
            return;
        }
        // 1001 with result 121 and 1003 with result 111 return a sticker path for loadImage. 1123,
        // whatever its result code, opens a fresh card with the returned picture and address; that
        // new card's type-3 post finishes this one.
        switch (requestCode) {
            case 1001:
                if (resultCode == 121) {
                    String path = data.getStringExtra("path");
                    loadImage(path);
                }
                break;
            case 1003:
                if (resultCode == 111) {
                    String path = data.getStringExtra("path");
                    loadImage(path);

                }
                break;
            case 1123:
                String path = data.getStringExtra("picture_path_key");
                String address = data.getStringExtra("address");

                Intent intent = new Intent(WaterPhotoCardActivity.this, WaterPhotoCardActivity.class);
                intent.putExtra("IMG_PATH", path);
                intent.putExtra("IMG_ADDRESS", address);
                startActivity(intent);


                break;
        }


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 检查 EventBus 是否注册，如果注册则取消注册
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // 处理接收到的 EventBus 消息事件
        messageListener.onMessageEvent(event);
    }

    // 收到类型为3的事件时结束页面
    public final void handleMessageEvent(MessageEvent event) {
        // Only type 3 is handled; other event types are ignored.
        if (event.type == 3) {
            finish();
        }
    }

    public static boolean setTouching(WaterPhotoCardActivity activity, boolean touching) {
        // Returns the value so callers can set and test it in one expression.
        activity.isTouching = touching;
        return touching;
    }

    public final boolean anyPressed() {
        // True when any sticker was loaded during a touch; an empty list gives false.
        for (Boolean item : pressedStates) {
            if (item) {
                return true;
            }
        }
        return false;
    }

    public final void loadImage(String path) {
        // Null or empty paths are ignored and add no pressedStates entry.
        if (path != null && !path.equals("")) {
            if (PreferenceUtil.getBoolean("firstTips3", true)) { // 如果是第一次使用，显示提示
                PreferenceUtil.put("firstTips3", false); // 将首次使用标志设置为 false
                toastView.setVisibility(View.VISIBLE); // 显示提示文本视图
                toastView.setText("拖动水印四周，即可调节缩放"); // 设置提示文本内容
                // Cancelling first means an earlier pending hide cannot cut the new three-second
                // display short.
                handler.removeCallbacks(hideToastRunnable); // 移除之前的隐藏提示任务
                handler.postDelayed(hideToastRunnable, 3000); // 3秒后隐藏提示
            }
            if (isTouching) {
                pressedStates.add(true);
            } else {
                pressedStates.add(false);
            }
            // The date, time and address overlay stays hidden once any sticker was loaded during a
            // touch.
            if (anyPressed()) {
                dateTimeLayout.setVisibility(View.GONE); // 隐藏日期时间布局
                localView.setVisibility(View.GONE); // 隐藏地址视图
            } else {
                dateTimeLayout.setVisibility(View.VISIBLE); // 显示日期时间布局
                localView.setVisibility(View.VISIBLE); // 显示地址视图
            }
            RequestBuilder<Bitmap> requestBuilder = Glide.with(this).asBitmap()
                    .load(path);

            // The target keeps the activity and path so the sized result can be placed later.
            requestBuilder.into(new ImageLoadTarget(this, path));


        }
    }

    /** Glide's target for a sticker picture: sizes it, then places it on the UI thread. */
    public static class ImageLoadTarget extends SimpleTarget {
        public final WaterPhotoCardActivity activity;
        public final String path;

        public ImageLoadTarget(WaterPhotoCardActivity activity, String path) {
            this.activity = activity;
            this.path = path;
        }
        @Override
        public void onResourceReady(@NonNull Object resource, @Nullable Transition transition) {
            Bitmap image = (Bitmap) resource;
            // 250x250 is used when the bitmap is null or has a non-positive side.
            int size_width = 250; // 默认宽度
            int size_height = 250; // 默认高度
            if (image != null) {
                int width = image.getWidth();
                int height = image.getHeight();
                if (width > 0 && height > 0) { // 确保宽度和高度大于0
                    // Widths over 350 become 600 with proportional height, then heights over 700
                    // become 1200 with proportional width, in integer maths. E.g. 500x1000 gives
                    // 600x1200; 300x2000 gives 180x1200; 400x300 gives 600x450.
                    if (width > 350) {
                        height = 600 * height / width; // 计算等比例高度
                        width = 600; // 设置宽度为600
                    }
                    if (height > 700) {
                        width = 1200 * width / height; // 计算等比例宽度
                        height = 1200; // 设置高度为1200
                    }
                    size_width = width; // 设置新的宽度
                    size_height = height; // 设置新的高度
                }
            }
            Log.e("aasfasf", "10size=" + size_width); // 打印日志，显示新的宽度
            // The runnable gets this target and the size as {width, height} and runs on the UI
            // thread.
            activity.runOnUiThread(new WaterPhotoLayoutRunnable(this, new int[]{size_width, size_height}));

        }
    }

    // 按水印尺寸计算中心并定位视图与编辑框
    public final void alignView(ImageView view, WatermarkItemData itemData) {
        // Nothing is placed until the main image view exists.
        if (screenView == null) {
            return;
        }
        // With the 10000 marker, currentIndex becomes the last item's index; an empty itemViews
        // makes it -1 and the method stops.
        if (currentIndex == 10000 && (currentIndex = itemViews.size() - 1) == -1) {
            return;
        }
        Log.e("11111", "centerX0: " + centerX);
        // Centre equals viewLocation plus half the item size, with integer halves, e.g.
        // viewLocation (100, 200) and a 300x200 item give (250, 300).
        centerX = viewLocation[0] + itemData.width / 2;
        Log.e("11111", "centerX0: " + view.getHeight());
        centerY = viewLocation[1] + itemData.height / 2;
        if (isItemSelected) {
            // With an item selected, the new view is offset 40 px right and down from it.
            ViewTranslationCompat.setTranslationX(view, ViewTranslationCompat.getTranslationX(itemViews.get(selectedIndex)) + 40.0F);
            ViewTranslationCompat.setTranslationY(view, ViewTranslationCompat.getTranslationY(itemViews.get(selectedIndex)) + 40.0F);
        } else {
            // Otherwise the view sits at the message block's left edge with its bottom on that
            // block's top (top minus item height).
            ViewTranslationCompat.setTranslationX(view, watermarkMessageLayout.getLeft());
            Log.e("11111", "X: " + watermarkMessageLayout.getLeft());
            ViewTranslationCompat.setTranslationY(view, watermarkMessageLayout.getTop() - itemData.height);
            Log.e("11111", "Y: " + (watermarkMessageLayout.getTop() - itemData.height));
            Log.e("11111", "Y: " + watermarkMessageLayout.getTop());
            Log.e("11111", "Y: " + itemData.height);
        }
        // xPositions and yPositions must already hold an entry at currentIndex, or set throws
        // IndexOutOfBoundsException.
        xPositions.set(currentIndex, centerX + view.getTranslationX());
        yPositions.set(currentIndex, centerY + view.getTranslationY());
        // The edit frame is moved 13 dp up and left of the view so it surrounds it.
        ViewTranslationCompat.setTranslationX(editLayout, ViewTranslationCompat.getTranslationX(view) - ViewUtils.dpToPx(getResources(), 13));
        ViewTranslationCompat.setTranslationY(editLayout, ViewTranslationCompat.getTranslationY(view) - ViewUtils.dpToPx(getResources(), 13));
        editLayout.setVisibility(View.VISIBLE);
        if (!isItemSelected) {
            // Without a selection the frame copies the view's scale and rotation; with one, it
            // keeps its earlier transform.
            editLayout.setScaleX(view.getScaleX());
            editLayout.setScaleY(view.getScaleY());
            editLayout.setRotation(view.getRotation());
        }
        if (isItemSelected) {
            // The new view copies the selected item's rotation and uses its scaleX for both axes.
            float rotation = itemViews.get(selectedIndex).getRotation();
            float scaleX = itemViews.get(selectedIndex).getScaleX();
            view.setRotation(rotation);
            view.setScaleX(scaleX);
            view.setScaleY(scaleX);
        }
        // The item just placed becomes the selection for the next call.
        selectedIndex = currentIndex;
    }

    public LinearLayout watermarkMessageLayout;// 水印信息布局

    /**
     * A single-method interface, so handleMessageEvent can be stored as a method reference.
     */
    public interface MessageListener {
        void onMessageEvent(MessageEvent event);
    }
}
