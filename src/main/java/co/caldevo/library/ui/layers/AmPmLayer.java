/*
 * Text layer that shows one of two strings, "am" and "pm" by default, chosen on every frame from
 * the watch face time and a Calendar in the default or set time zone.
 */
package co.caldevo.library.ui.layers;

import android.graphics.Canvas;

import co.caldevo.library.ui.WatchFace;

import java.util.Calendar;
import java.util.TimeZone;

public class AmPmLayer extends TextLayer {

    private Calendar mCalendar;
    
    private String mAmString = "am", mPmString = "pm";
    
    public AmPmLayer() {
        mCalendar = Calendar.getInstance();
    }
    
    @Override
    protected void preDraw(WatchFace watchFace, Canvas cv){
        super.preDraw(watchFace, cv);
    
        // The face's time minus its time zone offset is read through the Calendar's own zone, so
        // the zone set by setTimeZone decides which half of the day applies.
        mCalendar.setTimeInMillis(watchFace.getTimeInMillis() - watchFace.getTimezoneOffset());
    
        if (Calendar.AM == mCalendar.get(Calendar.AM_PM)) {
            setText(mAmString);
        } else {
            setText(mPmString);
        }
    }

    public void setTimeZone(TimeZone timeZone) {
        mCalendar.setTimeZone(timeZone);
    }
    
    public String getAmString() {
        return mAmString;
    }
    
    public void setAmString(String amString) {
        mAmString = amString;
    }
    
    public String getPmString() {
        return mPmString;
    }
    
    public void setPmString(String pmString) {
        mPmString = pmString;
    }
    
}
