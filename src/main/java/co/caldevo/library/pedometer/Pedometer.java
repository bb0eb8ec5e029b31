/*
 * Turns the device's cumulative step counter into steps taken since the most recent daily reset at
 * 02:00. A baseline reading and the time it was stored live in default shared preferences. On each
 * sensor event the baseline is replaced when it predates the latest reset or when the counter
 * falls below it, and the difference from the baseline is reported together with a stored maximum.
 * enableListener must be called to receive events, and a listener must be set before then, because
 * onSensorChanged calls it without a null check.
 */
package co.caldevo.library.pedometer;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.preference.PreferenceManager;
import android.util.Log;

import java.util.Calendar;

public class Pedometer implements SensorEventListener {


    private Context mContext;

    private final static String KEY_PREV = "prev_value";
    private final static String KEY_MAX = "max_value";
    /**
     * Holds the wall-clock millis of the last baseline write; KEY_PREV holds the baseline and
     * KEY_MAX the reported maximum.
     */
    private final static String KEY_LAST = "last_time";


    public interface OnStepCountReceivedListener {
        void onStepCountReceived(int stepsCount, int maxSteps);
    }

    /**
     * Both Calendar objects are reused and overwritten on every sensor event.
     */
    private Calendar updateTime;

    private Calendar lastUpdateTime;

    private OnStepCountReceivedListener onStepCoutReceivedListener;

    private final SensorManager mSensorManager;
    private final Sensor mStepCounter;


    public Pedometer(Context context) {
        super();
        mContext = context;
        mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        mStepCounter = mSensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        updateTime = Calendar.getInstance();
        lastUpdateTime = Calendar.getInstance();
    }

    public void setOnStepCountReceivedListener(OnStepCountReceivedListener onStepCoutReceivedListener) {
        this.onStepCoutReceivedListener = onStepCoutReceivedListener;
    }

    public void enableListener() {
        mSensorManager.registerListener(this, mStepCounter, SensorManager.SENSOR_DELAY_UI);
    }

    public void disableListener() {
        mSensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {

        // The step counter reports a running total since the last reboot as a float; the cast
        // drops any fraction.
        int value = (int) event.values[0];


        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        // set the time of the last daily reset
        lastUpdateTime.setTimeInMillis(sharedPreferences.getLong(KEY_LAST, 0));
        updateTime.setTimeInMillis(System.currentTimeMillis());
        // daily reset happens at 2 o'clock
        updateTime.set(Calendar.HOUR_OF_DAY, 2);
        updateTime.set(Calendar.MINUTE, 0);
        updateTime.set(Calendar.SECOND, 0);
        updateTime.set(Calendar.MILLISECOND, 0);
        // if today's reset time is still ahead, use yesterday's
        if (updateTime.after(Calendar.getInstance())) {
            updateTime.add(Calendar.DATE, -1);
        }

        // the last reading came before the last daily reset
        if (lastUpdateTime.before(updateTime)) {
            Log.d("TAG", "firstTime");
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt(KEY_PREV, value);
            editor.putLong(KEY_LAST, System.currentTimeMillis());
            editor.commit();
        }

        int prev_value = sharedPreferences.getInt(KEY_PREV, 0);
        // Reported as 1000 until a larger count has been stored.
        int maxCount = sharedPreferences.getInt(KEY_MAX, 1000);


        // counter dropped below the stored value - the device was rebooted
        if (value - prev_value < 0) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt(KEY_PREV, 0);
            editor.putLong(KEY_LAST, System.currentTimeMillis());
            editor.commit();
            prev_value = 0;
        }

        int steps = value - prev_value;
        onStepCoutReceivedListener.onStepCountReceived(steps, maxCount);
    }

    @Override
    public void onAccuracyChanged(final Sensor sensor, final int accuracy) {
    }
}
