/*
 * Draws a drawable rotated about the watch face center to follow the device heading read from a
 * rotation vector sensor. init, run by BasicLayer on the first draw, picks the sensor. Watch state
 * changes and setCompassON then register or unregister one listener, which writes the heading into
 * mRotation for onDraw. The listener runs only when the compass is on, a sensor manager exists and
 * the state calls for it. Stopping it resets the heading to 0.
 */
package co.caldevo.library.ui.layers;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.util.Log;

import co.caldevo.library.model.WatchState;
import co.caldevo.library.ui.WatchFace;

public class CompassLayer extends BasicLayer {
    
    private static final String TAG = "CompassLayer";
    
    /**
     * Separate from BasicLayer's private rotation; this one holds the negated azimuth in degrees
     * and is applied around the face center inside onDraw.
     */
    private float mRotation = 0;
    
    private Drawable mActiveDrawable;
    private Drawable mDimmedDrawable;
    
    private SensorManager mSensorManager;
    private Sensor mRotationSensor;

    private final SensorEventListener mRotationListener = new SensorEventListener() {

        private final float[] mValues = new float[3];
        private final float[] mRotationMatrix = new float[9];

        @Override
        public void onSensorChanged(SensorEvent event) {
            Log.d(TAG, "sensor changed " + event.sensor.getName());
            if (event.sensor.getType() == Sensor.TYPE_ROTATION_VECTOR ||
                    event.sensor.getType() == Sensor.TYPE_GAME_ROTATION_VECTOR) {
                SensorManager.getRotationMatrixFromVector(mRotationMatrix, event.values);
                SensorManager.getOrientation(mRotationMatrix, mValues);
                // Azimuth from getOrientation is in radians; negating it turns the drawable
                // against the heading, so facing east (azimuth pi/2) rotates it by -90 degrees.
                mRotation = (float) Math.toDegrees(-mValues[0]);
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {}
    };

    private boolean isCompassOn = false;
    private boolean isListenerRegistered = false;

    public void setActiveDrawable(Drawable activeDrawable) {
        mActiveDrawable = activeDrawable;
    }
    
    public void setDimmedDrawable(Drawable dimmedDrawable) {
        mDimmedDrawable = dimmedDrawable;
    }
    
    public void setDrawable(Drawable drawable) {
        setActiveDrawable(drawable);
        setDimmedDrawable(drawable);
    }
    
    @Override
    protected void init(WatchFace watchFace) {
        super.init(watchFace);
        Log.d(TAG, "init() manu: " + Build.MANUFACTURER + " model: " + Build.MODEL);
        mSensorManager = (SensorManager) watchFace.getContext().getSystemService(Context.SENSOR_SERVICE);
        mRotationSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);

        if (mRotationSensor == null) {
            Log.w(TAG, "Device doesn't have rotation sensor.");
            // Falls back to the game rotation vector sensor when there is no rotation vector
            // sensor; if both are missing the sensor stays null and onWatchStateChanged returns
            // early.
            mRotationSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_GAME_ROTATION_VECTOR);
        }
        else{
            Log.i(TAG, "Device have  rotation sensor." );
        }

        if (mRotationSensor == null) {
            Log.i(TAG, "Device doesn't have game rotation sensor.");
        }
        else{
            Log.i(TAG, "Device have game rotation sensor.");
        }
    }
    
    @Override
    public void onWatchStateChanged(WatchFace watchFace, WatchState state) {
        super.onWatchStateChanged(watchFace, state);
        Log.d(TAG, "onWatchStateChanged(" + state + ")");
        if (mRotationSensor == null) {
            Log.d(TAG, "Rotation sensor is null.");
            return;
        }

        // AMBIENT and OFF both stop the listener, and ON starts it only when setCompassON(true)
        // was called.
        switch (state) {
            case AMBIENT:
                Log.d(TAG, "Unregister sensor listener.");
                unregisterListener();
                break;
            case ON:
                Log.d(TAG, "Register sensor listener.");
                registerListener();
                break;
            case OFF:
                Log.d(TAG, "Unregister sensor listener.");
                unregisterListener();
                break;
            default:
                break;
        }
    }
    
    @Override
    protected void onDraw(WatchFace watchFace, Canvas cv) {
        super.onDraw(watchFace, cv);
    
        Drawable image;
        if (watchFace.getWatchState() != WatchState.AMBIENT) {
            image = mActiveDrawable;
        } else {
            image = mDimmedDrawable;
        }
    
        if (null != image) {
            PointF c = watchFace.getWatchFaceCenter();
            // The image is drawn at its intrinsic size, centered on the face center: a 100 by 60
            // drawable with a center of (200, 200) gets bounds 150, 170, 250, 230.
            float halfWidth = image.getIntrinsicWidth() / 2.0f;
            float halfHeight = image.getIntrinsicHeight() / 2.0f;
        
            // Saving and restoring the canvas limits the heading rotation to this drawable.
            int count = cv.save();
            
            cv.rotate(mRotation, c.x, c.y);
            
            image.setBounds((int) (c.x - halfWidth), (int) (c.y - halfHeight),
                    (int) (c.x + halfWidth), (int) (c.y + halfHeight));
            image.draw(cv);
        
            cv.restoreToCount(count);
        }
    }

    /**
     * The sensor stops with the layer; the next draw inits it again and registers in the ON state.
     */
    @Override
    protected void onDestroy(WatchFace watchFace) {
        super.onDestroy(watchFace);
        unregisterListener();
    }

    public void setCompassON(boolean isCompassOn){
        this.isCompassOn = isCompassOn;

        if(this.isCompassOn){
            registerListener();
        }
        else {
            unregisterListener();
        }
    }

    private void registerListener() {
        // The flag prevents a second registration; the manager is null before init, so calls made
        // before the first draw do nothing and ON registers later.
        if(isListenerRegistered || (!isCompassOn) || mSensorManager == null) return;
        // 99000 is the sampling period in microseconds, about ten events per second.
        mSensorManager.registerListener(mRotationListener, mRotationSensor, 99000);
        isListenerRegistered = true;
    }

    private void unregisterListener() {
        if(!isListenerRegistered) return;
        // Resetting the heading makes the drawable sit unrotated while no events arrive.
        mRotation = 0;
        mSensorManager.unregisterListener(mRotationListener);
        isListenerRegistered = false;
    }


    // Same as setCompassON
    public void setTiltingOn(boolean tiltingOn) {
        setCompassON(tiltingOn);
    }
}
