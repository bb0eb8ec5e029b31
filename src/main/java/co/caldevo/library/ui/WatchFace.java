package co.caldevo.library.ui;

import android.content.Context;
import android.graphics.PointF;

import co.caldevo.library.model.WatchState;
import co.caldevo.library.ui.scaling.ScaledDrawable;

import java.util.Calendar;
import java.util.Date;

/**
 * What a layer sees of the face that draws it: its size and centre in pixels, its state, the time
 * of the frame, and the layers it draws.
 */
public interface WatchFace {

    PointF getWatchFaceCenter();

    float getWatchFaceWidth();

    float getWatchFaceHeight();

    void invalidateWatchFace();

    void postInvalidateWatchFace();

    Context getContext();

    WatchState getWatchState();

    Calendar getCalendar();

    /**
     * The local wall-clock time in millis: the epoch time with the zone offset added, as the
     * engine gives it.
     */
    long getTimeInMillis();

    long getHour();

    long getMinute();

    long getSecond();

    long getMillisecond();

    long getDayMillisecond();

    long getTimezoneOffset();

    boolean is24HourMode();

    Date getDate();

    ScaledDrawable getScaledDrawable();

    void addLayer(WatchFaceLayer layer);

    void removeLayer(WatchFaceLayer layer);

    void addTopLayer(WatchFaceLayer layer);

    void removeTopLayer(WatchFaceLayer layer);

    void removeAllLayers();

    boolean isRound();
}
