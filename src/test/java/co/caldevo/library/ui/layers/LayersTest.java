/*
 * Builds the library's layers, adds them to an attached ViewFace, renders frames and checks
 * pixels, drawn text, or values passed to listeners. The text checks read what Host.texts returns
 * for a drawing call, and the last text check draws through a watch face engine from
 * DiversFaceStart. square and arrow make simple drawables, and arrowAngle finds the arrow's
 * direction by sampling a ring of pixels around the centre. Some tests change the default zone, so
 * the zone is captured when each instance is built and restored after each test.
 */
package co.caldevo.library.ui.layers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.support.wearable.watchface.CanvasWatchFaceService;

import co.caldevo.Host;
import co.caldevo.app.ui.DiversFaceStart;
import co.caldevo.library.model.TemperatureFormat;
import co.caldevo.library.ui.ViewFace;
import co.caldevo.library.ui.WatchFace;
import co.caldevo.library.utils.TimeUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.util.Map;
import java.util.TimeZone;

/**
 * The library's layers, each drawn on a face as another face would use it.
 */
@RunWith(RobolectricTestRunner.class)
public class LayersTest {
    /**
     * Thursday, Dec 17, 2026, 15:04 UTC.
     */
    private static final long THURSDAY_AFTERNOON = 1797519840000L;
    /**
     * 320 / 2 = 160, the pixel at the centre of the face.
     */
    private static final int CENTRE = ViewFace.SIZE / 2;

    /**
     * JUnit makes a new instance for each test method, so each test starts with its own empty
     * face.
     */
    private final ViewFace face = ViewFace.attached();

    /**
     * Captured before any test changes the zone, so tearDown can restore it.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void tearDown() throws ReflectiveOperationException {
        TimeZone.setDefault(zone);
        Host.reset();
    }

    /**
     * A solid square whose colour shows in the pixel checks which image a layer drew.
     */
    private static Drawable square(int size, int color) {
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return new BitmapDrawable(null, bitmap);
    }

    /**
     * A 100 px drawable whose white bar points up from its centre.
     */
    private static Drawable arrow() {
        // Columns 46 to 53 and rows 0 to 49 make an 8 px wide white bar from the top edge down to
        // the centre row 50. Everything else stays transparent.
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        for (int x = 46; x < 54; x++) {
            for (int y = 0; y < 50; y++) {
                bitmap.setPixel(x, y, Color.WHITE);
            }
        }
        return new BitmapDrawable(null, bitmap);
    }

    /**
     * Where the arrow points: degrees clockwise from up.
     */
    private static double arrowAngle(Bitmap frame) {
        // Sums a unit vector (sin, cos) for each whole degree whose sample on the ring is mostly
        // opaque. The direction of that sum is the mean direction of the bar.
        double x = 0;
        double y = 0;
        for (int degrees = 0; degrees < 360; degrees++) {
            double radians = Math.toRadians(degrees);
            // The sample for angle d is 35 px from the centre at (CENTRE + 35 sin d, CENTRE − 35
            // cos d). Screen y grows downward, so 0° samples (160, 125) above the centre and 90°
            // samples (195, 160) to the right.
            if (Color.alpha(frame.getPixel((int) (CENTRE + 35 * Math.sin(radians)), (int) (CENTRE - 35 * Math.cos(radians)))) > 128) {
                x += Math.sin(radians);
                y += Math.cos(radians);
            }
        }
        // atan2(x, y) measures clockwise from up, and adding 360 before the modulo maps negative
        // results into 0 to 360. Hits at 89°, 90° and 91° give x ≈ 3 and y ≈ 0, so the result is
        // 90; a bar pointing left gives −90 and then 270.
        return (Math.toDegrees(Math.atan2(x, y)) + 360) % 360;
    }

    @Test
    public void textLayersShowTheTimeTheDayAndTheTemperature() {
        face.setTime(THURSDAY_AFTERNOON);
        // Made in another zone, the clock is brought to the face's offset and the time of each frame.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+05:30"));
        DigitalClockLayer clock = new DigitalClockLayer();
        // Restored right after construction, so only the clock's construction sees +05:30.
        TimeZone.setDefault(zone);
        clock.setIs24hMode(true);
        AmPmLayer amPm = new AmPmLayer();
        // At 15:04 UTC this layer is expected to read "pm".
        amPm.setTimeZone(TimeZone.getTimeZone("UTC"));
        TemperatureLayer temperature = new TemperatureLayer();
        temperature.setTemperatureFormat(TemperatureFormat.CELSIUS);
        // With the Celsius format, 300 is expected to draw as "26°".
        temperature.setTemperature(300);
        TemperatureLayer noTemperature = new TemperatureLayer();
        noTemperature.setTemperatureFormat(TemperatureFormat.CELSIUS);
        // Added first with no temperature set, so it can be told apart from the temperature layer
        // in the text count.
        face.addLayer(noTemperature);
        face.addLayer(clock);
        face.addLayer(amPm);
        face.addLayer(new DayOfWeekLayer());
        face.addLayer(new DayOfMonthLayer());
        face.addLayer(temperature);

        // The map's keys are treated as the strings drawn in one frame.
        Map<String, ?> texts = Host.texts(ViewFace.SIZE, face::draw);
        // The clock shows the system time in the face's zone.
        TimeUtil now = new TimeUtil(System.currentTimeMillis(), 0);
        String time = String.format(java.util.Locale.US, "%02d:%02d", now.hour, now.minute);
        // "THU" and "17" come from the face's UTC date for THURSDAY_AFTERNOON. "pm" comes from the
        // UTC zone set on the am/pm layer.
        for (String text : new String[]{time, "pm", "THU", "17", "26\u00b0"}) {
            assertTrue(text + " in " + texts.keySet(), texts.containsKey(text));
        }
        // The layer with no temperature yet shows no text.
        assertEquals(texts.keySet().toString(), 5, texts.size());

        // On a watch face engine in a zone twelve hours ahead of UTC, the text follows the
        // engine's local time.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+12:00"));
        CanvasWatchFaceService.Engine engine = DiversFaceStart.startFace(true);
        AmPmLayer engineAmPm = new AmPmLayer();
        ((WatchFace) engine).addLayer(engineAmPm);
        texts = Host.texts(ViewFace.SIZE, canvas -> engine.onDraw(canvas, new Rect(0, 0, ViewFace.SIZE, ViewFace.SIZE)));
        // The expected text comes from the engine's own hour, so the check holds at any time of
        // day.
        assertTrue(texts.containsKey(((WatchFace) engine).getHour() < 12 ? "am" : "pm"));
    }

    @Test
    public void drawableLayersPickTheirImage() {
        WeatherIconLayer weather = new WeatherIconLayer();
        weather.setScale(1f);
        weather.setIcon("01d");
        face.addLayer(weather);
        // Each icon code gives a different centre colour: yellow for "01d" and white for "13d".
        assertEquals(Color.parseColor("#FFD600"), face.frame().getPixel(CENTRE, CENTRE));
        weather.setIcon("13d");
        assertEquals(Color.WHITE, face.frame().getPixel(CENTRE, CENTRE));

        AmPmDrawableLayer amPm = new AmPmDrawableLayer();
        amPm.setAmDrawable(square(10, Color.RED));
        amPm.setPmDrawable(square(10, Color.BLUE));
        // An offset given before the first frame: twelve hours on, the other half of the day shows.
        amPm.setTimeOffset(12 * 3600000L);
        face.addLayer(amPm);
        // Whether it is morning is taken from the system time in the default zone.
        boolean am = new TimeUtil(System.currentTimeMillis(), TimeZone.getDefault()).isAmTime();
        assertEquals(am ? Color.BLUE : Color.RED, face.frame().getPixel(CENTRE, CENTRE));
    }

    @Test
    public void progressLayersShowTheirProgress() {
        RoundProgressLayer round = new RoundProgressLayer();
        round.setProgressDrawable(square(200, Color.WHITE));
        // A quarter of the 200 px square shows, from twelve o'clock to three. The point 50 px
        // right and 50 px up is inside that part. Points in the upper-left and lower-right
        // quarters are outside it.
        round.setProgress(0.25f);
        face.addLayer(round);
        // The shown part grows from the start angle, twelve o'clock: a quarter shows from twelve to three.
        Bitmap frame = face.frame();
        assertEquals(Color.WHITE, frame.getPixel(CENTRE + 50, CENTRE - 50));
        assertEquals(0, Color.alpha(frame.getPixel(CENTRE - 50, CENTRE - 50)));
        assertEquals(0, Color.alpha(frame.getPixel(CENTRE + 50, CENTRE + 50)));

        // A bar a tenth of the face wide and half of it high, filled from the bottom, turned upside
        // down about the centre before its first frame.
        RectangleProgressLayer rectangle = new RectangleProgressLayer();
        // Half of the 320 px face is 160 px, so the bar runs from y = 80 to 240. Half progress
        // fills 160 to 240 from the bottom, and the 180° turn moves the fill to 80 to 160. That
        // makes y = 120 red and y = 200 not.
        rectangle.setProgressHeight(0.5f);
        rectangle.setProgressColor(Color.RED);
        rectangle.setProgress(0.5f);
        rectangle.setProgressRotation(180);
        face.addLayer(rectangle);
        frame = face.frame();
        assertEquals(Color.RED, frame.getPixel(CENTRE, CENTRE - 40));
        assertNotEquals(Color.RED, frame.getPixel(CENTRE, CENTRE + 40));

        PointerProgressLayer pointer = new PointerProgressLayer();
        pointer.setPointerDrawable(arrow());
        pointer.setProgress(0.5f);
        // A separate face keeps the round and rectangle layers off the sampled ring.
        ViewFace pointerFace = ViewFace.attached();
        pointerFace.addLayer(pointer);
        // A progress of 0.5 is expected to point the arrow at 90°, three o'clock, within 3°.
        assertEquals(90, arrowAngle(pointerFace.frame()), 3);
    }

    @Test
    public void compassAndWheelTurn() {
        SensorManager sensorManager = (SensorManager) face.getContext().getSystemService(Context.SENSOR_SERVICE);
        // Registering a rotation vector sensor gives the compass a sensor to listen to.
        Sensor rotation = ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR);
        shadowOf(sensorManager).addSensor(rotation);
        CompassLayer compass = new CompassLayer();
        compass.setDrawable(arrow());
        compass.setCompassON(true);
        face.addLayer(compass);
        // Before any sensor event, the arrow points up.
        assertEquals(0, arrowAngle(face.frame()), 3);
        // The watch turns a quarter to the left, so north lies a quarter to the right.
        float half = (float) Math.sin(Math.toRadians(45));
        shadowOf(sensorManager).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(rotation).setValues(new float[]{0, 0, half, half}).build());
        assertEquals(90, arrowAngle(face.frame()), 3);
        compass.destroy(face);
        // No listeners left shows that destroy unregistered the compass from the sensor manager.
        assertTrue(shadowOf(sensorManager).getListeners().isEmpty());

        ViewFace wheelFace = ViewFace.attached();
        SpinningWheelLayer wheel = new SpinningWheelLayer();
        wheel.setWheelDrawable(arrow());
        wheelFace.addLayer(wheel);
        // The wheel's angle follows the face's time, so it is set before the first frame.
        wheelFace.setTime(THURSDAY_AFTERNOON);
        double before = arrowAngle(wheelFace.frame());
        // 6 degrees a second by default.
        wheelFace.setTime(THURSDAY_AFTERNOON + 15000);
        // 15 s at 6° a second is 90°. Adding 360 before the modulo keeps the difference positive
        // when the angle wraps past 0.
        assertEquals(90, (arrowAngle(wheelFace.frame()) - before + 360) % 360, 3);
    }

    @Test
    public void fillsCirclesAndMultipleDrawings() {
        ColorLayer white = new ColorLayer();
        white.setColor(Color.WHITE);
        face.addLayer(white);
        BrightnessLayer brightness = new BrightnessLayer();
        brightness.setBrightnessLevel("3");
        face.addLayer(brightness);
        // The corner pixel (5, 5) lies under the white fill only.
        int dimmed = face.frame().getPixel(5, 5);
        // Brightness level "3" is expected to bring white's red channel down to about 127, within
        // 2.
        assertEquals(127, Color.red(dimmed), 2);

        ViewFace shapes = ViewFace.attached();
        CircleLayer circle = new CircleLayer();
        circle.setCenterPixels(CENTRE, CENTRE);
        circle.setRadius(10);
        circle.setColor(Color.GREEN);
        // The circle is wrapped inside init because setWrappedLayer takes the face, which init
        // provides.
        MultiDrawWrapperLayer twice = new MultiDrawWrapperLayer() {
            @Override
            protected void init(WatchFace watchFace) {
                super.init(watchFace);
                setWrappedLayer(watchFace, circle);
            }
        };
        // Positions are fractions of the face: 0.25 × 320 = 80 and 0.75 × 320 = 240 across, and
        // 0.5 × 320 = 160 down.
        twice.addPosition(new PointF(0.25f, 0.5f));
        twice.addPosition(new PointF(0.75f, 0.5f));
        MultiDrawableLayer stacked = new MultiDrawableLayer();
        // The blue 20 px square is drawn over the red 60 px one. At the centre, blue shows. 25 px
        // to the right is past blue's 10 px half width but inside red's 30 px, so red shows.
        stacked.setDrawables(square(60, Color.RED), square(20, Color.BLUE));
        shapes.addLayer(stacked);
        shapes.addLayer(twice);
        Bitmap frame = shapes.frame();
        assertEquals(Color.GREEN, frame.getPixel(80, CENTRE));
        assertEquals(Color.GREEN, frame.getPixel(240, CENTRE));
        assertEquals(Color.BLUE, frame.getPixel(CENTRE, CENTRE));
        assertEquals(Color.RED, frame.getPixel(CENTRE + 25, CENTRE));
    }

    @Test
    public void timerReportsHandAnglesOfTheTimeRun() throws InterruptedException {
        Timer timer = new Timer();
        // An array lets the lambda store the angles for the assertions to read.
        final float[] angles = new float[3];
        timer.setUpdateListener((second, minute, hour) -> {
            angles[0] = second;
            angles[1] = minute;
            angles[2] = hour;
        });
        face.addLayer(timer);
        timer.start();
        // The timer counts real elapsed time, so the test sleeps 1.3 s.
        Thread.sleep(1300);
        // Each frame adds the time run since the last; without sweep it counts whole seconds: one.
        face.frame();
        // One whole second gives a second angle of 6°. The expected minute angle is a thirtieth of
        // that, 0.2°, and the hour angle a sixtieth of the minute angle, 1/300°.
        assertEquals(6f, angles[0], 0f);
        assertEquals(0.2f, angles[1], 1e-6f);
        assertEquals(1 / 300f, angles[2], 1e-6f);
        // Stopped without a frame since, it keeps the time run until the stop.
        Thread.sleep(1000);
        timer.stop();
        face.frame();
        assertEquals(12f, angles[0], 0f);
        // The listener gets zero right away from reset, without a frame.
        timer.reset();
        assertEquals(0f, angles[0], 0f);
    }
}
