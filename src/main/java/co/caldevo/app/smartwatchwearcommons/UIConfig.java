package co.caldevo.app.smartwatchwearcommons;

import android.graphics.Color;

/**
 * Colours of the face. The face is drawn white and tinted by the chosen colour, so the active
 * font colour is white too.
 */
public final class UIConfig {

  public static final int FONT_COLOR_ACTIVE = Color.WHITE;

  /**
   * The colours a tap or the settings can choose, the default first.
   */
  public static final int[] COLORS = {
      Color.parseColor("#C2C2C2"),
      Color.parseColor("#FF9800"),
      Color.parseColor("#03A9F4"),
      Color.parseColor("#8BC34A"),
      Color.parseColor("#F44336"),
      Color.parseColor("#FFEB3B")
  };

  public static final String[] COLOR_NAMES = {"Silver", "Orange", "Blue", "Green", "Red", "Yellow"};

  private UIConfig() {
  }

  /**
   * The colour's place in the palette, or -1 for a colour not in it.
   */
  public static int colorIndex(int color) {
    for (int i = 0; i < COLORS.length; i++) {
      if (COLORS[i] == color) {
        return i;
      }
    }
    return -1;
  }

  /**
   * The colour after the given one, wrapping around; a colour not in the palette gives the first.
   */
  public static int nextColor(int color) {
    return COLORS[(colorIndex(color) + 1) % COLORS.length];
  }
}
