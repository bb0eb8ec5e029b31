package co.caldevo.library.ui.scaling;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

/**
 * Bitmap helpers for ScaledDrawable: a bitmap from a resource, a file or another bitmap, resized by
 * a factor and, when rounded, cut to the oval inside it. A source that cannot be decoded gives null.
 */
public final class Scale {

    private Scale() {
    }

    /**
     * The resource is read at its own pixel size, whatever the screen density, so the factor alone
     * sets the result's size.
     */
    public static Bitmap scaleBitmap(int drawableResId, Context context, float scale, boolean filter, boolean rounded) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inScaled = false;
        return scale(BitmapFactory.decodeResource(context.getResources(), drawableResId, options), scale, filter, rounded);
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, Context context, float scale, boolean rounded) {
        return scale(bitmap, scale, true, rounded);
    }

    public static Bitmap getBitmap(String path, Context context, float scale) {
        return scale(BitmapFactory.decodeFile(path), scale, true, false);
    }

    private static Bitmap scale(Bitmap bitmap, float scale, boolean filter, boolean rounded) {
        if (bitmap == null) {
            return null;
        }
        int width = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int height = Math.max(1, Math.round(bitmap.getHeight() * scale));
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, filter);
        if (!rounded) {
            return scaled;
        }
        Bitmap round = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(scaled, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(round).drawOval(new RectF(0, 0, width, height), paint);
        return round;
    }
}
