package co.caldevo.library.ui;

import android.graphics.Canvas;

import co.caldevo.library.model.WatchState;

public interface WatchFaceLayer {

    void draw(WatchFace watchFace, Canvas canvas);

    void onWatchStateChanged(WatchFace watchFace, WatchState watchState);

    boolean isVisible(WatchFace watchFace);

    /**
     * CaldeVoView reaches this on detach, before its OFF state change.
     */
    void destroy(WatchFace watchFace);

}
