/*
 * Draws a pointer drawable rotated to show progress. The angle is the start angle plus progress
 * times the angle range. It is applied around a rotation axis that init sets to the watch face
 * center, and the drawable is centered on that axis at its intrinsic size. The ambient state uses
 * the dimmed drawable and every other state uses the active one. Nothing is drawn when the chosen
 * drawable is null.
 */
package co.caldevo.library.ui.layers;

import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;

import co.caldevo.library.model.WatchState;
import co.caldevo.library.ui.WatchFace;

public class PointerProgressLayer extends BasicLayer {

    private Drawable mActivePointerDrawable;
    private Drawable mDimmedPointerDrawable;
    /**
     * init replaces this with the watch face center, so setRotationAxis must come after init to
     * take effect.
     */
    private PointF mRotationAxis;
    private float mRotationDegree = 0f;
    /**
     * The default sweep is a half turn, so progress 1 turns the pointer 180 degrees past the start
     * angle.
     */
    private float mProgressRange = 180f;
    private float mProgress = 0f;

    @Override
    protected void init(WatchFace context) {
        super.init(context);
        mRotationAxis = context.getWatchFaceCenter();
    }

    @Override
    protected void onDraw(WatchFace context, Canvas canvas) {
        super.onDraw(context, canvas);

        Drawable pointerDrawable = context.getWatchState() != WatchState.AMBIENT
                ? mActivePointerDrawable : mDimmedPointerDrawable;

        if (pointerDrawable != null) {
            // save and restore keep this rotation from affecting whatever is drawn after this
            // layer.
            canvas.save();

            // Start -90, range 180 and progress 0.5 give 0 degrees.
            canvas.rotate(
                    mRotationDegree + mProgressRange * mProgress,
                    mRotationAxis.x,
                    mRotationAxis.y
            );

            float halfWidth = pointerDrawable.getIntrinsicWidth() / 2.f;
            float halfHeight = pointerDrawable.getIntrinsicHeight() / 2.f;

            // The bounds center the drawable on the axis, so the rotation spins it in place around
            // its own middle.
            pointerDrawable.setBounds(
                    (int) (mRotationAxis.x - halfWidth),
                    (int) (mRotationAxis.y - halfHeight),
                    (int) (mRotationAxis.x + halfWidth),
                    (int) (mRotationAxis.y + halfHeight)
            );

            pointerDrawable.draw(canvas);

            canvas.restore();
        }
    }

    /**
     * Uses the same drawable in both watch states.
     */
    public void setPointerDrawable(Drawable pointerDrawable) {
        setActivePointerDrawable(pointerDrawable);
        setDimmedPointerDrawable(pointerDrawable);
    }

    public void setActivePointerDrawable(Drawable activePointerDrawable) {
        mActivePointerDrawable = activePointerDrawable;
    }

    public void setDimmedPointerDrawable(Drawable dimmedPointerDrawable) {
        mDimmedPointerDrawable = dimmedPointerDrawable;
    }

    public Drawable getActivePointerDrawable() {
        return mActivePointerDrawable;
    }

    public Drawable getDimmedPointerDrawable() {
        return mDimmedPointerDrawable;
    }

    public void setStartAngle(float startAngle) {
        mRotationDegree = startAngle;
    }

    public void setRotationAxis(PointF rotationAxis) {
        if (rotationAxis == null) {
            // Null is rejected here because onDraw reads the axis coordinates.
            throw new NullPointerException();
        }
        mRotationAxis = rotationAxis;
    }

    /**
     * 0 - 360deg
     */
    public void setAngleRange(float range) {
        // The sweep is clamped between 0 and 360, so a larger value gives at most one full turn.
        mProgressRange = clamp(0, range, 360);
    }

    /**
     * 0 - 1
     */
    public void setProgress(float progress) {
        // Progress is clamped between 0 and 1 before it scales the sweep.
        mProgress = clamp(0, progress, 1);
    }
}
