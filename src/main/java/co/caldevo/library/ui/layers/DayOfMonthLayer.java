/*
 * Shows the calendar day of the month as text. On each preDraw the day is read from the watch face
 * calendar and, in test mode, shifted. The current formatter turns it into text, which is handed
 * to setText. The formatted string is reused while the day value stays the same, and the default
 * formatter gives plain digits.
 */
package co.caldevo.library.ui.layers;

import android.graphics.Canvas;

import co.caldevo.library.ui.WatchFace;

import java.util.Calendar;

public class DayOfMonthLayer extends TextLayer {

    private static final DayOfMonthFormatter DEFAULT_FORMATTER = new DayOfMonthFormatter() {
        @Override
        public String formatDayOfMonth(int dayOfMonth) {
            return String.valueOf(dayOfMonth);
        }
    };

    private String mDayOfMonthString;
    /**
     * Never null, because setDayOfMonthFormatter swaps a null argument for the default.
     */
    private DayOfMonthFormatter mDayOfMonthFormatter = DEFAULT_FORMATTER;
    /**
     * -1 matches no real day, so the first preDraw always formats.
     */
    private int mLastDayOfMonth = -1;
    private boolean mIsTestMode = false;

    @Override
    protected void preDraw(WatchFace context, Canvas canvas) {
        super.preDraw(context, canvas);
        prepareDayOfMonth(context);
        setText(mDayOfMonthString);
    }

    public void setTestMode(boolean isTestMode) {
        mIsTestMode = isTestMode;
    }

    public void setDayOfMonthFormatter(DayOfMonthFormatter formatter) {
        if(formatter == null) {
            mDayOfMonthFormatter = DEFAULT_FORMATTER;
        } else {
            mDayOfMonthFormatter = formatter;
        }
    }

    private void prepareDayOfMonth(WatchFace context) {
        Calendar calendar = context.getCalendar();
        int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);

        if (mIsTestMode) {
            // Test mode makes the number change every second: day 5 at second 30 gives 34, then 34
            // % 31 + 1 = 4. Since the sum minus one is never negative, the result stays within
            // 1..31.
            dayOfMonth = dayOfMonth + calendar.get(Calendar.SECOND) - 1;
            dayOfMonth = dayOfMonth % 31 + 1;
        }

        // Formatting runs only when the day value differs from the last one formatted; otherwise
        // the cached string is reused.
        if (dayOfMonth != mLastDayOfMonth) {
            mDayOfMonthString = mDayOfMonthFormatter.formatDayOfMonth(dayOfMonth);
            mLastDayOfMonth = dayOfMonth;
        }
    }

    public interface DayOfMonthFormatter {
        String formatDayOfMonth(int dayOfMonth);
    }
}
