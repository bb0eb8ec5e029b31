/*
 * Rectangular tap region backed by a RectF and hit-tested with RectF.contains.
 */
package co.caldevo.library.tap;

import android.graphics.RectF;

public class SquareRegion extends TapRegion {

    private final RectF mRect;

    /**
     * Stores the given RectF itself, so later changes to that object move the region.
     */
    public SquareRegion(final RectF rect) {
        mRect = rect;
    }

    public SquareRegion(float left, float top, float right, float bottom) {
        mRect = new RectF(left, top, right, bottom);
    }

    @Override
    public boolean contains(int x, int y) {
        // RectF.contains includes the left and top edges and excludes the right and bottom edges.
        return mRect.contains(x, y);
    }
}
