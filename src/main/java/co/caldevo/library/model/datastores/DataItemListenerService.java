/*
 * Forwards incoming Wearable messages and data-change buffers to the shared DataItemStoreContainer
 * instance, which decides which store each one updates.
 */
package co.caldevo.library.model.datastores;

import android.util.Log;

import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.WearableListenerService;

public class DataItemListenerService extends WearableListenerService {
    private static final String TAG = DataItemStore.TAG + "." + DataItemListenerService.class.getSimpleName();

    @Override
    public void onMessageReceived(MessageEvent event) {
        super.onMessageReceived(event);
        // A null message is logged and forwarded only when present; the data buffer below is
        // passed on unchecked.
        if (event != null) {
            Log.d(TAG, "Received message with path: " + event.getPath());
            DataItemStoreContainer.getInstance().updateStores(event);
        }
    }

    @Override
    public void onDataChanged(DataEventBuffer dataEvents) {
        super.onDataChanged(dataEvents);
        DataItemStoreContainer.getInstance().updateStores(dataEvents);
    }
}
