/*
 * Keeps one process-wide registry that maps each store's path to its store, and routes incoming
 * Wearable data to the store whose path matches exactly. A message event delivers one DataMap to
 * one store. Data item buffers and data event buffers are first grouped by URI path, so each store
 * gets a single onNewDataMaps call per batch. Data whose path has no registered store is dropped,
 * so stores must be added through addStore before updates arrive.
 */
package co.caldevo.library.model.datastores;

import android.util.Log;

import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.DataItem;
import com.google.android.gms.wearable.DataItemBuffer;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.MessageEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class DataItemStoreContainer {

    /**
     * Created on the first getInstance call.
     */
    private static DataItemStoreContainer sInstance;

    private static final String TAG = DataItemStore.TAG + "." + DataItemStoreContainer.class.getSimpleName();
    /**
     * Keyed by store.getPath(); addStore keeps at most one store per path.
     */
    private final HashMap<String, DataItemStore> mStores;

    private DataItemStoreContainer() {
        mStores = new HashMap<String, DataItemStore>();
    }

    /**
     * The outer check skips the lock once the instance exists; the inner check stops two racing
     * threads from both constructing one.
     */
    public static DataItemStoreContainer getInstance() {
        if (sInstance == null) {
            synchronized (DataItemStoreContainer.class) {
                if (sInstance == null) {
                    sInstance = new DataItemStoreContainer();
                }
            }
        }
        return sInstance;
    }

    /**
     * A null store is ignored. A second store with an already registered path throws
     * IllegalArgumentException, so the first registration stays.
     */
    public void addStore(DataItemStore store) {
        if (store == null) {
            return;
        }
        if (mStores.containsKey(store.getPath())) {
            throw new IllegalArgumentException(
                    String.format(Locale.US, "Store with path: %s is already registered.", store.getPath()));
        }
        mStores.put(store.getPath(), store);
    }

    public DataItemStore getStore(String path) {
        return mStores.get(path);
    }

    /**
     * The same callback is handed to every store, in HashMap iteration order, which is
     * unspecified.
     */
    public void reloadAll(DataItemStore.Callback cb) {
        for (DataItemStore store : mStores.values()) {
            store.reload(cb);
        }
    }

    /**
     * An empty or null payload, or a null DataMap, ends the call before any store lookup.
     */
    void updateStores(MessageEvent event) {
        String path = event.getPath();

        final byte[] bytes = event.getData();
        if (bytes == null || bytes.length == 0) {
            return;
        }

        DataMap dataMap = DataMap.fromByteArray(bytes);
        if (dataMap == null) {
            return;
        }

        DataItemStore dataItemStore = getStore(path);
        if (dataItemStore != null) {
            Log.d(TAG, "  Updating store: " + dataItemStore.getClass().getSimpleName());
            dataItemStore.onNewDataMap(dataMap);
        }
    }

    /**
     * Groups items by URI path and closes the buffer once it has been iterated.
     */
    void updateStores(DataItemBuffer buffer) {
        HashMap<String, List<DataItem>> dataItemsPerStore = new HashMap<String, List<DataItem>>();

        for (final DataItem item : buffer) {
            addItem(item.getUri().getPath(), item, dataItemsPerStore);
        }
        buffer.close();

        updateStores(dataItemsPerStore);
    }

    /**
     * Only TYPE_CHANGED events are forwarded. For example, changed at /a, deleted at /a and
     * changed at /b become {/a: [item], /b: [item]}.
     */
    void updateStores(DataEventBuffer buffer) {
        HashMap<String, List<DataItem>> dataItemsPerStore = new HashMap<String, List<DataItem>>();

        for (final DataEvent event : buffer) {
            Log.d(TAG, "  Event type: " + event.getType());

            if (event.getType() != DataEvent.TYPE_CHANGED) {
                continue;
            }
            DataItem dataItem = event.getDataItem();
            final String path = dataItem.getUri().getPath();
            Log.d(TAG, "  Event path: " + path);
            addItem(path, dataItem, dataItemsPerStore);
        }

        updateStores(dataItemsPerStore);
    }

    /**
     * Paths with no registered store are skipped.
     */
    private void updateStores(HashMap<String, List<DataItem>> perStoreDataItems) {
        for (Map.Entry<String, List<DataItem>> entry : perStoreDataItems.entrySet()) {
            final DataItemStore store = getStore(entry.getKey());
            if (store != null) {
                Log.d(TAG, "  Updating store: " + store.getClass().getSimpleName());
                store.onNewDataMaps(entry.getValue());
            }
        }
    }

    /**
     * Creates the list on a path's first item; within a path, items keep their arrival order.
     */
    private static void addItem(String path, DataItem item, HashMap<String, List<DataItem>> dataItemsPerStore) {
        List<DataItem> dataItems = dataItemsPerStore.get(path);
        if (dataItems == null) {
            dataItems = new ArrayList<DataItem>();
            dataItemsPerStore.put(path, dataItems);
        }
        dataItems.add(item);
    }

}
