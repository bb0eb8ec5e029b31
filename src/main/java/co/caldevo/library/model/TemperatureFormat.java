/*
 * Two temperature units, each with a stored key, a display suffix and a label. Each constant has
 * its own method bodies for converting to and from Kelvin. Lookup by key and a locale-based
 * default pick the unit.
 */
package co.caldevo.library.model;

import android.support.annotation.Nullable;

import java.util.Locale;

public enum TemperatureFormat {

    FAHRENHEIT("fahr", "°F", "Fahrenheit") {
        @Override
        public double convertFromKelvin(double kelvin) {
            // For example, 300 K gives (26.85 × 1.8) + 32 = 80.33 °F.
            return (kelvin - 273.15) * 1.8000 + 32;
        }

        @Override
        public double convertToKelvin(double fahrenheit) {
            // This is the inverse formula: 80.33 °F gives 48.33 / 1.8 + 273.15 = 300 K, give or
            // take floating-point rounding.
            return (fahrenheit - 32.0) / 1.8 + 273.15;
        }
    },
    CELSIUS("cels", "°C", "Celsius") {
        @Override
        public double convertFromKelvin(double kelvin) {
            // For example, 300 K gives 26.85 °C.
            return kelvin - 273.15;
        }

        @Override
        public double convertToKelvin(double celsius) {
            return celsius + 273.15;
        }
    };

    public abstract double convertToKelvin(double value);

    public abstract double convertFromKelvin(double value);

    @Nullable
    public static TemperatureFormat getByKey(@Nullable String key) {
        // Unlike StepsSource, this overload returns null for a null or unknown key.
        return getByKey(key, null);
    }

    @Nullable
    public static TemperatureFormat getByKey(@Nullable String key, @Nullable TemperatureFormat defaultValue) {
        if (key != null) {
            for (TemperatureFormat value : values()) {
                if (key.equals(value.mKey)) {
                    return value;
                }
            }
        }

        return defaultValue;
    }

    public static TemperatureFormat getDefault(Locale locale) {
        // Only the country code is compared, so any locale with country "US" gets Fahrenheit
        // whatever its language. Every other country, including an empty one, gets Celsius.
        if (Locale.US.getCountry().equals(locale.getCountry())) {
            return TemperatureFormat.FAHRENHEIT;
        } else {
            return TemperatureFormat.CELSIUS;
        }
    }

    private String mSuffix;
    private String mKey;
    private String mLabel;

    TemperatureFormat(String key, String suffix, String label) {
        mKey = key;
        mSuffix = suffix;
        mLabel = label;
    }

    public String getSuffix() {
        return mSuffix;
    }

    public String getKey() {
        return mKey;
    }

    public String getLabel() {
        return mLabel;
    }
}
