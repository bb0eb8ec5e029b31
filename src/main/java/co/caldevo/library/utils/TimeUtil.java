/*
 * Splits an instant, shifted by a timezone offset and an extra bias, into the hour, minute, second
 * and millisecond of the day. The results sit in public fields that each update call overwrites.
 */
package co.caldevo.library.utils;

import android.text.format.DateUtils;

import java.util.TimeZone;

public class TimeUtil {

    public long timeBias;
    public long timezoneOffset;
    public long currTimeMillis;
    public long dayMillis;
    public long millisecond;
    public long second;
    public long minute;
    public long hour;

    public TimeUtil(final long timeMillis, final long timezoneOffset) {
        this.timeBias = 0;
        updateTime(timeMillis, timezoneOffset);
    }

    public TimeUtil(final long timeMillis, TimeZone timeZone) {
        this.timeBias = 0;
        updateTimezone(timeMillis, timeZone);
    }

    public long getTimezoneOffset(final TimeZone timeZone) {
        return timeZone.getOffset(currTimeMillis);
    }

    public void updateTimezone(final long timeMillis, TimeZone timeZone) {
        // This must be set before the offset lookup, which reads currTimeMillis; updateTime then
        // replaces it with the shifted value.
        currTimeMillis = timeMillis;
        updateTime(timeMillis, getTimezoneOffset(timeZone));
    }

    private void updateTime(final long timeMillis, final long timezoneOffset) {
        this.timezoneOffset = timezoneOffset;
        updateTime(timeMillis);
    }

    public void updateTime(final long timeMillis) {
        currTimeMillis = timeMillis + timezoneOffset + timeBias;

        // milliseconds per day
        dayMillis = currTimeMillis % DateUtils.DAY_IN_MILLIS;
        // Example: a shifted value of 3723456 gives millisecond 456 and second 3723, then minute
        // 62 and hour 1, and after the remainders below, minute 2 and second 3.
        millisecond = dayMillis % 1000;
        second = dayMillis / 1000;
        minute = second / 60;
        hour = minute / 60;
        minute = minute % 60;
        second = second % 60;
    }

    public boolean isAmTime() {
        return hour < 12;
    }
}
