/*
 * Checks the Chinese lunar calendar against known dates: solar to lunar, lunar to solar, round
 * trips for every year from 1900 to 2099, the leap-month table, and the stem-branch names and
 * zodiac of years and months. Dates are compared as "year-month-day" strings, with 闰 before the
 * month when it is a leap month.
 */
package com.raldator.time_watermarking_two;

import org.junit.Test;

import app.gallery.LunarCalendar;
import app.gallery.LunarCalendarUtil;
import app.gallery.LunarDate;
import app.gallery.SolarDate;

import static org.junit.Assert.assertEquals;

public class LunarCalendarTest {

    private static String lunar(int y, int m, int d) {
        LunarDate date = LunarCalendar.createSolarDate(y, m, d).toLunar();
        return date.year + "-" + (date.isLeapMonth ? "闰" : "") + date.month + "-" + date.day;
    }

    private static String solar(int y, int m, int d, boolean leap) {
        // Passes zeros for the four values after the day and the month again as the last argument.
        // The leap flag selects the leap month of that number.
        SolarDate date = LunarCalendar.createLunar(y, m, d, 0, 0, 0, 0, leap, m).toSolarDate();
        return date.year + "-" + date.month + "-" + date.day;
    }

    @Test
    public void solarToLunarAcrossLeapMonthsAndYears() {
        assertEquals("1900-1-1", lunar(1900, 1, 31));
        assertEquals("2023-1-1", lunar(2023, 1, 22));
        // The day before the 2023 new year is day 30 of the twelfth lunar month of 2022, so that
        // month had 30 days.
        assertEquals("2022-12-30", lunar(2023, 1, 21));
        // 2023 has a leap second month: it begins on 22 March, and the next month, the third,
        // begins on 20 April.
        assertEquals("2023-闰2-1", lunar(2023, 3, 22));
        assertEquals("2023-3-1", lunar(2023, 4, 20));
        assertEquals("2020-闰4-1", lunar(2020, 5, 23));
        assertEquals("2020-5-1", lunar(2020, 6, 21));
        assertEquals("2024-3-28", lunar(2024, 5, 6));
        assertEquals("2025-闰6-1", lunar(2025, 7, 25));
        assertEquals("2033-闰11-1", lunar(2033, 12, 22));
        assertEquals("2033-12-1", lunar(2034, 1, 20));
    }

    @Test
    public void lunarToSolarAcrossLeapMonthsAndYears() {
        assertEquals("2024-2-9", solar(2023, 12, 30, false));
        assertEquals("2024-2-10", solar(2024, 1, 1, false));
        assertEquals("2023-3-22", solar(2023, 2, 1, true));
        assertEquals("2023-2-20", solar(2023, 2, 1, false));
        assertEquals("2023-4-20", solar(2023, 3, 1, false));
        assertEquals("2033-12-22", solar(2033, 11, 1, true));
    }

    @Test
    public void tablesAgreeWithEachOtherOverEveryYear() {
        // For each year, the lunar new year converted to solar and back must give day one of month
        // one of that year.
        for (int y = 1900; y < 2100; y++) {
            SolarDate newYear = LunarCalendar.createLunarDate(y, 1, 1).toSolarDate();
            assertEquals(y + "-1-1", lunar(newYear.year, newYear.month, newYear.day));
        }
        // Pairs of year and leap month; 0 means the year has no leap month, as with 2024.
        int[] leaps = {1900, 8, 2004, 2, 2006, 7, 2014, 9, 2017, 6, 2020, 4, 2023, 2, 2025, 6, 2033, 11, 2024, 0};
        for (int i = 0; i < leaps.length; i += 2) {
            assertEquals(leaps[i + 1], LunarCalendarUtil.getLeapMonth(leaps[i]));
        }
    }

    @Test
    public void yearStemBranchAndZodiac() {
        assertEquals("甲子", LunarCalendar.createSolarDate(1984, 6, 1).toSerialDate().eraYear);
        // The year name changes at the lunar new year, 10 February 2024, so 9 February still falls
        // in 癸卯.
        assertEquals("癸卯", LunarCalendar.createSolarDate(2024, 2, 9).toSerialDate().eraYear);
        assertEquals("甲辰", LunarCalendar.createSolarDate(2024, 2, 10).toSerialDate().eraYear);
        assertEquals("龙", LunarCalendar.createSolarDate(2024, 2, 10).toSerialDate().zodiac);
        assertEquals("丙寅", LunarCalendar.createSolarDate(2024, 2, 10).toSerialDate().eraMonth);
    }
}
