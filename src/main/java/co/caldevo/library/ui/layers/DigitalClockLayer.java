/*
 * Renders the time as "HH:MM" text in 12- or 24-hour form. Each onDraw refreshes a TimeUtil with
 * the watch face's timezone offset and the current system time, then sets the text before the base
 * class draws it. The string is cached and rebuilt only when the hour or minute changes or a
 * setter has raised mIsUpdated. getTimeString and its parts are protected so subclasses can change
 * the format.
 */
package co.caldevo.library.ui.layers;

import android.graphics.Canvas;

import co.caldevo.library.ui.WatchFace;
import co.caldevo.library.utils.TimeUtil;

import java.util.TimeZone;

public class DigitalClockLayer extends TextLayer {

    private boolean mIs24hMode = false;
    /**
     * Raised by the mode and zone setters so the next draw rebuilds the string even when hour and
     * minute are unchanged.
     */
    private boolean mIsUpdated = false;
    private long mTimeOffset;
    private String mPreviousTimeString = null;
    private long mPreviousHour = -1;
    private long mPreviousMinute = -1;
    /**
     * Seeded with the time and default zone at construction; constructTimeString brings it up to
     * date on every draw.
     */
    private TimeUtil mTimeUtil = new TimeUtil(System.currentTimeMillis(), TimeZone.getDefault());

    @Override
    protected void onDraw(WatchFace context, Canvas canvas) {
        // Text is set before super.onDraw so the frame shows the current time rather than the
        // previous one.
        setText(constructTimeString(context));
        super.onDraw(context, canvas);
    }

    @Override
    protected void preDraw(WatchFace context, Canvas canvas) {
        super.preDraw(context, canvas);
    }

    public boolean is24hMode() {
        return mIs24hMode;
    }

    public void setIs24hMode(boolean is24hMode) {
        mIs24hMode = is24hMode;
        mIsUpdated = true;
    }

    public void setTimeZone(TimeZone timeZone) {
        mTimeUtil.updateTimezone(System.currentTimeMillis(), timeZone);
        mIsUpdated = true;
    }

    private String constructTimeString(WatchFace context) {
        // Offset is copied from the context on every draw, and the time brought forward, before
        // hour and minute are read.
        mTimeUtil.timezoneOffset = context.getTimezoneOffset();
        mTimeUtil.updateTime(System.currentTimeMillis());
        long hour = mTimeUtil.hour;
        long minute = mTimeUtil.minute;
        // Rebuilds the string only when a value changed or a setter forced it; otherwise the
        // cached string is returned.
        if (hour != mPreviousHour || minute != mPreviousMinute || mIsUpdated) {
            mPreviousTimeString = getTimeString(mTimeUtil);
            mPreviousHour = hour;
            mPreviousMinute = minute;
            mIsUpdated = false;
        }
        return mPreviousTimeString;
    }

    protected String getTimeString(TimeUtil timeUtil) {
        return getHourString(timeUtil) + ":" + getMinuteString(timeUtil);
    }

    protected String getHourString(TimeUtil timeUtil) {
        long hour = timeUtil.hour;
        if (!mIs24hMode && hour > 12) {
            // In 12-hour mode 15 becomes 3 and is shown as "03", while 12 stays 12.
            hour = hour - 12;
        }
        // Pads to two digits, so 7 becomes "07".
        return hour < 10 ? "0" + hour : String.valueOf(hour);
    }

    protected String getMinuteString(TimeUtil timeUtil) {
        long minute = timeUtil.minute;
        return minute < 10 ? "0" + minute : String.valueOf(minute);
    }

    public long getTimeOffset() {
        return mTimeOffset;
    }

    public void setTimeOffset(long timeOffset) {
        mTimeOffset = timeOffset;
        // Kept in the field for getTimeOffset and also passed to the TimeUtil as its bias.
        mTimeUtil.timeBias = mTimeOffset;
    }

}
