/*
 * Lists what a tap does, each option with a short storage key and a display label.
 */
package co.caldevo.app.smartwatchwearcommons.model;

/**
 * How the dial should react after tap on minimal screen.
 */
public enum InteractivityOption {
  NOT_ACTIVATED("a", "Not activated"),
  CHANGE_INFO_FIELD("b", "Change info field on tap"),
  CHANGE_COLOR("c", "Change color"),
  OPEN_APP("d", "Open app")
  ;

  private final String mKey;
  private final String mLabel;

  private InteractivityOption(String key, String label) {
    mKey = key;
    mLabel = label;
  }

  public String getKey() {
    return mKey;
  }

  public String getLabel() {
    return mLabel;
  }

  /**
   * A null or unknown key yields CHANGE_INFO_FIELD, not NOT_ACTIVATED, so a missing setting acts
   * as if info-field switching were chosen.
   */
  public static InteractivityOption getByKey(String key) {
    for (InteractivityOption option : InteractivityOption.values()) {
      if (option.mKey.equals(key)) {
        return option;
      }
    }
    return CHANGE_INFO_FIELD;
  }
}
