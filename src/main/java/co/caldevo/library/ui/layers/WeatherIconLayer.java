/*
 * Shows a weather icon chosen by a short code string. The setters only store the code, color mask
 * and code-to-resource maps and set a refresh flag. The next preDraw then looks the code up in the
 * active and dimmed maps, loads both drawables at the stored scale through the watch face's scaled
 * drawable helper, and clears the flag, so resources load once per change rather than once per
 * frame.
 */
package co.caldevo.library.ui.layers;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import co.caldevo.library.R;
import co.caldevo.library.ui.WatchFace;
import co.caldevo.library.ui.scaling.ScaledDrawable;

import java.util.HashMap;

public class WeatherIconLayer extends DrawableLayer
{
	/**
	 * Shared default table in which several code pairs point at the same resource, so both codes
	 * of such a pair show one icon.
	 */
	private static final HashMap<String, Integer> DEFAULT_ICON_NAME_TO_RES = new HashMap<>();
	public float mScale;

	static
	{
		DEFAULT_ICON_NAME_TO_RES.put("01d", R.drawable.ic_weather_clear_sky_day);
		DEFAULT_ICON_NAME_TO_RES.put("01n", R.drawable.ic_weather_clear_sky_night);
		DEFAULT_ICON_NAME_TO_RES.put("02d", R.drawable.ic_weather_few_clouds_day);
		DEFAULT_ICON_NAME_TO_RES.put("02n", R.drawable.ic_weather_few_clouds_night);
		DEFAULT_ICON_NAME_TO_RES.put("03d", R.drawable.ic_weather_scattered_clouds);
		DEFAULT_ICON_NAME_TO_RES.put("03n", R.drawable.ic_weather_scattered_clouds);
		DEFAULT_ICON_NAME_TO_RES.put("04d", R.drawable.ic_weather_broken_clouds);
		DEFAULT_ICON_NAME_TO_RES.put("04n", R.drawable.ic_weather_broken_clouds);
		DEFAULT_ICON_NAME_TO_RES.put("09d", R.drawable.ic_weather_shower_rain);
		DEFAULT_ICON_NAME_TO_RES.put("09n", R.drawable.ic_weather_shower_rain);
		DEFAULT_ICON_NAME_TO_RES.put("10d", R.drawable.ic_weather_rain_day);
		DEFAULT_ICON_NAME_TO_RES.put("10n", R.drawable.ic_weather_rain_night);
		DEFAULT_ICON_NAME_TO_RES.put("11d", R.drawable.ic_weather_thunderstorm);
		DEFAULT_ICON_NAME_TO_RES.put("11n", R.drawable.ic_weather_thunderstorm);
		DEFAULT_ICON_NAME_TO_RES.put("13d", R.drawable.ic_weather_snow);
		DEFAULT_ICON_NAME_TO_RES.put("13n", R.drawable.ic_weather_snow);
		DEFAULT_ICON_NAME_TO_RES.put("50d", R.drawable.ic_weather_mist);
		DEFAULT_ICON_NAME_TO_RES.put("50n", R.drawable.ic_weather_mist);
	}

	/**
	 * Both maps start as the same default table, and passing null to a map setter restores it.
	 */
	private   HashMap<String, Integer> mIconNameToResActive    = DEFAULT_ICON_NAME_TO_RES;
	private   HashMap<String, Integer> mIconNameToResDimmed = DEFAULT_ICON_NAME_TO_RES;
	// Used to indicate that the icons need to be reloaded on the next draw
	private   boolean                  mNeedsRefresh          = false;
	private String mIconName = null;
	/**
	 * When null, icons load untinted; otherwise the value is handed to the tinted loader.
	 */
	private Integer mColorMask = null;

	public void setScale(float scale) {
		this.mScale = scale;
	}

	public void setIcon(String iconName) {
		mIconName = iconName;
		mNeedsRefresh = true;
	}

	public void setColorMask(Integer colorMask)
	{
		mColorMask = colorMask;
		mNeedsRefresh = true;
	}

	@SuppressWarnings("UnusedDeclaration")
	public void setIconNameToDrawableResourceMapActive(HashMap<String, Integer> iconNameToResActive)
	{
		if (iconNameToResActive == null)
		{
			iconNameToResActive = DEFAULT_ICON_NAME_TO_RES;
		}

		mIconNameToResActive = iconNameToResActive;
		mNeedsRefresh = true;
	}

	@SuppressWarnings("UnusedDeclaration")
	public void setIconNameToDrawableResourceMapDimmed(HashMap<String, Integer> iconNameToResDimmed)
	{
		if (iconNameToResDimmed == null)
		{
			iconNameToResDimmed = DEFAULT_ICON_NAME_TO_RES;
		}

		mIconNameToResDimmed = iconNameToResDimmed;

        mNeedsRefresh = true;
	}

	public void setIconNameToDrawableResourceMap(HashMap<String, Integer> iconNameToRes)
	{
		// The same map then serves both the awake and the ambient icons.
		setIconNameToDrawableResourceMapActive(iconNameToRes);
		setIconNameToDrawableResourceMapDimmed(iconNameToRes);
	}

	private static Drawable getIcon(ScaledDrawable scaledDrawable,
									String iconName,
									Integer colorMask,
									HashMap<String, Integer> iconNameToRes,
									float scale)
	{
		// A null code yields no drawable, and so does a code missing from the map, so preDraw
		// passes null for an unknown code instead of failing.
		if (iconName == null)
		{
			return null;
		}

		// Get the drawable resource to use for the icon
		Integer iconDrawableRes = iconNameToRes.get(iconName);
		if (iconDrawableRes == null) {
			return null;
		}

        // The color mask picks between the plain and the color-tinted scaled loader; both take the
        // same resource id and scale.
        return colorMask == null ?
				scaledDrawable.getScaledDrawable(iconDrawableRes, scale) :
				scaledDrawable.getScaledDrawableWithColor(iconDrawableRes, colorMask, scale);
	}

	@Override
	protected void preDraw(WatchFace watchFace, Canvas canvas)
	{
		super.preDraw(watchFace, canvas);

		if (mNeedsRefresh)
		{
			// The active and dimmed drawables are rebuilt together, so a change to either map also
			// reloads the other.
			setActiveDrawable(getIcon(watchFace.getScaledDrawable(),
				mIconName, mColorMask, mIconNameToResActive, mScale));
			setDimmedDrawable(getIcon(watchFace.getScaledDrawable(),
				mIconName, mColorMask, mIconNameToResDimmed, mScale));
			// Cleared only after both drawables are set, so later frames skip the lookups until a
			// setter flags a change again.
			mNeedsRefresh = false;
		}
	}
}
