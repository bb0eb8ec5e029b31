/*
 * Base watch face service that passes battery levels, step counts and battery and weather store
 * updates to subclasses through empty protected hooks. onCreate wires the store listeners and
 * schedules the daily step alarm. The battery receiver and a pedometer start only when a subclass
 * calls requestBatteryLevelUpdates or requestPedometerUpdates, and onDestroy undoes whichever of
 * them ran. The pedometer is chosen by the steps source in defaultSettingsStore at the time of the
 * request.
 */
package co.caldevo.library.services;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import co.caldevo.library.SmartWatchWearApplication;
import co.caldevo.library.model.StepsSource;
import co.caldevo.library.model.datastores.BatteryStore;
import co.caldevo.library.model.datastores.DataItemStore;
import co.caldevo.library.model.datastores.WeatherStore;
import co.caldevo.library.pedometer.GoogleFitPedometer;
import co.caldevo.library.pedometer.Pedometer;
import co.caldevo.library.pedometer.StepCountReceiver;

import java.util.Calendar;

/**
 * A watch face service that hears of the watch battery, the step count and the battery and weather
 * stores through the hooks below. All of it stops in onDestroy.
 */
public abstract class CaldeVoService extends BasicWatcfaceService implements Pedometer.OnStepCountReceivedListener {

    /**
     * Both stores come from the application in onCreate and are read by the receiver and
     * listeners, which are registered after that.
     */
    private BatteryStore mBatteryStore;
    private WeatherStore mWeatherStore;
    /**
     * At most one of the two pedometers is live, because stopPedometers clears both before a new
     * one starts.
     */
    private Pedometer mPedometer;
    private GoogleFitPedometer mGoogleFitPedometer;
    /**
     * Makes sure the receiver is registered only once and unregistered only if it was registered,
     * since unregistering an unknown receiver throws.
     */
    private boolean mBatteryUpdatesRequested;

    /**
     * The level goes to the hook as 0..1, and to the BatteryStore when the phone asked for watch
     * battery updates.
     */
    private final BroadcastReceiver mBatteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
            // Missing extras come back as -1, and a zero scale would divide by zero, so such
            // broadcasts are dropped.
            if (level < 0 || scale <= 0) {
                return;
            }
            // For example, level 45 of scale 100 gives 0.45.
            float batteryLevel = level / (float) scale;
            onBatteryLevelChanged(batteryLevel);
            if (mBatteryStore.getSendWatchBatteryUpdates()) {
                mBatteryStore.setWatchBatteryLevel(batteryLevel);
                mBatteryStore.commit(null);
            }
        }
    };

    private final DataItemStore.DataItemStoreListener mBatteryStoreListener = new DataItemStore.DataItemStoreListener() {
        @Override
        public void onDataItemStoreUpdated(boolean manuallyRefreshed) {
            onBatteryStoreUpdated(mBatteryStore);
        }
    };

    private final DataItemStore.DataItemStoreListener mWeatherStoreListener = new DataItemStore.DataItemStoreListener() {
        @Override
        public void onDataItemStoreUpdated(boolean manuallyRefreshed) {
            onWeatherStoreUpdated(mWeatherStore);
        }
    };

    private final GoogleFitPedometer.OnGoogleFitStepsReceived mGoogleFitListener = new GoogleFitPedometer.OnGoogleFitStepsReceived() {
        @Override
        public void onGoogleFitStepsReceived(int stepsCount) {
            // Google Fit keeps no daily maximum.
            onStepCountReceived(stepsCount, 0);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        SmartWatchWearApplication application = SmartWatchWearApplication.getInstance();
        mBatteryStore = application.getBatteryStore();
        mWeatherStore = application.getWeatherStore();
        mBatteryStore.registerListener(mBatteryStoreListener);
        mWeatherStore.registerListener(mWeatherStoreListener);
        scheduleDailyStepCount();
    }

    /**
     * StepCountReceiver keeps the daily maximum; it runs each day a minute before the pedometer's
     * 2 o'clock reset, so that it reads the day's count.
     */
    private void scheduleDailyStepCount() {
        Calendar resetTime = Calendar.getInstance();
        resetTime.set(Calendar.HOUR_OF_DAY, 1);
        resetTime.set(Calendar.MINUTE, 59);
        resetTime.set(Calendar.SECOND, 0);
        // If 01:59 has already passed today, the first alarm moves to tomorrow, so setRepeating
        // does not fire at once for a time already gone; created at 08:00, it first fires at 01:59
        // the next day.
        if (resetTime.before(Calendar.getInstance())) {
            resetTime.add(Calendar.DATE, 1);
        }
        // Request code 0 and no flags give the same PendingIntent on every onCreate, so
        // setRepeating replaces the earlier alarm instead of adding another.
        PendingIntent stepCount = PendingIntent.getBroadcast(this, 0, new Intent(this, StepCountReceiver.class), 0);
        ((AlarmManager) getSystemService(ALARM_SERVICE)).setRepeating(AlarmManager.RTC_WAKEUP,
                resetTime.getTimeInMillis(), AlarmManager.INTERVAL_DAY, stepCount);
    }

    protected void requestBatteryLevelUpdates() {
        if (!mBatteryUpdatesRequested) {
            registerReceiver(mBatteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            mBatteryUpdatesRequested = true;
        }
    }

    /**
     * Counts steps from the steps source of the DefaultSettingsStore while enabled.
     */
    protected void requestPedometerUpdates(boolean enabled) {
        // Stopping first means that a call with a new steps source, or with false, never leaves an
        // old pedometer running.
        stopPedometers();
        if (!enabled) {
            return;
        }
        // Any other source uses Pedometer, which reports to this service's onStepCountReceived.
        if (defaultSettingsStore.getStepsSource() == StepsSource.GOOGLE_FIT) {
            mGoogleFitPedometer = new GoogleFitPedometer();
            mGoogleFitPedometer.setListener(mGoogleFitListener);
            mGoogleFitPedometer.requestUpdate();
        } else {
            mPedometer = new Pedometer(this);
            mPedometer.setOnStepCountReceivedListener(this);
            mPedometer.enableListener();
        }
    }

    private void stopPedometers() {
        if (mPedometer != null) {
            mPedometer.disableListener();
            mPedometer = null;
        }
        if (mGoogleFitPedometer != null) {
            mGoogleFitPedometer.setListener(null);
            mGoogleFitPedometer = null;
        }
    }

    /**
     * Hook for both pedometers; Google Fit counts arrive with maxSteps 0.
     */
    @Override
    public void onStepCountReceived(int stepsCount, int maxSteps) {
    }

    protected void onBatteryLevelChanged(float watchBatteryLevel) {
    }

    protected void onBatteryStoreUpdated(BatteryStore batteryStore) {
    }

    protected void onWeatherStoreUpdated(WeatherStore weatherStore) {
    }

    @Override
    public void onDestroy() {
        if (mBatteryUpdatesRequested) {
            unregisterReceiver(mBatteryReceiver);
            mBatteryUpdatesRequested = false;
        }
        stopPedometers();
        // The stores belong to the application and outlive this service, so the listeners are
        // removed to stop the stores calling into it.
        mBatteryStore.unregisterListener(mBatteryStoreListener);
        mWeatherStore.unregisterListener(mWeatherStoreListener);
        super.onDestroy();
    }
}
