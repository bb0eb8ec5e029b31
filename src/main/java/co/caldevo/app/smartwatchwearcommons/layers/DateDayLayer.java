package co.caldevo.app.smartwatchwearcommons.layers;

import co.caldevo.library.ui.layers.DayOfMonthLayer;
import co.caldevo.library.ui.layers.DayOfWeekLayer;

/**
 * Info field: the day of the week above the day of the month.
 */
public class DateDayLayer extends InfoFieldLayer {

  public DateDayLayer() {
    super(new DayOfWeekLayer(), new DayOfMonthLayer());
  }
}
