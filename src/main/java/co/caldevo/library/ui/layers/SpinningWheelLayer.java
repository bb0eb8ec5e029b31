package co.caldevo.library.ui.layers;

import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;

import co.caldevo.library.ui.WatchFace;

import java.util.Calendar;

/**
 * Layer that draws a wheel spinning around the watch face center.
 */
public class SpinningWheelLayer extends BasicLayer
{
	/**
	 * Speed of the spinning wheel
	 */
	private float mSpeed        = 6.0f;
	/**
	 * Direction of the spinning movement
	 */

	private float mRightRotation= 1.0f;
	/**
	 * Current degree of the wheel rotation
	 */
	private float mRotationDegree = 0f;

	private Drawable mWheelDrawable;

    /**
     * Starts at construction, so the first draw advances the wheel by the time elapsed since then.
     */
    private long lastDrawTime = Calendar.getInstance().getTimeInMillis();



	@Override
	protected void onDraw(WatchFace watchFace, Canvas canvas) {
		super.onDraw(watchFace, canvas);

		// Time only accumulates while a drawable is set. lastDrawTime is not updated otherwise, so
		// the first draw after a gap jumps by the whole gap. The modulo keeps the sign, so the
		// angle stays within -360..360.
		if (mWheelDrawable != null)
		{
			// Set the current degree of the rotation
			mRotationDegree += getRotationDegree(watchFace);
			// Keep rotation between 0 and 360 degrees
			mRotationDegree %= 360f;

			// Retrieve center of the watch face in coordinates
			final PointF center = watchFace.getWatchFaceCenter();

			final float wheelHalfWidth  = 0.5f	 * mWheelDrawable.getIntrinsicWidth();
			final float wheelHalfHeight = 0.5f * mWheelDrawable.getIntrinsicHeight();
			canvas.save();
			// Direction multiplies the accumulated angle, so switching left and right mirrors the
			// current position instantly, not just future motion.
			canvas.rotate(mRotationDegree*mRightRotation, center.x, center.y);

			mWheelDrawable.setBounds((int) (center.x - wheelHalfWidth),
				(int) (center.y - wheelHalfHeight),
				(int) (center.x + wheelHalfWidth),
				(int) (center.y + wheelHalfHeight));
			mWheelDrawable.draw(canvas);

			canvas.restore();
		}

	}
	private float getRotationDegree(WatchFace watchFace)
	{
		final long timeMillis = watchFace.getTimeInMillis();
		final long timeDelta  = timeMillis - lastDrawTime;
		lastDrawTime = timeMillis;

		// mSpeed is in degrees per second; the default of 6 gives one turn per minute. A 500 ms
		// delta adds 3 degrees, and a clock moving backward turns the wheel back.
		return timeDelta * mSpeed / 1000.0f;
	}

	public void setRotationRight() {
		mRightRotation = 1f;
	}
	public void setRotationLeft() {
		mRightRotation = -1f;
	}

	public void setSpeed(float speed) {
		mSpeed = speed;
	}

	public Drawable getWheelDrawable() {
		return mWheelDrawable;
	}

	public void setWheelDrawable(Drawable drawable) {
		mWheelDrawable = drawable;
	}

}
