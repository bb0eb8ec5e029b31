/*
 * Base watch face service that draws a square face through stacked layers and keeps time state
 * current. onCreate sizes the face from the larger display dimension and builds a single engine,
 * and onCreateEngine hands back that same instance. The engine folds visibility and ambient mode
 * into a WatchState and passes changes to its layers and to the service hooks. While the face is
 * visible and not in ambient mode, a handler loop redraws at the chosen refresh rate. Each frame
 * recomputes the time, clears the canvas, then draws the root layers, the drawBetweenLayers hook
 * and the top layers.
 */
package co.caldevo.library.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.ColorInt;
import android.support.wearable.watchface.CanvasWatchFaceService;
import android.support.wearable.watchface.WatchFaceStyle;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.WindowInsets;

import co.caldevo.library.SmartWatchWearApplication;
import co.caldevo.library.model.WatchState;
import co.caldevo.library.model.datastores.DefaultSettingsStore;
import co.caldevo.library.tap.WatchfaceGestureDetector;
import co.caldevo.library.ui.WatchFace;
import co.caldevo.library.ui.WatchFaceLayer;
import co.caldevo.library.ui.layers.CompoundBasicLayer;
import co.caldevo.library.ui.scaling.ScaledDrawable;
import co.caldevo.library.utils.RefreshRate;
import co.caldevo.library.utils.TimeUtil;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public abstract class BasicWatcfaceService extends CanvasWatchFaceService {
    private static final boolean DEBUG = false;
    /**
     * The only message code EngineHandler acts on; it is used both to start and to cancel the
     * redraw loop.
     */
    static final int MSG_UPDATE_TIME = 0;
    private static final String TAG = "BasicWatcfaceService";
    float mHeight;
    float mWidth;
    private GestureDetector mGestureDetector;
    private ScaledDrawable mScaledDrawable;
    protected BasicEngine mEngine;
    protected DefaultSettingsStore defaultSettingsStore;
    /**
     * Used by onDraw to clear the whole canvas before each frame. Subclasses may assign another
     * colour.
     */
    protected int CANVAS_BACKGROUND_COLOR = Color.BLACK;

    /**
     * Set once in onCreate. The same object is returned from getWatchFaceCenter, so changing it
     * from outside moves the centre for every caller.
     */
    final PointF mWatchCenter = new PointF();

    /**
     * Returns true when there is no engine, which is the case before onCreate and after onDestroy.
     * Otherwise it returns the engine's flag, which stays false until insets arrive.
     */
    protected final boolean isRound() {
        if (mEngine == null) return true;
        return mEngine.isRound();
    }

    /**
     * The settings store, scaled drawables and gesture detector are set up before createEngine, so
     * an engine subclass can rely on them. Both sides take the larger display dimension: a 320x290
     * display gives a 320x320 face centred at (160,160).
     */
    @Override
    public void onCreate() {
        super.onCreate();
        defaultSettingsStore = SmartWatchWearApplication.getInstance().getDefaultSettingsStore();
        mScaledDrawable = ScaledDrawable.getInstance(this);
        mGestureDetector = new GestureDetector(this, new WatchfaceGestureDetector(this));
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        mWidth = Math.max(metrics.widthPixels, metrics.heightPixels);
        mHeight = mWidth;
        mWatchCenter.set(mWidth / 2f, mHeight / 2f);
        mEngine = createEngine();
    }

    /**
     * Hook that is called once from onCreate. Subclasses return their own BasicEngine subclass
     * here.
     */
    protected BasicEngine createEngine() {
        return new BasicEngine();
    }

    /**
     * Final, and it returns the engine built in onCreate rather than a new one, so engines have to
     * be supplied through createEngine.
     */
    @Override
    public final BasicEngine onCreateEngine() {
        return mEngine;
    }

    protected final WatchFace getWatchFace() {
        return mEngine;
    }

    /**
     * Forwards to the engine. This works only between onCreate and onDestroy, the only span in
     * which mEngine is set.
     */
    protected void setRefreshRate(RefreshRate refreshRate) {
        mEngine.setRefreshRate(refreshRate);
    }

    protected void setAmbientRefreshRate(RefreshRate refreshRate) {
        mEngine.setAmbientRefreshRate(refreshRate);
    }

    protected ScaledDrawable getScaledDrawable() {
        return mScaledDrawable;
    }

    protected Drawable getScaledDrawable(int drawableId, float scale) {
        return mScaledDrawable.getScaledDrawable(drawableId, scale);
    }

    protected Drawable getScaledDrawableWithColor(int drawableId, @ColorInt int color, float scale) {
        return mScaledDrawable.getScaledDrawableWithColor(drawableId, color, scale);
    }

    protected WatchState getWatchState() {
        return mEngine.mWatchState;
    }

    /**
     * setCardPeekMode is called twice, and the later PEEK_MODE_SHORT is the value that takes
     * effect. The engine calls this only when no style has been set yet. Overrides should call
     * super to keep the tap, status bar and hotword settings.
     */
    protected void prepareWatchfaceStyle(WatchFaceStyle.Builder builder) {
        builder.setCardPeekMode(0);
        builder.setBackgroundVisibility(WatchFaceStyle.BACKGROUND_VISIBILITY_INTERRUPTIVE);
        builder.setShowSystemUiTime(false);
        builder.setCardPeekMode(WatchFaceStyle.PEEK_MODE_SHORT);
        builder.setViewProtection(WatchFaceStyle.PROTECT_STATUS_BAR | WatchFaceStyle.PROTECT_HOTWORD_INDICATOR);
        builder.setStatusBarGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        builder.setHotwordIndicatorGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        builder.setAcceptsTapEvents(true);
    }

    /**
     * After this, getWatchFace returns null and isRound returns true.
     */
    @Override
    public void onDestroy() {
        mGestureDetector = null;
        mEngine = null;
        super.onDestroy();
    }

    /**
     * Called after the engine has stored the round flag, so isRound already reflects these insets.
     */
    protected abstract void onApplyWindowInsets(WindowInsets insets);

    /**
     * Called every time the timezone offset is refreshed, so it may run several times for the same
     * date. The Date object is shared and reused, so copy it before keeping it.
     */
    protected void onDateChanged(Date date) {
    }

    public void onDoubleTap() {
    }

    /**
     * Runs at the end of engine setup, after the style and the 24-hour flag are set and before the
     * time broadcast receiver is registered.
     */
    protected void onEngineCreted() {
    }

    protected void onPropertiesChanged(Bundle properties) {
    }

    public void onSingleTap() {
    }

    /**
     * Receives every tap type, before the engine turns touch and tap into gesture events.
     */
    protected void onTapCommand(int tapType, int x, int y, long eventTime) {
    }

    protected void onTimeTick() {
    }

    /**
     * Called only when the state really changes, after both layer stacks have been told.
     */
    protected void onWatchStateChanged(WatchState newState) {

    }

    /**
     * Holds the engine weakly so pending messages do not keep it alive. Messages that arrive after
     * the engine is gone are dropped.
     */
    private static class EngineHandler extends Handler {
        private final WeakReference<BasicEngine> mWeakReference;

        public EngineHandler(BasicEngine reference) {
            mWeakReference = new WeakReference<>(reference);
        }

        @Override
        public void handleMessage(Message msg) {
            BasicEngine engine = mWeakReference.get();
            if (engine != null && msg.what == MSG_UPDATE_TIME) {
                engine.handleUpdateTimeMessage();
            }
        }
    }

    protected class BasicEngine extends CanvasWatchFaceService.Engine implements WatchFace {
        /**
         * Root layers are drawn first. Top layers are drawn last, over whatever drawBetweenLayers
         * paints.
         */
        final CompoundBasicLayer mRootLayer = new CompoundBasicLayer();

        final CompoundBasicLayer mTopLayer = new CompoundBasicLayer();
        boolean mAmbient;
        Calendar mCalendar;
        TimeUtil mTimeManager;
        boolean mVisible;
        WatchFaceStyle mWatchFaceStyle;
        RefreshRate mRefreshRate = RefreshRate.FPS_15;
        RefreshRate mAmbientRefreshRate = RefreshRate.FPS_15;
        /**
         * Starts as OFF, so the first visible, non-ambient update counts as a change and reaches
         * the layers.
         */
        WatchState mWatchState = WatchState.OFF;
        private boolean mIsRound = false;
        boolean is24hourMode = true;
        Date currDate = new Date();
        /**
         * Registered in onCreate and unregistered in onDestroy, so it covers the whole life of the
         * engine, whether visible or not.
         */
        private BroadcastReceiver timeChangedReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent != null) {
                    final String action = intent.getAction();
                    if (Intent.ACTION_DATE_CHANGED.equals(action) || Intent.ACTION_TIME_CHANGED.equals(action)) {
                        updateTimezoneOffset();
                        onDateChanged(currDate);
                    }
                }
            }
        };
        final Handler mUpdateTimeHandler = new EngineHandler(this);

        /**
         * Registered only while the face is visible.
         */
        final BroadcastReceiver mTimeZoneReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                updateTimezoneOffset();
                invalidate();
            }
        };

        protected BasicEngine() {
        }

        /**
         * mCalendar and mTimeManager must exist before updateTimezoneOffset runs. The offset of 0
         * passed to TimeUtil is replaced at once by the real one.
         */
        @Override
        public void onCreate(SurfaceHolder holder) {
            super.onCreate(holder);
            mCalendar = Calendar.getInstance();
            mTimeManager = new TimeUtil(System.currentTimeMillis(), 0);
            updateTimezoneOffset();
            if (mWatchFaceStyle == null) {
                WatchFaceStyle.Builder builder = new WatchFaceStyle.Builder(BasicWatcfaceService.this);
                prepareWatchfaceStyle(builder);
                setWatchFaceStyle(builder.build());
            }
            is24hourMode = DateFormat.is24HourFormat(BasicWatcfaceService.this);
            onEngineCreted();
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_TIME_CHANGED);
            filter.addAction(Intent.ACTION_DATE_CHANGED);
            BasicWatcfaceService.this.registerReceiver(timeChangedReceiver, filter);
        }

        /**
         * Stores the current zone's offset in milliseconds before the time is recomputed; UTC+2
         * gives 7,200,000. The calendar is also set to now, and updateDate then reads it.
         */
        private void updateTimezoneOffset() {
            mCalendar.setTimeZone(TimeZone.getDefault());
            long now = System.currentTimeMillis();
            mCalendar.setTimeInMillis(now);
            mTimeManager.timezoneOffset = mCalendar.getTimeZone().getOffset(now);
            computeTime();
            updateDate();
        }

        private void computeTime() {
            mTimeManager.updateTime(System.currentTimeMillis());
        }

        /**
         * Reuses the single currDate instance that getDate also returns.
         */
        private void updateDate() {
            currDate.setTime(mCalendar.getTimeInMillis());
            onDateChanged(currDate);
        }

        protected void onWatchStateChanged(WatchState newState) {
            BasicWatcfaceService.this.onWatchStateChanged(newState);
        }

        @Override
        public void setWatchFaceStyle(WatchFaceStyle watchFaceStyle) {
            this.mWatchFaceStyle = watchFaceStyle;
            super.setWatchFaceStyle(watchFaceStyle);
        }

        @Override
        public void onInterruptionFilterChanged(int interruptionFilter) {
            super.onInterruptionFilterChanged(interruptionFilter);
        }

        /**
         * The time receiver was registered in onCreate, so it is removed without a check. The
         * timezone receiver is registered only while the face is visible, so an
         * IllegalArgumentException from removing an unregistered receiver is caught. Removing the
         * pending message stops the redraw loop.
         */
        @Override
        public void onDestroy() {
            BasicWatcfaceService.this.unregisterReceiver(timeChangedReceiver);
            mUpdateTimeHandler.removeMessages(MSG_UPDATE_TIME);
            mRootLayer.destroy(this);
            mTopLayer.destroy(this);
            try {
                BasicWatcfaceService.this.unregisterReceiver(this.mTimeZoneReceiver);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
            super.onDestroy();
        }

        /**
         * The watch state is updated first so layers see the new visibility. When the face becomes
         * visible, the offset is refreshed to catch zone changes missed while it was hidden.
         * updateTimer runs last, once mVisible is current.
         */
        @Override
        public void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);
            mVisible = visible;
            updateWatchState(mAmbient, mVisible);
            invalidate();
            if (visible) {
                BasicWatcfaceService.this.registerReceiver(mTimeZoneReceiver,
                        new IntentFilter(Intent.ACTION_TIMEZONE_CHANGED));
                updateTimezoneOffset();
            } else {
                BasicWatcfaceService.this.unregisterReceiver(mTimeZoneReceiver);
            }
            updateTimer();
        }

        @Override
        public void onApplyWindowInsets(WindowInsets insets) {
            super.onApplyWindowInsets(insets);
            mIsRound = insets.isRound();
            BasicWatcfaceService.this.onApplyWindowInsets(insets);
            invalidate();
        }

        /**
         * TAP_TYPE_TOUCH becomes ACTION_DOWN and TAP_TYPE_TAP becomes ACTION_UP, so the gesture
         * detector sees a press and a release. Other tap types reach only the service hook.
         */
        @Override
        public void onTapCommand(int tapType, int x, int y, long eventTime) {
            super.onTapCommand(tapType, x, y, eventTime);
            BasicWatcfaceService.this.onTapCommand(tapType, x, y, eventTime);
            if (tapType == TAP_TYPE_TOUCH || tapType == TAP_TYPE_TAP) {
                final MotionEvent event = MotionEvent.obtain(eventTime, eventTime, tapType == TAP_TYPE_TOUCH ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_UP, x, y, 0);
                mGestureDetector.onTouchEvent(event);
                invalidate();
            }
        }

        private boolean shouldTimerBeRunning() {
            return isVisible() && !isInAmbientMode();
        }

        /**
         * Restarts the loop with an immediate message. handleUpdateTimeMessage then decides
         * whether to schedule the next one, so a hidden face redraws once and then stops.
         */
        public void setRefreshRate(RefreshRate refreshRate) {
            this.mRefreshRate = refreshRate;
            mUpdateTimeHandler.removeMessages(MSG_UPDATE_TIME);
            mUpdateTimeHandler.sendEmptyMessage(MSG_UPDATE_TIME);
        }

        public void setAmbientRefreshRate(RefreshRate refreshRate) {
            this.mAmbientRefreshRate = refreshRate;
            mUpdateTimeHandler.removeMessages(MSG_UPDATE_TIME);
            mUpdateTimeHandler.sendEmptyMessage(MSG_UPDATE_TIME);
        }

        @Override
        public void onPropertiesChanged(Bundle properties) {
            super.onPropertiesChanged(properties);
            BasicWatcfaceService.this.onPropertiesChanged(properties);
        }

        @Override
        public void onTimeTick() {
            super.onTimeTick();
            BasicWatcfaceService.this.onTimeTick();
            invalidate();
        }

        /**
         * State and redraw are updated only when the mode really changes, but the timer is
         * re-evaluated on every call.
         */
        @Override
        public void onAmbientModeChanged(boolean inAmbientMode) {
            super.onAmbientModeChanged(inAmbientMode);
            if (mAmbient != inAmbientMode) {
                mAmbient = inAmbientMode;
                updateWatchState(mAmbient, mVisible);
                invalidate();
            }
            updateTimer();
        }

        /**
         * A face that is not visible is OFF whatever the ambient flag says. A visible face is
         * AMBIENT or ON. On a change, root layers are notified, then top layers, then the service
         * hook.
         */
        private void updateWatchState(boolean ambient, boolean visible) {
            WatchState newState;
            if (visible) {
                if (ambient)
                    newState = WatchState.AMBIENT;
                else
                    newState = WatchState.ON;
            } else {
                newState = WatchState.OFF;
            }
            if (newState != mWatchState) {
                mWatchState = newState;
                mRootLayer.onWatchStateChanged(this, mWatchState);
                mTopLayer.onWatchStateChanged(this, mWatchState);
                onWatchStateChanged(newState);
            }
        }

        /**
         * Removing the pending message first keeps two loops from running at once.
         */
        private void updateTimer() {
            mUpdateTimeHandler.removeMessages(MSG_UPDATE_TIME);
            if (shouldTimerBeRunning()) {
                mUpdateTimeHandler.sendEmptyMessage(MSG_UPDATE_TIME);
            }
        }

        /**
         * The time is recomputed first so that layers and the hook all read the same instant for
         * this frame.
         */
        @Override
        public void onDraw(Canvas canvas, Rect bounds) {
            computeTime();

            canvas.drawColor(CANVAS_BACKGROUND_COLOR);

            mRootLayer.draw(this, canvas);
            drawBetweenLayers(canvas, bounds, mTimeManager.currTimeMillis);
            mTopLayer.draw(this, canvas);
        }

        protected void drawBetweenLayers(Canvas canvas, Rect bounds, long currTimeMillis) {

        }

        @Override
        public PointF getWatchFaceCenter() {
            return mWatchCenter;
        }

        /**
         * Width and height are always equal, both set to the larger display dimension.
         */
        @Override
        public float getWatchFaceWidth() {
            return mWidth;
        }

        @Override
        public float getWatchFaceHeight() {
            return mHeight;
        }

        @Override
        public void invalidateWatchFace() {
            invalidate();
        }

        @Override
        public void postInvalidateWatchFace() {
            postInvalidate();
        }

        @Override
        public Context getContext() {
            return BasicWatcfaceService.this;
        }

        @Override
        public WatchState getWatchState() {
            return mWatchState;
        }

        @Override
        public Calendar getCalendar() {
            return mCalendar;
        }

        @Override
        public long getTimeInMillis() {
            return mTimeManager.currTimeMillis;
        }

        @Override
        public long getHour() {
            return mTimeManager.hour;
        }

        @Override
        public long getMinute() {
            return mTimeManager.minute;
        }

        @Override
        public long getSecond() {
            return mTimeManager.second;
        }

        @Override
        public long getMillisecond() {
            return mTimeManager.millisecond;
        }

        @Override
        public long getDayMillisecond() {
            return mTimeManager.dayMillis;
        }

        @Override
        public long getTimezoneOffset() {
            return mTimeManager.timezoneOffset;
        }

        @Override
        public boolean is24HourMode() {
            return is24hourMode;
        }

        @Override
        public Date getDate() {
            return currDate;
        }

        @Override
        public ScaledDrawable getScaledDrawable() {
            return BasicWatcfaceService.this.mScaledDrawable;
        }

        @Override
        public void addLayer(WatchFaceLayer layer) {
            mRootLayer.addLayer(layer);
        }

        @Override
        public void removeLayer(WatchFaceLayer layer) {
            mRootLayer.removeLayer(layer);
        }

        @Override
        public void removeTopLayer(WatchFaceLayer layer) {
            mTopLayer.removeLayer(layer);
        }

        @Override
        public void addTopLayer(WatchFaceLayer layer) {
            mTopLayer.addLayer(layer);
        }

        /**
         * Clears both the root and the top stacks, passing the engine to each.
         */
        @Override
        public void removeAllLayers() {
            mRootLayer.removeAllLayers(this);
            mTopLayer.removeAllLayers(this);
        }

        @Override
        public boolean isRound() {
            return mIsRound;
        }

        /**
         * Always redraws, but the next message is queued only while the face should keep ticking.
         * The delay comes from the current refresh rate's getDelay, measured from now.
         */
        private void handleUpdateTimeMessage() {
            invalidate();
            if (shouldTimerBeRunning()) {
                long delay = (isInAmbientMode() ? mAmbientRefreshRate : mRefreshRate).getDelay(System.currentTimeMillis());
                mUpdateTimeHandler.sendEmptyMessageDelayed(MSG_UPDATE_TIME, delay);
            }
        }
    }
}
