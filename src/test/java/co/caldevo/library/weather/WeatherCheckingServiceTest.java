/*
 * Runs WeatherCheckingService under Robolectric against a local HTTP server that runs as a
 * separate Java process. startServer picks a free port, launches the server script on it, waits
 * for its first output line, and points OpenWeatherMapEngine at it through a system property
 * before the service runs. The test then follows the order of a real run: startUpdates schedules a
 * repeating alarm and starts the service, and the intent it started is replayed through
 * handleIntent for each fetch. Between fetches the test changes the chosen city, whether the
 * server is up and when the watch was last heard from. After each fetch it checks what
 * WeatherStore holds and which alarms remain.
 */
package co.caldevo.library.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import co.caldevo.Host;
import co.caldevo.library.BasicSmartWatchApplication;
import co.caldevo.library.model.TemperatureFormat;
import co.caldevo.library.model.WeatherIcon;
import co.caldevo.library.model.datastores.WeatherStore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.util.Calendar;

/**
 * Weather: the update action fetches from the OpenWeatherMap stand-in on this machine.
 */
@RunWith(RobolectricTestRunner.class)
public class WeatherCheckingServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() throws ReflectiveOperationException {
        Host.reset();
    }

    /**
     * Binding port 0 lets the system choose a free port; the socket is closed before the server
     * starts so the child process can bind that port.
     */
    private static Process startServer() throws IOException {
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        Process server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "stubs/openweathermap/OpenWeatherMapServer.java", String.valueOf(port)).redirectErrorStream(true).start();
        // It prints one line once it listens.
        new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
        System.setProperty(OpenWeatherMapEngine.BASE_URL_PROPERTY, "http://127.0.0.1:" + port + "/");
        return server;
    }

    /**
     * Converts Unix seconds to the HHMM integer that the store reports, in the JVM's default time
     * zone: 07:30 local gives 730. The 1000L keeps the millisecond product in long range, since
     * 1781844600 * 1000 overflows an int.
     */
    private static int hourMinute(long epochSeconds) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(epochSeconds * 1000L);
        return calendar.get(Calendar.HOUR_OF_DAY) * 100 + calendar.get(Calendar.MINUTE);
    }

    @Test
    public void updateActionFetchesIntoTheWeatherStore() throws Exception {
        Process server = startServer();
        try {
            WeatherStore weather = BasicSmartWatchApplication.getInstance().getWeatherStore();
            WeatherCheckingService.startUpdates(app);
            AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
            // get(0) throws if startUpdates scheduled no alarm; the alarm that is there must
            // repeat at the store's update interval.
            assertEquals(weather.getUpdateInterval(), shadowOf(alarmManager).getScheduledAlarms().get(0).getIntervalMs());

            // With no place chosen, the service refuses the place off the globe and nothing is stored.
            Intent update = shadowOf(app).getNextStartedService();
            // Each fetch replays the same started intent on a fresh service and runs handleIntent
            // synchronously, so the store can be checked straight after.
            Robolectric.buildIntentService(WeatherCheckingService.class, update).create().handleIntent();
            assertFalse(weather.containsTemperature());
            assertFalse(weather.containsWeatherLocalization());

            // With a real place set, the values checked next come from the local server's reply.
            weather.updateWeatherCity("Lisbon", 38.72, -9.14);
            Robolectric.buildIntentService(WeatherCheckingService.class, update).create().handleIntent();
            assertEquals(291.15, weather.getTemperature(), 0.001);
            assertEquals(WeatherIcon.CLEAR_SKY, weather.getWeatherIcon(null));
            // Sunrise and sunset go through hourMinute, so these checks hold in any default time
            // zone.
            assertEquals(hourMinute(1781844600), weather.getSunrise());
            assertEquals(hourMinute(1781899200), weather.getSunset());

            // With the server gone the fetch fails, and the store keeps what it had.
            server.destroy();
            // Waiting for exit makes sure the next fetch finds nothing listening on the port.
            server.waitFor();
            weather.updateWeatherCity("Reykjavik", 64.13, -21.89);
            // The watch was last heard of over a day ago: the alarm stops, and a later setup sets it again.
            BasicSmartWatchApplication.getInstance().getWeatherPreference().setLastWatchAwakeReceivedDate(System.currentTimeMillis() - 25 * 3600000L);
            Robolectric.buildIntentService(WeatherCheckingService.class, update).create().handleIntent();
            // The failed fetch leaves Lisbon's values in place, neither cleared nor replaced by
            // Reykjavik's.
            assertEquals(291.15, weather.getTemperature(), 0.001);
            assertEquals(WeatherIcon.CLEAR_SKY, weather.getWeatherIcon(null));
            assertTrue(shadowOf(alarmManager).getScheduledAlarms().isEmpty());
            // Once the alarm has been dropped, this schedules it again at the same interval.
            WeatherCheckingService.setupAlarmIfNeeded(app);
            assertEquals(weather.getUpdateInterval(), shadowOf(alarmManager).getScheduledAlarms().get(0).getIntervalMs());

            WeatherCheckingService.setTemperatureFormat(app, TemperatureFormat.FAHRENHEIT);
            assertEquals(TemperatureFormat.FAHRENHEIT, WeatherCheckingService.getTemperatureFormat());
            WeatherCheckingService.stopUpdates(app);
            // stopUpdates both clears the started flag and cancels the alarm.
            assertFalse(WeatherCheckingService.isWeatherUpdateStarted(app));
            assertTrue(shadowOf(alarmManager).getScheduledAlarms().isEmpty());
        } finally {
            // Runs even when an assertion fails before the earlier destroy; destroying a process
            // that has already exited does nothing.
            server.destroy();
        }
    }
}
