/*
 * Holds one date and time, as either a solar (Gregorian) date or a lunar date, set through
 * range-checked fields, and converts between the two. toLunar counts days from a fixed base
 * timestamp, then subtracts per-year and per-month lunar lengths taken from CalendarTables and
 * LunarCalendarUtil. toSolarDate either reads the fields directly or hands the lunar-to-solar
 * conversion to LunarCalendarUtil. toSerialDate combines both conversions to build the year, month
 * and day serial numbers passed to GanzhiDate.
 */
package app.gallery;

import java.util.Calendar;
import java.util.Date;

/**
 * Fields are stored in an array indexed by the java.util.Calendar constants: YEAR 1, MONTH 2,
 * DAY_OF_MONTH 5, HOUR_OF_DAY 11, MINUTE 12, SECOND 13, MILLISECOND 14. Unlike Calendar, MONTH
 * holds a one-based value.
 */
public class LunarCalendar {

    /** 日期字段，下标 21 为当月是否闰月，22 为闰月月份 */
    public int[] dateFields = new int[25];

    /** 日历类型：1 阳历，2 农历 */
    public int calendarType;

    /**
     * 创建一个农历日期对象
     * 
     * @param year 农历年份
     * @param month 农历月份
     * @param day 农历日期
     * @param hour 小时
     * @param minute 分钟
     * @param second 秒数
     * @param millis 毫秒数
     * @param isLeapMonth 当月是否闰月
     * @param leapMonth 表示哪个月是闰月
     * @return 一个LunarCalendar对象
     */
    public static LunarCalendar createLunar(int year, int month, int day, int hour, int minute, int second, int millis,
        boolean isLeapMonth, int leapMonth) {
        // Validation runs before any field is set, so a bad argument throws
        // IllegalArgumentException and no object is returned. Only generic ranges are checked, so
        // day 31 passes for every month.
        validateDate(year, month, day, hour, minute, second, millis);

        LunarCalendar lunarCalendar = new LunarCalendar();

        lunarCalendar.setField(Calendar.YEAR, year);
        lunarCalendar.setField(Calendar.MONTH, month);
        lunarCalendar.setField(Calendar.DAY_OF_MONTH, day);
        lunarCalendar.setField(Calendar.HOUR_OF_DAY, hour);
        lunarCalendar.setField(Calendar.MINUTE, minute);
        lunarCalendar.setField(Calendar.SECOND, second);
        lunarCalendar.setField(Calendar.MILLISECOND, millis);
        // Slots 21 and 22 are not Calendar field constants, so checkFieldRange applies no range
        // check to them, and leapMonth may hold any value.
        lunarCalendar.setField(21, isLeapMonth ? 1 : 0);
        lunarCalendar.setField(22, leapMonth);

        // Type 2 makes toLunar return the stored fields unchanged and makes toSolarDate convert
        // them through LunarCalendarUtil.
        lunarCalendar.calendarType = 2;
        return lunarCalendar;
    }

    /** @see LunarCalendar#createLunar(int, int, int, int, int, int, int, boolean, int) */
    public static LunarCalendar createLunarDate(int year, int month, int day) {
        // Time fields are set to midnight with no leap month.
        return createLunar(year, month, day, 0, 0, 0, 0, false, 0);
    }

    /**
     * 创建一个阳历日期对象
     * 
     * @param year 阳历年份
     * @param month 阳历月份
     * @param day 阳历日期
     * @return 一个LunarCalendar对象
     */
    public static LunarCalendar createSolarDate(int year, int month, int day) {
        // Applies the same checks as the lunar factory, with every time field fixed at zero.
        validateDate(year, month, day, 0, 0, 0, 0);

        LunarCalendar lunarCalendar = new LunarCalendar();

        lunarCalendar.setField(Calendar.YEAR, year);
        lunarCalendar.setField(Calendar.MONTH, month);
        lunarCalendar.setField(Calendar.DAY_OF_MONTH, day);
        lunarCalendar.setField(Calendar.HOUR_OF_DAY, 0);
        lunarCalendar.setField(Calendar.MINUTE, 0);
        lunarCalendar.setField(Calendar.SECOND, 0);
        lunarCalendar.setField(Calendar.MILLISECOND, 0);

        // Type 1 makes toSolarDate read the stored fields directly and makes toLunar compute the
        // lunar date.
        lunarCalendar.calendarType = 1;
        return lunarCalendar;
    }

    /**
     * 设置日期相关值
     *
     * @param field 指定的日期字段，见{@link Calendar}枚举
     * @param amount 对应日期字段的值
     */
    public void setField(int field, int amount) {
        // The check throws before the write, so a rejected value leaves the array unchanged. An
        // index outside 0..24 raises ArrayIndexOutOfBoundsException.
        checkFieldRange(field, amount);
        dateFields[field] = amount;
    }

    /**
     * 检查日期相关值取值范围是否合法
     */
    public static void validateDate(int year, int month, int day, int hour, int minute, int second, int millis) {
        // All bounds are inclusive: year 1900 and year 2100 are both accepted, as are month 12 and
        // day 31.
        if (year < 1900 || year > 2100)
            throw new IllegalArgumentException("the argument 'year' must between 1900 and 2100");
        if (month < 1 || month > 12) throw new IllegalArgumentException("the argument 'month' must between 1 and 12");
        if (day < 1 || day > 31) throw new IllegalArgumentException("the argument 'day' must between 1 and 31");
        if (hour < 0 || hour > 23) throw new IllegalArgumentException("the argument 'hour' must between 0 and 23");
        if (minute < 0 || minute > 59) throw new IllegalArgumentException("the argument 'minute' must between 0 and 59");
        if (second < 0 || second > 59) throw new IllegalArgumentException("the argument 'second' must between 0 and 59");
        if (millis < 0 || millis > 999)
            throw new IllegalArgumentException("the argument 'millis' must between 0 and 999");
    }

    /**
     * 检查某个日期字段的取值范围是否合法
     */
    public final void checkFieldRange(int calendarField, int value) {
        // Repeats validateDate's bounds one field at a time. Any other index, including 21 and 22,
        // accepts every value.
        if (calendarField == Calendar.YEAR) {
            if (value < 1900 || value > 2100)
                throw new IllegalArgumentException("the argument 'year' must between 1900 and 2100");
        }
        if (calendarField == Calendar.MONTH) {
            if (value < 1 || value > 12) throw new IllegalArgumentException("the argument 'month' must between 1 and 12");
        }
        if (calendarField == Calendar.DAY_OF_MONTH) {
            if (value < 1 || value > 31) throw new IllegalArgumentException("the argument 'day' must between 1 and 31");
        }
        if (calendarField == Calendar.HOUR_OF_DAY) {
            if (value < 0 || value > 23) throw new IllegalArgumentException("the argument 'hour' must between 0 and 23");
        }
        if (calendarField == Calendar.MINUTE) {
            if (value < 0 || value > 59) throw new IllegalArgumentException("the argument 'minute' must between 0 and 59");
        }
        if (calendarField == Calendar.SECOND) {
            if (value < 0 || value > 59) throw new IllegalArgumentException("the argument 'second' must between 0 and 59");
        }
        if (calendarField == Calendar.MILLISECOND) {
            if (value < 0 || value > 999)
                throw new IllegalArgumentException("the argument 'millis' must between 0 and 999");
        }
    }

    /**
     * 将当前时间转为阳历时间
     *
     * @return {@link SolarDate}
     */
    public SolarDate toSolarDate() {
        // In the solar branch the SolarDate is built straight from the stored fields. Its
        // constructor computes the timestamp in the default time zone.
        SolarDate solarDate = null;
        if (calendarType == 1) {
            //是阳历类型
            solarDate =
                new SolarDate(dateFields[1], dateFields[2], dateFields[5], dateFields[11], dateFields[12], dateFields[13],
                    dateFields[14]);
            return solarDate;
        } else {
            //农历类型
            return LunarCalendarUtil.lunarToSolar(toLunar());
        }
    }

    /**
     * 将当前时间转为农历日期
     *
     * @return {@link LunarDate}
     */
    public LunarDate toLunar() {
        // The solar branch counts whole days from the base timestamp to this date. It then
        // subtracts whole lunar years and then lunar months, until the remainder is the day within
        // the month.
        if (calendarType == 1) {
            // 阳历类型
            long solarTimestamp = this.toSolarDate().timestamp;
            // 基准时间戳
            long timestampBase = -2206425943000L;
            // 相对基准时间的天数
            long offset = (solarTimestamp - timestampBase) / 86400000L;
            // Integer division drops any part of a day. The year loop runs only while this day
            // count is positive.
            int dayCyl = (int)offset;

            int year = 1900 - 1;
            int month = 0;
            int day = 0;
            int tmp = 0;

            // 逐年扣除农历年天数，求出农历年份
            for (year = 1900; year < 2100 && dayCyl > 0; year++) {
                // Year length is 348, plus one for each set bit among the twelve bits from 0x8000
                // down to 0x10 of the year's table entry, plus the leap month's days. For example,
                // seven set bits and no leap month give 355.
                int yearDays = 348;
                for (int bit = 0x8000; bit > 0x8; bit >>= 1) {
                    if ((CalendarTables.lunarInfo[year - 1900] & bit) != 0) {
                        yearDays++;
                    }
                }
                tmp = yearDays + LunarCalendarUtil.getLeapMonthDays(year);
                dayCyl -= tmp;
            }

            // A negative remainder means the last year subtracted contains the date. Its days are
            // restored and the loop's final year increment is undone.
            if (dayCyl < 0) {
                dayCyl += tmp;
                year--;
            }

            boolean leapMonth = false;
            int leapMonthOfYear = LunarCalendarUtil.getLeapMonth(year);
            // The month walk runs regular month leapMonthOfYear, then the leap month under the
            // same number with the leap length, then the remaining months.
            for (month = 1; month < 13 && dayCyl > 0; month++) {
                // 闰月
                if (leapMonthOfYear > 0 && (month == (leapMonthOfYear + 1)) && !leapMonth) {
                    --month;
                    leapMonth = true;
                    tmp = LunarCalendarUtil.getLeapMonthDays(year);
                } else {
                    tmp = LunarCalendarUtil.getMonthDays(year, month);
                }

                // During the pass for the month that follows the leap month, the flag is cleared
                // again, so a date in that regular month is not marked leap.
                if (leapMonth && (month == (leapMonthOfYear + 1))) leapMonth = false;
                dayCyl -= tmp;
            }

            // A zero remainder means the date is the first day after the last month subtracted.
            // After the leap month that day falls in regular month leapMonthOfYear+1; after
            // regular month leapMonthOfYear it falls in the leap month. The flag is flipped and
            // the month adjusted to match.
            if (dayCyl == 0 && leapMonthOfYear > 0 && month == leapMonthOfYear + 1) {
                if (leapMonth) {
                    leapMonth = false;
                } else {
                    leapMonth = true;
                    --month;
                }
            }

            // A negative remainder means the last month subtracted holds the date. Its days are
            // restored and the loop's increment is undone.
            if (dayCyl < 0) {
                dayCyl += tmp;
                --month;
            }

            // The remainder is zero-based: a remainder of 0 is the first day of the month and
            // becomes day 1.
            day = dayCyl + 1;

            // The time of day is read from the solar timestamp in the default time zone, because
            // the day walk discards it.
            Calendar offsetDate = Calendar.getInstance();
            offsetDate.setTimeInMillis(solarTimestamp);

            return new LunarDate(year, month, day, offsetDate.get(Calendar.HOUR_OF_DAY), offsetDate.get(Calendar.MINUTE),
                offsetDate.get(Calendar.SECOND), offsetDate.get(Calendar.MILLISECOND), leapMonth, leapMonthOfYear);
        } else {

            // The lunar branch returns the fields as stored, and slot 21 equal to 1 marks the
            // month as the leap one.
            LunarDate lunarDate =
                new LunarDate(dateFields[1], dateFields[2], dateFields[5], dateFields[11], dateFields[12], dateFields[13],
                    dateFields[14], dateFields[21] == 1, dateFields[22]);
            return lunarDate;
        }
    }

    /**
     * 将当前对象转为干支序号日期
     * @return GanzhiDate
     */
    public GanzhiDate toSerialDate() {
        // Both calendar types go through the lunar form and back to a solar date, so they share
        // one conversion path.
        LunarDate lunarDate = this.toLunar();
        CalendarDate solarDate = LunarCalendarUtil.lunarToSolar(lunarDate);
        // 当月节气的时间：自 1900 年起按回归年长度累加，再加上节气表中的分钟偏移
        long timestamp = CalendarTables.solarTermInfo[(solarDate.month - 1) * 2] * 60000L
            + (solarDate.year - 1900) * 31556925974L + 0;
        timestamp -= 2208549300000L;
        Date cal = new Date(timestamp);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(cal);
        // 扣除时区与夏令时偏移
        calendar.add(Calendar.MILLISECOND, -(calendar.get(Calendar.ZONE_OFFSET) + calendar.get(Calendar.DST_OFFSET)));
        // 当月节气所在的日
        int base = calendar.get(Calendar.DAY_OF_MONTH);
        // The month serial counts months since January 1900, plus twelve. For example, March 1901
        // gives 12 + 2 + 12 = 26.
        int bs = (solarDate.year - 1900) * 12 + (solarDate.month - 1) + 12;

        // 过了节气则月序号加一
        int fullMonth;
        // On or after the term's day, the date takes the next month serial. In the March 1901
        // example with base 6, day 6 gives 27 and day 5 gives 26.
        if (solarDate.day >= base) {
            fullMonth = bs + 1;
        } else {
            fullMonth = bs;
        }
        //日：当月第一天0点按东八区换算成天数
        Calendar monthStart = Calendar.getInstance();
        monthStart.set(solarDate.year, solarDate.month - 1, 1, 0, 0, 0);
        // set(...) leaves the current millisecond in place, so it is cleared to make the month
        // start exact.
        monthStart.set(Calendar.MILLISECOND, 0);
        // The day serial adds whole days up to the month start, a fixed offset, and the zero-based
        // day of the month. For example, the 1st adds 0 and the 15th adds 14.
        int dayIndex = (int)((monthStart.getTimeInMillis() - -28800000L) / 86400000L) + 25567 + 10 + solarDate.day - 1;
        //年
        int calyear = lunarDate.year;
        // The year serial is the lunar year minus 1864. For example, lunar year 1900 gives 36.
        int shang = calyear - 1864;
        // The hour is passed from the solar date, while minute, second and millis are passed as
        // zero.
        GanzhiDate ganzhiDate = new GanzhiDate(shang, fullMonth, dayIndex, solarDate.hour, 0, 0, 0);
        return ganzhiDate;
    }

}
