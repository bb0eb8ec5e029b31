/*
 * Checks ScaledDrawable on Robolectric with the clear-sky icon. A scale factor multiplies the
 * icon's intrinsic size, and tinting or hue shifting changes its centre pixel. Scaled bitmaps are
 * cached per resource and factor, and files and bitmaps can be decoded or scaled at a factor. Each
 * colour check draws the result into a bitmap and reads its middle pixel, which lies inside the
 * disc, and Host.reset runs after each test.
 */
package co.caldevo.library.ui.scaling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import co.caldevo.Host;
import co.caldevo.library.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Scaled drawables. The clear-sky icon is a yellow disc 48 px across.
 */
@RunWith(RobolectricTestRunner.class)
public class ScaledDrawableTest {
    /**
     * parseColor gives this alpha 0xFF, so it compares equal to the opaque pixel read back from
     * the disc.
     */
    private static final int YELLOW = Color.parseColor("#FFD600");

    private final Context context = RuntimeEnvironment.getApplication();
    private final ScaledDrawable scaled = ScaledDrawable.getInstance(context);

    @After
    public void tearDown() throws ReflectiveOperationException {
        Host.reset();
    }

    /**
     * Renders a drawable at its intrinsic size into a new ARGB_8888 bitmap and returns the packed
     * colour of its middle pixel; for the 96 px icon that is pixel (48, 48). A width or height of
     * zero or less makes createBitmap throw, so the drawable must report a real size.
     */
    private static int centre(Drawable drawable) {
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        // A drawable's bounds start empty, so without this line nothing would be drawn.
        drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        drawable.draw(new Canvas(bitmap));
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    @Test
    public void scalesTintsShiftsHueAndCaches() throws IOException {
        Drawable large = scaled.getScaledDrawable(R.drawable.ic_weather_clear_sky_day, 2f);
        // A factor of 2 takes the 48 px disc to 96 px.
        assertEquals(96, large.getIntrinsicWidth());
        assertEquals(YELLOW, centre(large));
        // The tint replaces the yellow entirely, so the centre reads exactly Color.RED.
        assertEquals(Color.RED, centre(scaled.getScaledDrawableWithColor(R.drawable.ic_weather_clear_sky_day, Color.RED, 1f)));
        // Half a turn of hue takes yellow to blue.
        int shifted = centre(scaled.getScaledDrawableWithHue(R.drawable.ic_weather_clear_sky_day, 180, 1f));
        assertTrue(Color.blue(shifted) > Color.red(shifted) && Color.blue(shifted) > Color.green(shifted));

        Bitmap first = scaled.getScaledBitmap(R.drawable.ic_weather_clear_sky_day, 2f);
        // The bitmap is kept under the pair of resource and factor, and asking for the same pair
        // returns the same object rather than a new one.
        assertTrue(scaled.containsDrawable(R.drawable.ic_weather_clear_sky_day, 2f));
        assertSame(first, scaled.getScaledBitmap(R.drawable.ic_weather_clear_sky_day, 2f));

        // A 40 px green square saved as lossless PNG gives known input for decoding and for the
        // corner check.
        File file = new File(context.getCacheDir(), "square.png");
        Bitmap square = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        square.eraseColor(Color.GREEN);
        try (FileOutputStream out = new FileOutputStream(file)) {
            square.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Decoding at 0.5 halves the width: 40 * 0.5 = 20.
        assertEquals(20, scaled.decodeScaledBitmap(file, 0.5f).getWidth());
        Bitmap rounded = scaled.scaleBitmap(square, true, 1f);
        // With the flag true, the corner pixel (0, 0) comes back fully transparent, while the
        // centre (20, 20) keeps the exact green at factor 1.
        assertEquals(0, Color.alpha(rounded.getPixel(0, 0)));
        assertEquals(Color.GREEN, rounded.getPixel(20, 20));
    }
}
