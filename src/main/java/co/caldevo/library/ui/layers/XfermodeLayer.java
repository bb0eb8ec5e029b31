/*
 * Draws a wrapped layer through a bitmap mask whose pixels are combined with the layer using a
 * chosen Xfermode. setMask turns a Drawable into the mask bitmap and records its size, and
 * setXfermode picks the blend mode. Drawing with a mask set needs init to have run first, since
 * that creates the mask paint.
 */
package co.caldevo.library.ui.layers;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import co.caldevo.library.ui.WatchFace;

/**
 * Wraps another layer and uses the supplied mask to apply an {@link Xfermode}.
 */
public class XfermodeLayer extends WrapperLayer {
    private final RectF mLayerRect = new RectF();
    private final Rect mMaskRect = new Rect();
    private Paint mPaint;
    private Paint mNullPaint = new Paint();

    public Xfermode mXfermode;
    private Bitmap mMask;

    /**
     * Passing null removes the mask, so onDraw falls back to plain drawing of the wrapped layer.
     */
    public void setMask(Drawable mask) {
        if (mask == null) {
            mMaskRect.setEmpty();
            mMask = null;
        } else {
            mMaskRect.set(0, 0, mask.getIntrinsicWidth(), mask.getIntrinsicHeight());
            mMask = drawableToBitmap(mask);
        }
    }

    /**
     * Overridden only to make the inherited setter public.
     */
    @Override
    public void setWrappedLayer(WatchFace watchFace, BasicLayer wrappedLayer) {
        super.setWrappedLayer(watchFace, wrappedLayer);
    }

    public void setXfermode(Xfermode xfermode) {
        mXfermode = xfermode;
    }

    @Override
    protected void init(WatchFace watchFace) {
        super.init(watchFace);
        mPaint = new Paint();
        mPaint.setColor(Color.BLACK);
    }

    @Override
    protected void onDraw(WatchFace watchFace, Canvas canvas) {
        if (mMask == null) {
            super.onDraw(watchFace, canvas);
        } else {
            mPaint.setXfermode(mXfermode);

            mLayerRect.set(0, 0, watchFace.getWatchFaceWidth(), watchFace.getWatchFaceHeight());

            // The offscreen layer keeps the Xfermode limited to the wrapped layer's pixels instead
            // of blending with what is already on the canvas.
            final int layerCacheId = canvas.saveLayer(mLayerRect, mNullPaint, Canvas.ALL_SAVE_FLAG);

            super.onDraw(watchFace, canvas);
            // The mask is centred: a 400x400 face with a 200x100 mask draws it at (100, 150).
            canvas.drawBitmap(mMask, (mLayerRect.width() - mMaskRect.width()) / 2,
                    (mLayerRect.height() - mMaskRect.height()) / 2, mPaint);

            // Restoring composites the masked offscreen layer onto the canvas.
            canvas.restoreToCount(layerCacheId);
        }
    }

    public static Bitmap drawableToBitmap(Drawable d) {
        if (d instanceof BitmapDrawable) {
            return ((BitmapDrawable) d).getBitmap();
        }

        // A non-positive intrinsic size is raised to 1 pixel, because createBitmap needs positive
        // dimensions.
        int width = d.getIntrinsicWidth() > 0 ? d.getIntrinsicWidth() : 1;
        int height = d.getIntrinsicHeight() > 0 ? d.getIntrinsicHeight() : 1;

        Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas cnv = new Canvas(bmp);

        d.setBounds(0, 0, cnv.getWidth(), cnv.getHeight());
        d.draw(cnv);

        return bmp;
    }
}
