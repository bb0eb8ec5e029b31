/*
 * Rotates a wrapped drawable layer as a seconds hand, computing the angle before each draw from
 * the watch face's current second and, when sweeping, its milliseconds.
 */
package co.caldevo.library.ui.layers;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import co.caldevo.library.model.WatchState;
import co.caldevo.library.ui.WatchFace;

public class SecondsHandLayer extends WrapperLayer
{
	private final DrawableLayer mDrawableLayer = new DrawableLayer();
	private boolean mSweepSeconds = true;
	private boolean mStopAt12 = false;

	@SuppressWarnings("UnusedDeclaration")
	public void setActiveDrawable(Drawable activeDrawable)
	{
		mDrawableLayer.setActiveDrawable(activeDrawable);
	}

	@SuppressWarnings("UnusedDeclaration")
	public void setDimmedDrawable(Drawable dimmedDrawable)
	{
		mDrawableLayer.setDimmedDrawable(dimmedDrawable);
	}

	@SuppressWarnings("UnusedDeclaration")
	public void setDrawable(Drawable drawable)
	{
		mDrawableLayer.setDrawable(drawable);
	}

	@Override
	protected void init(WatchFace watchFace)
	{
		super.init(watchFace);
		// The wrapped layer is created with this object, so drawables set before init are already
		// in it when it is attached here.
		setWrappedLayer(watchFace, mDrawableLayer);
	}

	public void setSweepSeconds(boolean sweepSeconds)
	{
		mSweepSeconds = sweepSeconds;
	}

	public void setStopAt12(boolean stopAt12)
	{
		mStopAt12 = stopAt12;
	}

	@Override
	protected void preDraw(WatchFace watchFace, Canvas canvas)
	{
		super.preDraw(watchFace, canvas);

		// With stop-at-12 on, any state other than ON parks the hand at 0. Otherwise second 15 and
		// 500 ms give 15.5 / 60 * 360 = 93 degrees when sweeping, or 90 when ticking.
		setRotation(mStopAt12 && watchFace.getWatchState() != WatchState.ON? 0.0f : getCurrentSeconds(watchFace) / 60.0f * 360.0f);
	}

	private float getCurrentSeconds(WatchFace watchFace)
	{
		if (mSweepSeconds)
		{
			return watchFace.getSecond() + watchFace.getMillisecond() / 1000.0f;
		}
		else
		{
			return watchFace.getSecond();
		}
	}
}
