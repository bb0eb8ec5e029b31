/*
 * Immutable carrier for a newly chosen temperature unit. It is posted on the application event bus
 * when the watch gets a unit-switch message.
 */
package co.caldevo.library.model;

public class TemperatureFormatChangedEvent {

    private final TemperatureFormat mTemperatureFormat;

    public TemperatureFormatChangedEvent(TemperatureFormat temperatureFormat) {
        mTemperatureFormat = temperatureFormat;
    }

    public TemperatureFormat getTemperatureFormat() {
        return mTemperatureFormat;
    }
}
