/*
 * Two clock display formats, each with a stored key and a label. Key lookup returns null, or a
 * given default, when nothing matches.
 */
package co.caldevo.library.model;

import android.support.annotation.Nullable;

public enum TimeFormat {
    TWENTYFOURHOUR("24h", "24H"),
    TWELVEHOUR("12h", "AM / PM");

    private String mKey;
    private String mLabel;

    public String getKey() {
        return mKey;
    }

    public String getLabel() {
        return mLabel;
    }

    TimeFormat(String key, String label) {
        mKey = key;
        mLabel = label;
    }

    @Nullable
    public static TimeFormat getByKey(@Nullable String key) {
        return getByKey(key, null);
    }

    @Nullable
    public static TimeFormat getByKey(@Nullable String key, @Nullable TimeFormat defaultValue) {
        // The match is exact and case-sensitive, so "24H" (the label) does not match the key
        // "24h".
        if (key != null) {
            for (TimeFormat value : values()) {
                if (key.equals(value.mKey)) {
                    return value;
                }
            }
        }

        return defaultValue;
    }
}
