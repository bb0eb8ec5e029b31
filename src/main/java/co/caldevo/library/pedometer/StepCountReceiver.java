package co.caldevo.library.pedometer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import co.caldevo.library.SmartWatchWearApplication;
import co.caldevo.library.model.StepsSource;

/**
 * On each broadcast, when the steps source is DEVICE, takes one step-counter reading and then
 * stops listening. It shares its preference keys with Pedometer.
 */
public class StepCountReceiver extends BroadcastReceiver implements Pedometer.OnStepCountReceivedListener {

    private final static String KEY_PREV = "prev_value";
    private final static String KEY_MAX = "max_value";
    private final static String KEY_LAST = "last_time";

    @Override
    public void onStepCountReceived(int stepsCount, int maxSteps) {
        // Unregister on the first reading, so each broadcast handles exactly one value.
        mPedometer.disableListener();
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        int prevSteps = sharedPreferences.getInt(KEY_PREV, 0);

        // The stored maximum only ever grows.
        if (stepsCount > maxSteps) {
            editor.putInt(KEY_MAX, stepsCount);
        }

        // prevSteps is the same baseline Pedometer subtracted, and it stays, so the day's steps
        // go on counting from the daily reset. Example: baseline 5000, raw 5300, steps 300, stored
        // 5000. Updating the last time keeps Pedometer's daily reset from firing again before the
        // next reset time.
        editor.putInt(KEY_PREV, prevSteps);
        editor.putLong(KEY_LAST, System.currentTimeMillis());
        editor.commit();
    }

    private static final String TAG = "StepCountReceiver";
    private Pedometer mPedometer;
    private Context mContext;


    @Override
    public void onReceive(Context context, Intent intent) {

        final SmartWatchWearApplication app = SmartWatchWearApplication.getInstance();
        StepsSource source = app.getDefaultSettingsStore().getStepsSource();

        // This must be set before the Pedometer is created, because onStepCountReceived reads the
        // preferences through it.
        mContext = context;

        if (source == StepsSource.DEVICE) {

            mPedometer = new Pedometer(mContext);
            mPedometer.setOnStepCountReceivedListener(this);
            mPedometer.enableListener();

        }
    }
}
