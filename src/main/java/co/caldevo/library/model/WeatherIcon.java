/*
 * Weather conditions, each with a numeric key and a label, plus a table from icon code strings to
 * conditions. Every condition has a "d" code and an "n" code that map to the same constant, so a
 * lookup does not keep day apart from night. getByKey finds a condition by its numeric key
 * instead.
 */
package co.caldevo.library.model;

import java.util.HashMap;

public enum WeatherIcon {
    CLEAR_SKY(1, "Clear sky"),
    FEW_CLOUDS(2, "Few clouds"),
    SCATTERED_CLOUDS(3, "Scattered clouds"),
    BROKEN_CLOUDS(4, "Broken clouds"),
    SHOWER_RAIN(5, "Shower rain"),
    RAIN(6, "Rain"),
    THUNDERSTORM(7, "Thunderstorm"),
    SNOW(8, "Snow"),
    MIST(9, "Mist");

    private final String mLabel;

    private final int mKey;

    /**
     * Filled by the static block below once all constants exist. get returns null for any code not
     * listed.
     */
    public static final HashMap<String, WeatherIcon> ICON_NAME_TO_ENUM = new HashMap<>();

    static {
        ICON_NAME_TO_ENUM.put("01d", CLEAR_SKY);
        ICON_NAME_TO_ENUM.put("01n", CLEAR_SKY);

        ICON_NAME_TO_ENUM.put("02d", FEW_CLOUDS);
        ICON_NAME_TO_ENUM.put("02n", FEW_CLOUDS);

        ICON_NAME_TO_ENUM.put("03d", SCATTERED_CLOUDS);
        ICON_NAME_TO_ENUM.put("03n", SCATTERED_CLOUDS);

        ICON_NAME_TO_ENUM.put("04d", BROKEN_CLOUDS);
        ICON_NAME_TO_ENUM.put("04n", BROKEN_CLOUDS);

        ICON_NAME_TO_ENUM.put("09d", SHOWER_RAIN);
        ICON_NAME_TO_ENUM.put("09n", SHOWER_RAIN);

        ICON_NAME_TO_ENUM.put("10d", RAIN);
        ICON_NAME_TO_ENUM.put("10n", RAIN);

        ICON_NAME_TO_ENUM.put("11d", THUNDERSTORM);
        ICON_NAME_TO_ENUM.put("11n", THUNDERSTORM);

        ICON_NAME_TO_ENUM.put("13d", SNOW);
        ICON_NAME_TO_ENUM.put("13n", SNOW);

        ICON_NAME_TO_ENUM.put("50d", MIST);
        ICON_NAME_TO_ENUM.put("50n", MIST);
    }

    WeatherIcon(int key, String label) {
        // The keys here run from 1 to 9, so this check does not fire for the listed constants.
        if (key < 0) {
            throw new IllegalArgumentException("Key can be only positive number.");
        }

        mLabel = label;
        mKey = key;
    }

    public String getLabel() {
        return mLabel;
    }

    public int getKey() {
        return mKey;
    }

    /**
     * Linear scan over the unique keys 1 to 9. Any other value, such as 0 or 10, returns
     * defaultValue, which may be null.
     */
    public static WeatherIcon getByKey(int key, WeatherIcon defaultValue) {
        for (WeatherIcon weatherIcon : values()){
            if (weatherIcon.getKey() == key) {
                return weatherIcon;
            }
        }

        return defaultValue;
    }
}
