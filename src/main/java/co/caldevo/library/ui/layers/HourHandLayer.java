/*
 * Turns a drawable into an hour hand. The drawable is held in a DrawableLayer that init installs
 * as the wrapped layer. Each preDraw computes fractional hours from the watch face's hour and
 * minute plus a millisecond offset. It then sets the rotation to that share of a full turn over 12
 * or 24 hours.
 */
package co.caldevo.library.ui.layers;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.format.DateUtils;

import co.caldevo.library.ui.WatchFace;

/**
 * Hour hand layer.
 */
public class HourHandLayer extends WrapperLayer {
    private final DrawableLayer mDrawableLayer = new DrawableLayer();
    private long mTimeOffset = 0;
    private boolean m24HourMode = false;

    public void setActiveDrawable(Drawable drawable) {
        mDrawableLayer.setActiveDrawable(drawable);
    }

    public void setDimmedDrawable(Drawable drawable) {
        mDrawableLayer.setDimmedDrawable(drawable);
    }

    public void setDrawable(Drawable drawable) {
        mDrawableLayer.setDrawable(drawable);
    }

    @Override
    protected void init(WatchFace context) {
        super.init(context);
        setWrappedLayer(context, mDrawableLayer);
    }

    public void set24HourMode(boolean enable) {
        m24HourMode = enable;
    }

    public boolean is24HourMode() {
        return m24HourMode;
    }

    @Override
    protected void preDraw(WatchFace context, Canvas canvas) {
        super.preDraw(context, canvas);
        float totalHours = m24HourMode ? 24 : 12;
        // 3:30 gives 3.5 hours, which is 105 degrees on a 12-hour dial or 52.5 degrees on a
        // 24-hour dial.
        setRotation((getCurrentHours(context) / totalHours) * 360f);
    }

    /**
     * An offset of 90,000,000 ms is stored as 3,600,000. Java's % keeps the sign, so a negative
     * offset stays negative.
     */
    public void setTimeOffset(long offsetMillis) {
        // Offset is kept within one day
        mTimeOffset = offsetMillis % DateUtils.DAY_IN_MILLIS;
    }

    public long getTimeOffset() {
        return mTimeOffset;
    }

    private float getCurrentHours(WatchFace context) {
        // 3.6E06 is milliseconds per hour, so an offset of 1,800,000 ms adds half an hour.
        return context.getHour() + context.getMinute() / 60f + mTimeOffset / 3.6E06F;
    }
}
