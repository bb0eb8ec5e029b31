/*
 * Stores phone and watch battery levels as floats and a watch battery-update flag under fixed keys
 * in a DataItemStore bound to one path. Setters change only the in-memory map; the inherited
 * commit must run to send and save it.
 */
package co.caldevo.library.model.datastores;

import android.content.Context;

public class BatteryStore extends DataItemStore {

    private static final String PATH = "/smartwatch_library_battery";

    public BatteryStore(Context context) {
        super(context, PATH);
    }

    public final static String KEY_PHONE_BATTERY_LEVEL = "phone_battery_level";
    public final static String KEY_WATCH_BATTERY_LEVEL = "watch_battery_level";
    public final static String KEY_SEND_WATCH_BATTERY_UPDATES = "send_watch_battery_updates";

    public void setPhoneBatteryLevel(float percentage) {
        putFloat(KEY_PHONE_BATTERY_LEVEL, percentage);
    }

    public float getPhoneBatteryLevel(float defaultPercentage) {
        return getFloat(KEY_PHONE_BATTERY_LEVEL, defaultPercentage);
    }

    public void setWatchBatteryLevel(float percentage) {
        putFloat(KEY_WATCH_BATTERY_LEVEL, percentage);
    }

    public float getWatchBatteryLevel(float defaultPercentage) {
        return getFloat(KEY_WATCH_BATTERY_LEVEL, defaultPercentage);
    }

    public boolean getSendWatchBatteryUpdates() {
        // An unset flag reads as false.
        return getBoolean(KEY_SEND_WATCH_BATTERY_UPDATES, false);
    }

    public void setSendWatchBatteryUpdates(boolean sendBatteryUpdates) {
        putBoolean(KEY_SEND_WATCH_BATTERY_UPDATES, sendBatteryUpdates);
    }
}
