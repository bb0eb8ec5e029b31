/*
 * Draws a circular progress indicator centered on the watch face. An optional background goes down
 * first, then a progress drawable with part of it erased by a pie-shaped mask, then an optional
 * icon on top. The setters only store drawables and angles; onDraw reads them on every frame and
 * picks the active or dimmed progress drawable from the watch state. The erase happens inside an
 * offscreen layer, so only the progress drawable loses pixels and the background below it stays
 * intact.
 */
package co.caldevo.library.ui.layers;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import co.caldevo.library.model.WatchState;
import co.caldevo.library.ui.WatchFace;

public class RoundProgressLayer extends BasicLayer
{
	private Drawable mBackgroundDrawable;
	private Drawable mActiveProgressDrawable;
	private Drawable mDimmedProgressDrawable;
	private Drawable mIconDrawable;
	private Paint    mProgressMaskPaint;
	private Paint    mLayerPaint;
	/**
	 * Reused on every frame, first as the offscreen layer bounds and then, shrunk, as the oval
	 * that holds the erasing arc, so drawing allocates no rectangle.
	 */
	private final RectF mProgressMaskRect = new RectF();
	/**
	 * Fraction of the max angle that stays visible, kept between 0 and 1 by both progress setters.
	 */
	private float   mProgress     = 0.0f;
	private float   mStartAngle   = 0.0f;
	private float   mMaxAngle     = 360.0f;
	private boolean mReversedDirection = false;
	private static final float SQRT_2 = (float)Math.sqrt(2.0);

	@Override
	protected void init(WatchFace watchFace)
	{
		super.init(watchFace);

		mProgressMaskPaint = new Paint();
		mProgressMaskPaint.setColor(Color.BLACK);
		// DST_OUT removes destination pixels wherever this paint draws, so the opaque arc erases
		// the progress drawable rather than painting over it.
		mProgressMaskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

		mLayerPaint = new Paint();
	}

	@Override
	protected void onDraw(WatchFace watchFace, Canvas canvas)
	{
		super.onDraw(watchFace, canvas);

		final float       centerX     = watchFace.getWatchFaceCenter().x;
		final float       centerY     = watchFace.getWatchFaceCenter().y;


		// Draw according to whether we have a background
		if (mBackgroundDrawable != null)
		{

			final float backgroundHalfWidth  = 0.5f * mBackgroundDrawable.getIntrinsicWidth();
			final float backgroundHalfHeight = 0.5f * mBackgroundDrawable.getIntrinsicHeight();

			// The drawable will need to be drawn centered
			mBackgroundDrawable.setBounds(
				(int) (centerX - backgroundHalfWidth),
				(int) (centerY - backgroundHalfHeight),
				(int) (centerX + backgroundHalfWidth),
				(int) (centerY + backgroundHalfHeight));

			mBackgroundDrawable.draw(canvas);
		}

		// The dimmed progress drawable is used in ambient mode
		final Drawable progressDrawable;
		if (watchFace.getWatchState() != WatchState.AMBIENT)
		{
			progressDrawable = mActiveProgressDrawable;
		}
		else
		{
			progressDrawable = mDimmedProgressDrawable;
		}

		if (progressDrawable != null)
		{
			final float progressHalfWidth  = 0.5f * progressDrawable.getIntrinsicWidth();
			final float progressHalfHeight = 0.5f * progressDrawable.getIntrinsicHeight();

			// The mask must cover the whole drawable while the arc sweeps around it
			final float progressMaskWidth  = progressDrawable.getIntrinsicWidth() * SQRT_2;
			final float progressMaskHeight = progressDrawable.getIntrinsicHeight() * SQRT_2;

			// The arc's oval reaches the drawable's corners once scaled by the square root of two,
			// plus a margin: a 100 by 100 drawable gives about 141.4, so the layer is about 149.4
			// wide with 4 pixels on each side.
			mProgressMaskRect.set(
				centerX - 0.5f * progressMaskWidth  - 4.0f,
				centerY - 0.5f * progressMaskHeight - 4.0f,
				centerX + 0.5f * progressMaskWidth  + 4.0f,
				centerY + 0.5f * progressMaskHeight + 4.0f);

			// The offscreen layer isolates the progress drawable; without it the DST_OUT arc would
			// also erase the background drawn above. Everything drawn until restore lands in this
			// layer.
			canvas.saveLayer(mProgressMaskRect, mLayerPaint, Canvas.ALL_SAVE_FLAG);

			// The arc oval sits 2 pixels inside the layer on each side, about 145.4 wide in the
			// example above, still wider than the drawable's diagonal.
			mProgressMaskRect.set(
				mProgressMaskRect.left + 2.0f,
				mProgressMaskRect.top + 2.0f,
				mProgressMaskRect.right - 2.0f,
				mProgressMaskRect.bottom - 2.0f);

			progressDrawable.setBounds((int) (centerX - progressHalfWidth),
				                                  (int) (centerY - progressHalfHeight),
				                                  (int) (centerX + progressHalfWidth),
				                                  (int) (centerY + progressHalfHeight));

			progressDrawable.draw(canvas);

			// Reversed, with start 0, max 360 and progress 0.25, the arc starts at -180 (nine
			// o'clock) and sweeps -270 back to twelve, leaving the quarter from twelve
			// counterclockwise to nine visible.
			float direction = mReversedDirection ? -1.0f : 1.0f;
			// The arc erases the remaining part, from where the progress ends to the max angle.
			// With progress 0.25 and max 360, it erases 270 degrees and leaves the 90 after the
			// start angle visible. The -90 offset moves zero from three o'clock to twelve, and the
			// reversed direction gives a negative sweep.
			float angle = mMaxAngle * (1.0f - mProgress);
			canvas.drawArc(mProgressMaskRect, mStartAngle - 90.0f + mMaxAngle * mProgress * direction,
				angle * direction, true, mProgressMaskPaint);

			// Restoring composites the layer, minus the erased part, onto the canvas before the
			// icon is drawn over it.
			canvas.restore();
		}

		// Draw the icon
		if (mIconDrawable != null)
		{

			final float iconHalfWidth  = 0.5f * mIconDrawable.getIntrinsicWidth();
			final float iconHalfHeight = 0.5f * mIconDrawable.getIntrinsicHeight();

			// The drawable will need to be drawn centered
			mIconDrawable.setBounds(
				(int) (centerX - iconHalfWidth),
				(int) (centerY - iconHalfHeight),
				(int) (centerX + iconHalfWidth),
				(int) (centerY + iconHalfHeight));

			mIconDrawable.draw(canvas);
		}
	}

	public void setMaxAngle(float maxAngle)
	{
		// Progress is stored as a fraction of this angle, so changing the max later rescales the
		// visible arc without changing the stored progress.
		mMaxAngle = clamp(0.0f, maxAngle, 360.0f);
	}

	public void setBackgroundDrawable(Drawable drawable)
	{
		mBackgroundDrawable = drawable;
	}

	public void setIconDrawable(Drawable drawable)
	{
		mIconDrawable = drawable;
	}

	public void setActiveProgressDrawable(Drawable drawable)
	{
		mActiveProgressDrawable = drawable;
	}

	public void setDimmedProgressDrawable(Drawable drawable)
	{
		mDimmedProgressDrawable = drawable;
	}

	/**
	 * One drawable then serves both the awake and the ambient state.
	 */
	public void setProgressDrawable(Drawable drawable)
	{
		setActiveProgressDrawable(drawable);
		setDimmedProgressDrawable(drawable);
	}

	public void setProgress(float progress)
	{
		mProgress = clamp(0.0f, progress, 1.0f);
	}

	public void setProgressAngle(float angle)
	{
		// The angle is limited to the current max and turned into a fraction: with max 270, an
		// angle of 135 gives 0.5 and 400 gives 1. Set the max angle first, because a later change
		// keeps the fraction, not the angle.
		mProgress = clamp(0.0f, angle, mMaxAngle) / mMaxAngle;
	}

	public void setStartAngle(float startAngle)
	{
		mStartAngle = startAngle;
	}

	public void setReversedDirection(boolean isReversed)
	{
		mReversedDirection = isReversed;
	}
}
