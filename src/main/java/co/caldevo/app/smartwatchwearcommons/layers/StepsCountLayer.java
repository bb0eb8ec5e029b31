/*
 * Info field labelled STEPS whose value starts at 0 and is replaced by the decimal count. The
 * private constructor keeps the value layer it hands to the base.
 */
package co.caldevo.app.smartwatchwearcommons.layers;

import co.caldevo.library.ui.layers.TextLayer;

/**
 * Info field: today's steps.
 */
public class StepsCountLayer extends InfoFieldLayer {

  private final TextLayer mCountLayer;

  public StepsCountLayer() {
    this(label("0"));
  }

  private StepsCountLayer(TextLayer countLayer) {
    super(label("STEPS"), countLayer);
    mCountLayer = countLayer;
  }

  public void updateStepsCount(int stepsCount) {
    mCountLayer.setText(String.valueOf(stepsCount));
  }
}
