/*
 * Shows the weekday as text, by default as a three-letter English abbreviation. preDraw reads
 * DAY_OF_WEEK from the watch face calendar and calls setText only when it differs from the last
 * day shown. It passes the calendar to getProperDate, which runs the formatter. Subclasses can
 * override getProperDate or swap the formatter.
 */
package co.caldevo.library.ui.layers;

import android.graphics.Canvas;

import co.caldevo.library.ui.WatchFace;

import java.util.Calendar;

public class DayOfWeekLayer extends TextLayer {

    /**
     * -1 is no Calendar weekday, so the first preDraw always sets text.
     */
    protected int mLastDayOfWeek = -1;
    protected Formatter mDayOfWeekFormatter = new Formatter() {
        @Override
        public String formatDayOfWeek(int dayOfWeek) {
            switch (dayOfWeek) {
                case Calendar.MONDAY:
                    return "MON";
                case Calendar.TUESDAY:
                    return "TUE";
                case Calendar.WEDNESDAY:
                    return "WED";
                case Calendar.THURSDAY:
                    return "THU";
                case Calendar.FRIDAY:
                    return "FRI";
                case Calendar.SATURDAY:
                    return "SAT";
                case Calendar.SUNDAY:
                    return "SUN";
                default:
                    // Values outside the Calendar weekday constants give an empty label.
                    return "";
            }
        }
    };

    /**
     * A Calendar falling on a Wednesday yields "WED" with the default formatter.
     */
    protected String getProperDate(Calendar optionalCalendar) {
        return mDayOfWeekFormatter.formatDayOfWeek(optionalCalendar.get(Calendar.DAY_OF_WEEK));
    }

    @Override
    protected void preDraw(WatchFace context, Canvas canvas) {
        super.preDraw(context, canvas);

        int dayOfWeek = context.getCalendar().get(Calendar.DAY_OF_WEEK);
        // Skips setText on frames where the weekday is unchanged.
        if (mLastDayOfWeek != dayOfWeek) {
            setText(getProperDate(context.getCalendar()));
            mLastDayOfWeek = dayOfWeek;
        }
    }

    public void setDayOfWeekFormatter(Formatter formatter) {
        mDayOfWeekFormatter = formatter;
    }

    public interface Formatter {
        String formatDayOfWeek(int day);
    }
}
