/*
 * Holds the weather refresh choices as display labels and matching millisecond intervals, kept in
 * the same order across three parallel collections so that index i means the same interval
 * everywhere.
 */
package co.caldevo.library.weather.model;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class Constants {
    /**
     * Weather update interval possible values.
     */
    public static final String[] WeatherIntervalEntries = {"20 min", "45 min", "2 hrs", "12 hrs"};
    /**
     * Millisecond counts as strings; for example, 20 minutes gives "1200000".
     */
    public static final String[] WeatherIntervalEntryValues = {Long.toString(TimeUnit.MINUTES.toMillis(20)),//20 mins
            Long.toString(TimeUnit.MINUTES.toMillis(45)),//45 mins
            Long.toString(TimeUnit.HOURS.toMillis(2)),//2 hrs
            Long.toString(TimeUnit.HOURS.toMillis(12))//12 hrs
    };
    /**
     * The same intervals as longs, filled once by the static block when the class loads.
     */
    public static final ArrayList<Long> WeatherIntervalEntryValuesLong = new ArrayList<Long>(4);

    static {
        // The order must match both arrays above.
        WeatherIntervalEntryValuesLong.add(TimeUnit.MINUTES.toMillis(20));//20 mins
        WeatherIntervalEntryValuesLong.add(TimeUnit.MINUTES.toMillis(45));//45 mins
        WeatherIntervalEntryValuesLong.add(TimeUnit.HOURS.toMillis(2));//2 hrs
        WeatherIntervalEntryValuesLong.add(TimeUnit.HOURS.toMillis(12));//12 hrs
    }
}
