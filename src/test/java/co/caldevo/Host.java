package co.caldevo;

import static org.junit.Assert.fail;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;

import co.caldevo.library.model.CitiesDatabase;
import co.caldevo.library.model.RateAppPreferences;
import co.caldevo.library.model.datastores.DataItemStore;
import co.caldevo.library.model.datastores.DataItemStoreContainer;
import co.caldevo.library.ui.scaling.ScaledDrawable;

import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

/**
 * Test helpers for the host's side: waiting for the app's background work, reading what a frame
 * draws, and clearing the process-wide singletons that one test's application leaves behind.
 */
public final class Host {

    private Host() {
    }

    /**
     * A device runs one application per process; Robolectric makes one per test.
     */
    public static void reset() throws ReflectiveOperationException {
        clear(DataItemStoreContainer.class, "sInstance");
        clear(ScaledDrawable.class, "instance");
        clear(RateAppPreferences.class, "sInstance");
        clear(CitiesDatabase.class, "sInstance");
    }

    private static void clear(Class<?> type, String name) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    /**
     * Runs the main looper until the condition holds; background threads go on meanwhile.
     */
    public static void until(BooleanSupplier condition) {
        long end = System.nanoTime() + 10_000_000_000L;
        while (!condition.getAsBoolean()) {
            if (System.nanoTime() > end) {
                fail("Timed out waiting");
            }
            ShadowLooper.idleMainLooper();
            Thread.yield();
        }
    }

    /**
     * Commits the store as the app does and waits until its listeners have heard of it. Work the
     * store queued before, such as the application's first reload, is let finish and heard first.
     */
    public static void commit(DataItemStore store) {
        final AtomicBoolean earlierWorkDone = new AtomicBoolean();
        try {
            Field worker = DataItemStore.class.getDeclaredField("mNewThreadHandler");
            worker.setAccessible(true);
            ((Handler) worker.get(store)).post(() -> earlierWorkDone.set(true));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        until(earlierWorkDone::get);
        ShadowLooper.idleMainLooper();
        final boolean[] heard = {false};
        DataItemStore.DataItemStoreListener listener = manual -> heard[0] = true;
        store.registerListener(listener);
        store.commit(null);
        until(() -> heard[0]);
        store.unregisterListener(listener);
    }

    /**
     * The texts that a drawing puts on a canvas of the given size, each with the paint it used.
     */
    public static Map<String, Paint> texts(int size, Consumer<Canvas> drawing) {
        final Map<String, Paint> texts = new HashMap<>();
        Canvas canvas = new Canvas(Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                texts.put(text, new Paint(paint));
                super.drawText(text, x, y, paint);
            }
        };
        drawing.accept(canvas);
        return texts;
    }
}
