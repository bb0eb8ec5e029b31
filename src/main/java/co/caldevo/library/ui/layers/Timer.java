package co.caldevo.library.ui.layers;

import android.graphics.Canvas;

import co.caldevo.library.model.WatchState;
import co.caldevo.library.ui.WatchFace;
import co.caldevo.library.ui.WatchFaceLayer;

/**
 * Stopwatch that draws nothing itself and reports hand angles to the listener on every draw.
 */
public class Timer implements WatchFaceLayer
{


	private long lastTickTime = -1L;
	private boolean isRunning = false;
	private long duration = 0L;
	private boolean sweepOn = false;
	private OnTimerUpdate updateListener;


	public void toggleTimer() {
		if(isRunning) stop();
		else start();
	}


	public void start() {
		isRunning = true;
		// Resetting the tick time on start excludes paused time. The duration keeps accumulating
		// across stop and start.
		lastTickTime = System.currentTimeMillis();
	}

	public void updateTime() {

		long curTime = System.currentTimeMillis();
		if (isRunning) {
			duration += (curTime - lastTickTime);
			lastTickTime = curTime;
			updateRotationOfDrawables();
		}
	}

	public void stop() {
		// The time run since the last tick is added before the timer stops.
		updateTime();
		isRunning = false;
	}

	public void reset() {
		stop();
		// Cleared here, but start sets it again before any use.
		lastTickTime = -1L;
		duration = 0L;
		updateRotationOfDrawables();
	}

	void updateRotationOfDrawables() {
		if(updateListener == null) return;

		// Without sweep, the duration is cut to whole seconds. For 90,500 ms with sweep, this
		// gives a second angle of 183, a minute angle of about 18.1 and an hour angle of about
		// 0.30. The minute and hour angles are not wrapped.
		float seconds = sweepOn ? duration / 1000.0f : (float) (duration/1000L);
		float minutes = seconds / 60f;
		float hours = minutes / 60f;
		updateListener.updateRotation(((seconds%60f)*6f), minutes *12f, hours*12f);
	}



	@Override
	public void draw(WatchFace watchFace, Canvas canvas) {
		updateTime();
		// updateTime only notifies while running, so this call keeps the listener updated while
		// stopped.
		updateRotationOfDrawables();
	}

	@Override
	public void destroy(WatchFace watchFace) {
		// Later updates become no-ops until a listener is set again.
		updateListener = null;
	}

	@Override
	public boolean isVisible(WatchFace watchFace)
	{
		return true;
	}

	@Override
	public void onWatchStateChanged(WatchFace watchFace, WatchState watchState) {

	}

	public void setUpdateListener(OnTimerUpdate updateListener) {
		this.updateListener = updateListener;
	}


	public void setSweepOn(boolean sweepOn) {
		this.sweepOn = sweepOn;
	}

	public interface OnTimerUpdate {
		/**
		 * Called with the current hand angles of the timer. Might be called multiple times each second.
		 * @param secondAngle angle of the second hand in degree. 0 degree is twelve o'clock. 360 degree is also twelve o'clock.
		 * @param minuteAngle angle of the minute hand in degree. 0 degree is twelve o'clock. 360 degree is also twelve o'clock.
		 * @param hourAngle angle of the hour hand in degree. 0 degree is twelve o'clock. 360 degree is also twelve o'clock.
		 */
		public void updateRotation(float secondAngle, float minuteAngle, float hourAngle);
	}
}
