/*
 * Info field labelled TIME 2 whose value is a digital clock. The four-argument updateUI first
 * applies the shared size and colours, then sets the clock's offset and its 12 or 24 hour mode.
 */
package co.caldevo.app.smartwatchwearcommons.layers;

import co.caldevo.library.ui.layers.DigitalClockLayer;

/**
 * Info field: the time shifted by the second time offset.
 */
public class SecondTimeLayer extends InfoFieldLayer {

  private final DigitalClockLayer mClockLayer;

  public SecondTimeLayer() {
    this(new DigitalClockLayer());
  }

  private SecondTimeLayer(DigitalClockLayer clockLayer) {
    super(label("TIME 2"), clockLayer);
    mClockLayer = clockLayer;
  }

  public void updateUI(boolean disableDimmed, long offsetMillis, boolean is24h, float fontScale) {
    updateUI(disableDimmed, fontScale);
    mClockLayer.setTimeOffset(offsetMillis);
    mClockLayer.setIs24hMode(is24h);
  }
}
