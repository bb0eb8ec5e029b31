/*
 * Gesture listener that forwards confirmed single taps and double taps to the watch face service.
 * Its return values come from SimpleOnGestureListener.
 */
package co.caldevo.library.tap;

import android.view.GestureDetector;
import android.view.MotionEvent;

import co.caldevo.library.services.BasicWatcfaceService;

public class WatchfaceGestureDetector extends GestureDetector.SimpleOnGestureListener {


    private BasicWatcfaceService mTapCallback;

    public WatchfaceGestureDetector(BasicWatcfaceService service) {
        mTapCallback = service;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        mTapCallback.onDoubleTap();
        return super.onDoubleTap(e);
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        // onSingleTapConfirmed fires only when no second tap follows, so a double tap does not
        // also trigger onSingleTap.
        mTapCallback.onSingleTap();
        return super.onSingleTapConfirmed(e);
    }

}
