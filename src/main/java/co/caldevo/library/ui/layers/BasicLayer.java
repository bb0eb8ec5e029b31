package co.caldevo.library.ui.layers;

import android.graphics.Canvas;
import android.graphics.PointF;

import co.caldevo.library.model.WatchState;
import co.caldevo.library.ui.WatchFace;
import co.caldevo.library.ui.WatchFaceLayer;

/**
 * Base layer: it places its content by a centre position and a rotation. Subclasses override the
 * hooks.
 */
public class BasicLayer implements WatchFaceLayer {
    
    protected static final boolean DEBUG = true;
    
    /**
     * Shared instance that draws nothing.
     */
    public static final BasicLayer EMPTY = new BasicLayer();
    
    private boolean mVisible = true;
    private boolean mVisibleWhenActive = true;
    private boolean mVisibleWhenDimmed = true;
    private boolean mVisibleWhenOff = true;
    
    /**
     * Center X position of the view in screen space. 0.0 =  left edge of screen, 1.0 = right edge of screen.
     * Default value is 0.5, which will center the view on the screen.
     */
    private float mPositionX = 0.5f;
    /**
     * Center Y position of the view in screen space. 0.0 =  top edge of screen, 1.0 = bottom edge of screen.
     * Default value is 0.5, which will center the view on the screen.
     */
    private float mPositionY = 0.5f;
    
    /**
     * Rotation of the drawable in degrees
     */
    private float mRotation = 0;

    private boolean mIsInitialized = false;
    
    public float getPositionX() {
        return mPositionX;
    }
    
    public float getPositionY() {
        return mPositionY;
    }
    
    /**
     * Order is (min, value, max): clamp(0, 1.3, 1) = 1.
     */
    protected static float clamp(float min, float value, float max) {
        return Math.max(min, Math.min(max, value));
    }
    
    public final void draw(WatchFace watchFace, Canvas cv) {
        if (!mIsInitialized) {
            // Runs once, then applies the current state right away so the layer starts in step
            // with the face.
            init(watchFace);
            onWatchStateChanged(watchFace, watchFace.getWatchState());
            mIsInitialized = true;
        }

        // preDraw runs before save, so canvas changes it makes are not undone by restoreToCount.
        preDraw(watchFace, cv);
        int count = cv.save();
        // Moves by the offset from centre. Width 400 and x 0.75 shift 100 px right, and 0.5 gives
        // no shift.
        cv.translate(
                (mPositionX - 0.5f) * watchFace.getWatchFaceWidth(),
                (mPositionY - 0.5f) * watchFace.getWatchFaceHeight());
        // After the translate, the face-centre pivot lands on the layer's own position, so the
        // layer turns in place.
        cv.rotate(mRotation, watchFace.getWatchFaceWidth() / 2f, watchFace.getWatchFaceHeight() / 2f);
        onDraw(watchFace, cv);
        // Undoes the translate and rotate, plus any saves that onDraw left open.
        cv.restoreToCount(count);
    }
    
    /**
     * This function will only be called once, on the first call of {@link WatchFaceLayer#draw(WatchFace, Canvas)},
     * before anything is drawn.
     */
    protected void init(WatchFace watchFace) {}
    
    /**
     * A hook for subclasses to do optimized calculation, before the drawing is actually done, even before the canvas save/translate/rotate.
     */
    protected void preDraw(WatchFace watchFace, Canvas cv) {}
    
    /**
     * This is the function to draw the view.
     */
    protected void onDraw(WatchFace watchFace, Canvas cv) {}
    
    public final void destroy(WatchFace watchFace) {
        if (mIsInitialized) {
            onDestroy(watchFace);
            // Clearing the flag makes the next draw call init again.
            mIsInitialized = false;
        }
    }
    
    /**
     * Last notification before the layer is destroyed.
     */
    protected void onDestroy(WatchFace watchFace){}
    
    public boolean isVisible(WatchFace watchFace) {
        // mVisible overrides the three per-state flags.
        if (!mVisible) { return false; }
        
        if (watchFace.getWatchState() == WatchState.ON) {
            return mVisibleWhenActive;
        } else if (watchFace.getWatchState() == WatchState.OFF) {
            return mVisibleWhenOff;
        } else {
            // Every state other than ON and OFF uses the dimmed flag.
            return mVisibleWhenDimmed;
        }
    }

    public boolean isInitialized() {
        return mIsInitialized;
    }
    
    @Override
    public void onWatchStateChanged(WatchFace watchFace, WatchState state) {}
    
    public final void setPosition(PointF point) {
        setPosition(point.x, point.y);
    }
    
    /**
     * Set the view's position using virtual units:
     * 0.0 = left/top, 1.0 = right/bottom, any value inbetween is a certain percentage of the watch face's width/height
     */
    public final void setPosition(float x, float y) {
        setPositionX(x);
        setPositionY(y);
    }
    
    public final void setPositionX(float x) {
        mPositionX = clamp(0.0f, x, 1.0f);
    }
    
    public final void setPositionY(float y) {
        mPositionY = clamp(0.0f, y, 1.0f);
    }
    
    /**
     * Set the layer rotation
     */
    public void setRotation(float degrees) {
        mRotation = degrees;
    }
    
    /**
     * A hook for subclasses to enable/disable layers easily.
     */
    public final void setVisible(boolean visible) {
        mVisible = visible;
    }
    
    /**
     * A hook for subclasses to enable/disable layers easily.
     */
    public final void setVisibleWhenActive(boolean visible) {
        mVisibleWhenActive = visible;
    }
    
    /**
     * A hook for subclasses to enable/disable layers easily.
     */
    public final void setVisibleWhenDimmed(boolean visible) {
        mVisibleWhenDimmed = visible;
    }
    
    /**
     * A hook for subclasses to enable/disable layers easily.
     */
    public final void setVisibleWhenOff(boolean visible) {
        mVisibleWhenOff = visible;
    }
    
}
