/*
 * Draws a filled rectangle as a progress bar, then an optional background drawable over it. Size
 * and shifts are fractions of the watch face dimensions. The rectangle is centered on the face,
 * shifted, then rotated about an axis also given as fractions of the face. Progress hides the top
 * part, so the bar fills upward from its bottom edge. init creates the paint and resets the axis,
 * so it must run before onDraw, and any rotation axis set before init is replaced by the default.
 */
package co.caldevo.library.ui.layers;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import co.caldevo.library.model.WatchState;
import co.caldevo.library.ui.WatchFace;

/**
 * Draws progress bar with position, rotation and size.
 */
public class RectangleProgressLayer extends BasicLayer {
    /**
     * The center of the face in relative units; onDraw multiplies it by the face size.
     */
    private static final PointF DEFAULT_ROTATION_AXIS = new PointF(.5f, .5f);
    private Drawable mBackgroundDrawable;
    private Paint mProgressPaint;

    private float mProgressWidth = 0.1f;
    private float mProgressHeight = 0.1f;

    private float mHorizontalShift = 0.f;
    private float mVerticalShift = 0.f;

    private float mProgressRotationDegree = 0;
    private PointF mProgressRotationAxis;

    /**
     * 1 shows the whole rectangle until setProgress is called.
     */
    private float mProgress = 1.f;
    private int mProgressColorActive = Color.WHITE;
    private int mProgressColorDimmed = Color.WHITE;

    @Override
    protected void init(WatchFace context) {
        super.init(context);
        mProgressPaint = new Paint();
        mProgressPaint.setColor(Color.WHITE);
        mProgressRotationAxis = DEFAULT_ROTATION_AXIS;
    }

    @Override
    protected void onDraw(WatchFace context, Canvas canvas) {
        super.onDraw(context, canvas);

        PointF watchFaceCenter = context.getWatchFaceCenter();
        float cx = watchFaceCenter.x;
        float cy = watchFaceCenter.y;

        // A width or height of zero or less skips the bar, but the background is still drawn.
        boolean showProgress = (mProgressHeight > 0) && (mProgressWidth > 0);

        if (showProgress) {
            canvas.save();
            // The axis is scaled to pixels, so (.5, .5) on a 400x300 face becomes (200, 150).
            canvas.rotate(
                    mProgressRotationDegree,
                    mProgressRotationAxis.x * context.getWatchFaceWidth(),
                    mProgressRotationAxis.y * context.getWatchFaceHeight()
            );

            float width = mProgressWidth * context.getWatchFaceWidth();
            float height = mProgressHeight * context.getWatchFaceHeight();

            // The vertical shift scales by face width and the horizontal shift by face height,
            // matching the setter docs.
            float vShift = mVerticalShift * context.getWatchFaceWidth();
            float hShift = mHorizontalShift * context.getWatchFaceHeight();

            float halfWidth = width / 2;
            float halfHeight = height / 2;
            // Suppose the face is 400 pixels high, height is 0.5 and cy is 200. The bar is then
            // 200 pixels high. Progress 0.25 hides 150 of them, so the top moves from 100 to 250
            // and the bottom stays at 300.
            float hiddenLength = (1 - mProgress) * height;

            RectF progressRect = new RectF(
                    cx - halfWidth + hShift,
                    cy - halfHeight + vShift + hiddenLength,
                    cx + halfWidth + hShift,
                    cy + halfHeight + vShift
            );

            // Only WatchState.ON uses the active color; ambient and any other state use the dimmed
            // one.
            int progressColor = context.getWatchState() == WatchState.ON
                    ? mProgressColorActive
                    : mProgressColorDimmed;

            // The paint is shared across draws, so its color is set again on every frame.
            mProgressPaint.setColor(progressColor);

            canvas.drawRect(progressRect, mProgressPaint);

            // Restoring here keeps the rotation off the background drawable.
            canvas.restore();
        }

        // Drawn after the bar, so it covers the bar wherever it is opaque. It is centered on the
        // face at its intrinsic size, unrotated.
        if (mBackgroundDrawable != null) {
            float halfWidth = mBackgroundDrawable.getIntrinsicWidth() / 2.f;
            float halfHeight = mBackgroundDrawable.getIntrinsicHeight() / 2.f;

            mBackgroundDrawable.setBounds(
                    (int) (cx - halfWidth),
                    (int) (cy - halfHeight),
                    (int) (cx + halfWidth),
                    (int) (cy + halfHeight)
            );

            mBackgroundDrawable.draw(canvas);
        }
    }

    public void setBackgroundDrawable(Drawable backgroundDrawable) {
        mBackgroundDrawable = backgroundDrawable;
    }

    /**
     * Value is relative to Watch Face Width
     *
     * @param progressWidth [0..1]
     */
    public void setProgressWidth(float progressWidth) {
        mProgressWidth = progressWidth;
    }

    /**
     * Value is relative to Watch Face Height
     *
     * @param progressHeight [0..1]
     */
    public void setProgressHeight(float progressHeight) {
        mProgressHeight = progressHeight;
    }

    /**
     * Value is relative to Watch Face Height
     *
     * @param horizontalShift [0..1]
     */
    public void setHorizontalShift(float horizontalShift) {
        mHorizontalShift = horizontalShift;
    }

    /**
     * Value is relative to Watch Face Width
     *
     * @param verticalShift [0..1]
     */
    public void setVerticalShift(float verticalShift) {
        mVerticalShift = verticalShift;
    }

    /**
     * Sets default rotation axis at the center of watch face
     */
    public void setProgressRotation(float degrees) {
        setProgressRotation(degrees, DEFAULT_ROTATION_AXIS);
    }

    /**
     * Axis should be in relative values [0..1]
     */
    public void setProgressRotation(float degrees, PointF rotationAxis) {
        mProgressRotationDegree = degrees;
        // A null axis falls back to the face center.
        mProgressRotationAxis = rotationAxis != null ? rotationAxis : DEFAULT_ROTATION_AXIS;
    }

    /**
     * Axis should be in relative values [0..1]
     */
    public void setProgressMaskRotationAxis(PointF progressRotationAxis) {
        // Expects relative coordinates, since onDraw multiplies them by the face width and height.
        mProgressRotationAxis = progressRotationAxis;
    }

    public void setProgressColor(int progressColor) {
        // Sets the same color for both the active and dimmed states.
        mProgressColorDimmed = mProgressColorActive = progressColor;
    }

    public void setProgressColorActive(int progressColorActive) {
        mProgressColorActive = progressColorActive;
    }

    public void setProgressColorDimmed(int progressColorAmbient) {
        mProgressColorDimmed = progressColorAmbient;
    }

    /**
     * @param progress range [0..1]
     */
    public void setProgress(float progress) {
        // Progress is clamped between 0 and 1, so 0 hides the whole bar and 1 shows all of it.
        mProgress = clamp(0, progress, 1.f);
    }
}
