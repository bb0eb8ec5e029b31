/*
 * Weather preferences kept in their own private preferences file, whose name constant the base
 * constructor reads.
 */
package co.caldevo.library;

import android.content.Context;

public class SmartWatchPreferences extends WeatherPreferences{

    private static final String PREFERENCES_NAME = "smart_watch_wear_prefs";

    @Override
    public String getPreferencesName() {
        return PREFERENCES_NAME;
    }

    SmartWatchPreferences(Context context) {
        super(context);
    }

}
