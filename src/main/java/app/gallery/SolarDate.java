/*
 * A Gregorian date whose constructor also computes its epoch timestamp from the fields.
 */
package app.gallery;

import java.util.Calendar;
import java.util.Locale;

public class SolarDate extends CalendarDate {

    public SolarDate(int year, int month, int day, int hour, int minute, int second, int millis) {
        super(year, month, day, hour, minute, second, millis);
        // The locale argument does not set the time zone, so the timestamp uses the device's
        // default zone.
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        // month - 1 is needed because Calendar months start at 0. For example, month 3 becomes
        // index 2.
        calendar.set(year, month - 1, day, hour, minute, second);
        calendar.set(Calendar.MILLISECOND, millis);
        this.timestamp = calendar.getTimeInMillis();

        calendar.get(Calendar.DAY_OF_WEEK);
    }

    @Override
    public String toString() {
        return "SolarDate{" + "dayOfWeek=" + null + ", year=" + year + ", month=" + month + ", day=" + day + ", hour="
            + hour + ", minute=" + minute + ", second=" + second + ", millis=" + millis + ", timestamp=" + timestamp
            + '}';
    }
}
