/*
 * Base for typed access to a private SharedPreferences file chosen by the subclass. It stores a
 * weather-update alarm version, a weather engine value and the last watch-awake date, each with a
 * default when unset.
 */
package co.caldevo.library;

import android.content.Context;
import android.content.SharedPreferences;

public abstract class WeatherPreferences {

    public static final String KEY_WEATHER_UPDATES_ALARM_VERSION = "d";
    public static final String KEY_LAST_WATCH_AWAKE_RECEIVED_DATE = "e";
    public static final String KEY_WEATHER_ENGINE = "f";
    protected final SharedPreferences mPreferences;

    public abstract String getPreferencesName();

    /**
     * Calls the abstract getPreferencesName() while constructing, so a subclass must not depend on
     * its own instance fields there. MODE_PRIVATE makes the file private.
     */
    public WeatherPreferences(Context context) {
        this.mPreferences = context.getSharedPreferences(getPreferencesName(), Context.MODE_PRIVATE);
    }

    public int getWeatherUpdatesAlarmVersion() {
        // Returns 1 when no version has been stored.
        return this.mPreferences.getInt(KEY_WEATHER_UPDATES_ALARM_VERSION, 1);
    }

    public void setWeatherUpdatesAlarmVersion(int version) {
        // commit writes synchronously and its success result is ignored; the other setters do the
        // same.
        this.mPreferences.edit().putInt(KEY_WEATHER_UPDATES_ALARM_VERSION, version).commit();
    }

    @Deprecated
    public void setWeatherEngine(int engine) {
        this.mPreferences.edit().putInt(KEY_WEATHER_ENGINE, engine).commit();
    }

    @Deprecated
    public int getWeatherEngine() {
        return this.mPreferences.getInt(KEY_WEATHER_ENGINE, 1);
    }

    @Deprecated
    public boolean containsWeatherEngine() {
        // Lets callers tell a stored engine apart from the default 1 that getWeatherEngine returns
        // when the key is absent.
        return this.mPreferences.contains(KEY_WEATHER_ENGINE);
    }

    public long getLastWatchAwakeReceivedDate() {
        // -1 signals that no date has been stored yet.
        return mPreferences.getLong(KEY_LAST_WATCH_AWAKE_RECEIVED_DATE, -1);
    }

    public void setLastWatchAwakeReceivedDate(long date) {
        mPreferences.edit().putLong(KEY_LAST_WATCH_AWAKE_RECEIVED_DATE, date).commit();
    }

}
