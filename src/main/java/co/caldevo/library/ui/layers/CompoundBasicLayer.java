/*
 * Groups child layers and drives them as one, passing drawing, destruction and watch state changes
 * to the children in the order they were added. Later children therefore draw on top. Children
 * draw on a canvas already moved and rotated by this layer's own position and rotation.
 */
package co.caldevo.library.ui.layers;

import android.graphics.Canvas;

import co.caldevo.library.model.WatchState;
import co.caldevo.library.ui.WatchFace;
import co.caldevo.library.ui.WatchFaceLayer;

import org.apache.commons.lang3.ArrayUtils;

public class CompoundBasicLayer extends BasicLayer {
    
    private final static WatchFaceLayer[] EMPTY_LAYER_ARRAY = new WatchFaceLayer[0];
    
    private WatchFaceLayer[] mLayers = EMPTY_LAYER_ARRAY;
    
    public CompoundBasicLayer() {
    
    }
    
    public void addLayer(WatchFaceLayer layer) {
        if (layer != null) {
            // ArrayUtils.add returns a new array, so the child list is replaced rather than
            // changed in place; null layers are ignored.
            mLayers = ArrayUtils.add(mLayers, layer);
        }
    }
    
    public void removeLayer(WatchFaceLayer layer) {
        int index = ArrayUtils.indexOf(mLayers, layer);
        
        if (index != ArrayUtils.INDEX_NOT_FOUND) {
            // Only the first equal child is removed, and it is not destroyed here.
            mLayers = ArrayUtils.remove(mLayers, index);
        }
    }
    
    public void removeAllLayers(WatchFace watchFace) {
        int length = mLayers.length;
        for (int i = 0; i < length; i++) {
            mLayers[i].destroy(watchFace);
        }
        mLayers = EMPTY_LAYER_ARRAY;
    }
    
    @Override
    protected void onDestroy(WatchFace watchFace) {
        super.onDestroy(watchFace);
        
        int length = mLayers.length;
        for (int i = 0; i < length; i++) {
            // Children are destroyed but kept, so on a later draw each BasicLayer child runs init
            // again.
            mLayers[i].destroy(watchFace);
        }
    }
    
    @Override
    protected void onDraw(WatchFace watchFace, Canvas cv) {
        super.onDraw(watchFace, cv);
        
        int length = mLayers.length;
        for (int i = 0; i < length; i++) {
            if (mLayers[i].isVisible(watchFace)) {
                mLayers[i].draw(watchFace, cv);
            }
        }
    }
    
    @Override
    public void onWatchStateChanged(WatchFace watchFace, WatchState state) {
        super.onWatchStateChanged(watchFace, state);
        
        int length = mLayers.length;
        for (int i = 0; i < length; i++) {
            // Every child gets the new state, visible or not.
            mLayers[i].onWatchStateChanged(watchFace, state);
        }
    }
    
    
}
