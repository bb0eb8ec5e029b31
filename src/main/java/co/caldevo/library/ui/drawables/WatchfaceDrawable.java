/*
 * Wraps a bitmap as a drawable with an anchor point, a fractional position inside the image that
 * defaults to its center (0.5, 0.5) when none or null is given.
 */
package co.caldevo.library.ui.drawables;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;

public class WatchfaceDrawable extends BitmapDrawable {

    private final PointF mAnchorPoint;

    public WatchfaceDrawable(Resources res, Bitmap bitmap, PointF anchor) {
        super(res,bitmap);
        if (anchor == null) {
            mAnchorPoint = new PointF(0.5f, 0.5f);
        } else {
            // The given PointF is kept, not copied, so later changes to it show through
            // getAnchorPoint.
            mAnchorPoint = anchor;
        }
    }

    public WatchfaceDrawable(Resources res, Bitmap bitmap) {
        this(res,bitmap,new PointF(0.5f,0.5f));
    }

    public PointF getAnchorPoint() {
        return this.mAnchorPoint;
    }
    
}
