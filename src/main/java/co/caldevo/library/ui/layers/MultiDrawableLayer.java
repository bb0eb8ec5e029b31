/*
 * Stacks a set of drawables at the watch face center. Each one is drawn at its intrinsic size, in
 * array order, so later entries cover earlier ones. Null entries are skipped.
 */
package co.caldevo.library.ui.layers;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import co.caldevo.library.ui.WatchFace;

public class MultiDrawableLayer extends BasicLayer {
    private Drawable[] mDrawables = new Drawable[0];

    public void setDrawables(Drawable... drawables) {
        // The given array itself is stored, so replaceDrawable writes into it and getDrawables
        // returns it.
        mDrawables = drawables;
    }

    public void replaceDrawable(int i, Drawable replacement) {
        // i must lie within the current array, otherwise an ArrayIndexOutOfBoundsException is
        // thrown.
        mDrawables[i] = replacement;
    }

    public Drawable[] getDrawables() {
        return mDrawables;
    }

    @Override
    protected void onDraw(WatchFace context, Canvas canvas) {
        super.onDraw(context, canvas);
        for (int i = 0, length = mDrawables.length; i < length; i++) {
            Drawable drawable = mDrawables[i];
            if (drawable != null) {
                float halfWidth = drawable.getIntrinsicWidth() / 2.f;
                float halfHeight = drawable.getIntrinsicHeight() / 2.f;
                float centerX = context.getWatchFaceWidth() / 2f;
                float centerY = context.getWatchFaceHeight() / 2f;
                // On a 400x400 face a 100x60 drawable gets bounds 150, 170, 250, 230.
                drawable.setBounds(
                        (int) (centerX - halfWidth),
                        (int) (centerY - halfHeight),
                        (int) (centerX + halfWidth),
                        (int) (centerY + halfHeight)
                );
                drawable.draw(canvas);
            }
        }
    }
}
