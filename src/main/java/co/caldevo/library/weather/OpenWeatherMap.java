/*
 * Declares Retrofit calls to the current-weather endpoint, looked up by coordinates, numeric city
 * id or city name; each returns an unexecuted Call parsed into WeatherForecast.
 */
package co.caldevo.library.weather;

import co.caldevo.library.weather.model.WeatherForecast;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface OpenWeatherMap {

    @GET("/data/2.5/weather") Call<WeatherForecast> getWeather(
            @Query("lat") double latitude,
            @Query("lon") double longitude);

    @GET("/data/2.5/weather") Call<WeatherForecast> getWeather(@Query("id") int cityId);
    @GET("/data/2.5/weather") Call<WeatherForecast> getWeather(@Query("q") String city);


}
