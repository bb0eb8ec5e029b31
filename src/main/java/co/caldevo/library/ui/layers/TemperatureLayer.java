/*
 * Shows a temperature as text: the stored Kelvin value is converted to the chosen format,
 * truncated to a whole number and given a degree sign, or the text is cleared when the value is
 * negative.
 */
package co.caldevo.library.ui.layers;

import android.graphics.Rect;

import co.caldevo.library.model.TemperatureFormat;

public class TemperatureLayer extends TextLayer
{
	private static final String  TEMPERATURE_SUFFIX = "\u00b0";
	private double                   mKelvin            = -1.0;
	private TemperatureFormat mTemperatureFormat = TemperatureFormat.FAHRENHEIT;

	/**
	 * @param kelvin Should be set to a negative value to indicate no temperature
	 */
	public void setTemperature(double kelvin)
	{
		mKelvin = kelvin;
		updateTemperature();
	}

	public void setTemperatureFormat(TemperatureFormat temperatureFormat)
	{
		if (temperatureFormat == null)
		{
			mTemperatureFormat = TemperatureFormat.FAHRENHEIT;
		}
		else
		{
			mTemperatureFormat = temperatureFormat;
		}

		updateTemperature();
	}

	private void updateTemperature()
	{
		if (mKelvin < 0.0)
		{
			setText(null);
		}
		else
		{
			// The int cast truncates toward zero, so 71.9 shows as 71 and -3.7 as -3.
			final int temperature = (int)mTemperatureFormat.convertFromKelvin(mKelvin);
			setText(temperature + TEMPERATURE_SUFFIX);
		}
	}

	@Override
	protected void onMeasureText(String text, Rect bounds)
	{
		// Any text longer than one character is measured without its last character, which for a
		// set temperature is the degree sign.
		if (text != null && text.length() > 1)
		{
			text = text.substring(0, text.length() - 1);
			super.onMeasureText(text, bounds);
		}
		else
		{
			super.onMeasureText(text, bounds);
		}
	}
}
