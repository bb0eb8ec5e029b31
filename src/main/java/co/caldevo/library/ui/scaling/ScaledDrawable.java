/*
 * Loads drawable resources and image files scaled by a factor, optionally rounded, and wraps the
 * bitmaps in BitmapDrawable or WatchfaceDrawable objects, optionally with a solid-colour or hue
 * colour filter. A single process-wide instance comes from getInstance. It holds the application
 * context and an LRU cache of scaled resource bitmaps, bounded by byte size and keyed by resource
 * id, rounded flag and scale. Resource-based calls all go through getScaledBitmap, which fills the
 * cache on a miss. File-based calls decode through Scale on every call and never touch the cache.
 * Name-based overloads first resolve the name to a drawable id, and the colour and hue variants
 * put the filter on a newly built drawable rather than on the shared bitmap.
 */
package co.caldevo.library.ui.scaling;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.LruCache;

import co.caldevo.library.ui.drawables.WatchfaceDrawable;

import java.io.File;
import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;

public class ScaledDrawable {

    /**
     * Limit in bytes, because sizeOf below measures entries in bytes: 5 * 1024 * 1024 * 14 =
     * 73,400,320 bytes, i.e. 70 MiB.
     */
    private static final int CACHE_SIZE = 5 * 1024 * 1024 * 14;
    /**
     * Volatile so that the double-checked locking in getInstance never lets another thread see a
     * half-built instance.
     */
    private static volatile ScaledDrawable instance = null;

    private Context mContext;
    private Resources mRes;

    private final LruCache<DrawableInfo, Bitmap> mColoredDrawableCache;

    public static ScaledDrawable getInstance(Context context) {
        // The first check skips locking once the instance exists; the second check, inside the
        // lock, stops two racing threads from both constructing one.
        if (instance == null) {
            synchronized (ScaledDrawable.class) {
                if (instance == null) {

                    // The application context is kept instead of the caller's, so the long-lived
                    // singleton never holds on to an Activity. The context passed on later calls
                    // is ignored.
                    instance = new ScaledDrawable(context.getApplicationContext(), CACHE_SIZE);
                }
            }
        }
        return instance;
    }

    private ScaledDrawable(Context context, int cacheSize) {
        mContext = context;
        mRes = mContext.getResources();
        mColoredDrawableCache = new LruCache<DrawableInfo, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(DrawableInfo key, Bitmap value) {
                // Weighs each entry by its pixel byte count, so the cache evicts
                // least-recently-used bitmaps once their total passes CACHE_SIZE.
                return value == null ? 0 : value.getByteCount();
            }
        };
    }

    public Bitmap scaleBitmap(Bitmap bitmap, boolean rounded, float scale) {
        return Scale.scaleBitmap(bitmap, mContext, scale, rounded);
    }

    public Bitmap scaleBitmap(Bitmap bitmap, float scale) {
        return Scale.scaleBitmap(bitmap, mContext, scale, false);
    }

    public boolean containsDrawable(int drawableResId, boolean rounded, float scale) {
        DrawableInfo drawableInfo = new DrawableInfo(drawableResId, rounded, scale);
        // LruCache.get also marks a hit as recently used, so this check can delay that entry's
        // eviction.
        Bitmap bitmap = mColoredDrawableCache.get(drawableInfo);
        return bitmap != null;
    }

    public boolean containsDrawable(int drawableResId, float scale) {
        return containsDrawable(drawableResId, false, scale);
    }

    /**
     * Decodes from disk on every call with no caching, so repeated calls return separate bitmaps.
     */
    public Bitmap decodeScaledBitmap(File file, float scale) {
        return Scale.getBitmap(file.getAbsolutePath(), mContext, scale);
    }

    public BitmapDrawable decodeScaledDrawable(File file, float scale) {
        return new BitmapDrawable(mRes, decodeScaledBitmap(file, scale));
    }

    public BitmapDrawable decodeScaledDrawable(File file, float scale, PointF offsetFactor) {
        return new WatchfaceDrawable(mRes, decodeScaledBitmap(file, scale), offsetFactor);
    }

    public BitmapDrawable decodeScaledDrawableWithColor(File file, float scale, int color) {
        return applyDrawableColor(new BitmapDrawable(mRes, decodeScaledBitmap(file, scale)), color);
    }

    public BitmapDrawable decodeScaledDrawableWithColor(File file, float scale,
            int color, PointF offsetFactor) {
        WatchfaceDrawable d = new WatchfaceDrawable(mRes, decodeScaledBitmap(file, scale), offsetFactor);
        return applyDrawableColor(d, color);
    }

    /**
     * Returns the shared cached bitmap, so callers must not recycle or draw into it, or every
     * later user of the same key is affected.
     */
    public Bitmap getScaledBitmap(int drawableResId, boolean rounded, float scale) {
        DrawableInfo drawableInfo = new DrawableInfo(drawableResId, rounded, scale);
        Bitmap bitmap = mColoredDrawableCache.get(drawableInfo);
        // Check and put are separate steps, so two threads missing at once may both decode; the
        // later put replaces the earlier bitmap.
        if (bitmap == null) {
            bitmap = Scale.scaleBitmap(drawableResId, mContext, scale, true, rounded);
            // A null result is not cached, so a failed decode is attempted again on the next
            // request.
            if (bitmap != null) {
                mColoredDrawableCache.put(drawableInfo, bitmap);
            }
        }
        return bitmap;
    }

    public Bitmap getScaledBitmap(int drawableResId, float scale) {
        return getScaledBitmap(drawableResId, false, scale);
    }

    public BitmapDrawable getScaledDrawable(int drawableResId, boolean rounded, float scale) {
        // Each call wraps the same cached bitmap in a new drawable, so filters and bounds set on
        // one drawable don't reach the others.
        BitmapDrawable drawable = new BitmapDrawable(mRes, getScaledBitmap(drawableResId, rounded, scale));
        // Smooths the bitmap when it is drawn at a size other than its own. The WatchfaceDrawable
        // overloads below don't call this.
        drawable.setFilterBitmap(true);
        return drawable;
    }

    public BitmapDrawable getScaledDrawable(int drawableResId, float scale) {
        return getScaledDrawable(drawableResId, false, scale);
    }

    public WatchfaceDrawable getScaledDrawable(int drawableResId, boolean rounded, float scale,
            PointF offsetFactor) {
        return new WatchfaceDrawable(mRes, getScaledBitmap(drawableResId, rounded, scale), offsetFactor);
    }

    public WatchfaceDrawable getScaledDrawable(int drawableResId, float scale, PointF offsetFactor) {
        return new WatchfaceDrawable(mRes, getScaledBitmap(drawableResId, false, scale), offsetFactor);
    }

    public WatchfaceDrawable getScaledDrawable(String drawableResIdName, float scale, PointF offsetFactor) {
        // Looks the id up by name on every call; only the resulting id is cached, through
        // getScaledBitmap.
        int drawableResIdentifier = getDrawableIdentifier(mContext, drawableResIdName);
        return getScaledDrawable(drawableResIdentifier, scale, offsetFactor);
    }

    public BitmapDrawable getScaledDrawable(String drawableResIdName, float scale) {
        int drawableResIdentifier = getDrawableIdentifier(mContext, drawableResIdName);
        return getScaledDrawable(drawableResIdentifier, false, scale);
    }

    public BitmapDrawable getScaledDrawableWithColor(int drawableResId, int color,
            boolean rounded, float scale) {
        return applyDrawableColor(getScaledDrawable(drawableResId, rounded, scale), color);
    }

    public BitmapDrawable getScaledDrawableWithColor(int drawableResId, int color,
                                                        boolean rounded, float scale, PointF offsetFactor) {
        return applyDrawableColor(getScaledDrawable(drawableResId, rounded, scale, offsetFactor), color);
    }

    public BitmapDrawable getScaledDrawableWithColor(int drawableResId, int color, float scale) {
        return applyDrawableColor(getScaledDrawable(drawableResId, false, scale), color);
    }

    public BitmapDrawable getScaledDrawableWithColor(int drawableResId, int color, float scale, PointF offsetFactor) {
        return applyDrawableColor(getScaledDrawable(drawableResId, false, scale, offsetFactor), color);
    }

    public BitmapDrawable getScaledDrawableWithColor(String drawableResIdName, int color,
            boolean rounded, float scale) {
        int drawableResIdentifier = getDrawableIdentifier(mContext, drawableResIdName);
        return getScaledDrawableWithColor(drawableResIdentifier, color, rounded, scale);
    }

    public BitmapDrawable getScaledDrawableWithColor(String drawableResIdName, int color,
                                                        boolean rounded, float scale, PointF offsetFactor) {
        int drawableResIdentifier = getDrawableIdentifier(mContext, drawableResIdName);
        return getScaledDrawableWithColor(drawableResIdentifier, color, rounded, scale, offsetFactor);
    }

    public BitmapDrawable getScaledDrawableWithColor(String drawableResIdName, int color, float scale) {
        return getScaledDrawableWithColor(drawableResIdName, color, false, scale);
    }

    public BitmapDrawable getScaledDrawableWithColor(String drawableResIdName, int color, float scale, PointF offsetFactor) {
        return getScaledDrawableWithColor(drawableResIdName, color, false, scale, offsetFactor);
    }

    public BitmapDrawable getScaledDrawableWithHue(int drawableResId, int hue,
                                               boolean rounded, float scale) {
        return applyDrawableHue(getScaledDrawable(drawableResId, rounded, scale), hue);
    }

    public BitmapDrawable getScaledDrawableWithHue(int drawableResId, int hue,
                                                        boolean rounded, float scale, PointF offsetFactor) {
        return applyDrawableHue(getScaledDrawable(drawableResId, rounded, scale, offsetFactor), hue);
    }

    public BitmapDrawable getScaledDrawableWithHue(int drawableResId, int hue, float scale) {
        return applyDrawableHue(getScaledDrawable(drawableResId, false, scale), hue);
    }

    public BitmapDrawable getScaledDrawableWithHue(int drawableResId, int hue, float scale, PointF offsetFactor) {
        return applyDrawableHue(getScaledDrawable(drawableResId, false, scale, offsetFactor), hue);
    }

    public BitmapDrawable getScaledDrawableWithHue(String drawableResIdName, int hue,
                                               boolean rounded, float scale) {
        int drawableResIdentifier = getDrawableIdentifier(mContext, drawableResIdName);
        return getScaledDrawableWithHue(drawableResIdentifier, hue, rounded, scale);
    }

    public BitmapDrawable getScaledDrawableWithHue(String drawableResIdName, int hue,
                                                        boolean rounded, float scale, PointF offsetFactor) {
        int drawableResIdentifier = getDrawableIdentifier(mContext, drawableResIdName);
        return getScaledDrawableWithHue(drawableResIdentifier, hue, rounded, scale, offsetFactor);
    }

    public BitmapDrawable getScaledDrawableWithHue(String drawableResIdName, int hue, float scale) {
        return getScaledDrawableWithHue(drawableResIdName, hue, false, scale);
    }

    public BitmapDrawable getScaledDrawableWithHue(String drawableResIdName, int hue, float scale, PointF offsetFactor) {
        return getScaledDrawableWithHue(drawableResIdName, hue, false, scale, offsetFactor);
    }

    private static int getDrawableIdentifier(Context context, String drawableResIdName) {
        Resources res = context.getResources();
        // Resources.getIdentifier returns 0 when no drawable has that name, and the 0 is then
        // passed on as the resource id.
        return res.getIdentifier(drawableResIdName, "drawable", context.getPackageName());
    }

    static private <T extends Drawable> T applyDrawableColor(T drawable, int color) {
        // Both divisions are integer divisions, carried out before conversion to float. For
        // 0x808080: red 0x800000 / 65535 = 128, green 0x8000 / 255 = 128, blue 0x80 = 128.
        float red = (color & 0xff0000) / 65535;
        float green = (color & 0xff00) / 255;
        float blue = color & 0xff;
        // The RGB rows have zero input weights and put the constant only in the offset column, so
        // every pixel becomes that colour. The last row copies the source alpha, so the drawable's
        // shape and transparency remain and only its colour is replaced.
        float[] matrix = new float[]{
                0, 0, 0, 0, red,
                0, 0, 0, 0, green,
                0, 0, 0, 0, blue,
                0, 0, 0, 1f, 0
        };
        drawable.setColorFilter(new ColorMatrixColorFilter(matrix));
        return drawable;
    }

    static private <T extends Drawable> T applyDrawableHue(T drawable, int hue) {
        // Replaces any colour filter already set on the drawable, as applyDrawableColor does.
        drawable.setColorFilter(ColorFilterGenerator.adjustHue(hue));
        return drawable;
    }

    /**
     * Cache key. equals and hashCode compare the same three fields, so lookups with a newly
     * constructed key find existing entries.
     */
    private static class DrawableInfo {
        int drawableId;
        boolean rounded;
        BigDecimal scale;

        public DrawableInfo(int drawableId, boolean rounded, float scale) {
            this.drawableId = drawableId;
            this.rounded = rounded;
            // The float is widened to double and cut to five significant digits, rounding down, so
            // scales that differ only past the fifth digit share one entry. For example 0.1f
            // (0.100000001490...) becomes 0.10000.
            this.scale = new BigDecimal(scale, new MathContext(5, RoundingMode.FLOOR));
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            DrawableInfo that = (DrawableInfo) o;

            if (drawableId != that.drawableId) return false;
            if (rounded != that.rounded) return false;
            // BigDecimal.equals also compares scale, but equal floats always produce the same
            // BigDecimal here, so equal inputs still match.
            if (!scale.equals(that.scale)) return false;

            return true;
        }

        @Override
        public int hashCode() {
            int result = drawableId;
            result = 31 * result + (rounded ? 1 : 0);
            // Uses BigDecimal.hashCode, which matches BigDecimal.equals, so equal keys hash alike.
            result = 31 * result + scale.hashCode();
            return result;
        }
    }
}
