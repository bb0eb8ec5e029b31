package co.caldevo.library.ui.layers;

import android.graphics.Canvas;

import co.caldevo.library.model.WatchState;
import co.caldevo.library.ui.WatchFace;

/**
 * Base for decorating layers. If not explicitly set it will wrap an empty layer
 * object, so it can always be drawn.
 */
public class WrapperLayer extends BasicLayer {
    private BasicLayer mWrappedLayer = EMPTY;

    /**
     * Change the wrapped layer.
     *
     * @param watchFace    Context used to destroy the old layer in a safe way.
     * @param wrappedLayer New layer to wrap.
     */
    protected void setWrappedLayer(WatchFace watchFace, BasicLayer wrappedLayer) {
        // The old layer is destroyed before it is replaced, so a dropped layer is always released
        // through the watch face context.
        mWrappedLayer.destroy(watchFace);
        // Null falls back to EMPTY, so draw, destroy and state calls never meet a null layer.
        mWrappedLayer = wrappedLayer == null ? EMPTY : wrappedLayer;
    }

    protected BasicLayer getWrappedLayer() {
        return mWrappedLayer;
    }

    @Override
    protected void onDestroy(WatchFace watchFace) {
        super.onDestroy(watchFace);
        mWrappedLayer.destroy(watchFace);
    }

    @Override
    protected void onDraw(WatchFace watchFace, Canvas canvas) {
        super.onDraw(watchFace, canvas);
        mWrappedLayer.draw(watchFace, canvas);
    }

    @Override
    public void onWatchStateChanged(WatchFace watchFace, WatchState state) {
        super.onWatchStateChanged(watchFace, state);
        mWrappedLayer.onWatchStateChanged(watchFace, state);
    }
}
