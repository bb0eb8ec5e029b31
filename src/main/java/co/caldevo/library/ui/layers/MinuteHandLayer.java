/*
 * Turns a drawable into a minute hand. init installs the wrapped DrawableLayer. Each preDraw sets
 * the rotation to six degrees per minute, using the watch face's minute plus the stored offset
 * converted to minutes.
 */
package co.caldevo.library.ui.layers;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.format.DateUtils;

import co.caldevo.library.ui.WatchFace;

public class MinuteHandLayer extends WrapperLayer {
    private final DrawableLayer mDrawableLayer = new DrawableLayer();
    private long mTimeOffset;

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

    @Override
    protected void preDraw(WatchFace context, Canvas canvas) {
        super.preDraw(context, canvas);
        //30min == 180
        setRotation((getCurrentMinutes(context) * 6));
    }

    /**
     * An offset of 3,900,000 ms is stored as 300,000, which is five minutes; a negative value
     * keeps its sign.
     */
    public void setTimeOffset(long offsetMillis) {
        // Offset is kept within one hour
        mTimeOffset = offsetMillis % DateUtils.HOUR_IN_MILLIS;
    }

    public long getTimeOffset() {
        return mTimeOffset;
    }

    private float getCurrentMinutes(WatchFace context) {
        // 60000 is milliseconds per minute, so minute 15 with a 90,000 ms offset gives 16.5, which
        // preDraw turns into 99 degrees.
        return context.getMinute() + mTimeOffset / 60000.0F;
    }

}
