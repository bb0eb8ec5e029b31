/*
 * Shows the watch battery as two text layers, a fixed "WATCH" label and a percentage, inside a
 * compound layer. init builds and adds both children, updateUI then restyles them, and
 * updateBateryLevel rewrites the percentage. Either call may come before init, because the values
 * are kept in fields and init reads them.
 */
package co.caldevo.app.smartwatchwearcommons.layers;

import android.graphics.Color;

import co.caldevo.app.smartwatchwearcommons.UIConfig;
import co.caldevo.app.smartwatchwearcommons.WatchApplication;
import co.caldevo.library.ui.WatchFace;
import co.caldevo.library.ui.layers.CompoundBasicLayer;
import co.caldevo.library.ui.layers.TextLayer;

/**
 * Handles text of watch battery.
 */
public class WatchBatteryLayer extends CompoundBasicLayer {

  private TextLayer mPercentLayer;
  private TextLayer mLabelLayer;
  /**
   * Starts at 1f, so the percentage shows "100%" until updateBateryLevel is called.
   */
  private float mBatteryLevel = 1f;
  private float mFontScale;
  private boolean mDisableDimmed;

  public WatchBatteryLayer() {
  }

  @Override
  protected void init(WatchFace watchFace) {
    super.init(watchFace);

    mLabelLayer = new TextLayer();
    mLabelLayer.setText("WATCH");
    mLabelLayer.setAnchorY(1.0f);
    addLayer(mLabelLayer);

    mPercentLayer = new TextLayer();
    mPercentLayer.setText(levelToString(mBatteryLevel));
    mPercentLayer.setAnchorY(0.0f);
    mPercentLayer.setPositionY(0.49375f);
    addLayer(mPercentLayer);

    updateGraphics();
  }

  public void updateUI(boolean disableDimmed, float fontScale) {
    mFontScale = fontScale;
    mDisableDimmed = disableDimmed;
    updateGraphics();
  }


  private void updateGraphics() {
    // The children exist only after init, so earlier calls just keep the fields; init applies them
    // when it calls this method.
    if (mPercentLayer == null) {
      return;
    }

    float scale = WatchApplication.getInstance().getScale();

    // mFontScale stays 0 until updateUI runs, so both sizes compute to 0 before then.
    mPercentLayer.setTextSize(17.0f * scale * mFontScale);
    mLabelLayer.setTextSize(17.0f * scale * mFontScale);

    if(mDisableDimmed) {
      mPercentLayer.setTextColor(UIConfig.FONT_COLOR_ACTIVE);
      mLabelLayer.setTextColor(UIConfig.FONT_COLOR_ACTIVE);
    }
    else {
      mPercentLayer.setActiveColor(UIConfig.FONT_COLOR_ACTIVE);
      mPercentLayer.setDimmedColor(Color.WHITE);
      mLabelLayer.setActiveColor(UIConfig.FONT_COLOR_ACTIVE);
      mLabelLayer.setDimmedColor(Color.WHITE);
    }
  }

  public void updateBateryLevel(float batteryLevel) {
    mBatteryLevel = batteryLevel;
    if(mPercentLayer != null) {
      mPercentLayer.setText(levelToString(mBatteryLevel));
    }
  }

  /**
   * Scales the fraction to a percent and truncates toward zero, so 0.5f gives "50%".
   */
  static String levelToString(float batteryLevel) {
    return String.valueOf((int) (batteryLevel * 100f)) + "%";
  }
}
