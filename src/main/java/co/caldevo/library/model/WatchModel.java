/*
 * Known watch models, each with a stored key, a readable name and whether its screen is round.
 * getByKey maps a stored key back to its model, falling back to the caller's default.
 */
package co.caldevo.library.model;

import android.support.annotation.NonNull;

public enum WatchModel {
    ASUS_ZENWATCH("asus_zenwatch", "Asus ZenWatch", false),
    LG_G_WATCH("lg_g_watch", "LG G Watch", false),
    /**
     * Only this model and MOTO_360 are marked round.
     */
    LG_G_WATCH_R("lg_g_watch_r", "LG G Watch R", true),
    MOTO_360("moto_360", "Moto 360", true),
    SAMSUNG_GEAR_LIVE("samsung_gear_live", "Samsung Gear Live", false),
    SONY_SMARTWATCH_3("sony_smartwatch_3", "Sony Smartwatch 3", false);

    private String mKey;
    private String mReadableName;
    private boolean mIsRound;

    /**
     * A null or unknown key returns the default, so with a non-null default the result is never
     * null.
     */
    public static WatchModel getByKey(String key, @NonNull WatchModel defaultValue) {
        if (key != null) {
            for (WatchModel watchModel : values()) {
                if (key.equals(watchModel.getKey())) {
                    return watchModel;
                }
            }
        }

        return defaultValue;
    }

    WatchModel(String key, String readableName, boolean isRound) {
        mKey = key;
        mReadableName = readableName;
        mIsRound = isRound;
    }

    public String getKey() {
        return mKey;
    }

    public String getReadableName() {
        return mReadableName;
    }

    public boolean isRound() {
        return mIsRound;
    }
}
