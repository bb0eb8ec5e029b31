/*
 * Base of the info fields: a compound layer of two TextLayers, a label anchored by its bottom on
 * the layer's position and a value anchored by its top at a fixed Y position. updateUI sizes and
 * colours both together. Each subclass passes in its two layers and keeps the value layer so it
 * can change its text.
 */
package co.caldevo.app.smartwatchwearcommons.layers;

import android.graphics.Color;

import co.caldevo.app.smartwatchwearcommons.UIConfig;
import co.caldevo.app.smartwatchwearcommons.WatchApplication;
import co.caldevo.library.ui.layers.CompoundBasicLayer;
import co.caldevo.library.ui.layers.TextLayer;

/**
 * An info field as WatchBatteryLayer draws it: a label above the layer's position and a value
 * below it.
 */
abstract class InfoFieldLayer extends CompoundBasicLayer {

  private final TextLayer mLabelLayer;
  private final TextLayer mValueLayer;

  InfoFieldLayer(TextLayer labelLayer, TextLayer valueLayer) {
    mLabelLayer = labelLayer;
    mLabelLayer.setAnchorY(1.0f);
    addLayer(mLabelLayer);

    mValueLayer = valueLayer;
    mValueLayer.setAnchorY(0.0f);
    mValueLayer.setPositionY(0.49375f);
    addLayer(mValueLayer);
  }

  public void updateUI(boolean disableDimmed, float fontScale) {
    // The size is 17 times the app's scale times the font scale; for example, scale 1.5 and
    // fontScale 1 give 25.5.
    float textSize = 17.0f * WatchApplication.getInstance().getScale() * fontScale;
    mLabelLayer.setTextSize(textSize);
    mValueLayer.setTextSize(textSize);

    if (disableDimmed) {
      mLabelLayer.setTextColor(UIConfig.FONT_COLOR_ACTIVE);
      mValueLayer.setTextColor(UIConfig.FONT_COLOR_ACTIVE);
    } else {
      mLabelLayer.setActiveColor(UIConfig.FONT_COLOR_ACTIVE);
      mLabelLayer.setDimmedColor(Color.WHITE);
      mValueLayer.setActiveColor(UIConfig.FONT_COLOR_ACTIVE);
      mValueLayer.setDimmedColor(Color.WHITE);
    }
  }

  static TextLayer label(String text) {
    TextLayer label = new TextLayer();
    label.setText(text);
    return label;
  }
}
