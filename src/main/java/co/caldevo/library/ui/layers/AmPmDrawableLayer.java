package co.caldevo.library.ui.layers;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import co.caldevo.library.ui.WatchFace;
import co.caldevo.library.utils.TimeUtil;

import java.util.TimeZone;

/**
 * Shows one drawable for AM and another for PM. It reads the system clock each frame, not the
 * watch face time.
 */
public class AmPmDrawableLayer extends DrawableLayer {

    private TimeUtil mTimeUtil = new TimeUtil(System.currentTimeMillis(), TimeZone.getDefault());
    
    private long mTimeOffset;
    
    private Drawable mActiveAm, mDimmedAm;
    private Drawable mActivePm, mDimmedPm;
    
    @Override
    public void init(WatchFace watchFace) {
        super.init(watchFace);
    }
    
    @Override
    protected void preDraw(WatchFace watchFace, Canvas cv){
        super.preDraw(watchFace, cv);
    
        // The choice is made on every frame, so the switch happens on the first frame after noon
        // or midnight. Null drawables are passed on as they are.
        mTimeUtil.updateTime(System.currentTimeMillis());
        if (mTimeUtil.isAmTime()) {
            setActiveDrawable(mActiveAm);
            setDimmedDrawable(mDimmedAm);
        } else {
            setActiveDrawable(mActivePm);
            setDimmedDrawable(mDimmedPm);
        }
    }
    
    /**
     * Set the drawables to use when the time is AM.
     * @param drawable Drawable to use for both active and ambient modes.
     */
    public void setAmDrawable(Drawable drawable) {
        setActiveAmDrawable(drawable);
        setDimmedAmDrawable(drawable);
    }
    
    /**
     * Set the drawables to use when the time is PM.
     * @param image Drawable to use for both active and ambient modes.
     */
    public void setPmDrawable(Drawable image) {
        setActivePmDrawable(image);
        setDimmedPmDrawable(image);
    }
    
    /**
     * Set the drawables to use when the time is AM and the watch face is in active mode.
     * @param drawable Drawable to use when watch face is in active mode.
     */
    public void setActiveAmDrawable(Drawable drawable) {
        mActiveAm = drawable;
    }
    
    /**
     * Set the drawables to use when the time is PM and the watch face is in active mode.
     * @param image Drawable to use when watch face is in active mode.
     */
    public void setActivePmDrawable(Drawable image) {
        mActivePm = image;
    }
    
    /**
     * Set the drawables to use when the time is AM and the watch face is in dimmed mode.
     * @param drawable Drawable to use when watch face is in dimmed mode.
     */
    public void setDimmedAmDrawable(Drawable drawable) {
        mDimmedAm = drawable;
    }
    
    /**
     * Set the drawables to use when the time is PM and the watch face is in dimmed mode.
     * @param image Drawable to use when watch face is in dimmed mode.
     */
    public void setDimmedPmDrawable(Drawable image) {
        mDimmedPm = image;
    }
    
    /**
     * Set the time offset in milliseconds
     */
    public void setTimeOffset(long timeOffsetInMillis) {
        mTimeOffset = timeOffsetInMillis;
        mTimeUtil.timeBias = timeOffsetInMillis;
    }
    
    /**
     * Get the time offset in milliseconds
     */
    public long getTimeOffset() {
        return mTimeOffset;
    }
    
}
