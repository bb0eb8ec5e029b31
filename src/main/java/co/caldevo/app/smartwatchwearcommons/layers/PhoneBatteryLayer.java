package co.caldevo.app.smartwatchwearcommons.layers;

import co.caldevo.library.ui.layers.TextLayer;

/**
 * Info field: the phone's battery level.
 */
public class PhoneBatteryLayer extends InfoFieldLayer {

  private final TextLayer mPercentLayer;

  public PhoneBatteryLayer() {
    this(label(WatchBatteryLayer.levelToString(1f)));
  }

  private PhoneBatteryLayer(TextLayer percentLayer) {
    super(label("PHONE"), percentLayer);
    mPercentLayer = percentLayer;
  }

  /**
   * The level is 0..1, written as the watch battery's is.
   */
  public void updateBateryLevel(float batteryLevel) {
    mPercentLayer.setText(WatchBatteryLayer.levelToString(batteryLevel));
  }
}
