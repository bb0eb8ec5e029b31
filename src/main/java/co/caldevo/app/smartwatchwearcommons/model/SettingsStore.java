/*
 * Typed getters and setters for the watch face settings, all kept in one data item store under the
 * path "/settings". Each setting lives under a short string key. Enums are saved as their own keys
 * and decoded back with a fallback, and every getter that reads the store supplies a default for
 * an absent value. is24H is the exception: it reads the device's clock format instead of a stored
 * value.
 */
package co.caldevo.app.smartwatchwearcommons.model;

import android.content.Context;
import android.graphics.Color;
import android.text.format.DateFormat;

import co.caldevo.library.model.datastores.DataItemStore;

public class SettingsStore extends DataItemStore {

  public static final String PATH = "/settings";
  private static final String KEY_SECOND_TIME_OFFSET = "s";
  private static final String KEY_NAME = "p";
  public static final String KEY_DIAL_TYPE = "o";
  private static final String KEY_SELECTED_APP_PACKAGE_NAME = "l";
  private static final String KEY_SELECTED_APP_CLASS_NAME = "m";

  public static final String KEY_DISABLE_MINIMAL_DIMMED = "q";

  public static final String KEY_IS_PRO_VERSION = "r";

  public static final String KEY_COLOR = "t";

  public static final String KEY_INTERACTIVITY = "v";

  public static final String KEY_INCREASED_FONT = "w";

  public static final String KEY_INTERACTIVITY_DURATION = "x";


  public static final String KEY_DISCRETE_SECONDS = "discrete_seconds";

  private static final String KEY_UNREAD_GMAIL = "zz";



  /**
   * Kept only for is24H, which needs a Context to read the system clock setting.
   */
  Context localContext;

  public SettingsStore(Context context) {
    super(context, PATH);
    localContext = context;
  }

  public void setDescreteSeconds(boolean descreteSeconds) {
    putBoolean(KEY_DISCRETE_SECONDS, descreteSeconds);
  }

  public boolean getDescreteSeconds() {
    return getBoolean(KEY_DISCRETE_SECONDS, false);
  }

  /**
   * May be null if nothing selected
   */
  public void setSelectedApp(String packageName, String className) {
    putString(KEY_SELECTED_APP_PACKAGE_NAME, packageName);
    putString(KEY_SELECTED_APP_CLASS_NAME, className);
  }

  /**
   * May be null if nothing selected
   */
  public String getSelectedAppPackageName() {
    return getString(KEY_SELECTED_APP_PACKAGE_NAME);
  }

  /**
   * May be null if nothing selected
   */
  public String getSelectedAppClassName() {
    return getString(KEY_SELECTED_APP_CLASS_NAME);
  }

  public void setDialType(DialType dialType) {
    // A null dial type is stored as null, which getDialType then reads back as DATE_DAY.
    putString(KEY_DIAL_TYPE, dialType == null ? null : dialType.getKey());
  }

  public DialType getDialType() {
    return DialType.getByKey(getString(KEY_DIAL_TYPE), DialType.DATE_DAY);
  }

    public void setName(String name) {
        putString(KEY_NAME, name);
    }

    public String getName() {
        // Falls back to "SCUBA" when no name is stored.
        return getString(KEY_NAME, "SCUBA");
    }

  public void setDisableMinimalDimmedMode(boolean disableMinimalDimmedMode) {
    putBoolean(KEY_DISABLE_MINIMAL_DIMMED, disableMinimalDimmedMode);
  }

  public boolean isDisableMinimalDimmedMode() {
    return getBoolean(KEY_DISABLE_MINIMAL_DIMMED, false);
  }

  public void setIsProVersion(boolean isProVersion) {
    putBoolean(KEY_IS_PRO_VERSION, isProVersion);
  }

  public boolean isProVersion() {
    return getBoolean(KEY_IS_PRO_VERSION, false);
  }

  public void setSecondTimeOffset(long offset) {
    putLong(KEY_SECOND_TIME_OFFSET, offset);
  }

  public long getSecondTimeOffset() {
    // Defaults to 0 when no offset is stored.
    return getLong(KEY_SECOND_TIME_OFFSET, 0);
  }

  public void setColor(int color) {
    putInt(KEY_COLOR, color);
  }

  public int getColor() {
    // When no color is stored, the default is parsed from a hex string on each call.
    return getInt(KEY_COLOR, Color.parseColor("#C2C2C2"));
  }

  public boolean is24H() {
    // Not persisted: follows the device's 24-hour setting at the moment of the call.
    return DateFormat.is24HourFormat(localContext);
  }

  public void setInteractivityOption(InteractivityOption option) {
    // Null is stored as null, which getInteractivityOption turns into CHANGE_INFO_FIELD.
    putString(KEY_INTERACTIVITY, option == null ? null : option.getKey());
  }

  public InteractivityOption getInteractivityOption() {
    return InteractivityOption.getByKey(getString(KEY_INTERACTIVITY));
  }

  public void setIncreasedFont(boolean increasedFont) {
    putBoolean(KEY_INCREASED_FONT, increasedFont);
  }

  public boolean isIncreasedFont() {
    return getBoolean(KEY_INCREASED_FONT, false);
  }

  public void setInteractivityDuration(long duration) {
    putLong(KEY_INTERACTIVITY_DURATION, duration);
  }

  public long getInteractivityDuration() {
    // Defaults to 5000L when nothing is stored.
    return getLong(KEY_INTERACTIVITY_DURATION, 5000L);
  }

  public int getUnreadMail() {
    return getInt(KEY_UNREAD_GMAIL, 0);
  }

  /**
   * Writes the key that getUnreadMail reads; an unset value reads as 0.
   */
  public void setUnreadGMail(int unreadMail) {
    putInt(KEY_UNREAD_GMAIL, unreadMail);
  }

  /**
   * Reads the same "shallupdate" flag that shouldUpdateMissed writes; the flag reads false until
   * it is set.
   */
  public boolean shouldUpdateUnreads() {return getBoolean("shallupdate", false);}

  public void shouldUpdateMissed(boolean shouldUpdate) {
    putBoolean("shallupdate", shouldUpdate);
  }
}
