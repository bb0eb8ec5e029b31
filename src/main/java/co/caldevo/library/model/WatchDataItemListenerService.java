/*
 * Extends the shared data-item listener to act on three message paths from the connected device.
 * Two of them post a TemperatureFormatChangedEvent with the matching unit on the application event
 * bus, and the third opens the app chooser screen. Messages on any other path get only the
 * parent's handling.
 */
package co.caldevo.library.model;

import android.content.Intent;

import co.caldevo.library.SmartWatchWearApplication;
import co.caldevo.library.model.datastores.DataItemListenerService;
import co.caldevo.library.ui.activities.ChooseAppActivity;

import com.google.android.gms.wearable.MessageEvent;

public class WatchDataItemListenerService extends DataItemListenerService {
    @Override
    public void onMessageReceived(MessageEvent messageEvent) {
        // The parent handler runs first for every message, including these three paths.
        super.onMessageReceived(messageEvent);

        if ("/switch_to_fahrenheit".equals(messageEvent.getPath())) {
            TemperatureFormatChangedEvent event = new TemperatureFormatChangedEvent(TemperatureFormat.FAHRENHEIT);
            SmartWatchWearApplication.getEventBus().post(event);
        } else if ("/switch_to_celsius".equals(messageEvent.getPath())) {
            TemperatureFormatChangedEvent event = new TemperatureFormatChangedEvent(TemperatureFormat.CELSIUS);
            SmartWatchWearApplication.getEventBus().post(event);
        } else if ("/open_app_list".equals(messageEvent.getPath())) {
            // NEW_TASK is needed because the activity is started from a service rather than from
            // an Activity.
            startActivity(
                    new Intent(this, ChooseAppActivity.class)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            );
        }
    }
}
