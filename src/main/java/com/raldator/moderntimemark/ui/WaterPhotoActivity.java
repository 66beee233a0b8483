/*
 * Lets the user choose one of ten date and time watermark styles, render it to a PNG, place and
 * transform it over a background photo, and save the result to the album. initBaseView binds the
 * views, reads the background path and its EXIF rotation from preferences, starts
 * BackgroundLoadTask and renders the style whose id came in the intent. refreshWatermarkStyle
 * fills that style's hidden layout with the current date fields and posts createWatermarkImage,
 * which reuses a cached PNG or renders one on a worker thread. loadWatermarkImage then decodes the
 * PNG through Glide into PhotoSizeCallback, which caps its size and hands it to AddPhotoRunnable.
 * The parts share selectedIndex (10000 meaning nothing is selected), layerCount, watermarkViews
 * and the per-index position lists, and the time dialog rewrites the date fields and renders
 * again.
 */
package com.raldator.moderntimemark.ui;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raldator.zh.bafenyilib.base.BFYBaseActivity;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.zyyoona7.wheel.WheelView;

import app.watermark2.ActivityWrapper;
import app.watermark2.AddPhotoRunnable;
import app.watermark2.BackgroundLoadTask;
import app.watermark2.BitmapSaveTask;
import app.watermark2.CommonUtil;
import app.watermark2.SaveFailureRunnable;
import app.watermark2.SaveResultTask;
import app.watermark2.SmallWatermarkAdapter;
import app.watermark2.ViewPositionHelper;
import app.watermark2.WatermarkItemCallback;
import app.watermark2.WatermarkRenderTask;
import app.watermark2.WatermarkStyle;
import app.watermark.common.util.MessageEvent;
import app.watermark.ui.PhotoInfo;
import app.watermark2.BitmapCache;
import app.watermark2.WatermarkTouchListener;
import com.blankj.utilcode.util.SizeUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import per.goweii.anylayer.AnimHelper;
import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.LayerManager;

/**
 * The editing screen, with its view references, date fields and selection state kept as public
 * fields so helper tasks and listeners that receive the activity can read and change them.
 */
public class WaterPhotoActivity extends BFYBaseActivity {
    public ConstraintLayout flRoot;
    public ConstraintLayout clEdit;
    public ImageView ivScreen;
    /**
     * Center of the watermark being laid out: originLocation plus half the view's width and
     * height, recomputed on each layoutWatermark call.
     */
    public int centerX;
    public ImageView ivBg;
    public int centerY;
    public ConstraintLayout clPicture;
    public ConstraintLayout clBlackLeft;
    public ConstraintLayout clBlackBottom;
    public ConstraintLayout clBottom;
    public ImageView closeView;
    public TextView saveText;
    public ImageView leftButton;
    public ImageView rightButton;
    public ConstraintLayout cancelLayout;
    public RecyclerView watermarkList;
    /**
     * Style index read from the intent extra (default 0). It picks the branch in
     * refreshWatermarkStyle and is part of the cached PNG's file name.
     */
    public int watermarkId;
    public ImageView userTestView;
    public ImageView userTestView2;
    public Bitmap bitmap;
    public String backgroundPath;
    public float scale = 1.0f;
    public ConstraintLayout mark1Layout;
    public TextView time1Text;
    public TextView week1Text;
    public TextView day1Text;
    public TextView month1Text;
    public ConstraintLayout mark2Layout;
    public TextView week2Text;
    public TextView yearMonth2Text;
    public TextView day2Text;
    public ConstraintLayout mark3Layout;
    public TextView week3Text;
    public TextView day3Text;
    public ConstraintLayout mark4Layout;
    public TextView date4Text;
    public TextView time4Text;
    public ConstraintLayout mark5Layout;
    public TextView day5Text;
    public TextView year5Text;
    public TextView week5Text;
    public ConstraintLayout mark6Layout;
    public TextView week6Text;
    public TextView date6Text;
    public ConstraintLayout mark7Layout;
    public TextView day7Text;
    public TextView yearMonth7Text;
    public TextView week7Text;
    public ConstraintLayout mark8Layout;
    public TextView month8Text;
    public TextView day8Text;
    public TextView year8Text;
    public ConstraintLayout mark9Layout;
    public TextView month9OneText;
    public TextView month9TwoText;
    public TextView day9OneText;
    public TextView day9TwoText;
    public TextView date9Text;
    public ConstraintLayout mark10Layout;
    public TextView day10Text;
    public TextView month10Text;
    public TextView week10Text;
    public TextView year10Text;
    /**
     * Index in watermarkViews of the last watermark laid out. It stays -1 until the first
     * layoutWatermark call and is read only when keepPrevious is true.
     */
    public int lastIndex = -1;
    /**
     * Screen origin used as the base for centerX and centerY. This class only reads it.
     */
    public int[] originLocation = new int[2];
    public int[] tempLocation=new int[2];
    public MessageListener messageListener;
    /**
     * Slots are blanked to "" when a watermark is deleted, never removed, so the indexes of the
     * other watermarks stay the same.
     */
    public List<String> watermarkTexts = new ArrayList<>();
    /**
     * Index into watermarkViews of the selected watermark. 10000 stands for no selection, and
     * every handler that reads it checks for that value first.
     */
    public int selectedIndex;
    /**
     * Number of placed watermarks. Deleting decrements it through popLayerCount.
     */
    public int layerCount = 0;
    /**
     * Degrees (0, 90, 180 or 270) taken from the background file's EXIF orientation in
     * initBaseView.
     */
    public int imageRotation = 0;
    public int screenWidth;
    public String imageFileName = "";
    public String pathCache = "";
    public List<ImageView> watermarkViews = new ArrayList<>();
    /**
     * When true, a newly laid-out watermark is placed 40 px right and down from the one at
     * lastIndex and copies its rotation and scale.
     */
    public boolean keepPrevious;
    public List<Float> xPositions = new ArrayList<>(); // 存储每个列表项的X坐标
    public List<Float> yPositions = new ArrayList<>(); // 存储每个列表项的Y坐标
    public TextView timeSetText;

    public enum TouchMode {
        NONE,
        DOWN,
        MOVE
    }

    public TouchMode touchMode = TouchMode.NONE;
    public float lastAngle;
    public float initialRotation = 0f;
    public float lastTouchX;
    public float lastTouchY;
    public List<WatermarkStyle> watermarkItems = new ArrayList<>();

    /**
     * Fills the five wheels of the time dialog and preselects the activity's current date and
     * time. The year list holds 200 entries, 1900 to 2099, and the day list always has 31 entries
     * whatever the month.
     */
    private void initTimeWheels(AnyLayer layer) {
        List<Integer> yearList = new ArrayList<>();
        for (int i = 0; i < 200; i++) {
            yearList.add(1900 + i);
        }
        List<String> monthList = new ArrayList<>();
        for (int i = 1; i < 13; i++) {
            if (i < 10) {
                monthList.add("0" + i);
            } else {
                monthList.add(i + "");
            }
        }
        List<String> dayList = new ArrayList<>();
        for (int i = 1; i < 32; i++) {
            if (i < 10) {
                dayList.add("0" + i);
            } else {
                dayList.add(i + "");
            }
        }
        List<String> hourList = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            if (i < 10) {
                hourList.add("0" + i);
            } else {
                hourList.add(i + "");
            }
        }
        List<String> minuteList = new ArrayList<>();
        for (int i = 0; i < 60; i++) {
            if (i < 10) {
                minuteList.add("0" + i);
            } else {
                minuteList.add(i + "");
            }
        }

        // The wheel views come from the dialog layout bound by AnyLayer, not from the activity
        // layout.
        WheelView<Integer> wheelViewYear = layer.getView(R.id.wheelYearView);
        WheelView<String> wheelViewMonth = layer.getView(R.id.wheelMonthView);
        WheelView<String> wheelViewDay = layer.getView(R.id.wheelDayView);
        WheelView<String> wheelViewHour = layer.getView(R.id.wheelHourView);
        WheelView<String> wheelViewMinute = layer.getView(R.id.wheelMinuteView);
        wheelViewYear.setTypeface(null);
        wheelViewYear.setData(yearList);
        wheelViewMonth.setTypeface(null);
        wheelViewMonth.setData(monthList);
        wheelViewDay.setTypeface(null);
        wheelViewDay.setData(dayList);
        wheelViewHour.setTypeface(null);
        wheelViewHour.setData(hourList);
        wheelViewMinute.setTypeface(null);
        wheelViewMinute.setData(minuteList);

        // Each listener turns the wheel position back into a value and stores it in the matching
        // selected* field. Nothing is applied until the sure button is clicked.
        wheelViewYear.setOnItemSelectedListener((wheelView, data, position) -> onYearSelected(wheelView, data, position));
        wheelViewMonth.setOnItemSelectedListener((wheelView, data, position) -> onMonthSelected(wheelView, data, position));
        wheelViewDay.setOnItemSelectedListener((wheelView, data, position) -> onDaySelected(wheelView, data, position));
        wheelViewHour.setOnItemSelectedListener((wheelView, data, position) -> onHourSelected(wheelView, data, position));
        wheelViewMinute.setOnItemSelectedListener((wheelView, data, position) -> onMinuteSelected(wheelView, data, position));

        // Positions are offsets into the lists built above: year 2024 is position 124 (2024 -
        // 1900), month 3 is position 2 and day 15 is position 14, while hour and minute lists
        // start at 00, so the value is the position.
        wheelViewYear.setSelectedItemPosition(year - 1900);
        wheelViewMonth.setSelectedItemPosition(month - 1);
        wheelViewDay.setSelectedItemPosition(day - 1);
        wheelViewHour.setSelectedItemPosition(hour);
        wheelViewMinute.setSelectedItemPosition(minute);
    }

    /**
     * Wheel choices waiting to be applied. The sure handler in showTimeDialog copies them into
     * year, month, day, hour and minute.
     */
    public int selectedYear;
    public int selectedMonth;
    public int selectedDay;
    public int selectedHour;
    public int selectedMinute;

    /**
     * The selected value is derived from the position with the same offset used to build the list.
     * The data argument is ignored.
     */
    private void onYearSelected(WheelView wheelView, Integer data, int position) {
        selectedYear = 1900 + position;
    }

    private void onMonthSelected(WheelView wheelView, String data, int position) {
        // Position 0 is "01", so month = position + 1.
        selectedMonth = 1 + position;
    }

    private void onDaySelected(WheelView wheelView, String data, int position) {
        // Position 0 is "01", so day = position + 1.
        selectedDay = 1 + position;
    }

    private void onHourSelected(WheelView wheelView, String data, int position) {
        selectedHour = position;
    }

    private void onMinuteSelected(WheelView wheelView, String data, int position) {
        selectedMinute = position;
    }

    @Override
    public void onPrepareCreate() {

    }

    @Override
    public int getBaseLayout() {
        return R.layout.activity_water_photo_modern;
    }

    /**
     * Part of the cache file name in createWatermarkImage. It is reset when a new time is chosen,
     * so renders for an earlier time are not reused.
     */
    public long createTime = System.currentTimeMillis();
    public Calendar calendar = Calendar.getInstance();
    public int year = calendar.get(Calendar.YEAR);
    /**
     * Calendar.MONTH is zero-based, so March (2) is stored as 3.
     */
    public int month = calendar.get(Calendar.MONTH) + 1;
    public int day = calendar.get(Calendar.DAY_OF_MONTH);
    public int minute = calendar.get(Calendar.MINUTE);
    public int hour = calendar.get(Calendar.HOUR_OF_DAY);
    /**
     * Used only by style 3. The time dialog never changes it, so it keeps the second at which the
     * activity was created.
     */
    public int second = calendar.get(Calendar.SECOND);
    /**
     * dateString must be built before the fields below, because each of them except the month ones
     * is derived from it. The dialog recomputes them in the same order.
     */
    public String dateString = CommonUtil.formatDate(year, month, day);
    public String dateText = CommonUtil.getDateText(dateString);
    public String monthName = CommonUtil.getMonthName(month);
    public String monthShort = CommonUtil.getMonthShort(month);
    public String monthText = CommonUtil.getMonthText(month);
    public String weekDayShort = CommonUtil.getWeekDayShort(dateString);
    public String weekDayName = CommonUtil.getWeekDayName(dateString);
    public String weekText = CommonUtil.getWeekText(dateString);
    public int tempCount = 0;

    @Override
    public void initBaseView(Bundle savedInstanceState) {
        ivScreen = findViewById(R.id.iv_screen);
        ivBg = findViewById(R.id.iv_bg);
        flRoot = findViewById(R.id.flRoot);
        clEdit = findViewById(R.id.cl_edit);
        clPicture = findViewById(R.id.cl_picture);
        userTestView = findViewById(R.id.ivUserTest);
        userTestView2 = findViewById(R.id.ivUserTest2);
        clBlackLeft = findViewById(R.id.cl_black_left);
        leftButton = findViewById(R.id.ivLeft);
        rightButton = findViewById(R.id.ivBRight);
        clBlackBottom = findViewById(R.id.cl_black_bottom);
        clBottom = findViewById(R.id.cl_bottom);
        closeView = findViewById(R.id.iv_close);
        saveText = findViewById(R.id.iv_save);
        cancelLayout = findViewById(R.id.cl_cancel);
        watermarkList = findViewById(R.id.rl_watermark);
        mark1Layout = findViewById(R.id.cl_mark_1);
        time1Text = findViewById(R.id.tv_time_1);
        week1Text = findViewById(R.id.tv_week_1);
        day1Text = findViewById(R.id.tv_day_1);
        month1Text = findViewById(R.id.tv_month_1);
        mark2Layout = findViewById(R.id.cl_mark_2);
        week2Text = findViewById(R.id.tv_week_2);
        yearMonth2Text = findViewById(R.id.tv_year_month_2);
        day2Text = findViewById(R.id.tv_day_2);
        mark3Layout = findViewById(R.id.cl_mark_3);
        week3Text = findViewById(R.id.tv_week_3);
        day3Text = findViewById(R.id.tv_day_3);
        mark4Layout = findViewById(R.id.cl_mark_4);
        date4Text = findViewById(R.id.tv_date_4);
        time4Text = findViewById(R.id.tv_time_4);
        mark5Layout = findViewById(R.id.cl_mark_5);
        day5Text = findViewById(R.id.tv_day_5);
        year5Text = findViewById(R.id.tv_year_5);
        week5Text = findViewById(R.id.tv_week_5);
        mark6Layout = findViewById(R.id.cl_mark_6);
        week6Text = findViewById(R.id.tv_week_6);
        date6Text = findViewById(R.id.tv_date_6);
        mark7Layout = findViewById(R.id.cl_mark_7);
        day7Text = findViewById(R.id.tv_day_7);
        yearMonth7Text = findViewById(R.id.tv_year_month_7);
        week7Text = findViewById(R.id.tv_week_7);
        mark8Layout = findViewById(R.id.cl_mark_8);
        month8Text = findViewById(R.id.tv_month_8);
        day8Text = findViewById(R.id.tv_day_8);
        year8Text = findViewById(R.id.tv_year_8);
        mark9Layout = findViewById(R.id.cl_mark_9);
        month9OneText = findViewById(R.id.tv_month_9_1);
        month9TwoText = findViewById(R.id.tv_month_9_2);
        day9OneText = findViewById(R.id.tv_day_9_1);
        day9TwoText = findViewById(R.id.tv_day_9_2);
        date9Text = findViewById(R.id.tv_date_9);
        mark10Layout = findViewById(R.id.cl_mark_10);
        day10Text = findViewById(R.id.tv_day_10);
        month10Text = findViewById(R.id.tv_month_10);
        week10Text = findViewById(R.id.tv_week_10);
        year10Text = findViewById(R.id.tv_year_10);
        timeSetText = findViewById(R.id.tv_time_set);
        // Sizes the preview image to the screen and styles the save button before any content
        // loads.
        CommonUtil.fitScreen(this, ivScreen);
        CommonUtil.initSaveButton(saveText);

        // Clears the static PNG bytes and the path cache so data left from an earlier use of this
        // screen is not carried in. BitmapHolder reads pngBytes when it is constructed.
        BitmapCache.pngBytes = null;
        pathCache = "";
        if (getIntent() != null) {
            String path = PreferenceUtil.getString("customBg", "");
            if (path != null) {
                try {
                    // Any IOException when reading the EXIF data, such as a missing file, leaves
                    // the rotation at 0 rather than failing.
                    ExifInterface exif = new ExifInterface(path);
                    int rotation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                    if (rotation == ExifInterface.ORIENTATION_ROTATE_90) {
                        imageRotation = 90;
                    } else if (rotation == ExifInterface.ORIENTATION_ROTATE_180) {
                        imageRotation = 180;
                    } else if (rotation == ExifInterface.ORIENTATION_ROTATE_270) {
                        imageRotation = 270;
                    } else {
                        imageRotation = 0;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    imageRotation = 0;
                }
            } else {
                imageRotation = 0;
            }
            watermarkId = getIntent().getIntExtra("watermarkId", 0);
        }
        // Screen width is cached statically in CommonUtil and measured from the default display
        // only the first time.
        if (CommonUtil.screenWidth == 0) {
            Display display = getWindowManager().getDefaultDisplay();
            DisplayMetrics metrics = new DisplayMetrics();
            display.getMetrics(metrics);
            CommonUtil.screenWidth = metrics.widthPixels;
        }
        screenWidth = CommonUtil.screenWidth;
        backgroundPath = PreferenceUtil.getString("customBg", "");
        // The background is decoded off the main thread, and only when a path was saved.
        if (!backgroundPath.equals("")) {
            new Thread(new BackgroundLoadTask(this)).start();
        }
        // Touches on the right handle go to WatermarkTouchListener, which receives this activity.
        rightButton.setOnTouchListener(new WatermarkTouchListener(this));
        // 利用 Lambda 表达式处理事件
        MessageListener listener = this::handleEvent;
        // onMessageEvent calls through messageListener, which is assigned only when this branch
        // registers the activity.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
            messageListener = listener;
        }
        // 初始化水印列表
        for (int i = 0; i < 10; i++) {
            // One list item for each style index 0 to 9, the same range refreshWatermarkStyle
            // handles.
            WatermarkStyle style = new WatermarkStyle(i);
            watermarkItems.add(style);
        }

// 创建RecyclerView适配器并设置给RecyclerView
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        watermarkList.setLayoutManager(layoutManager);
        SmallWatermarkAdapter smallWatermarkAdapter = new SmallWatermarkAdapter(watermarkItems, this, new WatermarkItemCallback(this));
        watermarkList.setAdapter(smallWatermarkAdapter);
        // Renders the style from the intent right away, so a watermark is produced without any
        // user action.
        refreshWatermarkStyle();

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        saveText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores repeated taps in quick succession, so only one save thread starts.
                if (CommonUtil.isFastClick()) return;
                // The selection is cleared and the edit frame hidden before BitmapSaveTask starts
                // on a worker thread.
                selectedIndex = 10000;
                clEdit.setVisibility(View.INVISIBLE);
                if (flRoot != null) {
                    CommonUtil.showLoading(WaterPhotoActivity.this, "图片生成中");
                    new Thread(new BitmapSaveTask(WaterPhotoActivity.this)).start();
                }
            }
        });

        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedIndex == 10000) {
                    return;
                }
                // The view is detached from clPicture but stays in watermarkViews, so indexes held
                // for other watermarks remain valid.
                clPicture.removeView(watermarkViews.get(selectedIndex));
                if (selectedIndex < watermarkTexts.size()) {
                    watermarkTexts.set(selectedIndex, "");
                }
                popLayerCount(WaterPhotoActivity.this);
                selectedIndex = 10000;
                clEdit.setVisibility(View.INVISIBLE);
            }
        });

        cancelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedIndex = 10000;
                clEdit.setVisibility(View.INVISIBLE);
            }
        });

        timeSetText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WaterPhotoActivity.openTimeDialog(WaterPhotoActivity.this);
            }
        });

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initBaseView.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The edit frame is shown again on every resume, even when no watermark is selected.
        clEdit.setVisibility(View.VISIBLE);
        // The last added watermark becomes the selection, or none (10000) when there is none.
        selectedIndex = watermarkViews.isEmpty() ? 10000 : watermarkViews.size() - 1;
    }

    @Override
    public void initAnylayerShow() {

    }

    /**
     * Static entry point so listeners outside the activity can open the time dialog.
     */
    public static void openTimeDialog(WaterPhotoActivity activity) {
        activity.showTimeDialog();
    }

    /**
     * Builds the cache path from createTime and watermarkId with no separator: createTime
     * 1700000000000 and id 3 give "watermark17000000000003.png". When that file already exists it
     * is loaded directly. Otherwise a loading dialog is shown and WatermarkRenderTask draws
     * contentView into the file on a worker thread.
     */
    public static void createWatermarkImage(WaterPhotoActivity activity, View contentView) {
        String filePath = activity.getExternalCacheDir() + "/modern/watermark" + activity.createTime + activity.watermarkId + ".png";
        File tempFile = new File(filePath);
        if (tempFile.exists()) {
            Log.e("afafaf", "1");
            activity.loadWatermarkImage(filePath);
            return;
        }
        Log.e("afafaf", "2");
        CommonUtil.showLoading(activity, "水印生成中");
        new Thread(new WatermarkRenderTask(activity, contentView, filePath)).start();
    }

    /**
     * Left-pads values below 10 with one zero: 7 gives "07" and 12 gives "12". Style 8 relies on
     * the result being two characters long.
     */
    public final String formatTwoDigits(int number) {
        if (number < 10) {
            return "0" + number;
        }
        return number + "";
    }

    /**
     * Each case hides its layout with INVISIBLE rather than GONE, so it still takes part in
     * layout. It then sets that style's texts and posts createWatermarkImage, so the capture runs
     * after the new text has been laid out. Any id outside 0 to 9 does nothing.
     */
    public final void refreshWatermarkStyle() {
        Log.e("bdiagugduyg", watermarkId + "");
        int i = watermarkId;
        switch (i) {
            case 0:
                mark1Layout.setVisibility(View.INVISIBLE);
                time1Text.setText(formatTwoDigits(hour) + ":" + formatTwoDigits(minute));
                week1Text.setText(dateText);
                day1Text.setText(formatTwoDigits(day));
                month1Text.setText(monthName);
                mark1Layout.post(new Runnable() {
                    @Override
                    public void run() {
                        createWatermarkImage(WaterPhotoActivity.this, mark1Layout);
                    }
                });
                break;
            case 1:
                mark2Layout.setVisibility(View.INVISIBLE);
                week2Text.setText(weekDayShort + ".");
                yearMonth2Text.setText(year + "/" + formatTwoDigits(month));
                day2Text.setText(formatTwoDigits(day));
                mark2Layout.post(new Runnable() {
                    @Override
                    public void run() {
                        createWatermarkImage(WaterPhotoActivity.this, mark2Layout);
                    }
                });
                break;
            case 2:
                mark3Layout.setVisibility(View.INVISIBLE);
                week3Text.setText(weekDayName);
                day3Text.setText(formatTwoDigits(day));
                mark3Layout.post(new Runnable() {
                    @Override
                    public void run() {
                        createWatermarkImage(WaterPhotoActivity.this, mark3Layout);
                    }
                });
                break;
            case 3:
                mark4Layout.setVisibility(View.INVISIBLE);
                date4Text.setText(year + "." + formatTwoDigits(month) + "." + formatTwoDigits(day));
                time4Text.setText(formatTwoDigits(hour) + ":" + formatTwoDigits(minute) + ":" + formatTwoDigits(second));
                mark4Layout.post(new Runnable() {
                    @Override
                    public void run() {
                        createWatermarkImage(WaterPhotoActivity.this, mark4Layout);
                    }
                });
                break;
            case 4:
                mark5Layout.setVisibility(View.INVISIBLE);
                day5Text.setText(formatTwoDigits(day));
                year5Text.setText(year + "");
                week5Text.setText(weekDayName);
                mark5Layout.post(new Runnable() {
                    @Override
                    public void run() {
                        createWatermarkImage(WaterPhotoActivity.this, mark5Layout);
                    }
                });
                break;
            case 5:
                mark6Layout.setVisibility(View.INVISIBLE);
                week6Text.setText(dateText);
                date6Text.setText(year + "." + formatTwoDigits(month) + "." + formatTwoDigits(day));
                mark6Layout.post(new Runnable() {
                    @Override
                    public void run() {
                        createWatermarkImage(WaterPhotoActivity.this, mark6Layout);
                    }
                });
                break;
            case 6:
                mark7Layout.setVisibility(View.INVISIBLE);
                day7Text.setText(formatTwoDigits(day));
                yearMonth7Text.setText(year + "." + formatTwoDigits(month));
                week7Text.setText(weekText);
                mark7Layout.post(new Runnable() {
                    @Override
                    public void run() {
                        createWatermarkImage(WaterPhotoActivity.this, mark7Layout);
                    }
                });
                break;
            case 7:
                mark8Layout.setVisibility(View.INVISIBLE);
                month8Text.setText("-" + monthShort + "-");
                day8Text.setText(formatTwoDigits(day));
                year8Text.setText("-" + year + "-");
                mark8Layout.post(new Runnable() {
                    @Override
                    public void run() {
                        createWatermarkImage(WaterPhotoActivity.this, mark8Layout);
                    }
                });
                break;
            case 8:
                mark9Layout.setVisibility(View.INVISIBLE);
                // Splits the padded month and day into single digits: month 3 becomes "03", shown
                // as "0" and "3".
                month9OneText.setText(formatTwoDigits(month).substring(0, 1));
                month9TwoText.setText(formatTwoDigits(month).substring(1, 2));
                day9OneText.setText(formatTwoDigits(day).substring(0, 1));
                day9TwoText.setText(formatTwoDigits(day).substring(1, 2));
                date9Text.setText(year + "/" + dateText);
                mark9Layout.post(new Runnable() {
                    @Override
                    public void run() {
                        createWatermarkImage(WaterPhotoActivity.this, mark9Layout);
                    }
                });
                break;
            case 9:
                mark10Layout.setVisibility(View.INVISIBLE);
                day10Text.setText(formatTwoDigits(day));
                month10Text.setText(monthText);
                week10Text.setText(weekText);
                year10Text.setText(year + "");
                mark10Layout.post(new Runnable() {
                    @Override
                    public void run() {
                        createWatermarkImage(WaterPhotoActivity.this, mark10Layout);
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Does nothing when the activity is finishing or the bitmap is null. The holder takes the
     * static PNG bytes when it is constructed, and the file name comes from the bitmap's toString
     * plus ".png". If setup throws, the failure is reported on the UI thread instead of the save
     * thread starting.
     */
    public static void saveToAlbum(WaterPhotoActivity activity, Bitmap bitmap) {
        if (!activity.isFinishing() && bitmap != null) {
            CommonUtil.showLoading(activity, "正在存入相册");
            try {
                BitmapHolder holder = activity.new BitmapHolder(activity, bitmap);
                ActivityWrapper activityWrapper = new ActivityWrapper(activity);
                activity.imageFileName = holder.bitmap.toString() + ".png";
                new Thread(new SaveResultTask(holder, activityWrapper)).start();
            } catch (Exception e) {
                e.printStackTrace();
                activity.runOnUiThread(new SaveFailureRunnable(activity));
            }
        }
    }

    /**
     * Null or empty paths are ignored. The "firstTips3" preference is set to false on the first
     * load. Glide decodes the file asynchronously and delivers it to PhotoSizeCallback.
     */
    public final void loadWatermarkImage(String imagePath) {
        if (imagePath == null || imagePath.equals("")) {
            return;
        }
        if (PreferenceUtil.getBoolean("firstTips3", true)) {
            PreferenceUtil.put("firstTips3", false);
        }
        RequestBuilder<Bitmap> requestBuilder = Glide.with(this).asBitmap();
        requestBuilder.load(imagePath);
        requestBuilder.into(new PhotoSizeCallback(this, imagePath));
    }

    /**
     * The rendered watermark's size, capped, before it is added as a layer.
     */
    public class PhotoSizeCallback extends SimpleTarget<Bitmap> {
        public final WaterPhotoActivity activity;
        public final String path;

        /**
         * Keeps the path the bitmap was loaded from, together with the activity, for
         * AddPhotoRunnable.
         */
        public PhotoSizeCallback(WaterPhotoActivity activity, String path) {
            this.activity = activity;
            this.path = path;
        }

            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                int[] size = new int[] { 250, 250 };
                Bitmap bitmap = resource;
                if (bitmap != null) {
                    int width = bitmap.getWidth();
                    int height = bitmap.getHeight();
                    if (width > 0 && height > 0) {
                        if (width > 350) {
                            height = (height * 350) / width;
                            width = 350;
                        }
                        if (height > 700) {
                            width = (width * 700) / height;
                            height = 700;
                        }
                        size[0] = width;
                        size[1] = height;
                    }
                }
                Log.e("aasfasf", "10size=" + size[0]);
                // The computed size and this callback go to AddPhotoRunnable on the activity's UI
                // thread.
                runOnUiThread(new AddPhotoRunnable(this, size));
            }
    }

    /**
     * Places a newly added watermark view. With nothing selected, it falls back to the last view
     * and returns when there is none. xPositions and yPositions must already have an entry at
     * selectedIndex, because they are updated with set, not add, and keepPrevious needs lastIndex
     * to point at an existing view.
     */
    public final void layoutWatermark(ImageView watermarkView, PhotoInfo FolderItemListener) {
        if (ivScreen == null) {
            return;
        }
        if (selectedIndex == 10000) {
            selectedIndex = watermarkViews.size() - 1;
            if (selectedIndex == -1) {
                return;
            }
        }
        centerX = originLocation[0] + watermarkView.getWidth() / 2;
        centerY = originLocation[1] + watermarkView.getHeight() / 2;
        if (keepPrevious) {
            float lastWatermarkCenterX = ViewPositionHelper.getX(watermarkViews.get(lastIndex)) + 40;
            float lastWatermarkCenterY = ViewPositionHelper.getY(watermarkViews.get(lastIndex)) + 40;
            ViewPositionHelper.setX(watermarkView, lastWatermarkCenterX);
            ViewPositionHelper.setY(watermarkView, lastWatermarkCenterY);
        } else {
            // Centers the view horizontally on the screen, less the width of the left bar: a
            // screen width of 1080, an item width of 350 and a 0-width bar give x = 365.
            // Vertically it is centered in flRoot.
            float watermarkCenterX = (screenWidth - FolderItemListener.width) / 2.0f - clBlackLeft.getWidth();
            float watermarkCenterY = flRoot.getHeight() / 2.0f - FolderItemListener.height / 2.0f;
            ViewPositionHelper.setX(watermarkView, watermarkCenterX);
            ViewPositionHelper.setY(watermarkView, watermarkCenterY);
        }
        // Stores the view's center, translation plus centerX and centerY, so each list entry lines
        // up with the watermark's index.
        xPositions.set(selectedIndex, watermarkView.getTranslationX()+centerX);
        yPositions.set(selectedIndex, watermarkView.getTranslationY()+centerY);
        // Offsets the edit frame 13 dp up and left of the watermark so the frame surrounds it.
        ViewPositionHelper.setX(clEdit, ViewPositionHelper.getX(watermarkView) - SizeUtils.dp2px(13.0f));
        ViewPositionHelper.setY(clEdit, ViewPositionHelper.getY(watermarkView) - SizeUtils.dp2px(13.0f));
        clEdit.setVisibility(View.VISIBLE);
        if (!keepPrevious) {
            clEdit.setScaleX(watermarkView.getScaleX());
            clEdit.setScaleY(watermarkView.getScaleY());
            clEdit.setRotation(watermarkView.getRotation());
        }
        // In this branch the new view copies the rotation and X scale of the watermark at
        // lastIndex, applying that scale to both axes.
        if (keepPrevious) {
            float rotation = watermarkViews.get(lastIndex).getRotation();
            float scale = watermarkViews.get(lastIndex).getScaleX();
            watermarkView.setRotation(rotation);
            watermarkView.setScaleX(scale);
            watermarkView.setScaleY(scale);
        }
        // Recorded last, so the next call with keepPrevious set offsets from this watermark.
        lastIndex = selectedIndex;
    }

    public static void updateWatermarkPath(WaterPhotoActivity activity, String watermarkPath) {
        activity.loadWatermarkImage(watermarkPath);
    }

    /**
     * Straight-line distance between the first two pointers, so the event must carry at least two.
     * Pointers at (0,0) and (3,4) give 5.
     */
    public static float getPointerDistance(WaterPhotoActivity activity, MotionEvent event) {
        if (activity == null) {
            throw  null;
        } else {
            float diffX = event.getX(0) - event.getX(1);
            float diffY = event.getY(0) - event.getY(1);
            return (float) Math.sqrt(diffX * diffX + diffY * diffY);
        }
    }

    /**
     * Angle in degrees, from -180 to 180, of the line from pointer 1 to pointer 0, using atan2. A
     * difference of (1,1) gives 45.
     */
    public static float getPointerAngle(WaterPhotoActivity activity, MotionEvent event) {
        if (activity == null) {
            throw  null;
        } else {
            double diffX = event.getX(0) - event.getX(1);
            double diffY = event.getY(0) - event.getY(1);
            return (float) Math.toDegrees(Math.atan2(diffY, diffX));
        }
    }

    /**
     * Shows a centered AnyLayer dialog that fades in and out and can be dismissed by touching
     * outside or pressing back. bindData fills the wheels, the sure button applies the chosen time
     * and cancel only dismisses.
     */
    public final void showTimeDialog() {
        AnyLayer.with(this).contentView(R.layout.dialog_choice_time).cancelableOnTouchOutside(true).cancelableOnClickKeyBack(true).backgroundColorInt(getResources().getColor(R.color.dialog_bg_modern)).gravity(Gravity.CENTER).defaultContentAnimDuration(1000L).contentAnim(new LayerManager.IAnim() {
            @Override
            public Animator inAnim(View target) {
                return AnimHelper.createAlphaInAnim(target);
            }

            @Override
            public Animator outAnim(View target) {
                return AnimHelper.createAlphaOutAnim(target);
            }
        }).bindData(layer -> initTimeWheels(layer)).onClickToDismiss(R.id.tv_sure, new LayerManager.OnLayerClickListener() {
            @Override
            public void onClick(AnyLayer layer, View v) {
                // With a placed watermark selected, it is removed before the new date is applied,
                // so the style is re-rendered from the chosen time instead of being stacked.
                if (layerCount >= 1 && selectedIndex != 10000) {
                    clPicture.removeView(watermarkViews.get(selectedIndex));
                    if (selectedIndex < watermarkTexts.size()) {
                        watermarkTexts.set(selectedIndex, "");
                    }
                    popLayerCount(WaterPhotoActivity.this);
                    selectedIndex = 10000;
                    clEdit.setVisibility(View.INVISIBLE);
                }

                // Values come from the selected* fields set by the wheel listeners. Refreshing
                // createTime gives a new cache file name, so the style is rendered again for the
                // new time instead of reusing the old PNG.
                year = selectedYear;
                month = selectedMonth;
                day = selectedDay;
                hour = selectedHour;
                minute = selectedMinute;
                createTime = System.currentTimeMillis();

                // Derived strings are rebuilt from the new date before the refresh, because
                // refreshWatermarkStyle reads these fields, not the numbers alone.
                dateString = CommonUtil.formatDate(year, month, day);
                dateText = CommonUtil.getDateText(dateString);
                monthName = CommonUtil.getMonthName(month);
                monthShort = CommonUtil.getMonthShort(month);
                monthText = CommonUtil.getMonthText(month);
                weekDayShort = CommonUtil.getWeekDayShort(dateString);
                weekDayName = CommonUtil.getWeekDayName(dateString);
                weekText = CommonUtil.getWeekText(dateString);
                refreshWatermarkStyle();

            }
        }).onClickToDismiss(R.id.tv_cancel).show();
    }

    /**
     * Decrements the count and returns the value it had before: 2 becomes 1 and the call returns
     * 2. There is no floor at zero.
     */
    public static int popLayerCount(WaterPhotoActivity activity) {
        int i = activity.layerCount;
        activity.layerCount = i - 1;
        return i;
    }

    /**
     * Event code 4 closes this screen, and every other code is ignored.
     */
    private void handleEvent(MessageEvent event) {
        if (event.code == 4) {
            finish();
        }
    }

    /**
     * MAIN thread mode delivers events on the main thread, so finish() runs on the UI thread.
     */
    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onMessageEvent(MessageEvent event) {
        this.messageListener.handleEvent(event);
    }

    /**
     * Bundles the bitmap to save with the enclosing activity and a snapshot of
     * BitmapCache.pngBytes taken when the holder is created.
     */
    public class BitmapHolder {
        public Bitmap bitmap;
        public WaterPhotoActivity activity = WaterPhotoActivity.this;
        public byte[] bytes = BitmapCache.pngBytes;

        public BitmapHolder(Context context, Bitmap bitmap) {
            this.bitmap = bitmap;
        }
    }

    /**
     * The single callback onMessageEvent uses to pass events on to this activity's handleEvent.
     */
    public interface MessageListener {
        void handleEvent(MessageEvent event);
    }
}
