/*
 * Keeps the state of a rate-the-app prompt in private shared preferences: a stop flag, a stored
 * time value, and the interval between prompts. The interval starts at 12 hours. A cancel moves it
 * to the next step of a 3, 10, 24, 100 day ladder, and a "no" raises it to at least 24 days. Each
 * setter commits synchronously before returning.
 */
package co.caldevo.library.model;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.TimeUnit;

public class RateAppPreferences {
    /**
     * The stored keys are these single letters, so changing one makes existing saved values read
     * back as their defaults.
     */
    private static final String PREF_STOP_SHOWING_NOTIFICATION = "a";
    private static final String PREF_TIME_WORN = "b";
    private static final String PREF_NOTIFICATION_SHOW_INTERVAL = "c";

    private final SharedPreferences mPrefs;

    private static RateAppPreferences sInstance;

    private RateAppPreferences(Context context) {
        mPrefs = context.getSharedPreferences("rate_app_prefs", Context.MODE_PRIVATE);
    }

    /**
     * Lazy double-checked singleton, built from the application context so no Activity is held.
     */
    public static RateAppPreferences getInstance(Context context) {
        if (sInstance == null) {
            synchronized (RateAppPreferences.class) {
                if (sInstance == null) {
                    sInstance = new RateAppPreferences(context.getApplicationContext());
                }
            }
        }

        return sInstance;
    }

    public void setStopShowingNotification(boolean stopShowingNotification) {
        // commit writes on the calling thread and blocks until the value is stored.
        mPrefs.edit().putBoolean(PREF_STOP_SHOWING_NOTIFICATION, stopShowingNotification).commit();
    }

    public boolean isStopShowingNotification() {
        return mPrefs.getBoolean(PREF_STOP_SHOWING_NOTIFICATION, false);
    }

    public void setTimeWorn(long timeWorn) {
        mPrefs.edit().putLong(PREF_TIME_WORN, timeWorn).commit();
    }

    public long getTimeWorn() {
        return mPrefs.getLong(PREF_TIME_WORN, 0);
    }

    public void setNotificationShowInterval(long notificationShowInterval) {
        mPrefs.edit().putLong(PREF_NOTIFICATION_SHOW_INTERVAL, notificationShowInterval).commit();
    }

    public long getNotificationShowInterval() {
        // When nothing is stored yet, the interval is 12 hours, which is 43,200,000 ms.
        return mPrefs.getLong(PREF_NOTIFICATION_SHOW_INTERVAL, TimeUnit.HOURS.toMillis(12));
    }

    public void updateNotificationShowIntervalAfterCancel() {
        long currentValue = getNotificationShowInterval();
        // For example, the 12-hour default becomes 3 days, and 3 days becomes 10 days.
        long newValue = getNextUpdateTime(currentValue);
        setNotificationShowInterval(newValue);
    }

    public void updateNotificationShowIntervalAfterNo() {
        long currentValue = getNotificationShowInterval();
        long newValue;

        // Anything under 24 days jumps straight to 24 days. For example, 12 hours or 10 days both
        // give 24 days, while 24 days itself moves on to 100 days.
        if (currentValue < TimeUnit.DAYS.toMillis(24)) {
            newValue = TimeUnit.DAYS.toMillis(24);
        } else {
            newValue = getNextUpdateTime(currentValue);
        }
        setNotificationShowInterval(newValue);
    }

    /**
     * Returns the first step strictly greater than the value. A value at or above 100 days gives
     * 100 days.
     */
    private long getNextUpdateTime(long value) {
        long[] values = new long[]{
                TimeUnit.DAYS.toMillis(3),
                TimeUnit.DAYS.toMillis(10),
                TimeUnit.DAYS.toMillis(24),
                TimeUnit.DAYS.toMillis(100)
        };

        for (int i = 0; i < values.length; i++) {
            if (value < values[i]) {
                return values[i];
            }
        }

        return values[values.length - 1];
    }
}
