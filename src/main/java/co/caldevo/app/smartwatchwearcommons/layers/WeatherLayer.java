/*
 * Shows the weather as two text layers, a condition label and a temperature, inside a compound
 * layer. init creates both children from whatever weather and styling values are already stored.
 * updateUI then changes size and colors, and updateWeather replaces the text. Both only touch the
 * children once init has run, so calls made earlier are kept in the fields and applied by init.
 */
package co.caldevo.app.smartwatchwearcommons.layers;

import android.graphics.Color;

import co.caldevo.app.smartwatchwearcommons.UIConfig;
import co.caldevo.app.smartwatchwearcommons.WatchApplication;
import co.caldevo.library.model.TemperatureFormat;
import co.caldevo.library.model.WeatherIcon;
import co.caldevo.library.ui.WatchFace;
import co.caldevo.library.ui.layers.CompoundBasicLayer;
import co.caldevo.library.ui.layers.TextLayer;

/**
 * Handles text of weather display.
 */
public class WeatherLayer extends CompoundBasicLayer {

  private TextLayer mTemperatureLayer;
  private TextLayer mWeatherLayer;
  /**
   * -1 acts as "no reading": temperatureToString turns any negative value into an empty string, so
   * nothing shows until updateWeather supplies data.
   */
  private double mTemperature = -1;
  private TemperatureFormat mTemperatureFormat;
  private WeatherIcon mWeatherIcon;
  private float mFontScale;
  private boolean mDisableDimmed;


  public WeatherLayer() {
  }

  @Override
  protected void init(WatchFace watchFace) {
    super.init(watchFace);

    mWeatherLayer = new TextLayer();
    mWeatherLayer.setText(iconToString(mWeatherIcon));
    mWeatherLayer.setAnchorY(1.0f);
    addLayer(mWeatherLayer);

    mTemperatureLayer = new TextLayer();
    mTemperatureLayer.setText(temperatureToString(mTemperature, mTemperatureFormat));
    mTemperatureLayer.setAnchorY(0.0f);
    mTemperatureLayer.setPositionY(0.49375f);
    addLayer(mTemperatureLayer);

    updateGraphics();
  }

  public void updateUI( boolean disableDimmed, float fontScale) {
    mFontScale = fontScale;
    mDisableDimmed = disableDimmed;
    updateGraphics();
  }

  private void updateGraphics() {
    if (mTemperatureLayer == null) {
      return;
    }
    float scale = WatchApplication.getInstance().getScale();

    mTemperatureLayer.setTextSize(17.0f * scale * mFontScale);
    mWeatherLayer.setTextSize(17.0f * scale * mFontScale);

    // With dimmed handling off, both layers get one fixed color; otherwise separate active and
    // dimmed colors are set, with white for dimmed.
    if (mDisableDimmed) {
      mTemperatureLayer.setTextColor(UIConfig.FONT_COLOR_ACTIVE);
      mWeatherLayer.setTextColor(UIConfig.FONT_COLOR_ACTIVE);
    }
    else {
      mTemperatureLayer.setActiveColor(UIConfig.FONT_COLOR_ACTIVE);
      mTemperatureLayer.setDimmedColor(Color.WHITE);
      mWeatherLayer.setActiveColor(UIConfig.FONT_COLOR_ACTIVE);
      mWeatherLayer.setDimmedColor(Color.WHITE);
    }
  }

  public void updateWeather(double temperature, TemperatureFormat format, WeatherIcon weatherIcon) {
    mTemperature = temperature;
    mTemperatureFormat = format;
    mWeatherIcon = weatherIcon;
    setupWeather();
  }

  private void setupWeather() {
    if (mTemperatureLayer == null) {
      return;
    }
    mTemperatureLayer.setText(temperatureToString(mTemperature, mTemperatureFormat));
    mWeatherLayer.setText(iconToString(mWeatherIcon));
  }

  private static String temperatureToString(double temperature, TemperatureFormat temperatureFormat) {
    // Gives empty text when there is no reading or no format; the format stays null until
    // updateWeather sets it.
    if (temperature < 0 || temperatureFormat == null) {
      return "";
    }
    // The format converts the stored value, then the cast truncates toward zero: a converted 21.8
    // becomes "21" followed by the format's suffix.
    int convertedTemperature = (int) (temperatureFormat.convertFromKelvin(temperature));
    return String.valueOf(convertedTemperature) + temperatureFormat.getSuffix();
  }

  private static String iconToString(WeatherIcon weatherIcon) {
    if (weatherIcon == null) {
      return "";
    }
    // Several icons share a label: the three cloud kinds give "CLOUDS", and shower and plain rain
    // give "RAIN". Any icon not listed falls through to the empty string below.
    switch (weatherIcon) {
      case CLEAR_SKY:
        return "CLEAR SKY";
      case FEW_CLOUDS:
        return "CLOUDS";
      case SCATTERED_CLOUDS:
        return "CLOUDS";
      case BROKEN_CLOUDS:
        return "CLOUDS";
      case SHOWER_RAIN:
        return "RAIN";
      case RAIN:
        return "RAIN";
      case THUNDERSTORM:
        return "THUNDERSTORM";
      case SNOW:
        return "SNOW";
      case MIST:
        return "MIST";
    }
    return "";
  }
}
