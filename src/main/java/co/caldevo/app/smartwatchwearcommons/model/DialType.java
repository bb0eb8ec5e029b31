/*
 * Lists the dial types, each with the short string key it is saved under in settings.
 */
package co.caldevo.app.smartwatchwearcommons.model;

/**
 * Type of DialType.
 */
public enum DialType {
  DATE_DAY("a"),
  DATE_MONTH("b"),
  SECOND_TIME("c"),
  BATTERY_PHONE("d"),
  BATTERY_WATCH("e"),
  STEPS("g"),
  COMPLICATION("k");


  private final String mKey;

  private DialType(String key) {
    mKey = key;
  }

  public String getKey() {
    return mKey;
  }

  /**
   * Scans all values in order; a null or unmatched key returns defaultValue.
   */
  public static DialType getByKey(String key, DialType defaultValue) {
    for (DialType dialType : DialType.values()) {
      if (dialType.mKey.equals(key)) {
        return dialType;
      }
    }
    return defaultValue;
  }
}
