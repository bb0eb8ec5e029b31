/*
 * Builds the face's SettingsStore after the library application's onCreate, adds it to the store
 * container and starts its first reload. A static instance, set in the constructor, lets layers
 * and activities reach it.
 */
package co.caldevo.app.smartwatchwearcommons;

import co.caldevo.app.smartwatchwearcommons.model.SettingsStore;
import co.caldevo.library.SmartWatchWearApplication;

/**
 * The divers face app: the library's wear application plus the face's own SettingsStore.
 */
public class WatchApplication extends SmartWatchWearApplication {

  private static WatchApplication sInstance;

  private SettingsStore mSettingsStore;

  public static WatchApplication getInstance() {
    return sInstance;
  }

  public WatchApplication() {
    super();
    sInstance = this;
  }

  @Override
  public void onCreate() {
    super.onCreate();
    // getSettingsStore returns null until this line has run.
    mSettingsStore = new SettingsStore(this);
    getStoreContainer().addStore(mSettingsStore);
    mSettingsStore.reload(null);
  }

  public SettingsStore getSettingsStore() {
    return mSettingsStore;
  }
}
