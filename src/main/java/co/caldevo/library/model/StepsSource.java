/*
 * Lists the two step-count sources, each with a short stored key and a display label, and maps a
 * stored key back to its constant.
 */
package co.caldevo.library.model;

import android.support.annotation.Nullable;

public enum StepsSource {

    GOOGLE_FIT("a", "Google Fit"),
    DEVICE("b", "Device");

    @Nullable
    public static StepsSource getByKey(@Nullable String key) {
        // A null or unknown key falls back to DEVICE, so this overload never actually returns
        // null.
        return getByKey(key, DEVICE);
    }

    @Nullable
    public static StepsSource getByKey(@Nullable String key, @Nullable StepsSource defaultValue) {
        // Linear search with an exact, case-sensitive match. A null key goes straight to the
        // default.
        if (key != null) {
            for (StepsSource value : StepsSource.values()) {
                if (key.equals(value.mKey)) {
                    return value;
                }
            }
        }

        return defaultValue;
    }

    private String mKey;
    private String mLabel;

    StepsSource(String key, String label) {
        mKey = key;
        mLabel = label;
    }

    public String getKey() {
        return mKey;
    }

    public String getLabel() {
        return mLabel;
    }
}
