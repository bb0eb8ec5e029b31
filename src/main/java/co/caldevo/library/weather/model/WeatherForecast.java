package co.caldevo.library.weather.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The parts of an OpenWeatherMap current weather answer that the engine reads. Temperatures are in
 * kelvin, sunrise and sunset in epoch seconds.
 */
public class WeatherForecast {

    public String name;
    public Main main;
    public Sys sys;
    public List<Weather> weather;

    public static class Main {
        public double temp;
        @SerializedName("temp_max")
        public double tempMax;
        @SerializedName("temp_min")
        public double tempMin;
    }

    public static class Sys {
        public long sunrise;
        public long sunset;
    }

    public static class Weather {
        public String icon;
    }
}
