package app.gallery;

/**
 * Lunar fields plus the leap-month flag and the leap month number of that year.
 */
public class LunarDate extends CalendarDate {

    /** 当月是否闰月 */
    public boolean isLeapMonth;

    /** 闰月月份 */
    public int leapMonth;

    /**
     * 构造一个农历日期
     *
     * @param year 农历年
     * @param month 农历月
     * @param day 农历日
     * @param hour 时
     * @param minute 分
     * @param second 秒
     * @param millis 毫秒
     * @param isLeapMonth 当月是否闰月
     * @param leapMonth 闰月月份
     */
    public LunarDate(int year, int month, int day, int hour, int minute, int second, int millis, boolean isLeapMonth,
                     int leapMonth) {
        super(year, month, day, hour, minute, second, millis);
        this.isLeapMonth = isLeapMonth;
        this.leapMonth = leapMonth;
    }

    /**
     * isLeapMonth is printed under the key leapMonthOfCurrent.
     */
    @Override
    public String toString() {
        return "LunarDate{" + "year=" + year + ", month=" + month + ", day=" + day + ", hour=" + hour + ", minute="
            + minute + ", second=" + second + ", millis=" + millis + ", timestamp=" + timestamp
            + ", leapMonthOfCurrent=" + isLeapMonth + ", leapMonth=" + leapMonth + '}';
    }

}
