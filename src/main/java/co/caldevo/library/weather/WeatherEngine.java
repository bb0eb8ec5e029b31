package co.caldevo.library.weather;

import co.caldevo.library.model.datastores.WeatherStore;

/**
 * Fetches weather for a position and writes the results into the given store.
 */
public interface WeatherEngine {

	/**
	 * Gets weather latitude, longitude given and processes weather.
	 * 
	 * @param lat Latitude of place where weather must be gathered.
	 * @param lon Longitude of place where weather must be gathered.
	 */
	void setupWeatherData(double lat, double lon, WeatherStore weatherStore);

}
