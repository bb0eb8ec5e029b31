/*
 * Builds a colour-matrix filter that turns hue about the grey axis, using the red, green and blue
 * luminance weights.
 */
package co.caldevo.library.ui.scaling;

import android.graphics.ColorFilter;
import android.graphics.ColorMatrixColorFilter;

public final class ColorFilterGenerator {

    /**
     * The three weights sum to 1, which makes every matrix row sum to 1, so grey stays grey at any
     * angle.
     */
    private static final float LUMINANCE_RED = 0.213f;
    private static final float LUMINANCE_GREEN = 0.715f;
    private static final float LUMINANCE_BLUE = 0.072f;

    private ColorFilterGenerator() {
    }

    /**
     * Turns every colour's hue by the given degrees and keeps its luminance and alpha; 0 and 360
     * leave colours as they are.
     */
    public static ColorFilter adjustHue(int degrees) {
        double radians = Math.toRadians(degrees);
        float cos = (float) Math.cos(radians);
        float sin = (float) Math.sin(radians);
        float r = LUMINANCE_RED;
        float g = LUMINANCE_GREEN;
        float b = LUMINANCE_BLUE;
        // Each row gives one output channel from the input red, green and blue. The alpha row
        // passes alpha through, and the fifth column adds no offset. At 0 degrees the first row
        // becomes 1, 0, 0.
        return new ColorMatrixColorFilter(new float[]{
                r + cos * (1 - r) - sin * r, g - cos * g - sin * g, b - cos * b + sin * (1 - b), 0, 0,
                r - cos * r + sin * 0.143f, g + cos * (1 - g) + sin * 0.140f, b - cos * b - sin * 0.283f, 0, 0,
                r - cos * r - sin * (1 - r), g - cos * g + sin * g, b + cos * (1 - b) + sin * b, 0, 0,
                0, 0, 0, 1, 0
        });
    }
}
