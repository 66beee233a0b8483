/*
 * Shows up to five WheelPicker wheels (year, month, day, and optionally hour and minute) for
 * picking a date either with Gregorian numeric labels or, when isSolar is set, with lunar labels.
 * The constructor finds the wheels, styles them from XML attributes, fills them in initPickers,
 * builds the hour and minute lists, moves to the current date in resetToDate, and binds the
 * listeners last. The label lists and the selected* fields are shared state: the listeners rewrite
 * them as wheels turn, refreshDays and refreshLunarDays rebuild the day list from the chosen year
 * and month, and getTime reads them back. For a lunar pick, getTime converts the result to a
 * Gregorian date through LunarCalendar, and setTime acts only in Gregorian mode.
 */
package com.raldator.time_watermarking_two.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.raldator.time_watermarking_two.R;
import com.blankj.utilcode.util.ToastUtils;
import com.itheima.wheelpicker.WheelPicker;

import app.gallery.LunarCalendar;
import app.gallery.LunarCalendarUtil;
import app.util.DensityUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SelectTimeLunarView extends LinearLayout {
    /**
     * These formatters are shared by every instance and use the device's default time zone;
     * initPickers uses them to read today's date and time parts.
     */
    public static SimpleDateFormat YEAR_FORMAT = new SimpleDateFormat("yyyy");
    public static SimpleDateFormat MONTH_FORMAT = new SimpleDateFormat("MM");
    public static SimpleDateFormat DAY_FORMAT = new SimpleDateFormat("dd");
    public static SimpleDateFormat HOUR_FORMAT = new SimpleDateFormat("HH");
    public static SimpleDateFormat MINUTE_FORMAT = new SimpleDateFormat("mm");
    /**
     * These hold the labels exactly as shown on the wheels, and getTime concatenates them in
     * Gregorian mode.
     */
    public String selectedYearText;
    public String selectedMonthText;
    public String selectedDayText;
    /**
     * Always equals minYear plus the year wheel position, so in lunar mode it is the lunar year
     * number.
     */
    public int selectedYear;
    /**
     * Equals the month wheel position plus one, so in a 13-entry lunar year it runs one past the
     * real month number from the leap entry on; selectedLunarMonth corrects for that.
     */
    public int selectedMonth;
    public int selectedDay;
    public int currentYear;
    public int currentMonth;
    public int currentDay;
    /**
     * When true, the wheels show lunar labels and getTime converts the pick to a Gregorian date;
     * setTime does nothing in this mode.
     */
    public boolean isSolar = false;
    /**
     * Inclusive year range, so with these values the year wheel has 201 entries and position 0 is
     * 1900.
     */
    public int minYear = 1900;
    public int maxYear = 2100;
    /**
     * Set from the mode_hour attribute in applyAttributes; it gates the hour and minute wheels,
     * their lists and their listeners.
     */
    public boolean showHour = false;
    /**
     * Only the month listener writes this, and initLunarMonths reads it to keep the same month
     * position when the year changes.
     */
    public int selectedMonthIndex;
    /**
     * The zero-based day position survives month and year changes and is clamped to the new month
     * length by refreshDays and refreshLunarDays.
     */
    public int selectedDayIndex;

    public List<String> yearList;
    public List<String> monthList;
    public List<String> dayList;

    // Data for the hour and minute pickers
    public List<String> hourList;
    public List<String> minuteList;

    // Properties for hour/minute pickers
    public int currentHour;
    public int currentMinute;
    public String selectedHour;
    public String selectedMinute;
    /**
     * Written by refreshLunarDays and read by getTime to choose how the lunar month is converted.
     */
    public boolean isLeapMonth = false;

    // Pickers
    public WheelPicker yearPicker;
    public WheelPicker monthPicker;
    public WheelPicker dayPicker;
    public WheelPicker hourPicker;
    public WheelPicker minutePicker;

    /**
     * The steps run in a fixed order: the wheels must be found before applyAttributes styles them,
     * showHour must be read before the hour and minute lists are built, and those lists must exist
     * before resetToDate selects the current time.
     */
    public SelectTimeLunarView(Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        LinearLayout.inflate(context, R.layout.view_select_time_time_watermarking_two, this);

        yearPicker = findViewById(R.id.whellpicker_one);
        monthPicker = findViewById(R.id.whellpicker_two);
        dayPicker = findViewById(R.id.whellpicker_threed);
        hourPicker = findViewById(R.id.whellpicker_four);
        minutePicker = findViewById(R.id.whellpicker_five);

        applyAttributes(context, attributeSet);

        // This matches the position-0 selections made by initPickers, so the first refreshDays
        // inside resetToDate has a valid year and month.
        selectedYear = minYear;
        selectedMonth = 1;
        selectedDay = 1;

        // Always starts in Gregorian form; resetToDate switches the wheels to lunar form only when
        // isSolar is true.
        initPickers(false);

        hourList = new ArrayList<>();
        minuteList = new ArrayList<>();

        // Labels are zero-padded, running "00" to "23" and "00" to "59". Without showHour both
        // lists stay empty.
        if (showHour) {
            for (int i = 0; i < 60; i++) {
                if (i < 10) {
                    minuteList.add("0" + i);
                } else {
                    minuteList.add(i + "");
                }
            }
            for (int i = 0; i < 24; i++) {
                if (i < 10) {
                    hourList.add("0" + i);
                } else {
                    hourList.add(i + "");
                }
            }
            hourPicker.setData(hourList);
            minutePicker.setData(minuteList);
            // Starts at 00:00; resetToDate later moves both wheels to the current hour and minute.
            hourPicker.setSelectedItemPosition(0);
            selectedHour = hourList.get(0);
            minutePicker.setSelectedItemPosition(0);

            selectedMinute = minuteList.get(0);
        }

        resetToDate(isSolar);

        bindListeners();
    }

    /**
     * showHour is read before the typeface block, so the hour and minute wheels get the font only
     * when the attribute enables them.
     */
    public final void applyAttributes(Context context, AttributeSet attributeSet) {
        TypedArray a = context.obtainStyledAttributes(attributeSet, R.styleable.SelectTimeView);
        this.showHour = a.getBoolean(R.styleable.SelectTimeView_mode_hour, false);
        String mFontFamily = a.getString(R.styleable.SelectTimeView_fontFamily);
        if (mFontFamily != null) {
            Typeface typeface = Typeface.create(mFontFamily, Typeface.NORMAL);
            yearPicker.setTypeface(typeface);
            monthPicker.setTypeface(typeface);
            dayPicker.setTypeface(typeface);

            if (showHour) {
                hourPicker.setTypeface(typeface);
                minutePicker.setTypeface(typeface);
            }
        }

        // Colors come from resource ids with defaults, and each is resolved through getColor for
        // every wheel.
        int normalTextColor = a.getResourceId(R.styleable.SelectTimeView_normal_text_color, R.color.color_87684A_100);
        int selectTextColor = a.getResourceId(R.styleable.SelectTimeView_select_text_color, R.color.color_CC5D49_100);

        // If the attribute is absent, the fallback of 12 is taken as pixels, not as sp or dp.
        int textSize = a.getDimensionPixelSize(R.styleable.SelectTimeView_textSize, 12);

        boolean isCyclic = a.getBoolean(R.styleable.SelectTimeView_cyclic, true);
        yearPicker.setItemTextSize(textSize);
        monthPicker.setItemTextSize(textSize);
        dayPicker.setItemTextSize(textSize);
        // The year wheel never wraps around, whatever the cyclic attribute says (its default is
        // true).
        yearPicker.setCyclic(false);
        monthPicker.setCyclic(isCyclic);
        dayPicker.setCyclic(isCyclic);
        yearPicker.setItemTextColor(context.getResources().getColor(normalTextColor));
        monthPicker.setItemTextColor(context.getResources().getColor(normalTextColor));
        dayPicker.setItemTextColor(context.getResources().getColor(normalTextColor));
        yearPicker.setSelectedItemTextColor(context.getResources().getColor(selectTextColor));
        monthPicker.setSelectedItemTextColor(context.getResources().getColor(selectTextColor));
        dayPicker.setSelectedItemTextColor(context.getResources().getColor(selectTextColor));


        if (showHour) {
            hourPicker.setVisibility(VISIBLE);
            minutePicker.setVisibility(VISIBLE);

            hourPicker.setCyclic(isCyclic);
            minutePicker.setCyclic(isCyclic);

            hourPicker.setItemTextSize(textSize);
            minutePicker.setItemTextSize(textSize);

            // Only the hour and minute wheels get the 30dp item spacing and five visible items
            // here.
            hourPicker.setItemSpace(DensityUtils.dpToPx(30.0F));
            minutePicker.setItemSpace(DensityUtils.dpToPx(30.0F));

            hourPicker.setVisibleItemCount(5);
            minutePicker.setVisibleItemCount(5);

            hourPicker.setItemTextColor(context.getResources().getColor(normalTextColor));
            minutePicker.setItemTextColor(context.getResources().getColor(normalTextColor));

            hourPicker.setSelectedItemTextColor(context.getResources().getColor(selectTextColor));
            minutePicker.setSelectedItemTextColor(context.getResources().getColor(selectTextColor));
        }

        // Every attribute is read before this, since the TypedArray must not be used after
        // recycle.
        a.recycle();
    }

    public final void bindListeners() {
        yearPicker.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {
                // In lunar mode the year change rebuilds the month list, because a leap month can
                // appear or vanish. That leaves 12 or 13 entries, and initLunarMonths keeps the
                // month position within range. The day list is then rebuilt with the leap flag
                // chosen by the list size. In Gregorian mode refreshDays recomputes the day count,
                // for example for February in a leap year.
                selectedYear = minYear + position;
                selectedYearText = yearList.get(0 + position);
                if (isSolar) {
                    initLunarMonths(selectedYear = position + minYear);
                    monthPicker.setData(monthList);
                    if (monthList.size() == 13) {
                        refreshLunarDays(true);
                    } else {
                        refreshLunarDays(false);
                    }
                    dayPicker.setData(dayList);
                } else {
                    refreshDays();
                }
                dayPicker.setData(dayList);
            }
        });

        monthPicker.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {
                // selectedMonth stores the raw position plus one. selectedMonthIndex keeps the
                // position so that a later year change can restore it.
                selectedMonth = position + 1;
                selectedMonthText = monthList.get(0 + position);
                selectedMonthIndex = position;
                if (isSolar) {
                    if (monthList.size() == 13) {
                        refreshLunarDays(true);
                    } else {
                        refreshLunarDays(false);
                    }
                    dayPicker.setData(dayList);
                } else {
                    refreshDays();
                }
                dayPicker.setData(dayList);
            }
        });

        dayPicker.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {
                // Day labels start at day 1, so the wheel position plus one is the day number in
                // both modes.
                selectedDay = position + 1;
                selectedDayText = dayList.get(0 + position);
                selectedDayIndex = position;
            }
        });

        // These listeners are bound only with showHour, since the lists they index are otherwise
        // empty.
        if (showHour) {
            hourPicker.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
                @Override
                public void onItemSelected(WheelPicker picker, Object data, int position) {
                    selectedHour = hourList.get(0 + position);
                }
            });
            minutePicker.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
                @Override
                public void onItemSelected(WheelPicker picker, Object data, int position) {
                    selectedMinute = minuteList.get(0 + position);
                }
            });
        }
    }

    /**
     * isLeap means the month list has 13 entries. The loop walks the positions up to the selected
     * one, and hasLeap turns true once a leap-marked entry has been seen. Example with leap month
     * 4: position 3 (selectedMonth 4) gives month 4's days, position 4 (the leap entry) gives the
     * leap month's days, and position 5 (selectedMonth 6) gives month 5's days.
     */
    public final void refreshLunarDays(boolean isLeap) {
        dayList = new ArrayList<>();
        int days = 0;
        if (isLeap) {
            boolean hasLeap = false;
            for (int i = 0; i < monthList.size(); i++) {
                if (monthList.get(i).contains("\u95f0")) {
                    hasLeap = true;
                }
                if (!hasLeap && i == selectedMonth - 1) {
                    Log.e("32134123", "getLunarDay: 111111");
                    days = LunarCalendarUtil.getMonthDays(selectedYear, selectedMonth);
                    isLeapMonth = false;
                    break;

                } else if (hasLeap && i == selectedMonth - 1) {
                    if (monthList.get(i).contains("\u95f0")) {
                        Log.e("32134123", "getLunarDay: 222222");
                        days = LunarCalendarUtil.getLeapMonthDays(selectedYear);
                        isLeapMonth = true;

                    } else {
                        Log.e("32134123", "getLunarDay: 3333333");
                        days = LunarCalendarUtil.getMonthDays(selectedYear, selectedMonth - 1);
                        isLeapMonth = true;

                    }
                    break;
                }
            }
        } else {
            isLeapMonth = false;

            days = LunarCalendarUtil.getMonthDays(selectedYear, selectedMonth);
        }
        Log.e("32134123", "getLunarDay: " + selectedYear + "/" + selectedMonth);

        // Each index i is day i+1. Indices 0 to 9 take one prefix plus toChineseNumeral(i), 10 to
        // 18 a second prefix plus toChineseNumeral(i-10), and 20 to 28 a third prefix plus
        // toChineseNumeral(i-20). Indices 19 and 29 have fixed labels of their own.
        for (int i = 0; i < days; i++) {
            if (i < 10) {
                dayList.add("\u521d" + toChineseNumeral(i));
            } else if (i < 19) {
                dayList.add("\u5341" + toChineseNumeral(i - 10));
            } else if (i == 19) {
                dayList.add("\u4e8c\u5341");
            } else if (i == 29) {
                dayList.add("\u4e09\u5341");
            } else {
                dayList.add("\u5eff" + toChineseNumeral(i - 20));
            }
        }
        // This clamps to the new month's last day. For example, index 29 in a 29-day month becomes
        // 28, and the label and day are reread from it.
        if (selectedDayIndex > days - 1) {
            selectedDayIndex = days - 1;
            selectedDayText = dayList.get(selectedDayIndex);
            selectedDay = selectedDayIndex + 1;
        }
    }

    /**
     * In Gregorian mode with hours the result is "2024-03-05-14-07" built from the labels; without
     * hours it is "20240305". In lunar mode the date is converted to Gregorian and a toast shows
     * the lunar labels. With hours, month and day are zero-padded; without them the plain integers
     * are concatenated, so 2024/3/5 gives "202435".
     */
    public String getTime() {
        if (!isSolar) {
            if (showHour) {
                return selectedYearText + "-" + selectedMonthText + "-" + selectedDayText + "-" + selectedHour + "-" + selectedMinute;
            } else {
                return selectedYearText + selectedMonthText + selectedDayText;
            }
        } else {
            LunarCalendar currentDate = null;
            // In a 13-entry year, only a selection whose label carries the leap marker is
            // converted as the leap month.
            if (monthList.size() == 13) {
                if (isLeapMonth && selectedMonthText.contains("\u95f0")) {
                    currentDate = LunarCalendar.createLunar(selectedYear, selectedLunarMonth(), selectedDay, 0, 0, 0, 0, true, selectedLunarMonth());
                } else {
                    // Entries without the leap marker are converted as regular months, with the
                    // position mapped to the month number by selectedLunarMonth.
                    currentDate = LunarCalendar.createLunarDate(selectedYear, selectedLunarMonth(), selectedDay);
                }
            } else {
                // A 12-entry list leaves isLeapMonth false after refreshLunarDays(false), so this
                // path normally converts selectedMonth unchanged.
                if (isLeapMonth) {
                    currentDate = LunarCalendar.createLunarDate(selectedYear, selectedMonth - 1, selectedDay);
                } else {
                    currentDate = LunarCalendar.createLunarDate(selectedYear, selectedMonth, selectedDay);
                }
            }
            if (showHour) {
                ToastUtils.showLong(selectedYearText + selectedMonthText + selectedDayText + selectedHour + selectedMinute);
                return currentDate.toSolarDate().year + "-" + String.format("%02d", currentDate.toSolarDate().month) + "-" + String.format("%02d", currentDate.toSolarDate().day) + "-" + selectedHour + "-" + selectedMinute;
            } else {
                ToastUtils.showLong(selectedYearText + selectedMonthText + selectedDayText);
                return "" + currentDate.toSolarDate().year + currentDate.toSolarDate().month + currentDate.toSolarDate().day;
            }
        }
    }

    /**
     * The lunar month of the month wheel's selection: selectedMonth is the wheel position plus one,
     * and in a 13-entry year every entry from the leap one on sits one position after its month.
     */
    public int selectedLunarMonth() {
        // Example with leap month 4: position 3 gives selectedMonth 4, which is not above 4, so
        // month 4; the leap entry at position 4 gives 5, so month 4; position 5 gives 6, so month
        // 5. A 12-entry list returns selectedMonth as it is.
        return monthList.size() == 13 && selectedMonth > LunarCalendarUtil.getLeapMonth(selectedYear) ? selectedMonth - 1 : selectedMonth;
    }

    /**
     * Applies only to the Gregorian wheels; empty input is ignored.
     */
    public void setTime(String time) {
        if (isSolar) {
            return;
        }
        if (time.isEmpty()) {
            return;
        }
        String[] str = time.replace("", "-").replace("", "-").replace("", "-").replace("\u70b9", "-").replace("\u5206", "").split("-");
        // Input with the wrong number of parts is ignored: five with hours, three without.
        if (str.length != (showHour ? 5 : 3)) {
            return;
        }
        // Year and month are matched against the wheel labels by exact text, so they must be
        // written like "2024" and "03".
        if (yearList != null && yearList.size() != 0) {
            for (int i = 0; i < yearList.size(); i++) {
                if (yearList.get(i).equals("" + str[0])) {
                    selectedYearText = yearList.get(i);
                    selectedYear = minYear + i;
                    yearPicker.setSelectedItemPosition(i);
                    break;
                }
            }
        }
        if (monthList != null && monthList.size() != 0) {
            for (int i = 0; i < monthList.size(); i++) {
                if (monthList.get(i).equals("" + str[1])) {
                    selectedMonthText = monthList.get(i);
                    selectedMonth = i + 1;
                    monthPicker.setSelectedItemPosition(i);
                    break;
                }
            }
        }

        // The day list is rebuilt from the parsed numbers before the day is matched, so for
        // example "2023-02-29" finds no day. When no day matches, the previous selectedDayIndex
        // stays in effect.
        dayList = new ArrayList<>();
        int dayLength = daysInMonth(Integer.parseInt(str[0].replace("", "")), Integer.parseInt(str[1].replace("", "")));
        for (int day = 1; day < dayLength + 1; day++) {
            if (day < 10) {
                dayList.add("0" + day);
            } else {
                dayList.add(day + "");
            }
        }
        dayPicker.setData(dayList);
        if (dayList != null && dayList.size() != 0) {
            for (int i = 0; i < dayList.size(); i++) {
                if (dayList.get(i).equals("" + str[2])) {
                    selectedDayText = dayList.get(i);
                    selectedDay = i + 1;
                    selectedDayIndex = i;
                    dayPicker.setSelectedItemPosition(i);
                    break;
                }
            }
        }
        selectedDayText = dayList.get(0 + selectedDayIndex);
        dayPicker.setSelectedItemPosition(selectedDayIndex);
        if (showHour && str.length > 3) {
            if (hourList != null && hourList.size() != 0) {
                for (int i = 0; i < hourList.size(); i++) {
                    if (hourList.get(i).equals(str[3] + "\u70b9")) {
                        selectedHour = hourList.get(i);
                        hourPicker.setSelectedItemPosition(i);
                        break;
                    }
                }
            }

            if (minuteList != null && minuteList.size() != 0) {
                for (int i = 0; i < minuteList.size(); i++) {
                    if (minuteList.get(i).equals(str[4] + "\u5206")) {
                        selectedMinute = minuteList.get(i);
                        minutePicker.setSelectedItemPosition(i);
                        break;
                    }
                }
            }
        }

    }

    /**
     * The parameter shadows the field of the same name. In lunar form the year labels come from
     * LunarCalendarUtil.getYearGanzhi(i - 4) for each year, and the month list stays empty for
     * initLunarMonths to fill. In Gregorian form the labels are numeric, with months "01" to "12".
     * Both wheels go back to position 0, and the month text is set only when the list has entries.
     */
    public final void initPickers(boolean isSolar) {
        yearList = new ArrayList<>();
        monthList = new ArrayList<>();
        dayList = new ArrayList<>();
        // Each part calls new Date() separately.
        currentYear = Integer.parseInt(YEAR_FORMAT.format(new Date()));
        currentMonth = Integer.parseInt(MONTH_FORMAT.format(new Date()));
        currentDay = Integer.parseInt(DAY_FORMAT.format(new Date()));
        currentHour = Integer.parseInt(HOUR_FORMAT.format(new Date()));
        currentMinute = Integer.parseInt(MINUTE_FORMAT.format(new Date()));
        if (isSolar) {
            for (int i = minYear; i <= maxYear; i++) {
                yearList.add("" + LunarCalendarUtil.getYearGanzhi(i - 4));
            }
        } else {
            for (int i = minYear; i <= maxYear; i++) {
                yearList.add("" + i);
            }
            for (int i = 1; i < 13; i++) {
                if (i < 10) {
                    monthList.add("0" + i);
                } else {
                    monthList.add(i + "");
                }
            }
        }
        yearPicker.setData(yearList);
        monthPicker.setData(monthList);
        yearPicker.setSelectedItemPosition(0);
        selectedYearText = yearList.get(0);

        monthPicker.setSelectedItemPosition(0);
        if (monthList.size() != 0) {
            selectedMonthText = monthList.get(0);
        }

    }

    /**
     * refreshDays first builds the Gregorian day list from the current selectedYear and
     * selectedMonth, so today's day can be matched below.
     */
    public final void resetToDate(boolean reSet) {
        refreshDays();
        dayPicker.setData(dayList);
        if (reSet) {
            // Today is selected on the numeric wheels first, since those selections provide the
            // Gregorian date that is converted to lunar.
            if (yearList != null && yearList.size() != 0) {
                for (int i = 0; i < yearList.size(); i++) {
                    if (yearList.get(i).equals("" + currentYear)) {
                        selectedYearText = yearList.get(i);
                        selectedYear = minYear + i;
                        yearPicker.setSelectedItemPosition(i);
                        break;
                    }
                }
            }
            if (monthList != null && monthList.size() != 0) {
                for (int i = 0; i < monthList.size(); i++) {
                    if (monthList.get(i).equals(String.format("%02d", currentMonth))) {
                        selectedMonthText = monthList.get(i);
                        selectedMonth = i + 1;
                        monthPicker.setSelectedItemPosition(i);
                        break;
                    }
                }
            }
            if (dayList != null && dayList.size() != 0) {
                for (int i = 0; i < dayList.size(); i++) {
                    if (dayList.get(i).equals(String.format("%02d", currentDay))) {
                        selectedDayText = dayList.get(i);
                        selectedDay = i + 1;
                        selectedDayIndex = i;
                        dayPicker.setSelectedItemPosition(i);
                        break;
                    }
                }
            }

            // The conversion uses the fields set by the numeric matching above, so those matches
            // must run first.
            LunarCalendar currentDate = LunarCalendar.createSolarDate(selectedYear, selectedMonth, selectedDay);
            // After the conversion the wheels are rebuilt in lunar form. The year match requires
            // both the era label and minYear + i to equal the lunar year, which pins it to one
            // position.
            initPickers(true);
            yearPicker.setData(yearList);
            if (yearList != null && yearList.size() != 0) {
                for (int i = 0; i < yearList.size(); i++) {
                    if (yearList.get(i).equals(currentDate.toSerialDate().eraYear) && minYear + i == currentDate.toLunar().year) {
                        selectedYearText = yearList.get(i);
                        yearPicker.setSelectedItemPosition(i);
                        break;
                    }
                }
            }
            selectedYear = currentDate.toLunar().year;
            initLunarMonths(currentDate.toLunar().year);
            monthPicker.setData(monthList);
            if (monthList != null && monthList.size() != 0) {
                for (int i = 0; i < monthList.size(); i++) {
                    // Entries are compared with the regular month label toChineseNumeral(month -
                    // 1). For a date in the leap month the next entry is taken, because
                    // initLunarMonths places the leap entry right after its regular month.
                    if (monthList.get(i).equals("" + toChineseNumeral(currentDate.toLunar().month - 1))) {
                        if (currentDate.toLunar().isLeapMonth) {
                            selectedMonthText = monthList.get(i + 1);
                            monthPicker.setSelectedItemPosition(i + 1);
                        } else {
                            selectedMonthText = monthList.get(i);
                            monthPicker.setSelectedItemPosition(i);
                        }
                        break;
                    }
                }
            }
            // The month number is read back from the wheel position so that refreshLunarDays sees
            // the same position the wheel shows.
            selectedMonth = monthPicker.getCurrentItemPosition() + 1;
            if (monthList.size() == 13) {
                refreshLunarDays(true);
            } else {
                refreshLunarDays(false);
            }
            dayPicker.setData(dayList);
            selectedDay = currentDate.toLunar().day;
            if (dayList != null && dayList.size() != 0) {
                // Lunar day d sits at position d - 1 in the list built by refreshLunarDays.
                dayPicker.setSelectedItemPosition(currentDate.toLunar().day - 1);
            }
        } else {
            if (yearList != null && yearList.size() != 0) {
                for (int i = 0; i < yearList.size(); i++) {
                    if (yearList.get(i).equals("" + currentYear)) {
                        selectedYearText = yearList.get(i);
                        selectedYear = minYear + i;
                        yearPicker.setSelectedItemPosition(i);
                        break;
                    }
                }
            }
            if (monthList != null && monthList.size() != 0) {
                for (int i = 0; i < monthList.size(); i++) {
                    // The current month is padded to match the labels, so 3 becomes "03".
                    // refreshDays runs after the month is chosen, so a 31st can be matched.
                    if (monthList.get(i).equals(String.format("%02d", currentMonth))) {
                        selectedMonthText = monthList.get(i);
                        selectedMonth = i + 1;
                        monthPicker.setSelectedItemPosition(i);
                        break;
                    }
                }
            }
            refreshDays();
            if (dayList != null && dayList.size() != 0) {
                for (int i = 0; i < dayList.size(); i++) {
                    if (dayList.get(i).equals(String.format("%02d", currentDay))) {
                        selectedDayText = dayList.get(i);
                        selectedDay = i + 1;
                        selectedDayIndex = i;
                        dayPicker.setSelectedItemPosition(i);
                        break;
                    }
                }
            }
        }

        // Runs in both modes, selecting for example "09" and "05" at 9:05.
        if (showHour) {
            if (hourList != null && hourList.size() != 0) {
                for (int i = 0; i < hourList.size(); i++) {
                    // Hour and minute labels are plain two-digit numbers.
                    if (hourList.get(i).equals(String.format("%02d", currentHour))) {
                        selectedHour = hourList.get(i);
                        hourPicker.setSelectedItemPosition(i);
                        break;
                    }
                }
            }

            if (minuteList != null && minuteList.size() != 0) {
                for (int i = 0; i < minuteList.size(); i++) {
                    if (minuteList.get(i).equals(String.format("%02d", currentMinute))) {
                        selectedMinute = minuteList.get(i);
                        minutePicker.setSelectedItemPosition(i);
                        break;
                    }
                }
            }
        }

    }

    // Builds the lunar month names of the given year, inserting the leap month after its regular month
    public final void initLunarMonths(int selectedYear) {
        // The parameter shadows the field, and callers set the field themselves. getLeapMonth
        // returning 0 gives 12 entries; leap month 4 gives 13, with the leap entry at position 4.
        monthList = new ArrayList<>();
        int leapMonth = LunarCalendarUtil.getLeapMonth(selectedYear);
        for (int i = 0; i < 12; i++) {
            monthList.add(toChineseNumeral(i) + "");
            if (leapMonth != 0 && i + 1 == leapMonth) {
                monthList.add("\u95f0" + toChineseNumeral(i));
            }
        }

        // When moving from a 13-entry year to a 12-entry one, index 12 clamps to 11, which makes
        // selectedMonth 12. In the other case only the label is reread, and selectedMonth keeps
        // its value.
        if (selectedMonthIndex > monthList.size() - 1) {
            selectedMonthIndex = monthList.size() - 1;
            selectedMonthText = monthList.get(selectedMonthIndex);
            selectedMonth = selectedMonthIndex + 1;
        } else {
            selectedMonthText = monthList.get(selectedMonthIndex);
        }

    }

    /**
     * The Gregorian day list is "01" to "N". A stored index past the month end is clamped for 30-,
     * 29- and 28-day months; for example index 30 (the 31st) becomes 29 in April. 31-day months
     * need no clamp.
     */
    public final void refreshDays() {
        dayList = new ArrayList<>();
        int dayLength = daysInMonth(selectedYear, selectedMonth);
        for (int day = 1; day < dayLength + 1; day++) {
            if (day < 10) {
                dayList.add("0" + day);
            } else {
                dayList.add(day + "");
            }
        }
        dayPicker.setData(dayList);
        if (dayLength == 30 && selectedDayIndex > 29) {
            selectedDayIndex = 29;
        } else if (dayLength == 29 && selectedDayIndex > 28) {
            selectedDayIndex = 28;
        } else if (dayLength == 28 && selectedDayIndex > 27) {
            selectedDayIndex = 27;
        }
        selectedDayText = dayList.get(selectedDayIndex);
        selectedDay = selectedDayIndex + 1;
    }

    /**
     * Uses the Gregorian leap rule, so February has 28 days in 1900, 29 in 2000 and 29 in 2024.
     * Any month outside 1 to 12 returns 0.
     */
    public static int daysInMonth(int year, int month) {
        int days = 28;
        if ((year % 4 == 0 && year % 100 != 0) || (year % 400 == 0)) days = 29;

        switch (month) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                return 31;
            case 4:
            case 6:
            case 9:
            case 11:
                return 30;
            case 2:
                return days;
            default:
                return 0;
        }
    }

    /**
     * Maps 0 to 11 to month-name labels. Any other value, including negatives, falls to the
     * default, which is also the label returned for 0.
     */
    public static String toChineseNumeral(int month) {
        switch (month) {
            default:
                return "\u4e00";
            case 1:
                return "\u4e8c";
            case 2:
                return "\u4e09";
            case 3:
                return "\u56db";
            case 4:
                return "\u4e94";
            case 5:
                return "\u516d";
            case 6:
                return "\u4e03";
            case 7:
                return "\u516b";
            case 8:
                return "\u4e5d";
            case 9:
                return "\u5341";
            case 10:
                return "\u5341\u4e00";
            case 11:
                return "\u5341\u4e8c";
        }
    }
}
