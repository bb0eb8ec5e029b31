package co.caldevo.app.ui;

import static android.support.wearable.watchface.WatchFaceService.TAP_TYPE_TAP;
import static android.support.wearable.watchface.WatchFaceService.TAP_TYPE_TOUCH;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.SystemClock;
import android.support.wearable.watchface.CanvasWatchFaceService;
import android.view.WindowInsets;

import co.caldevo.app.smartwatchwearcommons.WatchApplication;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The start: does the Wear OS system's part for the divers face, with Robolectric as the Android
 * host. Robolectric boots the app from its manifest; this creates the watch face service and its
 * engine as the system does, gives the engine round insets, makes it visible, draws an interactive
 * and an ambient frame into PNG files under target/, and delivers a tap on the lower half.
 * Run with the README's start command; it is no test.
 */
@RunWith(RobolectricTestRunner.class)
public class DiversFaceStart {

    public static void main(String[] args) {
        Result result = new JUnitCore().run(DiversFaceStart.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * Creates the service and its engine as the system does, with the given screen shape, visible.
     */
    public static CanvasWatchFaceService.Engine startFace(boolean round) {
        DiversWatchService service = Robolectric.setupService(DiversWatchService.class);
        CanvasWatchFaceService.Engine engine = service.onCreateEngine();
        engine.onCreate(null);
        engine.onApplyWindowInsets(new WindowInsets.Builder().setRound(round).build());
        engine.onVisibilityChanged(true);
        ShadowLooper.idleMainLooper();
        return engine;
    }

    /**
     * Draws one frame at the size of the watch's screen.
     */
    static Bitmap draw(CanvasWatchFaceService.Engine engine) {
        int size = WatchApplication.getInstance().getWatchSize();
        Bitmap frame = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        engine.onDraw(new Canvas(frame), new Rect(0, 0, size, size));
        return frame;
    }

    static void tap(CanvasWatchFaceService.Engine engine, int x, int y) {
        long now = SystemClock.uptimeMillis();
        engine.onTapCommand(TAP_TYPE_TOUCH, x, y, now);
        engine.onTapCommand(TAP_TYPE_TAP, x, y, now + 50);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void start() throws IOException {
        CanvasWatchFaceService.Engine engine = startFace(true);
        System.out.println("Started DiversWatchService; its engine is visible on a round screen.");
        save(draw(engine), "target/divers-interactive.png");
        engine.onAmbientModeChanged(true);
        save(draw(engine), "target/divers-ambient.png");
        engine.onAmbientModeChanged(false);
        int size = WatchApplication.getInstance().getWatchSize();
        tap(engine, size / 2, size * 3 / 4);
        System.out.println("Tapped the lower half; the info field is now "
                + WatchApplication.getInstance().getSettingsStore().getDialType()
                + " (taps change it only in the pro version).");
    }

    private static void save(Bitmap frame, String path) throws IOException {
        try (FileOutputStream out = new FileOutputStream(path)) {
            frame.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Drew a " + frame.getWidth() + "x" + frame.getHeight() + " frame into " + path);
    }
}
