/*
 * Draws one anti-aliased circle in a single paint color, with a pixel center point and a set
 * radius.
 */
package co.caldevo.library.ui.layers;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

import co.caldevo.library.ui.WatchFace;

public class CircleLayer extends BasicLayer {
    
    private final Paint mPaint = new Paint();
    private final PointF mCenter = new PointF();
    private float mRadius;
    
    public CircleLayer() {
        mPaint.setAntiAlias(true);
    }
    
    @Override
    protected void onDraw(WatchFace watchFace, Canvas cv) {
        super.onDraw(watchFace, cv);
        // The center is in canvas pixels after BasicLayer has translated and rotated the canvas by
        // the layer's position, and the radius defaults to 0.
        cv.drawCircle(mCenter.x, mCenter.y, mRadius, mPaint);
    }
    
    public void setCenterPixels(float x, float y) {
        mCenter.set(x, y);
    }
    
    public void setRadius(float radius) {
        mRadius = radius;
    }
    
    public void setColor(int color) {
        mPaint.setColor(color);
    }
}
