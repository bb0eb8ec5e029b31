/*
 * Watch-side application. After the base setup, it creates its preferences, reloads the
 * default-settings store again with an error-logging callback, and derives a display scale
 * relative to a 320-pixel asset size.
 */
package co.caldevo.library;

import android.util.DisplayMetrics;
import android.util.Log;

import co.caldevo.library.model.datastores.DataItemStore;
import co.caldevo.library.model.datastores.StoreSyncFailedException;

public class SmartWatchWearApplication extends BasicSmartWatchApplication {

    private float mScale;
    private int mWatchSize;
    private SmartWatchPreferences mPreferences;

    private static SmartWatchWearApplication sInstance;

    public static SmartWatchWearApplication getInstance() {
        return sInstance;
    }

    public SmartWatchWearApplication() {
        super();
        sInstance = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // sInstance already equals this here, because the constructor set it.
        mPreferences = new SmartWatchPreferences(sInstance);
        // mDefaultSettingsStore is created by super.onCreate, so this reload must come after that
        // call.
        mDefaultSettingsStore.reload(new DataItemStore.Callback() {
            @Override
            public void onError(StoreSyncFailedException e) {
                Log.e("WatchApplication", "Error while reloading default store!");
            }
        });
        recalculateScale(getBasicAssetSize());
    }

    @Override
    public WeatherPreferences getWeatherPreference() {
        return mPreferences;
    }

    public int getWatchSize() {
        return mWatchSize;
    }

    public float getScale() {
        return mScale;
    }

    public SmartWatchPreferences getPreferences() {
        return mPreferences;
    }

    /**
     * Returns this so calls can be chained.
     */
    public SmartWatchWearApplication recalculateScale(float assetSize){
        DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
        // Uses the longer screen side; for example, 480x360 pixels gives 480 / 320 = 1.5. An
        // assetSize of zero yields Infinity, since this is float division.
        this.mScale = Math.max(displaymetrics.widthPixels, displaymetrics.heightPixels) / assetSize;
        this.mWatchSize = Math.max(displaymetrics.widthPixels, displaymetrics.heightPixels);
        return this;
    }

    public float getBasicAssetSize() {
        return 320.0f;
    }

    @Override
    public boolean isWatch() {
        return true;
    }

}
