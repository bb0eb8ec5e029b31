/*
 * Base watch-face view that ties drawing, visibility and a Wearable API client together. Attaching
 * to a window counts as becoming visible: the watch state switches to ON, the client connects, a
 * time-zone receiver is registered and the calendar is reset. Detaching destroys the layers,
 * switches the state to OFF, unregisters the receiver and disconnects. Each draw squares the face
 * to the larger canvas side, refreshes the calendar and passes the canvas to one root layer, to
 * which subclasses add their layers. Each state change reaches the root layer first and the
 * subclass hook second.
 */
package co.caldevo.library.ui;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import co.caldevo.library.model.WatchState;
import co.caldevo.library.ui.layers.CompoundBasicLayer;
import co.caldevo.library.ui.scaling.ScaledDrawable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.Wearable;

import java.util.Calendar;
import java.util.TimeZone;

@SuppressLint("WrongCall")
public abstract class CaldeVoView extends View implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener,
        WatchFace {

    private static final String TAG = "CaldeVoService";

    private boolean mIsRound = false;

    private boolean mVisible = false;

    /**
     * Starts OFF, so the first attach, which reports visible, counts as a change to ON and reaches
     * the layers.
     */
    private WatchState mWatchState = WatchState.OFF;

    /**
     * Shared by onDraw and the time-zone receiver; it is reset to the current time on each draw
     * and after each zone change.
     */
    private final Calendar mCalendar = Calendar.getInstance();

    private final PointF mWatchCenter = new PointF();

    /**
     * Single root holding every added layer; drawing, state changes, destruction and removal all
     * pass through it.
     */
    private final CompoundBasicLayer mRootLayer = new CompoundBasicLayer();

    /**
     * Both are set in onDraw to the same value, so they stay zero until the first draw.
     */
    private float mWidth;
    private float mHeight;

    private ScaledDrawable mScaledDrawable;

    @SuppressWarnings("unused")
    public CaldeVoView(final Context context) {
        super(context);
        init();
    }

    public CaldeVoView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CaldeVoView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        Log.d(TAG, "CaldeVoService initialization.");

        // Fetched once per view and then served by both getScaledDrawable overloads.
        mScaledDrawable = ScaledDrawable.getInstance(getContext());

        // A transparent background leaves all visible painting to the layers.
        setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Log.d(TAG, "Called onAttachedToWindow()");

        // Attaching is the only path in this class that marks the face visible.
        onVisibilityChanged(true);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Log.d(TAG, "Called onDetachedFromWindow()");

        // Layers are destroyed before the OFF state change, so their onWatchStateChanged(OFF)
        // arrives after destroy.
        mRootLayer.destroy(this);
        onVisibilityChanged(false);
    }

    /**
     * Compatibility service register receiver
     *
     * @param receiver
     *     Receiver to be registered
     * @param filter
     *     Intent filter to be used
     * @return the first sticky intent found that matches filter, or null if
     * there are none.
     */
    public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        // An IllegalArgumentException from the context is absorbed and returned as null, the same
        // result as finding no sticky intent.
        try {
            return getContext().registerReceiver(receiver, filter);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * Compatibility service unregister receiver
     *
     * @param receiver
     *     Receiver to be unregistered
     */
    public void unregisterReceiver(BroadcastReceiver receiver) {
        // Context.unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered; swallowing it lets detach call this regardless.
        try {
            getContext().unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
        }
    }

    @Override
    protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        Log.d(TAG, "Called onSizeChanged(w=" + w + ", h=" + h + ")");
        // Forwards only the new size to the subclass's two-argument overload; the old size is
        // dropped.
        onSizeChanged(w, h);
    }

    private void onVisibilityChanged(final boolean visible) {
        Log.d(TAG, "Called onVisibilityChanged(visible=" + visible + ")");

        // The flag is stored before the state update, and the redraw is requested after the layers
        // have heard of any change.
        mVisible = visible;
        updateWatchState(mVisible);
        invalidate();
        if (visible) {
            // Connecting is asynchronous; its outcome arrives through onConnected or
            // onConnectionFailed, which only log.
            mGoogleApiClient.connect();

            registerReceiver(mTimeZoneReceiver, new IntentFilter(Intent.ACTION_TIMEZONE_CHANGED));
            // The zone is read again here because the receiver heard nothing while the view was
            // detached.
            mCalendar.setTimeZone(TimeZone.getDefault());
            mCalendar.setTimeInMillis(System.currentTimeMillis());
        }
        else {
            unregisterReceiver(mTimeZoneReceiver);

            // Disconnect is requested only when the client reports being connected.
            if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
                mGoogleApiClient.disconnect();
            }
        }
    }

    protected GoogleApiClient getGoogleApiClient() {
        return mGoogleApiClient;
    }

    /**
     * Whether the timer should be running; depends only on whether we're visible.
     */
    private boolean shouldTimerBeRunning() {
        return mVisible;
    }

    @Override
    public ScaledDrawable getScaledDrawable() {
        return mScaledDrawable;
    }

    protected Drawable getScaledDrawable(int resId, float scale) {
        return mScaledDrawable.getScaledDrawable(resId, scale);
    }

    protected Drawable getScaledDrawableWithColor(int resId, int color, float scale) {
        return mScaledDrawable.getScaledDrawableWithColor(resId, color, scale);
    }

    @Override
    public WatchState getWatchState() {
        return mWatchState;
    }

    /**
     * Field initializers run after the View superclass constructor and before init, so getContext
     * is already available when the client is built.
     */
    private final GoogleApiClient mGoogleApiClient = new GoogleApiClient.Builder(getContext()).addConnectionCallbacks(this).addOnConnectionFailedListener(this)
            .addApi(Wearable.API).build();

    private final BroadcastReceiver mTimeZoneReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // After the zone changes, the time is set again so the calendar's fields are computed
            // in the new zone.
            String tz = intent.getStringExtra(Intent.EXTRA_TIMEZONE);
            TimeZone timeZone = TimeZone.getTimeZone(tz);
            mCalendar.setTimeZone(timeZone);
            mCalendar.setTimeInMillis(System.currentTimeMillis());
        }
    };

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Squares the face to the larger canvas side: a 320 by 290 canvas gives a width and height
        // of 320 and a center of (160, 160).
        mWidth = Math.max(canvas.getWidth(), canvas.getHeight());
        mHeight = mWidth;
        mWatchCenter.set(mWidth / 2.0f, mHeight / 2.0f);

        // Refreshed every frame, before any layer draws.
        mCalendar.setTimeInMillis(System.currentTimeMillis());

        // Always draw transparent.
        canvas.drawColor(Color.TRANSPARENT);

        mRootLayer.draw(this, canvas);
    }

    @Override
    public void onConnected(final Bundle bundle) {
        Log.d(TAG, "Called onConnected: " + bundle);
    }

    @Override
    public void onConnectionSuspended(final int cause) {
        Log.d(TAG, "Called onConnectionSuspended: " + cause);
    }

    @Override
    public void onConnectionFailed(final ConnectionResult result) {
        Log.d(TAG, "Called onConnectionFailed: " + result);
    }

    @Override
    public PointF getWatchFaceCenter() {
        return mWatchCenter;
    }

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
    public void addLayer(final WatchFaceLayer layer) {
        Log.d(TAG, "Called addLayer(layer=" + layer + ")");
        mRootLayer.addLayer(layer);
    }

    @Override
    public void removeAllLayers() {
        Log.d(TAG, "Called removeAllLayers()");
        mRootLayer.removeAllLayers(this);
    }

    private void updateWatchState(final boolean isVisible) {
        Log.d(TAG, "Called updateWatchState(isVisible=" + isVisible + ")");

        // Only ON and OFF are produced here; this class never sets any other state.
        final WatchState newState = isVisible ? WatchState.ON : WatchState.OFF;
        // A call with unchanged visibility does nothing, so each change is delivered exactly once,
        // to the root layer before the subclass hook.
        if (newState != mWatchState) {
            mWatchState = newState;
            mRootLayer.onWatchStateChanged(this, mWatchState);
            onWatchStateChanged(newState);
        }
    }

    @Override
    public boolean isRound() {
        return mIsRound;
    }

    /**
     * Returns the view itself typed as WatchFace, for subclasses that pass it to layers.
     */
    protected final WatchFace getWatchFace() {
        return this;
    }

    /**
     * Runs after the root layer has already been told of the new state.
     */
    protected void onWatchStateChanged(final WatchState newState) {
        // To be implemented in children classes.
    }

    /**
     * Receives every size change, forwarded from the four-argument onSizeChanged.
     */
    protected abstract void onSizeChanged(int width, int height);

    protected void onTimeTick() {
        // To be implemented in children classes.
    }

    public abstract void updateLayout();
}
