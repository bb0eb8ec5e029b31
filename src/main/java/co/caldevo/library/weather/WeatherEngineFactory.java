package co.caldevo.library.weather;

/**
 * Holds the single shared engine instance and returns it for every engine code.
 */
public class WeatherEngineFactory {

    public static final int OPEN_WEATHER_MAP = 1;

    private static WeatherEngineFactory sInstance;

    public static WeatherEngineFactory getInstance() {
        if (sInstance == null) {
            synchronized (WeatherEngineFactory.class) {
                if (sInstance == null) {
                    sInstance = new WeatherEngineFactory();
                }
            }
        }
        return sInstance;
    }

    private final OpenWeatherMapEngine mOwmEngine = new OpenWeatherMapEngine();

    private WeatherEngineFactory() {
    }

    /**
     * Gets the only weather engine, ignoring the parameter.
     * @param engine One of {@link #OPEN_WEATHER_MAP}, but ignored.
     * @return an instance of {@link OpenWeatherMapEngine};
     */
    public WeatherEngine getEngine(int engine) {
        // Unknown codes fall to the default, so this never returns null.
        switch (engine) {
            case OPEN_WEATHER_MAP:
            default:
                return mOwmEngine;
        }
    }

}
