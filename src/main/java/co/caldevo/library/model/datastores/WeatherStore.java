/*
 * Holds weather state and weather settings in a DataItemStore at one fixed path: temperatures,
 * forecast time, icon, sun times, city and coordinates, plus timing and flags. Absent values come
 * back as fixed sentinel defaults, and the contains methods tell a real value from a sentinel. The
 * settings setters commit at once through a shared callback that only logs failures. The plain
 * data setters only put values.
 */
package co.caldevo.library.model.datastores;

import android.content.Context;
import android.util.Log;

import co.caldevo.library.model.TemperatureFormat;
import co.caldevo.library.model.WeatherIcon;

import java.util.Locale;

public class WeatherStore extends DataItemStore {

    private static final String PATH = "/smartwatch_library_weather";

    public static final String KEY_WEATHER_ALARM_CALLED_DATE = "weather_alarm_called";

    public static final String KEY_TEMPERATURE_FORMAT = "temperature_format";
    public static final String KEY_WEATHER_LATITUDE = "weather_latitude";
    public static final String KEY_WEATHER_LONGITUDE = "weather_longitude";
    /**
     * Key strings are used as they stand; renaming one would leave values written under the old
     * name unread.
     */
    public static final String KEY_IS_WEATHER_ON = "a";
    public static final String KEY_WEATHER_CITY = "j";


    private static final String KEY_TEMPERATURE = "temperature";
    private static final String KEY_FORECAST_DATE = "forecastDate"; // this is the time of forecast
    private static final String KEY_WEATHER_ICON = "icon_v2";

    public static final String KEY_WEATHER_UPDATE_INTERVAL = "h";
    public static final String KEY_WEATHER_POSITION_RECEIVED_DATE = "weather_position_received";
    private static final String KEY_MIN_TEMPERATURE = "min_temperature";
    private static final String KEY_MAX_TEMPERATURE = "max_temperature";
    public static final String KEY_WEATHER_POSITION_AUTO = "i";
    private static final String KEY_SUNRISE = "sunrise";
    private static final String KEY_SUNSET = "sunset";

    /**
     * Shared by every instance; on failure it logs the exception and prints its stack trace.
     */
    private static final Callback cb = new Callback() {
        @Override
        public void onError(StoreSyncFailedException exception) {
            Log.e("WeatherStore", "Store sync failed: " + exception.toString());
            exception.printStackTrace();
        }
    };

    public WeatherStore(Context context) {
        super(context, PATH);
    }

    /**
     * True only when both coordinates are present; updateWeatherCity writes both and
     * clearWeatherLatLon removes both.
     */
    public boolean containsWeatherLocalization() {
        return containsKey(KEY_WEATHER_LATITUDE) && containsKey(KEY_WEATHER_LONGITUDE);
    }

    public void setTemperature(double temperature) {
        putDouble(KEY_TEMPERATURE, temperature);
    }

    /**
     * Returns -1.0 when absent, which is also a possible temperature, so call containsTemperature
     * to tell the two apart. The min and max getters work the same way.
     */
    public double getTemperature() {
        return getDouble(KEY_TEMPERATURE, -1.0);
    }

    public void clearTemperature() {
        remove(KEY_TEMPERATURE);
    }

    public boolean containsTemperature() {
        return containsKey(KEY_TEMPERATURE);
    }

    public void setMaxTemperature(double temperature) {
        putDouble(KEY_MAX_TEMPERATURE, temperature);
    }

    public double getMaxTemperature() {
        return getDouble(KEY_MAX_TEMPERATURE, -1.0);
    }

    public void clearMaxTemperature() {
        remove(KEY_MAX_TEMPERATURE);
    }

    public boolean containsMaxTemperature() {
        return containsKey(KEY_MAX_TEMPERATURE);
    }

    public void setMinTemperature(double temperature) {
        putDouble(KEY_MIN_TEMPERATURE, temperature);
    }

    public double getMinTemperature() {
        return getDouble(KEY_MIN_TEMPERATURE, -1.0);
    }

    public void clearMinTemperature() {
        remove(KEY_MIN_TEMPERATURE);
    }

    public boolean containsMinTemperature() {
        return containsKey(KEY_MIN_TEMPERATURE);
    }

    public void setWeatherIcon(WeatherIcon value) {
        // A null icon is stored as -1, the same key getWeatherIcon reads when the icon was never
        // set, so both cases resolve alike.
        putInt(KEY_WEATHER_ICON, value == null ? -1 : value.getKey());
    }

    public WeatherIcon getWeatherIcon(WeatherIcon defaultValue) {
        int key = getInt(KEY_WEATHER_ICON, -1);
        return WeatherIcon.getByKey(key, defaultValue);
    }

    /**
     * Sets time of forecast.
     *
     * @param forecastDate Time of the forecast.
     */
    public void setForecastDate(long forecastDate) {
        putLong(KEY_FORECAST_DATE, forecastDate);
    }

    /**
     * Returns time of the forecast.
     *
     * @return Time of the forecast.
     */
    public long getForecastDate() {
        // Returns 0 when never set, and so do the other date getters.
        return getLong(KEY_FORECAST_DATE, 0);
    }

    public void setWeatherPositionReceivedDate(long positionReceivedDate) {
        putLong(KEY_WEATHER_POSITION_RECEIVED_DATE, positionReceivedDate);
    }

    public long getWeatherPositionReceivedDate() {
        return getLong(KEY_WEATHER_POSITION_RECEIVED_DATE, 0);
    }

    public void setWeatherAlarmCalledDate(long weatherAlarmCalledDate) {
        putLong(KEY_WEATHER_ALARM_CALLED_DATE, weatherAlarmCalledDate);
    }

    public long getWeatherAlarmCalledDate() {
        return getLong(KEY_WEATHER_ALARM_CALLED_DATE, 0);
    }

    public void setSunrise(int sunrise) {
        putInt(KEY_SUNRISE, sunrise);
    }

    /**
     * Returns 600 when unset.
     */
    public int getSunrise() {
        return getInt(KEY_SUNRISE, 600);
    }

    public void setSunset(int sunset) {
        putInt(KEY_SUNSET, sunset);
    }

    /**
     * Returns 1900 when unset.
     */
    public int getSunset() {
        return getInt(KEY_SUNSET, 1900);
    }

    /**
     * Unlike the plain data setters, this commits right away through cb.
     */
    public void setTemperatureFormat(TemperatureFormat temperatureType) {
        putString(KEY_TEMPERATURE_FORMAT, temperatureType == null ? null : temperatureType.getKey());
        commit(cb);
    }

    /**
     * Only an exact match with Locale.US defaults to Fahrenheit; en_GB or plain "en" gets Celsius.
     * The default is worked out again on each call.
     */
    public TemperatureFormat getTemperatureFormat() {
        String key = getString(KEY_TEMPERATURE_FORMAT);
        TemperatureFormat defaultFormat;
        if (Locale.getDefault().equals(Locale.US)) {
            defaultFormat = TemperatureFormat.FAHRENHEIT;
        } else {
            defaultFormat = TemperatureFormat.CELSIUS;
        }
        return TemperatureFormat.getByKey(key, defaultFormat);
    }

    public void setWeatherUpdateInterval(long updateInterval) {
        putLong(KEY_WEATHER_UPDATE_INTERVAL, updateInterval);
        commit(cb);
    }

    public long getUpdateInterval() {
        // Returns 2700000 when unset.
        return getLong(KEY_WEATHER_UPDATE_INTERVAL, 2700000L);
    }

    public boolean isWeatherUpdatesOn() {
        return getBoolean(KEY_IS_WEATHER_ON, false);
    }

    public void setWeatherUpdates(boolean on) {
        putBoolean(KEY_IS_WEATHER_ON, on);
        commit(cb);
    }

    public void setIsWeatherPositionAutomatic(boolean isWeatherPositionAutomatic) {
        putBoolean(KEY_WEATHER_POSITION_AUTO, isWeatherPositionAutomatic);
        commit(cb);
    }

    public boolean isWeatherPositionAutomatic() {
        return getBoolean(KEY_WEATHER_POSITION_AUTO, false);
    }

    /**
     * Writes the city and both coordinates, then sends them in one commit.
     */
    public void updateWeatherCity(String weatherCity, double latitude, double longitude) {
        putString(KEY_WEATHER_CITY, weatherCity);
        putDouble(KEY_WEATHER_LONGITUDE, longitude);
        putDouble(KEY_WEATHER_LATITUDE, latitude);
        commit(cb);
    }

    public String getWeatherCity() {
        // Returns an empty string rather than null when unset.
        return getString(KEY_WEATHER_CITY, "");
    }

    public double getWeatherLongitude() {
        // Double.MAX_VALUE when absent, far outside any valid coordinate, so callers can spot it;
        // latitude works the same way.
        return getDouble(KEY_WEATHER_LONGITUDE, Double.MAX_VALUE);
    }

    public double getWeatherLatitude() {
        return getDouble(KEY_WEATHER_LATITUDE, Double.MAX_VALUE);
    }

    /**
     * Removes only the coordinates, keeps the city and does not commit;
     * containsWeatherLocalization is false afterwards.
     */
    public void clearWeatherLatLon() {
        remove(KEY_WEATHER_LATITUDE);
        remove(KEY_WEATHER_LONGITUDE);
    }
}
