/*
 * Stand-in for the Wear OS support library's CanvasWatchFaceService: the host draws a frame by
 * calling onDraw with a canvas, so a redraw request has nothing more to do here.
 */
package android.support.wearable.watchface;

import android.graphics.Canvas;
import android.graphics.Rect;

public abstract class CanvasWatchFaceService extends WatchFaceService {

    public class Engine extends WatchFaceService.Engine {

        public void onDraw(Canvas canvas, Rect bounds) {
        }

        public void invalidate() {
        }

        public void postInvalidate() {
        }
    }
}
