/*
 * Extends a calendar date with four pillar strings and a zodiac name. All five are computed once
 * in the constructor from the raw numeric fields through LunarCalendarUtil table lookups, and
 * toString prints them after the inherited fields.
 */
package app.gallery;

/**
 * 干支日期
 */
public class GanzhiDate extends CalendarDate {

    /**
     * 年柱
     */
    public String eraYear;
    /**
     * 月柱
     */
    public String eraMonth;
    /**
     * 日柱
     */
    public String eraDay;
    /**
     * 时柱
     */
    public String eraHour;
    /**
     * 生肖
     */
    public String zodiac;


    public GanzhiDate(int year, int month, int day, int hour, int minute, int second, int millisecond) {
        super(year, month, day, hour, minute, second, millisecond);
        eraYear = LunarCalendarUtil.getYearGanzhi(year);
        eraMonth = LunarCalendarUtil.getYearGanzhi(month);
        eraDay = LunarCalendarUtil.getYearGanzhi(day);
        // The raw day number is passed as the day-stem index, which getDayGanzhi reduces modulo 5;
        // hour is the clock hour.
        eraHour = LunarCalendarUtil.getDayGanzhi(day, hour);
        // getZodiac subtracts 4 before taking mod 12, so the net shift here is 1860, a multiple of
        // 12. For a non-negative year this selects zodiacs[year % 12]; year 5 gives index 5.
        zodiac = LunarCalendarUtil.getZodiac(year + 1864);
    }

    @Override
    public String toString() {
        return "CycleDate{" +
                "year=" + year +
                ", month=" + month +
                ", day=" + day +
                ", hour=" + hour +
                ", minute=" + minute +
                ", second=" + second +
                ", millis=" + millis +
                ", timestamp=" + timestamp +
                ", eraYear=" + eraYear +
                ", eraMonth=" + eraMonth +
                ", eraDay=" + eraDay +
                ", eraHour=" + eraHour +
                ", zodiac=" + zodiac +
                '}';
    }

}
