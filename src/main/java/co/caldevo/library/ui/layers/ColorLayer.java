/*
 * Fills the whole canvas with one color, which starts as 0, fully transparent, until setColor
 * runs.
 */
package co.caldevo.library.ui.layers;

import android.graphics.Canvas;

import co.caldevo.library.ui.WatchFace;

public class ColorLayer extends BasicLayer {
    
    private int mColor;
    
    @Override
    protected void onDraw(WatchFace watchFace, Canvas cv) {
        super.onDraw(watchFace, cv);
        cv.drawColor(mColor);
    }
    
    public void setColor(int color) {
        mColor = color;
    }
    
}
