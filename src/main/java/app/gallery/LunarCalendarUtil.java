/*
 * Static helpers for a solar/lunar date picker and its date arithmetic. showTimeSelectDialog shows
 * a centered dialog. Its two tab buttons convert the SelectTimeLunarView selection between the
 * solar and lunar picker lists, and its save button starts ResultActivity with the chosen time and
 * the incoming image path. The stem-branch, zodiac, leap-month and month-length helpers index
 * CalendarTables arrays by year offsets. lunarToSolar unpacks packed table words with extractBits
 * and turns a day count into a Gregorian date. The remaining helpers debounce clicks through the
 * shared lastClickTime, resolve a file's parent folder, and size a top spacer from a cached notch
 * height.
 */
package app.gallery;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.raldator.time_watermarking_two.R;
import com.raldator.time_watermarking_two.ResultActivity;
import com.raldator.time_watermarking_two.WatermarkingActivity;
import com.raldator.time_watermarking_two.view.SelectTimeLunarView;
import com.raldator.zh.bafenyilib.base.BFYBaseActivity;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.smarx.notchlib.NotchScreenManager;

import app.util.DensityUtils;

import java.io.File;

import per.goweii.anylayer.AnyLayer;

public class LunarCalendarUtil {
    /**
     * Read and written only by isFastDoubleClick. It changes only when a click is accepted, so a
     * burst of rapid clicks is measured from the last accepted one.
     */
    public static long lastClickTime = 0;

    /**
     * The layer closes on an outside touch but not on the back key. tv_save is also listed in
     * onClickToDismiss, so its click both starts ResultActivity and closes the layer.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    public static void showTimeSelectDialog(BFYBaseActivity activity) {
        AnyLayer.with(activity)
                .contentView(R.layout.dialog_select_time_time_watermarking_two)
                .cancelableOnTouchOutside(true)
                .cancelableOnClickKeyBack(false)
                .backgroundColorInt(activity.getResources().getColor(R.color.dialog_bg))
                .gravity(Gravity.CENTER)
                .bindData(new AnyLayer.IDataBinder() {
                    @Override
                    public void bind(AnyLayer anyLayer) {
                        SelectTimeLunarView stlv_time_select = anyLayer.getView(R.id.stlv_time_select);
                        TextView tv_save = anyLayer.getView(R.id.tv_save);
                        TextView tv_gregorian = anyLayer.getView(R.id.tv_gregorian);
                        TextView tv_lunar = anyLayer.getView(R.id.tv_lunar);

                        if (tv_save != null) {
                            // Forwards the image path this activity received under
                            // WatermarkingActivity.imagePathKey, then finishes the activity so it
                            // is removed from the back stack.
                            tv_save.setOnClickListener(view -> {
                                Intent intent = new Intent(activity, ResultActivity.class);
                                intent.putExtra("time",stlv_time_select.getTime());
                                intent.putExtra("imgPath",activity.getIntent().getStringExtra(WatermarkingActivity.imagePathKey));
                                activity.startActivity(intent);
                                activity.finish();
                            });
                        }
                        if (tv_gregorian != null) {
                            tv_gregorian.setOnClickListener(v -> {
                                if (stlv_time_select != null) {
                                    // Converts only while isSolar is true; clicking the already
                                    // active tab falls through to the restyling below without
                                    // touching the pickers.
                                    if (stlv_time_select.isSolar) {
                                        stlv_time_select.isSolar = false;
                                        LunarCalendar calendarConverter;
                                        // A month label containing 闰 marks a leap month, so the
                                        // converter gets the leap flag and the same month number;
                                        // otherwise a plain lunar date is built.
                                        if (stlv_time_select.selectedMonthText.contains("闰")) {
                                            calendarConverter = LunarCalendar.createLunar(stlv_time_select.selectedYear, stlv_time_select.selectedLunarMonth(),
                                                    stlv_time_select.selectedDay, 0, 0, 0, 0, true, stlv_time_select.selectedLunarMonth());
                                        } else {
                                            calendarConverter = LunarCalendar.createLunarDate(stlv_time_select.selectedYear, stlv_time_select.selectedLunarMonth(), stlv_time_select.selectedDay);
                                        }
                                        // selectedMonth and selectedYear are both assigned before
                                        // refreshDays rebuilds dayList for the converted date, and
                                        // the picker data is reset after initPickers(false)
                                        // replaces the lists.
                                        stlv_time_select.selectedMonth = calendarConverter.toSolarDate().month;
                                        stlv_time_select.initPickers(false);
                                        stlv_time_select.yearPicker.setData(stlv_time_select.yearList);
                                        stlv_time_select.monthPicker.setData(stlv_time_select.monthList);
                                        stlv_time_select.selectedYear = calendarConverter.toSolarDate().year;
                                        stlv_time_select.refreshDays();
                                        stlv_time_select.dayPicker.setData(stlv_time_select.dayList);
                                        // A null or empty list leaves that picker's position and
                                        // text unchanged.
                                        if (stlv_time_select.yearList != null && stlv_time_select.yearList.size() != 0) {
                                            for (int i = 0; i < stlv_time_select.yearList.size(); i++) {
                                                // Picker entries are matched as text, so the
                                                // converted year, month and day are compared as
                                                // their labels (month and day two-digit).
                                                if (stlv_time_select.yearList.get(i).equals(calendarConverter.toSolarDate().year + "")) {
                                                    stlv_time_select.selectedYearText = stlv_time_select.yearList.get(i);
                                                    stlv_time_select.yearPicker.setSelectedItemPosition(i);
                                                    break;
                                                }
                                            }
                                        }
                                        if (stlv_time_select.monthList != null && stlv_time_select.monthList.size() != 0) {
                                            for (int i = 0; i < stlv_time_select.monthList.size(); i++) {
                                                if (stlv_time_select.monthList.get(i).equals(String.format("%02d", calendarConverter.toSolarDate().month))) {
                                                    stlv_time_select.selectedMonthText = stlv_time_select.monthList.get(i);
                                                    stlv_time_select.monthPicker.setSelectedItemPosition(i);
                                                    break;
                                                }
                                            }
                                        }
                                        if (stlv_time_select.dayList != null && stlv_time_select.dayList.size() != 0) {
                                            for (int i = 0; i < stlv_time_select.dayList.size(); i++) {
                                                if (stlv_time_select.dayList.get(i).equals(String.format("%02d", calendarConverter.toSolarDate().day))) {
                                                    stlv_time_select.selectedDayText = stlv_time_select.dayList.get(i);
                                                    stlv_time_select.selectedDayIndex = i;
                                                    // selectedDay is derived from the matched index, so
                                                    // a match at index 14 sets selectedDay to 15.
                                                    stlv_time_select.selectedDay = i + 1;
                                                    stlv_time_select.dayPicker.setSelectedItemPosition(i);
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                }
                                // Tab styling runs on every click, converted or not; the early
                                // return when tv_lunar is missing skips only its restyle.
                                tv_gregorian.setBackground(activity.getResources().getDrawable(R.drawable.gregorian_choose_time_watermarking_two));
                                tv_gregorian.setTextColor(activity.getResources().getColor(R.color.color_ffffff_100));
                                if (tv_lunar == null) return;
                                tv_lunar.setBackground(activity.getResources().getDrawable(R.drawable.lunnar_choose_not_time_watermarking_two));
                                tv_lunar.setTextColor(activity.getResources().getColor(R.color.color_000000_100));
                            });
                        }
                        if (tv_lunar != null) {
                            tv_lunar.setOnClickListener(v -> {
                                if (stlv_time_select != null) {
                                    if (!stlv_time_select.isSolar) {
                                        //交换到 农历
                                        stlv_time_select.isSolar = true;
                                        // The converter is built from the current solar selection
                                        // before initPickers(true) replaces the lists.
                                        LunarCalendar calendarConverter = LunarCalendar.createSolarDate(stlv_time_select.selectedYear, stlv_time_select.selectedMonth, stlv_time_select.selectedDay);
                                        stlv_time_select.initPickers(true);//重新设置农历选项
                                        stlv_time_select.yearPicker.setData(stlv_time_select.yearList);//设置年
                                        if (stlv_time_select.yearList != null && stlv_time_select.yearList.size() != 0) {
                                            for (int i = 0; i < stlv_time_select.yearList.size(); i++) {
                                                // Stem-branch labels repeat every 60 years, so the
                                                // position must also equal the lunar year counted
                                                // from minYear; with minYear 1900, index 124 is
                                                // lunar year 2024.
                                                if (stlv_time_select.yearList.get(i).equals(calendarConverter.toSerialDate().eraYear + "") && stlv_time_select.minYear + i == calendarConverter.toLunar().year) {
                                                    stlv_time_select.selectedYearText = stlv_time_select.yearList.get(i);
                                                    stlv_time_select.yearPicker.setSelectedItemPosition(i);
                                                    break;
                                                }
                                            }
                                        }
                                        stlv_time_select.selectedYear = calendarConverter.toLunar().year;
                                        stlv_time_select.initLunarMonths(calendarConverter.toLunar().year);
                                        stlv_time_select.monthPicker.setData(stlv_time_select.monthList);
                                        if (stlv_time_select.monthList != null && stlv_time_select.monthList.size() != 0) {
                                            for (int i = 0; i < stlv_time_select.monthList.size(); i++) {
                                                // When the converted date lies in a leap month, the
                                                // entry right after the matching base-month label is
                                                // chosen, because the leap entry follows its base
                                                // month in the list.
                                                if (stlv_time_select.monthList.get(i).equals(SelectTimeLunarView.toChineseNumeral(calendarConverter.toLunar().month - 1) + "")) {
                                                    if (calendarConverter.toLunar().isLeapMonth) {
                                                        stlv_time_select.selectedMonthText = stlv_time_select.monthList.get(i + 1);
                                                        stlv_time_select.monthPicker.setSelectedItemPosition(i + 1);
                                                        break;
                                                    } else {
                                                        stlv_time_select.selectedMonthText = stlv_time_select.monthList.get(i);
                                                        stlv_time_select.monthPicker.setSelectedItemPosition(i);
                                                        break;
                                                    }
                                                }
                                            }
                                        }
                                        // selectedMonth is the 1-based picker position, so in a
                                        // leap year it counts the leap entry. A leap entry after
                                        // month 4 sits at position 4 and gives selectedMonth 5.
                                        stlv_time_select.selectedMonth = stlv_time_select.monthPicker.getCurrentItemPosition() + 1;
                                        // A 13-entry month list means the year contains a leap
                                        // month, and refreshLunarDays is told so.
                                        if (stlv_time_select.monthList.size() == 13) {
                                            stlv_time_select.refreshLunarDays(true);
                                        } else {
                                            stlv_time_select.refreshLunarDays(false);
                                        }
                                        stlv_time_select.dayPicker.setData(stlv_time_select.dayList);

                                        stlv_time_select.selectedDay = calendarConverter.toLunar().day;
                                        if (stlv_time_select.dayList != null && stlv_time_select.dayList.size() != 0) {
                                            // Day labels are picked directly by lunar day minus
                                            // one, so day 15 selects position 14.
                                            stlv_time_select.selectedDayText = stlv_time_select.dayList.get(calendarConverter.toLunar().day - 1);
                                            stlv_time_select.dayPicker.setSelectedItemPosition(calendarConverter.toLunar().day - 1);
                                        }
                                    }
                                }

                                // Restyling happens whether or not a conversion ran; a missing
                                // tv_gregorian skips only its restyle.
                                tv_lunar.setBackground(activity.getResources().getDrawable(R.drawable.lunar_choose_time_watermarking_two));
                                tv_lunar.setTextColor(activity.getResources().getColor(R.color.color_ffffff_100));
                                if (tv_gregorian == null) return;

                                tv_gregorian.setBackground(activity.getResources().getDrawable(R.drawable.gregorian_choose_net_time_watermarking_two));
                                tv_gregorian.setTextColor(activity.getResources().getColor(R.color.color_000000_100));
                            });
                        }
                    }
                })
                .contentAnim(new ZoomAnimator())
                .onClick((anyLayer, view) -> {
                }, R.id.csl_bottom)
                .onClickToDismiss(R.id.csl_outside, R.id.iv_data_error_close, R.id.tv_save)
                .show();
    }

    /**
     * 获取y年的天干和地支
     *
     * @return 返回天干与地支拼接的字符串
     */
    public static String getYearGanzhi(int y) {
        // Stems cycle every 10 and branches every 12, so the labels repeat every 60 years. For y =
        // 2024 this is stem index 4 and branch index 8. A negative y gives a negative array index.
        String gan = CalendarTables.heavenlyStems[y % 10];
        String zhi = CalendarTables.earthlyBranches[y % 12];
        return gan + zhi;
    }

    /**
     * 获取y年的生肖
     *
     * @return 该岁次的生肖
     */
    public static String getZodiac(int y) {
        // For y = 2024, (2024 - 4) % 12 = 4. Any y below 4 gives a negative index.
        return CalendarTables.zodiacs[(y - 4) % 12];
    }

    //农历闰月 0 说明没有闰月
    public static int getLeapMonth(int year) {
        // The low four bits of the year's entry hold the leap month number. This table is indexed
        // from 1900, so earlier years fall outside it.
        return CalendarTables.lunarMonthDays[year - 1900] & 0xf;
    }


    /**
     * 用当天的日干返回此时的时干和时支
     *
     * @param day,hour day：日干的索引，hour：几时的索引
     * @return 返回时干与时支拼接的字符串
     */
    public static String getDayGanzhi(int day, int hour) {
        // The default 5 survives only for hours 9 and 10. Every other hour in the chain below
        // assigns its own branch.
        int h_index = 5;
        // Reduces the day stem to 0..4 for non-negative input, because the first hour-stem of a
        // day repeats every five day stems.
        day = (day % 10) % 5;
        // Hours outside 1..22, including 23 and 0, map to branch 0. Each later two-hour slot adds
        // one: hours 1-2 give 1 and hours 21-22 give 11.
        if (hour < 23 && hour >= 1) {//算地支索引
            if (hour >= 11) {
                if (hour < 13)
                    h_index = 6;
                else if (hour < 15)
                    h_index = 7;
                else if (hour < 17)
                    h_index = 8;
                else if (hour < 19)
                    h_index = 9;
                else if (hour < 21)
                    h_index = 10;
                else
                    h_index = 11;
            } else if (hour < 3)
                h_index = 1;
            else if (hour < 5)
                h_index = 2;
            else if (hour < 7)
                h_index = 3;
            else if (hour < 9)
                h_index = 4;
        } else
            h_index = 0;
        // Day 7 reduces to 2, and hour 14 gives h_index 7, so GZIndex = 2 * 12 + 7 = 31. That
        // picks stem index 31 % 10 = 1 and branch index 7.
        int GZIndex = day * 12 + h_index;
        String[] date = new String[2];
        date[0] = CalendarTables.heavenlyStems[GZIndex % 10]; //天干
        date[1] = CalendarTables.earthlyBranches[h_index];       //地支
        return date[0] + date[1];
    }

    /**
     * Returns true for a call within 500 ms of the last accepted one, without updating the
     * timestamp. If calls come at 1000, 1300 and 1600 ms, the results are false, true and false.
     * synchronized serializes the check and update among callers of this method.
     */
    public static synchronized boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        // The absolute difference also treats a clock set back by under 500 ms as a repeat click.
        long timeD = Math.abs(time - lastClickTime);
        if (timeD < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * Throws NullPointerException instead of returning null when the path does not exist or names
     * a directory. getParentFile can still return null for a bare relative file name.
     */
    public static File getParentFolder(@NonNull String filePath) {
        File file = new File(filePath);
        if (!file.exists() || !file.isFile()) {
            throw new NullPointerException("file must exists or isFile");
        }
        return file.getParentFile();
    }

    /**
     * The height is cached in preferences under screenTopH. A stored value above 0 is applied at
     * once; otherwise the notch is queried and the callback stores and applies either the first
     * notch rect's bottom edge or 10 dp.
     */
    public static void adjustTopHeight(View view, BFYBaseActivity activity) {
        if (PreferenceUtil.getInt("screenTopH", 0) > 0) {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            layoutParams.height = PreferenceUtil.getInt("screenTopH", 0);
            view.setLayoutParams(layoutParams);
        } else {
            NotchScreenManager.getInstance().setDisplayInNotch(activity);
            NotchScreenManager.getInstance().getNotchInfo(activity, result -> {
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                if (result.hasNotch && result.notchRects.size() > 0) {
                    layoutParams.height = result.notchRects.get(0).bottom;
                    PreferenceUtil.put("screenTopH", layoutParams.height);
                } else {
                    layoutParams.height = DensityUtils.dpToPx(10f);
                    PreferenceUtil.put("screenTopH", DensityUtils.dpToPx(10f));
                }
                view.setLayoutParams(layoutParams);
            });
        }
    }

    /**
     * 农历转公历
     */
    public static SolarDate lunarToSolar(LunarDate lunarDate) {
        if (lunarDate == null) {
            throw new IllegalArgumentException("the param 'lunarDate' must not be null");
        }
        /* 获取此农历年的月信息 */
        int monthInfo = CalendarTables.monthDayInfo[lunarDate.year - 1887];
        /* 获取闰月月份，0 表示没有闰月 */
        int leapMonth = extractBits(monthInfo, 4, 13);
        /* 需要跳过的月数 */
        int monthDays = leapMonth;
        // monthDays counts months already passed, with the leap month counted in order. With leap
        // month 4, month 6 skips 6 months, leap month 4 skips 4, and month 3 skips 2.
        if (lunarDate.isLeapMonth == false) {
            /* 闰月之后的月份 */
            if (lunarDate.month > leapMonth && leapMonth != 0) {
                monthDays = lunarDate.month;
            } else {
                monthDays = lunarDate.month - 1;
            }
        }
        /* 跳过已经过去的月份 */
        int daysInMonth = 0;
        for (int m = 0; m < monthDays; m++) {
            // Bit 12 - m describes the m-th month of the year in calendar order, the leap month
            // included. A set bit means 30 days.
            int size = (extractBits(monthInfo, 1, 12 - m) == 1) ? 30 : 29;
            daysInMonth += size;
        }
        /* 此时过去的天数 */
        int monthDay = daysInMonth + lunarDate.day;
        /* 阳历起始年份的偏移量 */
        long offset2year;
        /* 阳历实际年份 */
        long solarYear;
        /* 阳历实际月份的偏移量 */
        long offset2month;
        /* 阳历实际月份 */
        long solarMonth;
        /* 阳历日期 */
        long solarDay;

        /* 判断阳历的起始日 */
        int baseData = CalendarTables.solarDateInfo[lunarDate.year - 1887];
        // baseData packs the solar date of the lunar new year: the year from bit 9 up, the month
        // in bits 5 to 8, and the day in bits 0 to 4.
        int year = extractBits(baseData, 12, 9);
        int month = extractBits(baseData, 4, 5);
        int day = extractBits(baseData, 5, 0);
        /* 由月份的偏移量得到实际月份，注意偏移量只是一个相对于3月的偏移，1、2月算作上一年 */
        offset2month = (month + 9) % 12;
        offset2year = year - offset2month / 10;
        /* 由公式得到阳历的年、月、日 */
        long offsetOfBase = offset2year * 365 + offset2year / 4 - offset2year / 100 + offset2year / 400 + (offset2month * 306 + 5) / 10 + (day - 1);
        offsetOfBase = offsetOfBase + monthDay - 1;
        // Divides by 365.2425 days per year in fixed point to estimate the year. A negative
        // remainder means the estimate overshot, so it is stepped back one year.
        solarYear = (10000 * offsetOfBase + 14780) / 3652425;
        solarDay = offsetOfBase - (solarYear * 365 + solarYear / 4 - solarYear / 100 + solarYear / 400);
        if (solarDay < 0) {
            solarYear--;
            solarDay = offsetOfBase - (solarYear * 365 + solarYear / 4 - solarYear / 100 + solarYear / 400);
        }
        // Inverts the 306/10 month formula. A remainder of 306 gives monthOffset 10 and m = 12,
        // which is month 1 of the following year, day 306 - 306 + 1 = 1.
        long monthOffset = (100 * solarDay + 52) / 3060;
        long m = monthOffset + 2;
        solarMonth = (m % 12) + 1;
        long y = solarYear + (m / 12);
        solarDay = solarDay - (monthOffset * 306 + 5) / 10 + 1;
        solarYear = y;

        // The time-of-day fields are carried over unchanged from the lunar date.
        return new SolarDate((int) solarYear, (int) solarMonth, (int) solarDay, lunarDate.hour, lunarDate.minute, lunarDate.second, lunarDate.millis);
    }

    public static int getMonthDays(int year, int month) {
        // Month n is tested against bit 16 - n, from 0x8000 for month 1 down to 0x10 for month 12;
        // a clear bit means 29 days. This table is indexed from 1900.
        if ((CalendarTables.lunarMonthDays[year - 1900] & (0x10000 >> (month))) == 0) {
            /* 小月 */
            return 29;
        } else {
            /* 大月 */
            return 30;
        }
    }

    public static int getLeapMonthDays(int year) {
        if (getLeapMonth(year) != 0) {
            // Bit 0x10000 of the year's entry holds the leap month's size; the method returns 0
            // when the year has no leap month.
            if ((CalendarTables.lunarMonthDays[year - 1900] & 0x10000) != 0) {
                /* 大月30天 */
                return 30;
            } else {
                /* 小月29天 */
                return 29;
            }
        }
        return 0;
    }

    /**
     * 取出 data 中从 offset 位开始的 size 位
     */
    public static int extractBits(int data, int size, int offset) {
        // Masks size bits starting at bit offset and shifts them down; extractBits(0xABCD, 4, 4)
        // gives 0xC. The arithmetic shift can yield a negative result if the field reaches bit 31.
        return ((data) & (((1 << (size)) - 1) << (offset))) >> (offset);
    }

}
