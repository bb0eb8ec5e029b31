/*
 * A CaldeVoView whose clock comes only from setTime. Each time passed in goes both to a TimeUtil,
 * which backs the hour, minute, second and day fields, and to a UTC Calendar, which backs the
 * date. The face reports a zero zone offset and 24-hour mode, has empty size and layout hooks,
 * sends top layers to addLayer, and throws on any removal. attached() puts one in a Robolectric
 * activity window, and frame() renders it into a new 320 px bitmap for pixel checks.
 */
package co.caldevo.library.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import co.caldevo.library.utils.TimeUtil;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * The caller's part of a view-based face, as another face would write it: a CaldeVoView that shows
 * a time the caller sets, in UTC, on a 320 px screen.
 */
public class ViewFace extends CaldeVoView {
    public static final int SIZE = 320;

    /**
     * Until setTime is called, the TimeUtil holds whatever TimeUtil(0, 0) gives while the calendar
     * holds its creation time, so the clock fields and the date can disagree.
     */
    private final TimeUtil mTime = new TimeUtil(0, 0);
    private final Calendar mCalendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));

    public ViewFace(Context context) {
        super(context);
    }

    /**
     * A face shown in an activity's window.
     */
    public static ViewFace attached() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewFace face = new ViewFace(activity);
        activity.setContentView(face);
        // Runs the work posted while the content view was set, so the face comes back already
        // attached.
        ShadowLooper.idleMainLooper();
        return face;
    }

    public void setTime(long epochMillis) {
        mTime.updateTime(epochMillis);
        mCalendar.setTimeInMillis(epochMillis);
    }

    public Bitmap frame() {
        // A new ARGB_8888 bitmap each call starts fully transparent and keeps alpha, so an area no
        // layer drew reads as alpha 0.
        Bitmap frame = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
        // View.draw runs the face's own drawing and with it each added layer.
        draw(new Canvas(frame));
        return frame;
    }

    @Override
    protected void onSizeChanged(int width, int height) {
    }

    @Override
    public void updateLayout() {
    }

    @Override
    public Calendar getCalendar() {
        return mCalendar;
    }

    @Override
    public long getTimeInMillis() {
        // currTimeMillis holds the value last passed to setTime.
        return mTime.currTimeMillis;
    }

    @Override
    public long getHour() {
        return mTime.hour;
    }

    @Override
    public long getMinute() {
        return mTime.minute;
    }

    @Override
    public long getSecond() {
        return mTime.second;
    }

    @Override
    public long getMillisecond() {
        return mTime.millisecond;
    }

    @Override
    public long getDayMillisecond() {
        return mTime.dayMillis;
    }

    @Override
    public long getTimezoneOffset() {
        // Zero matches the UTC calendar used for the date.
        return 0;
    }

    @Override
    public boolean is24HourMode() {
        return true;
    }

    @Override
    public Date getDate() {
        return mCalendar.getTime();
    }

    @Override
    public void addTopLayer(WatchFaceLayer layer) {
        addLayer(layer);
    }

    @Override
    public void removeLayer(WatchFaceLayer layer) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void removeTopLayer(WatchFaceLayer layer) {
        throw new UnsupportedOperationException();
    }
}
