/*
 * Routes watch face tap commands to regions registered by id, each with an optional highlight
 * layer. A touch shows the layer of every region that contains the point. A cancel hides all
 * layers. A completed tap hides all layers and reports each containing region to the listener.
 */
package co.caldevo.library.tap;

import android.support.v4.util.Pair;
import android.support.wearable.watchface.WatchFaceService;
import android.util.SparseArray;

import co.caldevo.library.ui.layers.BasicLayer;

public class TapController {

    public interface OnRegionTappedListener {
        public void onRegionTapped(int id, TapRegion region);
    }

    private OnRegionTappedListener mOnRegionTappedListener;
    /**
     * Maps an id to its region and optional highlight layer; adding an id that already exists
     * replaces its entry.
     */
    private final SparseArray<Pair<TapRegion, BasicLayer>> mTapRegions = new SparseArray<>();

    public void setOnRegionTappedListener(final OnRegionTappedListener
        listener) {
        mOnRegionTappedListener = listener;
    }

    /**
     * The layer starts hidden, so it appears only after a touch inside its region.
     */
    public void addRegion(final int id, final TapRegion region, final BasicLayer layer) {
        mTapRegions.put(id, Pair.create(region, layer));
        if (layer != null) {
            layer.setVisible(false);
        }
    }

    public TapRegion getRegion(final int id) {
        // Throws NullPointerException for an id that was never added, because SparseArray.get
        // returns null.
        return mTapRegions.get(id).first;
    }

    public void removeRegion(final int id) {
        // Only the entry is dropped; the layer's current visibility is left as it is.
        mTapRegions.delete(id);
    }

    public void removeAllRegions() {
        mTapRegions.clear();
    }

    public void onTapCommand(int tapType, int xPos, int yPos, long eventTime) {
        // Tap types other than these three do nothing.
        switch (tapType) {
            case WatchFaceService.TAP_TYPE_TAP:
                onTap(xPos, yPos);
                break;
            case WatchFaceService.TAP_TYPE_TOUCH:
                onTouch(xPos, yPos);
                break;
            case WatchFaceService.TAP_TYPE_TOUCH_CANCEL:
                onCancel();
                break;
            default:
                break;
        }
    }

    private void onTap(final int xPos, final int yPos) {
        final int size = mTapRegions.size();
        // Overlapping regions each get a callback, in ascending id order, because SparseArray
        // keeps its keys sorted.
        for (int i = 0; i < size; i++) {
            int id = mTapRegions.keyAt(i);
            final Pair<TapRegion, BasicLayer> values = mTapRegions.valueAt(i);
            // Every layer is hidden on a tap, including layers of regions that were not hit.
            if (values.second != null) {
                values.second.setVisible(false);
            }
            // With no listener set, a tap still hides the layers.
            if (null != mOnRegionTappedListener && values.first.contains(xPos, yPos)) {
                mOnRegionTappedListener.onRegionTapped(id, values.first);
            }
        }
    }

    private void onTouch(final int xPos, final int yPos) {
        final int size = mTapRegions.size();
        for (int i = 0; i < size; i++) {
            final Pair<TapRegion, BasicLayer> values = mTapRegions.valueAt(i);
            // Layers of regions that do not contain the point keep whatever visibility they
            // already had.
            if (values.first.contains(xPos, yPos)) {
                if (values.second != null) {
                    values.second.setVisible(true);
                }
            }
        }
    }

    private void onCancel() {
        final int size = mTapRegions.size();
        for (int i = 0; i < size; i++) {
            final Pair<TapRegion, BasicLayer> values = mTapRegions.valueAt(i);
            if (values.second != null) {
                values.second.setVisible(false);
            }
        }
    }
}
