package co.caldevo.library.ui.layers;

import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;

import co.caldevo.library.model.WatchState;
import co.caldevo.library.ui.WatchFace;
import co.caldevo.library.ui.drawables.WatchfaceDrawable;

/**
 * Draws one drawable at its intrinsic size: the dimmed one in AMBIENT, the active one otherwise.
 */
public class DrawableLayer extends BasicLayer {

    private static final PointF CENTRE = new PointF(0.5f, 0.5f);

    private Drawable mActiveDrawable;
    private Drawable mDimmedDrawable;

    public void setDrawable(Drawable drawable) {
        setActiveDrawable(drawable);
        setDimmedDrawable(drawable);
    }

    public void setActiveDrawable(Drawable drawable) {
        mActiveDrawable = drawable;
    }

    public void setDimmedDrawable(Drawable drawable) {
        mDimmedDrawable = drawable;
    }

    @Override
    protected void onDraw(WatchFace watchFace, Canvas cv) {
        super.onDraw(watchFace, cv);

        Drawable drawable = watchFace.getWatchState() == WatchState.AMBIENT ? mDimmedDrawable : mActiveDrawable;
        if (drawable == null) {
            return;
        }
        // A WatchfaceDrawable's anchor point sits on the face centre, so a hand turns about it. Any
        // other drawable is centred there.
        PointF anchor = drawable instanceof WatchfaceDrawable ? ((WatchfaceDrawable) drawable).getAnchorPoint() : CENTRE;
        PointF center = watchFace.getWatchFaceCenter();
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        int left = (int) (center.x - anchor.x * width);
        int top = (int) (center.y - anchor.y * height);
        drawable.setBounds(left, top, left + width, top + height);
        drawable.draw(cv);
    }
}
