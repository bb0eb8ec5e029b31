/*
 * Exercises the divers face engine as DiversFaceStart starts it, probing pixels of drawn bitmaps
 * and the texts of 320 px frames. The checks cover drawing, ambient and visibility states with
 * their redraw timer and wake lock, and the info field for each dial type. They also cover battery
 * broadcasts and store values, step counts from the device sensor or Google Fit, and pro-only
 * taps. Settings go into the shared settings store and are handed over with Host.commit before the
 * next draw reads them. Step checks move the clock by replacing the default time zone, which
 * tearDown restores from the zone captured for each test instance.
 */
package co.caldevo.app.ui;

import static android.os.Looper.getMainLooper;
import static android.support.wearable.watchface.WatchFaceService.TAP_TYPE_TOUCH;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.BatteryManager;
import android.preference.PreferenceManager;
import android.support.wearable.watchface.CanvasWatchFaceService;
import android.text.format.DateFormat;

import co.caldevo.Host;
import co.caldevo.app.smartwatchwearcommons.UIConfig;
import co.caldevo.app.smartwatchwearcommons.WatchApplication;
import co.caldevo.app.smartwatchwearcommons.model.DialType;
import co.caldevo.app.smartwatchwearcommons.model.InteractivityOption;
import co.caldevo.app.smartwatchwearcommons.model.SettingsStore;
import co.caldevo.library.model.StepsSource;
import co.caldevo.library.model.WatchState;
import co.caldevo.library.model.datastores.BatteryStore;
import co.caldevo.library.pedometer.GoogleFitPedometer;
import co.caldevo.library.pedometer.StepCountReceiver;
import co.caldevo.library.ui.WatchFace;
import co.caldevo.library.ui.activities.ChooseAppActivity;
import co.caldevo.library.utils.RefreshRate;

import com.google.android.gms.common.api.GoogleApiClient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowSensor;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/**
 * The divers face, driven as the start drives it.
 */
@RunWith(RobolectricTestRunner.class)
public class DiversWatchServiceTest {
    /**
     * The ring colour expected when no colour has been set; it is compared with pixels at the
     * screen's edge.
     */
    private static final int GRAY = Color.parseColor("#C2C2C2");

    private final Application app = RuntimeEnvironment.getApplication();
    private final SettingsStore settings = WatchApplication.getInstance().getSettingsStore();
    /**
     * Captured per test, since JUnit builds a new instance for each test method, before passUntil
     * replaces the zone.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void tearDown() throws ReflectiveOperationException {
        TimeZone.setDefault(zone);
        Host.reset();
    }

    /**
     * Draws a 320 by 320 frame through the engine. Keys are the strings drawn and values their
     * paints, so containsKey tells whether a text appears and getTextSize gives its size.
     */
    private static Map<String, Paint> texts(CanvasWatchFaceService.Engine engine) {
        return Host.texts(320, canvas -> engine.onDraw(canvas, new Rect(0, 0, 320, 320)));
    }

    /**
     * Probes the point at a clock angle, in degrees clockwise from 12, that lies radius px from
     * the centre (160, 160). For example, 90 degrees at 110 px reads pixel (270, 160); any colour
     * but black counts as lit.
     */
    private static boolean lit(Bitmap frame, double degrees, int radius) {
        double radians = Math.toRadians(degrees);
        return frame.getPixel((int) Math.round(160 + radius * Math.sin(radians)),
                (int) Math.round(160 - radius * Math.cos(radians))) != Color.BLACK;
    }

    /**
     * Scans every pixel and returns on the first one with red above 0x80 and green below 0x60, the
     * colour taken as the seconds hand.
     */
    private static boolean hasSecondsHand(Bitmap frame) {
        for (int x = 0; x < frame.getWidth(); x++) {
            for (int y = 0; y < frame.getHeight(); y++) {
                int pixel = frame.getPixel(x, y);
                if (Color.red(pixel) > 0x80 && Color.green(pixel) < 0x60) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The idle runs whatever is due now. A non-zero next scheduled time then means a delayed task,
     * the redraw timer, is still queued.
     */
    private static boolean redrawScheduled() {
        shadowOf(getMainLooper()).idle();
        return !shadowOf(getMainLooper()).getNextScheduledTaskTime().isZero();
    }

    @Test
    public void drawsHandsTitleAndIndicatorsTintedByTheColour() {
        CanvasWatchFaceService.Engine engine = DiversFaceStart.startFace(true);
        Bitmap frame = DiversFaceStart.draw(engine);
        // The hands at the face's time, seen in ambient without the seconds hand: only the minute
        // hand reaches 110 px from the centre.
        WatchFace face = (WatchFace) engine;
        // Ambient is used because the seconds hand, drawn only when interactive, would also reach
        // 110 px.
        engine.onAmbientModeChanged(true);
        Bitmap ambient = DiversFaceStart.draw(engine);
        engine.onAmbientModeChanged(false);
        // Each minute is 6 degrees, so minute 15 probes 90 degrees. The opposite point at +180
        // must stay dark, so the hand runs from the centre outward only.
        assertTrue(lit(ambient, face.getMinute() * 6, 110));
        assertFalse(lit(ambient, face.getMinute() * 6 + 180, 110));
        // The hour is 30 degrees each plus its share of minutes, so 3:30 gives (3 + 0.5) * 30 =
        // 105 degrees, probed at 80 px.
        assertTrue(lit(ambient, (face.getHour() % 12 + face.getMinute() / 60.0) * 30, 80));
        // Round indicators: the ring is at the edge, the corners stay black.
        assertEquals(GRAY, frame.getPixel(6, 160));
        assertEquals(Color.BLACK, frame.getPixel(6, 6));
        assertTrue(texts(engine).keySet().containsAll(Arrays.asList("SCUBA", "Watch Face", "Company")));

        // The name replaces the default title text, and COLORS[1] retints the ring once committed.
        settings.setName("REEF");
        settings.setColor(UIConfig.COLORS[1]);
        Host.commit(settings);
        assertTrue(texts(engine).containsKey("REEF"));
        assertEquals(UIConfig.COLORS[1], DiversFaceStart.draw(engine).getPixel(6, 160));
    }

    @Test
    public void rectangularScreenGetsTheFrameIndicators() {
        Bitmap frame = DiversFaceStart.draw(DiversFaceStart.startFace(false));
        // Without round insets, the corner pixel that stays black on a round screen carries the
        // frame in the ring's colour.
        assertEquals(GRAY, frame.getPixel(6, 6));
    }

    @Test
    public void watchStatesDimTheFaceAndStopTheRedrawTimer() {
        CanvasWatchFaceService.Engine engine = DiversFaceStart.startFace(true);
        WatchFace face = (WatchFace) engine;
        assertEquals(WatchState.ON, face.getWatchState());
        assertTrue(redrawScheduled());
        assertTrue(hasSecondsHand(DiversFaceStart.draw(engine)));
        // Interactive alone holds no wake lock; only the interactivity duration set below leads to
        // one.
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());

        engine.onAmbientModeChanged(true);
        assertEquals(WatchState.AMBIENT, face.getWatchState());
        assertFalse(redrawScheduled());
        Bitmap ambient = DiversFaceStart.draw(engine);
        assertFalse(hasSecondsHand(ambient));
        // The dimmed ring is thinner and darker.
        assertEquals(Color.BLACK, ambient.getPixel(6, 160));
        assertNotEquals(Color.BLACK, ambient.getPixel(2, 160));

        // Disabling the minimal dimmed mode brings back the full ring in ambient, so x 6 is gray
        // again.
        settings.setDisableMinimalDimmedMode(true);
        settings.setInteractivityDuration(10000);
        Host.commit(settings);
        assertEquals(GRAY, DiversFaceStart.draw(engine).getPixel(6, 160));

        engine.onAmbientModeChanged(false);
        // Returning to interactive with an interactivity duration of 10000 leaves a wake lock
        // held.
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        engine.onVisibilityChanged(false);
        assertEquals(WatchState.OFF, face.getWatchState());
        assertFalse(redrawScheduled());

        // The refresh rates rank fastest first.
        RefreshRate[] rates = RefreshRate.values();
        // The comparator orders by speed, so the frame rates come first and NEVER comes last.
        Arrays.sort(rates, new RefreshRate.Comparator());
        assertEquals(Arrays.asList(RefreshRate.FPS_30, RefreshRate.FPS_20, RefreshRate.FPS_15, RefreshRate.FPS_10,
                RefreshRate.ONCE_PER_SECOND, RefreshRate.ONCE_PER_MINUTE, RefreshRate.NEVER), Arrays.asList(rates));
    }

    @Test
    public void infoFieldFollowsTheDialType() {
        CanvasWatchFaceService.Engine engine = DiversFaceStart.startFace(true);
        WatchFace face = (WatchFace) engine;
        // The face's own calendar is the source, so the expected day and month match what it draws
        // even near midnight.
        Calendar today = face.getCalendar();
        String dayOfMonth = String.valueOf(today.get(Calendar.DAY_OF_MONTH));
        // Short US names such as Mon are upper-cased before lookup, as the face draws them in
        // capitals.
        String weekday = DateFormatSymbols.getInstance(Locale.US).getShortWeekdays()[today.get(Calendar.DAY_OF_WEEK)];
        String month = DateFormatSymbols.getInstance(Locale.US).getShortMonths()[today.get(Calendar.MONTH)];

        Map<String, Paint> texts = texts(engine);
        assertTrue(texts.containsKey(weekday.toUpperCase(Locale.US)));
        assertTrue(texts.containsKey(dayOfMonth));
        // The normal size is kept for comparison with the increased font at the end.
        float normalSize = texts.get(dayOfMonth).getTextSize();

        settings.setDialType(DialType.DATE_MONTH);
        Host.commit(settings);
        texts = texts(engine);
        assertTrue(texts.containsKey(month.toUpperCase(Locale.US)));
        assertFalse(texts.containsKey(weekday.toUpperCase(Locale.US)));

        settings.setDialType(DialType.SECOND_TIME);
        settings.setSecondTimeOffset(2 * 3600000L);
        Host.commit(settings);
        texts = texts(engine);
        // The offset is added to the face's time, and modulo one day gives minutes since midnight
        // UTC. For example, 10:15 UTC plus 2 h gives 735 minutes, which reads 12:15.
        long minutes = (face.getTimeInMillis() + 2 * 3600000L) % 86400000L / 60000L;
        long hour = minutes / 60;
        // In 12-hour format only hours above 12 drop by 12, so 14 reads 02 while 0 and 12 stay as
        // they are.
        if (!DateFormat.is24HourFormat(app) && hour > 12) {
            hour -= 12;
        }
        assertTrue(texts.containsKey(String.format(Locale.US, "%02d:%02d", hour, minutes % 60)));

        settings.setDialType(DialType.BATTERY_PHONE);
        Host.commit(settings);
        assertTrue(texts(engine).containsKey("PHONE"));
        settings.setDialType(DialType.BATTERY_WATCH);
        Host.commit(settings);
        assertTrue(texts(engine).containsKey("WATCH"));

        settings.setDialType(DialType.STEPS);
        settings.setIncreasedFont(true);
        Host.commit(settings);
        texts = texts(engine);
        assertFalse(texts.containsKey("WATCH"));
        // The increased font scales the field by 1.3, so a normal size of 20 px becomes 26 px; the
        // battery label from before is gone.
        assertEquals(normalSize * 1.3f, texts.get("STEPS").getTextSize(), 0.01f);
    }

    @Test
    public void watchBatteryBroadcastsGiveTheFieldTheSavedValueAndTheStore() {
        CanvasWatchFaceService.Engine engine = DiversFaceStart.startFace(true);
        BatteryStore batteryStore = WatchApplication.getInstance().getBatteryStore();
        settings.setDialType(DialType.BATTERY_WATCH);
        Host.commit(settings);

        // Level 42 of scale 100 is drawn as 42% and saved as the fraction 0.42. The battery store
        // keeps no watch level, and its default -1 comes back.
        sendBattery(42);
        assertTrue(texts(engine).containsKey("42%"));
        assertEquals(0.42f, PreferenceManager.getDefaultSharedPreferences(app).getFloat("divers_watch_battery", 0), 0.001f);
        assertEquals(-1f, batteryStore.getWatchBatteryLevel(-1f), 0f);

        // The phone asks for watch battery updates.
        batteryStore.setSendWatchBatteryUpdates(true);
        // Once the phone has asked for updates, the broadcast also reaches the store. Host.until
        // waits for the store's file before the level is read.
        sendBattery(37);
        Host.until(() -> app.getFileStreamPath("data_item_store_smartwatch_library_battery").exists());
        assertEquals(0.37f, batteryStore.getWatchBatteryLevel(-1f), 0.001f);
    }

    private void sendBattery(int level) {
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, 100));
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void phoneBatteryFieldFollowsTheBatteryStore() {
        CanvasWatchFaceService.Engine engine = DiversFaceStart.startFace(true);
        settings.setDialType(DialType.BATTERY_PHONE);
        Host.commit(settings);
        BatteryStore batteryStore = WatchApplication.getInstance().getBatteryStore();
        // A fraction of 0.57 in the committed store is drawn as 57%.
        batteryStore.setPhoneBatteryLevel(0.57f);
        Host.commit(batteryStore);
        assertTrue(texts(engine).containsKey("57%"));
    }

    @Test
    public void deviceStepCounterGivesTheStepsField() throws Exception {
        SensorManager sensorManager = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor stepCounter = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
        // The sensor is added before the face starts, so the face finds a step counter to listen
        // to; the clock is also set after the reset time first.
        shadowOf(sensorManager).addSensor(stepCounter);
        passUntil(2, 30);
        CanvasWatchFaceService.Engine engine = DiversFaceStart.startFace(true);
        settings.setDialType(DialType.STEPS);
        Host.commit(settings);

        // StepCountReceiver runs every day a minute before the 2 o'clock reset.
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // The first scheduled alarm is taken as the daily StepCountReceiver alarm, which the
        // following assertions confirm.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getScheduledAlarms().get(0);
        Calendar countTime = Calendar.getInstance();
        countTime.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(1, countTime.get(Calendar.HOUR_OF_DAY));
        assertEquals(59, countTime.get(Calendar.MINUTE));
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        Intent sent = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(StepCountReceiver.class.getName(), sent.getComponent().getClassName());

        // The first reading of the day is the baseline; a reading later the same day counts on.
        step(sensorManager, stepCounter, 5000);
        step(sensorManager, stepCounter, 5120);
        // Baseline 5000, then 5120, gives 5120 - 5000 = 120, which is drawn and saved under
        // divers_steps_count.
        assertTrue(texts(engine).containsKey("120"));
        assertEquals(120, PreferenceManager.getDefaultSharedPreferences(app).getInt("divers_steps_count", 0));
        engine.onVisibilityChanged(false);
        // The face is hidden while the clock moves on to 7:45 the same day; 9000 - 5000 = 4000
        // once shown again.
        passUntil(7, 45);
        engine.onVisibilityChanged(true);
        step(sensorManager, stepCounter, 9000);
        assertTrue(texts(engine).containsKey("4000"));

        // At night, with the face off, the receiver fired at its time keeps the day's count as the
        // maximum.
        engine.onVisibilityChanged(false);
        // This passes to the next 1:59 the receiver fired at, which is the following night.
        passUntil(countTime.get(Calendar.HOUR_OF_DAY), countTime.get(Calendar.MINUTE));
        alarm.operation.send();
        shadowOf(getMainLooper()).idle();
        step(sensorManager, stepCounter, 12000);
        // 12000 - 5000 = 7000 is kept under max_value while the face is off.
        assertEquals(7000, PreferenceManager.getDefaultSharedPreferences(app).getInt("max_value", 0));
        // The day's count still runs from the morning's baseline.
        engine.onVisibilityChanged(true);
        step(sensorManager, stepCounter, 12500);
        // 12500 - 5000 = 7500, still counted from the morning baseline.
        assertTrue(texts(engine).containsKey("7500"));
    }

    /**
     * Moves the clock on to the next hour:minute of the day: the default zone makes now read so,
     * and the pedometer's saved time goes back by as much.
     */
    private void passUntil(int hour, int minute) {
        long day = AlarmManager.INTERVAL_DAY;
        long now = System.currentTimeMillis();
        int offset = TimeZone.getDefault().getOffset(now);
        // Gives the milliseconds from the current local time of day forward to the target, in the
        // range from zero to under a day. From 10:00 to 2:30 this is 16.5 h.
        long elapsed = Math.floorMod((hour * 60L + minute) * 60000L - now - offset, day);
        // The system clock is left alone, so the zone's offset grows by the elapsed time instead.
        // Adding half a day, taking floorMod and subtracting it again keeps the offset between -12
        // h and +12 h. For example, offset 0 plus 16.5 h becomes -7.5 h, and 10:00 UTC then reads
        // 2:30.
        TimeZone.setDefault(new SimpleTimeZone((int) (Math.floorMod(offset + elapsed + day / 2, day) - day / 2), "Test"));
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(app);
        // The saved time moves back by the same amount, so the pedometer sees that much time gone
        // since its last save. A missing value counts from 0.
        preferences.edit().putLong("last_time", preferences.getLong("last_time", 0) - elapsed).commit();
    }

    @Test
    public void googleFitGivesTheStepsFieldWhenItIsTheSource() {
        SensorManager sensorManager = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor stepCounter = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
        shadowOf(sensorManager).addSensor(stepCounter);
        // The source is chosen before the face starts, so the face uses Google Fit rather than the
        // sensor for its field.
        WatchApplication.getInstance().getDefaultSettingsStore().setStepsSource(StepsSource.GOOGLE_FIT);
        CanvasWatchFaceService.Engine engine = DiversFaceStart.startFace(true);
        settings.setDialType(DialType.STEPS);
        Host.commit(settings);

        step(sensorManager, stepCounter, 700);
        // 790 - 700 = 90 is the count the field is expected to show after the next read.
        step(sensorManager, stepCounter, 790);
        // Google Fit is read each time the face becomes interactive.
        engine.onVisibilityChanged(false);
        engine.onVisibilityChanged(true);
        Host.until(() -> texts(engine).containsKey("90"));

        // Asked again, a pedometer lets its connected client go before it builds the next.
        List<GoogleApiClient> clients = new ArrayList<>();
        // The subclass records each client that initGoogleApi builds, read from the protected
        // field after super has set it.
        GoogleFitPedometer pedometer = new GoogleFitPedometer() {
            @Override
            protected void initGoogleApi() {
                super.initGoogleApi();
                clients.add(mGoogleApiClient);
            }
        };
        pedometer.requestUpdate();
        pedometer.requestUpdate();
        // Of two requests, the first client ends disconnected and only the second stays connected.
        assertFalse(clients.get(0).isConnected());
        assertTrue(clients.get(1).isConnected());
    }

    private static void step(SensorManager sensorManager, Sensor stepCounter, int counter) {
        // Each call sends one cumulative counter reading to the registered listeners, and the idle
        // lets their handlers run.
        shadowOf(sensorManager).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(stepCounter).setValues(new float[]{counter}).build());
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void proTapsChangeTheFieldTheColourOrOpenTheApp() {
        // Pro is set before the engine starts, so the engine is created with taps enabled.
        settings.setIsProVersion(true);
        CanvasWatchFaceService.Engine engine = DiversFaceStart.startFace(true);

        // A touch alone at the lower left lights a highlight there; the full tap clears it and
        // moves the field from DATE_DAY to DATE_MONTH.
        engine.onTapCommand(TAP_TYPE_TOUCH, 40, 240, 0);
        assertNotEquals(Color.BLACK, DiversFaceStart.draw(engine).getPixel(40, 240));
        DiversFaceStart.tap(engine, 40, 240);
        assertEquals(Color.BLACK, DiversFaceStart.draw(engine).getPixel(40, 240));
        assertEquals(DialType.DATE_MONTH, settings.getDialType());
        // y 80 is above the centre at 160, so a tap there leaves the field as it is.
        DiversFaceStart.tap(engine, 40, 80);
        assertEquals(DialType.DATE_MONTH, settings.getDialType());

        settings.setInteractivityOption(InteractivityOption.CHANGE_COLOR);
        DiversFaceStart.tap(engine, 40, 240);
        assertEquals(UIConfig.COLORS[1], settings.getColor());

        settings.setInteractivityOption(InteractivityOption.OPEN_APP);
        // With no app selected yet, the tap opens ChooseAppActivity; after a selection, the same
        // tap starts the chosen activity.
        DiversFaceStart.tap(engine, 40, 240);
        assertEquals(ChooseAppActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        WatchApplication.getInstance().getDefaultSettingsStore().setSelectedApp("com.example.dive", "com.example.dive.LogActivity");
        DiversFaceStart.tap(engine, 40, 240);
        assertEquals("com.example.dive.LogActivity", shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutProTapsChangeNothing() {
        CanvasWatchFaceService.Engine engine = DiversFaceStart.startFace(true);
        // Without pro, a touch draws no highlight, an OPEN_APP tap starts nothing and the field
        // keeps its default.
        engine.onTapCommand(TAP_TYPE_TOUCH, 40, 240, 0);
        assertEquals(Color.BLACK, DiversFaceStart.draw(engine).getPixel(40, 240));
        settings.setInteractivityOption(InteractivityOption.OPEN_APP);
        DiversFaceStart.tap(engine, 40, 240);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(DialType.DATE_DAY, settings.getDialType());
    }
}
