/*
 * Keeps weather data current in the background on Android. Static entry points switch the stored
 * updates-on flag, schedule a repeating wakeup alarm that sends the update intent back to this
 * service, and request one-off location fixes that come back as position intents. Each intent is
 * handled on the IntentService worker thread under a partial wake lock, and only after the
 * Wearable GoogleApiClient connects within five seconds. Update actions fetch weather for the
 * stored coordinates through the engine factory and commit the WeatherStore through that client.
 * The shared state is the application's WeatherStore and WeatherPreferences, plus a static failure
 * flag that lets a network-connected intent trigger a retry.
 */
package co.caldevo.library.weather;

import android.Manifest;
import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.format.DateUtils;
import android.util.Log;

import co.caldevo.library.BasicSmartWatchApplication;
import co.caldevo.library.WeatherPreferences;
import co.caldevo.library.model.TemperatureFormat;
import co.caldevo.library.model.datastores.WeatherStore;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.Wearable;

import java.util.concurrent.TimeUnit;

@SuppressWarnings({"deprecation", "WeakerAccess"})
public class WeatherCheckingService extends IntentService implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {
	private static final String TAG = "WeatherCheckingService";

	// Each create...Intent helper sets one of these actions on an explicit intent to this class,
	// and onHandleIntent dispatches on them. PendingIntents built with request code 0 and the same
	// action match one registration, so any caller can find or cancel the update alarm.
	private static final String ACTION_POSITION_RECEIVED = "co.caldevo.library.weather.POSITION_RECEIVED";
	private static final String ACTION_UPDATE = "co.caldevo.library.weather.UPDATE";
	private static final String ACTION_NETWORK_CONNECTED = "co.caldevo.library.weather.NETWORK_CONNECTED";
	private static final String ACTION_RETRY_WEATHER_UPDATE = "co.caldevo.library.weather.RETRY_WEATHER_UPDATE";
	// onUpdateIntent reads this extra with a default of 0, so every intent that lacks it, such as
	// UPDATE or NETWORK_CONNECTED, passes 0 on.
	private static final String ARGS_LAST_RETRY_MILLIS = "a";
	private static final String ARGS_RETRY_IN_DIFFERENT_WEATHER_ENGINE = "b";

    // Stored in preferences whenever an alarm is scheduled. startUpdates cancels and re-creates an
    // existing alarm whose stored version is lower: for example, stored 1 < 2 leads to a
    // reschedule.
    private static final int CURRENT_ALARM_VERSION = 2;

    // Set true by any exception in updateWeather and false after a successful fetch.
    // NETWORK_CONNECTED intents run an update only while it is true. Being static, it lasts across
    // service instances but starts false in a new process.
    private static boolean sNetworkErrorDuringUpdate;

	// The fix is delivered as a POSITION_RECEIVED PendingIntent to this service and handled by
	// onNewPositionIntent. Nothing is requested when updates are off, positioning is manual, or
	// fine-location permission is missing.
	public static void updatePositionNow(Context context) {
		Log.d(TAG, "updatePositionNow()...");
		if (!isWeatherUpdateStarted(context)) {
			Log.d(TAG, "...weather updates are not started.");
			return;
		}

        WeatherStore weatherStore = BasicSmartWatchApplication.getInstance().getWeatherStore();
		if (!weatherStore.isWeatherPositionAutomatic()) {
			Log.d(TAG, "...weather location updates are not automatic.");
			return;
		}

		LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Flags 0 reuse any existing matching PendingIntent rather than creating a second one.
        PendingIntent positionReceivedIntent = PendingIntent.getService(context, 0, createNewPositionIntent(context), 0);

		Criteria criteria = new Criteria();
		criteria.setPowerRequirement(Criteria.POWER_LOW);
		criteria.setAltitudeRequired(false);
		criteria.setBearingRequired(false);
		criteria.setSpeedRequired(false);
		criteria.setAccuracy(Criteria.ACCURACY_COARSE);

		Log.i(TAG, "...is network prov. available: " + locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
		Log.d(TAG, "...requesting position with criteria: " + criteria);

        // Without the permission the method returns silently, and no position intent ever arrives.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            locationManager.requestSingleUpdate(criteria, positionReceivedIntent);
        }
	}

	public static boolean isWeatherUpdateStarted(Context context) {
        return BasicSmartWatchApplication.getInstance().getWeatherStore().isWeatherUpdatesOn();
	}

	public static boolean containsWeatherEngine(Context context) {
        return BasicSmartWatchApplication.getInstance().getWeatherPreference().containsWeatherEngine();
	}

    // Always reports OPEN_WEATHER_MAP whatever is stored, and setWeatherEngine below changes
    // nothing.
    @Deprecated
	public static int getWeatherEngine(Context context) {
		return WeatherEngineFactory.OPEN_WEATHER_MAP;
	}

    @Deprecated
    public static void setWeatherEngine(Context context, int engine) {

	}

	public static TemperatureFormat getTemperatureFormat() {
		return BasicSmartWatchApplication.getInstance().getWeatherStore().getTemperatureFormat();
	}

	public static void setTemperatureFormat(Context context, TemperatureFormat format) {
        BasicSmartWatchApplication.getInstance().getWeatherStore().setTemperatureFormat(format);
	}

	// The NETWORK_CONNECTED intent leads to a fetch only if the previous update failed
	// (sNetworkErrorDuringUpdate), so calling this repeatedly is cheap once data is current.
	public static void checkWeatherIfNeeded(Context context) {
		Log.d(TAG, "Check weather if needed...");
		if (!BasicSmartWatchApplication.getInstance().getWeatherStore().isWeatherUpdatesOn()) {
            Log.d(TAG, "... weather updates are off.");
            return;
		}

		context.startService(createNetworkConnectedIntent(context));
	}

	public static void setupAlarmIfNeeded(Context context) {
		Log.d(TAG, "Setup alarm if needed...");
		if (BasicSmartWatchApplication.getInstance().getWeatherStore().isWeatherUpdatesOn()) {
			// If an alarm of the current version is already set up, no new one is set.
            startUpdates(context);
		} else {
			Log.d(TAG, "... weather updates are off.");
		}
	}

	// When an alarm exists, it is restarted so its next firing is one full interval from now, and
	// an update runs immediately. With a 30-minute interval, the fetch happens now and the alarm
	// next fires 30 minutes later. Without an alarm, only the immediate update runs and nothing is
	// scheduled.
	public static void updateNow(Context context) {
        WeatherStore weatherStore = BasicSmartWatchApplication.getInstance().getWeatherStore();
        Intent updateIntent = createUpdateIntent(context);
        // FLAG_NO_CREATE returns null when no matching PendingIntent exists, which serves as the
        // test for whether the alarm is scheduled.
        PendingIntent currentAlarm = PendingIntent.getService(context, 0, updateIntent,
                PendingIntent.FLAG_NO_CREATE);
        long updateInterval = weatherStore.getUpdateInterval();
        if (currentAlarm != null) {
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            PendingIntent alarm = PendingIntent.getService(context, 0, updateIntent, 0);

            alarmManager.cancel(currentAlarm);
            alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + updateInterval,
                    updateInterval, alarm);
        }
        context.startService(updateIntent);
    }

	public static long getUpdateInterval(Context context) {
		return BasicSmartWatchApplication.getInstance().getWeatherStore().getUpdateInterval();
	}

	// The new interval is always stored. The alarm is rescheduled, an update is started and the
	// alarm version is recorded only when an alarm already exists; otherwise the value waits for
	// the next startUpdates.
	public static void setUpdateInterval(Context context, long updateInterval) {
        BasicSmartWatchApplication.getInstance().getWeatherStore().setWeatherUpdateInterval(updateInterval);
		Log.d(TAG, "Changing update interval...");
		Intent updateIntent = createUpdateIntent(context);
		PendingIntent currentAlarm = PendingIntent.getService(context, 0, updateIntent, PendingIntent.FLAG_NO_CREATE);
		if (currentAlarm != null) {
            WeatherPreferences weatherPreferences = BasicSmartWatchApplication.getInstance().getWeatherPreference();
			AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			PendingIntent alarm = PendingIntent.getService(context, 0, updateIntent, 0);

			alarmManager.cancel(currentAlarm);
			alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + updateInterval,
					updateInterval, alarm);
			context.startService(updateIntent);
            weatherPreferences.setWeatherUpdatesAlarmVersion(CURRENT_ALARM_VERSION);
		}
	}

	// Sets the flag first, then handles one of three cases: no alarm (schedule one and update
	// now), an alarm of an older version (replace it and update now), or a current alarm (do
	// nothing).
	public static void startUpdates(Context context) {
        WeatherStore weatherStore = BasicSmartWatchApplication.getInstance().getWeatherStore();
        WeatherPreferences weatherPreferences = BasicSmartWatchApplication.getInstance().getWeatherPreference();
		weatherStore.setWeatherUpdates(true);

		Log.d(TAG, "Trying to setup alarm...");

		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent updateIntent = createUpdateIntent(context);
        PendingIntent currentAlarm = PendingIntent.getService(context, 0, updateIntent, PendingIntent.FLAG_NO_CREATE);
        long updateInterval = weatherStore.getUpdateInterval();
        // The first firing comes one interval after now, so startService covers the immediate
        // update.
        if (currentAlarm == null) {

			PendingIntent alarm = PendingIntent.getService(context, 0, updateIntent, 0);

            alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + updateInterval,
                    updateInterval, alarm);
            context.startService(updateIntent);
            weatherPreferences.setWeatherUpdatesAlarmVersion(CURRENT_ALARM_VERSION);
			Log.d(TAG, "... alarm set successfully.");
        } else if (weatherPreferences.getWeatherUpdatesAlarmVersion() < CURRENT_ALARM_VERSION) {
            PendingIntent alarm = PendingIntent.getService(context, 0, updateIntent, 0);

            alarmManager.cancel(currentAlarm);
            alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + updateInterval,
                    updateInterval, alarm);
            context.startService(updateIntent);
            weatherPreferences.setWeatherUpdatesAlarmVersion(CURRENT_ALARM_VERSION);
            Log.d(TAG, "... alarm version updated successfully.");
		} else {
			Log.d(TAG, "... alarm is already set.");
		}
    }

	// Cancelling the PendingIntent itself, not just the alarm, makes later FLAG_NO_CREATE lookups
	// return null, so startUpdates schedules afresh.
	public static void stopUpdates(Context context) {
		Log.d(TAG, "Stop weather updates.");
        BasicSmartWatchApplication.getInstance().getWeatherStore().setWeatherUpdates(false);
		AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		PendingIntent pendingIntent = PendingIntent.getService(context, 0, createUpdateIntent(context), 0);
		manager.cancel(pendingIntent);
		pendingIntent.cancel();
	}

	private static Intent createUpdateIntent(Context context) {
		return new Intent(context, WeatherCheckingService.class).setAction(ACTION_UPDATE);
    }

	private static Intent createNewPositionIntent(Context context) {
		return new Intent(context, WeatherCheckingService.class).setAction(ACTION_POSITION_RECEIVED);
	}

	private static Intent createNetworkConnectedIntent(Context context) {
		return new Intent(context, WeatherCheckingService.class).setAction(ACTION_NETWORK_CONNECTED);
	}

	// Extras play no part in PendingIntent matching, so a retry intent built with any
	// lastRetryMillis matches the same registration.
	private static Intent createRetryUpdateIntent(Context context, long lastRetryMillis) {
		return new Intent(context, WeatherCheckingService.class).setAction(ACTION_RETRY_WEATHER_UPDATE).putExtra(ARGS_LAST_RETRY_MILLIS, lastRetryMillis);
    }

    // Instance fields are set in onCreate and used only on the worker thread that runs
    // onHandleIntent.
    private WeatherEngineFactory mWeatherEngineFactory;
    private WeatherStore mWeatherStore;
    private PowerManager.WakeLock mWakeLock;
    private AlarmManager mAlarmManager;
    private GoogleApiClient mGoogleApiClient;

    public WeatherCheckingService() {
        super(TAG);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        mAlarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        mWeatherEngineFactory = WeatherEngineFactory.getInstance();
        mGoogleApiClient = new GoogleApiClient.Builder(this).addApi(Wearable.API).addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this).build();

        mWeatherStore = BasicSmartWatchApplication.getInstance().getWeatherStore();

        // The partial wake lock keeps the CPU running while one intent is handled; it is acquired
        // and released per intent.
        mWakeLock = ((PowerManager) getSystemService(POWER_SERVICE)).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
                "de.zuhanden.util:" + TAG);
    }

    @Override
	protected void onHandleIntent(Intent intent) {
		Log.d(TAG, "= Received intent =");
        if (intent == null) {
            return;
        }

        mWakeLock.acquire();
        try {
            boolean googleConnected = mGoogleApiClient.blockingConnect(5, TimeUnit.SECONDS).isSuccess();
            if (!googleConnected) {
                return;
            }

            String action = intent.getAction();
            if (ACTION_UPDATE.equals(action)) {
                Log.d(TAG, "=== Received update intent ===");
                onUpdateIntent(intent);
            } else if (ACTION_POSITION_RECEIVED.equals(action)) {
                Log.d(TAG, "=== Received position intent ===");
                onNewPositionIntent(intent);
            } else if (ACTION_NETWORK_CONNECTED.equals(action)) {
                Log.d(TAG, "=== Received network connected intent ===");
                // The NETWORK_CONNECTED intent carries no retry extra, so onUpdateIntent passes 0
                // for it.
                if (sNetworkErrorDuringUpdate) {
                    onUpdateIntent(intent);
                }
            } else if (ACTION_RETRY_WEATHER_UPDATE.equals(action)) {
                Log.d(TAG, "=== Received weatherUpdate intent ===");
                onUpdateIntent(intent);
            } else {
                Log.d(TAG, "=== Received unknown intent (action: " + action + ") ===");
            }

            // Runs after every action. A date of 0 skips the check. For example, a watch-awake
            // date from 25 hours ago exceeds DAY_IN_MILLIS, so alarms are cancelled.
            long lastWatchAwakeReceivedDate = BasicSmartWatchApplication.getInstance().getWeatherPreference().getLastWatchAwakeReceivedDate();
            if (lastWatchAwakeReceivedDate > 0 && (System.currentTimeMillis()- lastWatchAwakeReceivedDate) > DateUtils.DAY_IN_MILLIS) {
                onWatchfaceClosed();
            }
        } finally {
            mWakeLock.release();
        }
	}

    // Cancels the update and retry alarms only. The stored updates-on flag stays true, so
    // setupAlarmIfNeeded schedules them again: the update PendingIntent is cancelled too, so its
    // FLAG_NO_CREATE lookup in startUpdates finds no alarm.
    private void onWatchfaceClosed() {
        Intent updateIntent = createUpdateIntent(this);
        PendingIntent updateAlarm = PendingIntent.getService(this, 0, updateIntent, 0);
        mAlarmManager.cancel(updateAlarm);
        updateAlarm.cancel();

        // The 0 here still matches a retry alarm created with any other millis value, because
        // extras are ignored in matching.
        Intent retryUpdateIntent = createRetryUpdateIntent(this, 0);
        mAlarmManager.cancel(PendingIntent.getService(this, 0, retryUpdateIntent, 0));
    }

	// Positions are ignored once automatic positioning is off, even if the request was issued
	// earlier. An intent without a location extra ends here.
	private void onNewPositionIntent(Intent intent) {
		if (!mWeatherStore.isWeatherPositionAutomatic()) {
			return;
		}
		Location loc = intent.getParcelableExtra(LocationManager.KEY_LOCATION_CHANGED);
		if (loc == null) {
			return;
		}

		// The commit here is asynchronous. updateNow queues an UPDATE intent, which runs after
		// this one finishes and then finds the saved coordinates.
		saveNewLocation(mWeatherStore, loc, mGoogleApiClient);
        updateNow(this);
	}

    private static void saveNewLocation(WeatherStore weatherStore, Location location, @Nullable
            GoogleApiClient googleApiClient) {
        // Stores the coordinates with an empty city name, marks the time received and commits
        // through the given client.
        weatherStore.updateWeatherCity("", location.getLatitude(), location.getLongitude());
        weatherStore.setWeatherPositionReceivedDate(System.currentTimeMillis());
        weatherStore.commit(googleApiClient, null);
    }

	// A manual position, or a stored automatic localization, leads straight to a fetch. Otherwise
	// a position fix is requested, and its arrival queues another update through updateNow. If no
	// fix ever arrives, no fetch happens.
	private void onUpdateIntent(Intent intent) {
		Log.d(TAG, "onUpdateIntent() ...");

		if (!mWeatherStore.isWeatherPositionAutomatic() || mWeatherStore.containsWeatherLocalization()) {
            Log.d(TAG, "... contains weather localization");
            // The alarm-called date is recorded before the fetch, so it changes even when the
            // fetch throws.
            mWeatherStore.setWeatherAlarmCalledDate(System.currentTimeMillis());
            long lastWeatherUpdateTime = intent.getLongExtra(ARGS_LAST_RETRY_MILLIS, 0);
            updateWeather(mWeatherStore.getWeatherLatitude(), mWeatherStore.getWeatherLongitude(), lastWeatherUpdateTime);
            return;
		}

		Log.d(TAG, "... doesn't have weather localization");
		updatePositionNow(this);
	}

	// The factory returns its single engine, which writes results into mWeatherStore. Any
	// exception is logged and sets sNetworkErrorDuringUpdate, leaving the store uncommitted and
	// the retry alarm in place.
	private void updateWeather(double latitude, double longitude, long lastWeatherUpdateTime) {
		try {
			Log.d(TAG, "Trying to get weather for lat:" + latitude + ", lon:" + longitude + "...");
			mWeatherEngineFactory.getEngine(WeatherEngineFactory.OPEN_WEATHER_MAP).setupWeatherData(latitude,
                    longitude, mWeatherStore);
            mWeatherStore.setWeatherPositionReceivedDate(System.currentTimeMillis());
            // The synchronous commit finishes before onHandleIntent's finally block releases the
            // wake lock.
            mWeatherStore.commitSynchronously(mGoogleApiClient);
            sNetworkErrorDuringUpdate = false;
            // Cancel the pending retry alarm
            Intent intent = createRetryUpdateIntent(WeatherCheckingService.this, 0);
            PendingIntent alarm = PendingIntent.getService(WeatherCheckingService.this, 0, intent, 0);
            mAlarmManager.cancel(alarm);
		} catch (Exception e) {
			Log.e(TAG, "    ...weather error: " + e.getMessage(), e);
            sNetworkErrorDuringUpdate = true;
		}
	}

    @Override
    public void onDestroy() {
        // IntentService stops itself when its queue empties, so the client connected in
        // onHandleIntent is disconnected once per service instance.
        mGoogleApiClient.disconnect();
        super.onDestroy();
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        Log.w(TAG, "Google api connection failed: " + result.getErrorCode());
    }

    @Override
    public void onConnected(Bundle bundle) {
        Log.i(TAG, "Google api connected");
    }

    @Override
    public void onConnectionSuspended(int cause) {
        Log.i(TAG, "Google api connection suspended: " + cause);
    }
}
