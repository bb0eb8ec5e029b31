/*
 * Info field showing the frame's month as an upper-case English short name above the day of the
 * month; the label text is reset from the face's calendar on every draw.
 */
package co.caldevo.app.smartwatchwearcommons.layers;

import android.graphics.Canvas;

import co.caldevo.library.ui.WatchFace;
import co.caldevo.library.ui.layers.DayOfMonthLayer;
import co.caldevo.library.ui.layers.TextLayer;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Locale;

/**
 * Info field: the month above the day of the month.
 */
public class DateMonthLayer extends InfoFieldLayer {

  /**
   * Indexed by Calendar.MONTH, where January is 0, so March (2) reads Mar and draws as MAR.
   */
  private static final String[] MONTHS = DateFormatSymbols.getInstance(Locale.US).getShortMonths();

  public DateMonthLayer() {
    super(new TextLayer() {
      @Override
      protected void preDraw(WatchFace watchFace, Canvas canvas) {
        super.preDraw(watchFace, canvas);
        setText(MONTHS[watchFace.getCalendar().get(Calendar.MONTH)].toUpperCase(Locale.US));
      }
    }, new DayOfMonthLayer());
  }
}
