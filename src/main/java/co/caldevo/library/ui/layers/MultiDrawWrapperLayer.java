/*
 * Draws one wrapped layer several times, once at each stored position. Subclasses set the wrapped
 * layer. Destruction and watch state changes are passed on to it. onDraw moves it to each position
 * in insertion order before drawing it.
 */
package co.caldevo.library.ui.layers;

import android.graphics.Canvas;
import android.graphics.PointF;

import co.caldevo.library.model.WatchState;
import co.caldevo.library.ui.WatchFace;

import java.util.ArrayList;
import java.util.List;

public class MultiDrawWrapperLayer extends BasicLayer {

    private final List<PointF> mPositions = new ArrayList<>();
    /**
     * EMPTY stands in when there is no layer, so calls on the field need no null checks.
     */
    private BasicLayer mWrappedLayer = BasicLayer.EMPTY;

    protected void setWrappedLayer(WatchFace context, BasicLayer layer) {
        // The previous layer is destroyed before it is replaced.
        mWrappedLayer.destroy(context);
        mWrappedLayer = layer != null ? layer : BasicLayer.EMPTY;
    }

    protected BasicLayer getWrappedLayer() {
        return mWrappedLayer;
    }

    @Override
    protected void onDestroy(WatchFace context) {
        super.onDestroy(context);
        mWrappedLayer.destroy(context);
    }

    @Override
    protected void onDraw(WatchFace context, Canvas canvas) {
        super.onDraw(context, canvas);
        for (int i = 0, size = mPositions.size(); i < size; i++) {
            // The wrapped layer is left at the last position once the loop ends.
            mWrappedLayer.setPosition(mPositions.get(i));
            mWrappedLayer.draw(context, canvas);
        }
    }

    @Override
    public void onWatchStateChanged(WatchFace context, WatchState watchState) {
        super.onWatchStateChanged(context, watchState);
        mWrappedLayer.onWatchStateChanged(context, watchState);
    }

    public void clearPositions() {
        mPositions.clear();
    }

    public void addPosition(PointF position) {
        // A position equal to a stored one is skipped, so each point is drawn once per frame.
        if (!mPositions.contains(position)) {
            mPositions.add(position);
        }
    }

}
