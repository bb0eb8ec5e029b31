/*
 * Base Application that keeps one process-wide event bus and a static reference to itself. In
 * onCreate it builds the weather, battery and default-settings stores, registers each with the
 * shared store container, and then reloads them all. Subclasses supply the weather preferences and
 * may report that they run on a watch.
 */
package co.caldevo.library;

import android.app.Application;
import android.text.format.DateFormat;

import co.caldevo.library.model.datastores.BatteryStore;
import co.caldevo.library.model.datastores.DataItemStoreContainer;
import co.caldevo.library.model.datastores.DefaultSettingsStore;
import co.caldevo.library.model.datastores.WeatherStore;

import de.greenrobot.event.EventBus;

public abstract class BasicSmartWatchApplication extends Application {

    private static EventBus BUS = new EventBus();

    /**
     * Assigned in the constructor, before onCreate runs; until then getInstance returns null.
     */
    private static BasicSmartWatchApplication sInstance;

    public static BasicSmartWatchApplication getInstance() {
        return sInstance;
    }

    public static EventBus getEventBus() {
        return BUS;
    }

    /**
     * Null until onCreate runs, so the matching getters return null if called earlier.
     */
    protected BatteryStore mBatteryStore;
    protected DefaultSettingsStore mDefaultSettingsStore;
    protected WeatherStore mWeatherStore;

    private final DataItemStoreContainer mStoreContainer = DataItemStoreContainer.getInstance();

    public BasicSmartWatchApplication() {
        super();
        sInstance = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mWeatherStore = new WeatherStore(this);
        getStoreContainer().addStore(mWeatherStore);

        mBatteryStore = new BatteryStore(this);
        getStoreContainer().addStore(mBatteryStore);

        mDefaultSettingsStore = new DefaultSettingsStore(this);
        getStoreContainer().addStore(mDefaultSettingsStore);

        // Runs after all three addStore calls, so the reload covers every store; null passes no
        // callback.
        getStoreContainer().reloadAll(null);
    }

    public DataItemStoreContainer getStoreContainer(){
        return mStoreContainer;
    }

    public WeatherStore getWeatherStore() {
        return mWeatherStore;
    }

    public BatteryStore getBatteryStore() {
        return mBatteryStore;
    }

    public DefaultSettingsStore getDefaultSettingsStore() {
        return mDefaultSettingsStore;
    }

    /**
     * Checks if is currently set 24h mode on the watch or not
     */
    public boolean is24HourMode(){
        return DateFormat.is24HourFormat(this);
    }

    public abstract WeatherPreferences getWeatherPreference();

    public boolean isWatch() {
        return false;
    }

}
