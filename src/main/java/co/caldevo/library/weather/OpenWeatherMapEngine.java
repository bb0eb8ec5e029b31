/*
 * Fetches current weather for a coordinate pair and copies it into a WeatherStore. The constructor
 * builds a Retrofit client over OkHttp with this object as its interceptor, so every request
 * passes through intercept and gets the API key before it is sent. setupWeatherData runs the
 * request synchronously and only logs on failure. On success it writes the temperatures, icon,
 * forecast time, city, sunrise and sunset to the store.
 */
package co.caldevo.library.weather;

import android.util.Log;

import co.caldevo.library.model.WeatherIcon;
import co.caldevo.library.model.datastores.WeatherStore;
import co.caldevo.library.weather.model.WeatherForecast;

import java.io.IOException;
import java.util.Calendar;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class OpenWeatherMapEngine implements WeatherEngine, Interceptor {

    private static final String TAG = "OpenWeatherMapEngine";

    /**
     * A setting that points the engine at another server, such as a stand-in on this machine.
     */
    public static final String BASE_URL_PROPERTY = "co.caldevo.weather.url";

    private final OpenWeatherMap mOpenWeatherConn;
    private final Calendar mCalendar;

    public OpenWeatherMapEngine() {

        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(this).build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty(BASE_URL_PROPERTY, "http://api.openweathermap.org/"))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        mOpenWeatherConn = retrofit.create(OpenWeatherMap.class);

        if (mOpenWeatherConn == null) {
            throw new NullPointerException("Created null weather conn.");
        }

        // Reused by each setupWeatherData call to turn epoch times into local hours and minutes in
        // the default time zone.
        mCalendar = Calendar.getInstance();
    }

    @Override
    public Response intercept(final Chain chain) throws IOException {
        Request original = chain.request();

        // The key is sent both as the APPID query parameter and as a header on every request made
        // by this client.
        HttpUrl url = original.url().newBuilder()
                              .addQueryParameter("APPID", "YOUR_OPENWEATHERMAP_API_KEY")
                              .build();

        Request request = original.newBuilder()
                                  .header("x-api-key", "YOUR_OPENWEATHERMAP_API_KEY")
                                  .url(url)
                                  .build();

        return chain.proceed(request);
    }

    @Override
    public void setupWeatherData(final double latitude, final double longitude,
                                 final WeatherStore weatherStore) {
        Log.i(TAG, "Checking weather from OpenWeatherMapEngine");
        WeatherForecast weather = null;
        Call<WeatherForecast> call;
        try {
            call = mOpenWeatherConn.getWeather(latitude, longitude);
        } catch (IllegalStateException e) {
            e.printStackTrace();
            Log.e(TAG, "Error in getWeather() Method");
            return;
        }
        try {
            // execute blocks until the response arrives, so this method must run off the Android
            // main thread. A network error or a non-2xx status leaves weather null, and the store
            // is then left unchanged.
            retrofit2.Response<WeatherForecast> weatherResponse = call.execute();
            if (weatherResponse.isSuccessful()) {
                weather = weatherResponse.body();
            } else {
                Log.e(TAG, weatherResponse.toString());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (weather != null) {
            WeatherForecast.Main main = weather.main;
            WeatherForecast.Sys sys = weather.sys;
            // Only the first weather condition in the list is used.
            WeatherForecast.Weather w = weather.weather.get(0);
            Log.d(TAG, "    ...received weather forecast. Temp: " + weather.main.temp +
                    " max: " + main.tempMax +
                    " min: " + main.tempMin +
                    " icon: " + w.icon);

            weatherStore.setTemperature(main.temp);
            weatherStore.setMaxTemperature(main.tempMax);
            weatherStore.setMinTemperature(main.tempMin);
            weatherStore.setWeatherIcon(WeatherIcon.ICON_NAME_TO_ENUM.get(w.icon));
            weatherStore.setForecastDate(System.currentTimeMillis());

            // With automatic positioning the city name comes from the response; otherwise the
            // stored city is kept. Either way the coordinates are saved with it.
            String weatherCity = weatherStore.isWeatherPositionAutomatic()
                    ? weather.name : weatherStore.getWeatherCity();
            weatherStore.updateWeatherCity(weatherCity, latitude, longitude);

            // sys.sunrise is in seconds, hence the factor of 1000. The time is stored as hour
            // times 100 plus minutes, so 06:42 becomes 642.
            mCalendar.setTimeInMillis(sys.sunrise * 1000L);
            weatherStore.setSunrise(mCalendar.get(Calendar.HOUR_OF_DAY) * 100 +
                    mCalendar.get(Calendar.MINUTE));
            mCalendar.setTimeInMillis(sys.sunset * 1000L);
            weatherStore.setSunset(mCalendar.get(Calendar.HOUR_OF_DAY) * 100 +
                    mCalendar.get(Calendar.MINUTE));
        } else {
            Log.d(TAG, "    ...weather == null");
        }
    }

}
