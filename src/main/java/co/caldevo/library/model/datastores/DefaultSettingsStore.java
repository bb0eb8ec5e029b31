/*
 * Exposes typed app settings on top of a DataItemStore at one fixed path, through the inherited
 * put and get helpers. Enums such as TemperatureFormat and StepsSource are stored as their string
 * keys. Sets of small integer ids are packed into one int bitmask. Getters supply a default when a
 * key is absent.
 */
package co.caldevo.library.model.datastores;

import android.content.Context;

import co.caldevo.library.model.StepsSource;
import co.caldevo.library.model.TemperatureFormat;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class DefaultSettingsStore extends DataItemStore {

    private static final String PATH = "/smartwatch_library_settings";

    public static final String KEY_SELECTED_APP_PACKAGE_NAME = "key_selected_app_package_name";
    public static final String KEY_SELECTED_APP_CLASS_NAME = "key_selected_app_class_name";

    /**
     * Holds a bitmask int built by codeIntSetIntoBits, not a list.
     */
    private static final String KEY_HIDDEN_COMPL_IDS = "key_hidden_complids";

    public static final String KEY_STEPS_COUNT = "steps_count";

    public static final String KEY_TEMPERATURE_TYPE = "temperature_type";

    public static final String KEY_MINIMAL_DIMMED_MODE = "minimal_dimmed_mode";
    public static final String KEY_WEATHER_ENGINE = "weather_engine";

    public static final String KEY_STEPS_SOURCE = "steps_source";

    private static final String KEY_HIDDEN_DIALS_IDS = "key_hidden_dials";

    private static final String KEY_IS_WEAR20_APP_AVAILABLE = "is_wear20_app_available";
    private static final String KEY_IS_COMPANION_APP_AVAILABLE = "is_companion_app_available";

    public DefaultSettingsStore(Context context) {
        super(context, PATH);
    }

    /**
     * Writes the package name and class name as two separate keys.
     */
    public void setSelectedApp(String packageName, String className) {
        putString(KEY_SELECTED_APP_PACKAGE_NAME, packageName);
        putString(KEY_SELECTED_APP_CLASS_NAME, className);
    }

    public String getSelectedAppPackageName() {
        return getString(KEY_SELECTED_APP_PACKAGE_NAME);
    }

    public String getSelectedAppClassName() {
        return getString(KEY_SELECTED_APP_CLASS_NAME);
    }

    public void setStepsCount(int stepsCount) {
        putInt(KEY_STEPS_COUNT, stepsCount);
    }

    /**
     * Returns 0 when no count has been stored.
     */
    public int getStepsCount() {
        return getInt(KEY_STEPS_COUNT, 0);
    }

    /**
     * A null format stores a null key, so the getter falls back to its default through getByKey.
     */
    public void setTemperatureFormat(TemperatureFormat temperatureType) {
        putString(KEY_TEMPERATURE_TYPE, temperatureType == null ? null : temperatureType.getKey());
    }

    /**
     * The default comes from the device locale at the moment of the call.
     */
    public TemperatureFormat getTemperatureFormat() {
        return getTemperatureFormat(TemperatureFormat.getDefault(Locale.getDefault()));
    }

    public TemperatureFormat getTemperatureFormat(TemperatureFormat defaultValue) {
        return TemperatureFormat.getByKey(getString(KEY_TEMPERATURE_TYPE), defaultValue);
    }

    /**
     * Lets callers tell an explicit choice apart from the locale-based default.
     */
    public boolean containsTemperatureFormat() {
        return containsKey(KEY_TEMPERATURE_TYPE);
    }

    public void setMinimalDimmedMode(boolean enabled) {
        putBoolean(KEY_MINIMAL_DIMMED_MODE, enabled);
    }

    /**
     * Returns true when the key has never been set.
     */
    public boolean isMinimalDimmedMode() {
        return getBoolean(KEY_MINIMAL_DIMMED_MODE, true);
    }

    public void setWeatherEngine(int weatherEngine) {
        putInt(KEY_WEATHER_ENGINE, weatherEngine);
    }

    public int getWeatherEngine(int defaultValue) {
        return getInt(KEY_WEATHER_ENGINE, defaultValue);
    }

    public void setStepsSource(StepsSource source) {
        putString(KEY_STEPS_SOURCE, source == null ? null : source.getKey());
    }

    /**
     * The stored key string, which is null if it was never set or was set to null, is passed to
     * getByKey as it is.
     */
    public StepsSource getStepsSource() {
        return StepsSource.getByKey(getString(KEY_STEPS_SOURCE));
    }

    public Set<Integer> getHiddenComplicationIds() {
        return decodeIntsFromSet(getInt(KEY_HIDDEN_COMPL_IDS, 0));
    }

    public void setHiddenComplIds(Set<Integer> complIds) {
        putInt(KEY_HIDDEN_COMPL_IDS, codeIntSetIntoBits(complIds));
    }

    /**
     * Read-modify-write: the decoded set is a new HashSet, so adding to it and re-encoding it
     * rewrites the whole mask.
     */
    public void addHiddenComplicationId(int complicationId) {
        Set<Integer> complIds = getHiddenComplicationIds();
        complIds.add(complicationId);
        setHiddenComplIds(complIds);
    }

    /**
     * Removing an id that is not in the set leaves the mask unchanged.
     */
    public void removeHiddenComplicationId(Integer complicationId) {
        Set<Integer> complIds = getHiddenComplicationIds();
        complIds.remove(complicationId);
        setHiddenComplIds(complIds);
    }

    public Set<Integer> getHiddenDialsIds() {
        return decodeIntsFromSet(getInt(KEY_HIDDEN_DIALS_IDS, 0));
    }

    public void setHiddenDialsIds(Set<Integer> dialIds) {
        putInt(KEY_HIDDEN_DIALS_IDS, codeIntSetIntoBits(dialIds));
    }

    public void addHiddenDialId(int dialId) {
        Set<Integer> dIds = getHiddenDialsIds();
        dIds.add(dialId);
        setHiddenDialsIds(dIds);
    }

    public void removeHiddenDialId(Integer dialId) {
        Set<Integer> dIds = getHiddenDialsIds();
        dIds.remove(dialId);
        setHiddenDialsIds(dIds);
    }

    public boolean isDialHidden(Integer dialId) {
        return (getHiddenDialsIds().contains(dialId));
    }

    /**
     * Sets bit x for each id x; for example, {0, 3} gives 1 + 8 = 9. Because a Set holds each id
     * only once, += never carries into another bit.
     */
    public static int codeIntSetIntoBits(Set<Integer> set) {
        int bits = 0;
        for (Integer x : set) {
            bits += (1 << x.intValue());
        }
        return bits;
    }

    /**
     * i doubles from 1 up to 2^31, and the next doubling overflows the int to 0, which ends the
     * loop after 32 checks. x tracks the bit index, so 9 decodes to {0, 3}.
     */
    public static Set<Integer> decodeIntsFromSet(int bits) {
        Set<Integer> ints = new HashSet<Integer>();
        int x = 0;
        for (int i = 1; i != 0; i = i*2) {
            if ((bits & i) != 0) { // checking if given bit is set
                ints.add(x);
            }
            x++;
        }
        return ints;
    }

    /**
     * Both availability flags read false when unset.
     */
    public boolean getIsWear20AppAvailable() {
        return getBoolean(KEY_IS_WEAR20_APP_AVAILABLE, false);
    }

    public void setIsWear20AppAvailable(boolean isWear20AppAvailable) {
        putBoolean(KEY_IS_WEAR20_APP_AVAILABLE, isWear20AppAvailable);
    }

    public boolean getIsCompanionAppAvailable() {
        return getBoolean(KEY_IS_COMPANION_APP_AVAILABLE, false);
    }

    public void setIsCompanionAppAvailable(boolean isCompanionAppAvailable) {
        putBoolean(KEY_IS_COMPANION_APP_AVAILABLE, isCompanionAppAvailable);
    }

}
