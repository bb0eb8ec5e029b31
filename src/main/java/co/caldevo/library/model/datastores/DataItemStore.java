/*
 * Keeps a key-value DataMap that is copied between devices on a Wear network and saved to a
 * private file. Subclasses read and write typed values through protected accessors, and each write
 * also records a change time and a type code under prefixed keys in the same map. commit sends the
 * whole serialized map as a message to every other connected node and saves it locally only when
 * every send succeeds. Incoming maps are merged key by key, with the newer change time winning,
 * then saved and announced to listeners. File and network work runs on a per-instance background
 * thread, listeners run on the main thread, and the map is guarded by the instance lock.
 */
package co.caldevo.library.model.datastores;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;

import co.caldevo.library.utils.GoogleApiClientRunnable;
import co.caldevo.library.utils.WearableUtils;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.wearable.Asset;
import com.google.android.gms.wearable.DataItem;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.DataMapItem;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.NodeApi;
import com.google.android.gms.wearable.Wearable;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.TimeUnit;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.ArrayUtils;

public abstract class DataItemStore {

    final static String TAG = DataItemStore.class.getSimpleName();
    private final static boolean DEBUG = false;

    private final Context mContext;
    private final String mPath;
    /**
     * Holds the value, change time and type entries for every key. Each read and write of it,
     * including the snapshots taken before serializing, happens while holding this object's
     * monitor.
     */
    private final DataMap mDataMap = new DataMap();
    /**
     * A set, so registering the same listener twice has no effect. Copy-on-write lets the main
     * thread iterate it while other threads add or remove listeners.
     */
    private final CopyOnWriteArraySet<DataItemStoreListener> mListeners = new CopyOnWriteArraySet<>();
    /**
     * Carries listener notifications and commit error callbacks to the main thread.
     */
    private final Handler mMainThreadHandler = new Handler(Looper.getMainLooper());
    /**
     * The field initializer starts a new HandlerThread for each instance, so loads and commits
     * posted here run one at a time, in posting order, off the main thread.
     */
    private final Handler mNewThreadHandler = new Handler(createNewThreadLooper());

    // Every stored key is kept three times: its value, its change date and its data type.
    private static final String PREFIX_VALUE = "v_";
    private static final String PREFIX_DATE_CHANGED = "d_";
    private static final String PREFIX_DATA_TYPE = "t_";

    /**
     * Lets one loop delete all three entries of a key while merging.
     */
    private static final String[] ALL_PREFIXES = new String[] {PREFIX_VALUE, PREFIX_DATE_CHANGED , PREFIX_DATA_TYPE};

    public interface DataItemStoreListener {
        /**
         * manuallyRefreshed is true only for notifyStoreUpdated; loads, merges and commits all
         * pass false.
         */
        void onDataItemStoreUpdated(boolean manuallyRefreshed);
    }

    public interface Callback {
        /**
         * commit posts onError to the main thread, while reload calls it on the store's background
         * thread.
         */
        void onError(StoreSyncFailedException e);
    }

    public DataItemStore(Context context, String path) {
        mContext = context;
        mPath = path;
    }

    /**
     * Although static, it runs once per instance because the field initializer for the background
     * handler calls it.
     */
    private static Looper createNewThreadLooper() {
        HandlerThread handlerThread = new HandlerThread(TAG);
        handlerThread.start();
        return handlerThread.getLooper();
    }

    protected synchronized boolean containsKey(String key) {
        // Checks only the value entry, so after remove it returns false even though the
        // change-time entry is still present.
        return mDataMap.containsKey(PREFIX_VALUE + key);
    }

    protected synchronized <T> T get(String key) {
        // The cast is unchecked; if the stored type differs from what the caller assigns to, the
        // ClassCastException is thrown at the caller.
        return (T) mDataMap.get(PREFIX_VALUE + key);
    }

    protected synchronized Asset getAsset(String key) {
        return mDataMap.getAsset(PREFIX_VALUE + key);
    }

    /**
     * Each getter adds the value prefix to the key. A form with a default returns that default
     * when the entry is missing, and a form without one falls back to DataMap's own default.
     */
    protected synchronized boolean getBoolean(String key, boolean defaultValue) {
        return mDataMap.getBoolean(PREFIX_VALUE + key, defaultValue);
    }

    protected synchronized boolean getBoolean(String key) {
        return mDataMap.getBoolean(PREFIX_VALUE + key);
    }

    protected synchronized byte getByte(String key, byte defaultValue) {
        return mDataMap.getByte(PREFIX_VALUE + key, defaultValue);
    }

    protected synchronized byte getByte(String key) {
        return mDataMap.getByte(PREFIX_VALUE + key);
    }

    /**
     * Array and list getters have no default and return null when the key is absent.
     */
    protected synchronized byte[] getByteArray(String key) {
        return mDataMap.getByteArray(PREFIX_VALUE + key);
    }

    protected synchronized DataMap getDataMap(String key) {
        return mDataMap.getDataMap(PREFIX_VALUE + key);
    }

    protected synchronized ArrayList<DataMap> getDataMapArrayList(String key) {
        return mDataMap.getDataMapArrayList(PREFIX_VALUE + key);
    }

    protected synchronized double getDouble(String key, double defaultValue) {
        return mDataMap.getDouble(PREFIX_VALUE + key, defaultValue);
    }

    protected synchronized double getDouble(String key) {
        return mDataMap.getDouble(PREFIX_VALUE + key);
    }

    protected synchronized float getFloat(String key, float defaultValue) {
        return mDataMap.getFloat(PREFIX_VALUE + key, defaultValue);
    }

    protected synchronized float getFloat(String key) {
        return mDataMap.getFloat(PREFIX_VALUE + key);
    }

    protected synchronized float[] getFloatArray(String key) {
        return mDataMap.getFloatArray(PREFIX_VALUE + key);
    }

    protected synchronized int getInt(String key, int defaultValue) {
        return mDataMap.getInt(PREFIX_VALUE + key, defaultValue);
    }

    protected synchronized int getInt(String key) {
        return mDataMap.getInt(PREFIX_VALUE + key);
    }

    protected synchronized ArrayList<Integer> getIntegerArrayList(String key) {
        return mDataMap.getIntegerArrayList(PREFIX_VALUE + key);
    }

    protected synchronized long getLong(String key, long defaultValue) {
        return mDataMap.getLong(PREFIX_VALUE + key, defaultValue);
    }

    protected synchronized long getLong(String key) {
        return mDataMap.getLong(PREFIX_VALUE + key);
    }

    protected synchronized long[] getLongArray(String key) {
        return mDataMap.getLongArray(PREFIX_VALUE + key);
    }

    protected synchronized String getString(String key, String defaultValue) {
        return mDataMap.getString(PREFIX_VALUE + key, defaultValue);
    }

    protected synchronized String getString(String key) {
        return mDataMap.getString(PREFIX_VALUE + key);
    }

    protected synchronized String[] getStringArray(String key) {
        return mDataMap.getStringArray(PREFIX_VALUE + key);
    }

    protected synchronized ArrayList<String> getStringArrayList(String key) {
        return mDataMap.getStringArrayList(PREFIX_VALUE + key);
    }

    /**
     * Every put follows the same order: write the value, stamp the current time, then record the
     * DataType code. Nothing leaves the device or reaches the file until commit runs.
     */
    protected synchronized void putAsset(String key, Asset value) {
        mDataMap.putAsset(PREFIX_VALUE + key, value);
        saveChangeDate(key);
        saveDataType(key, DataType.ASSET);
    }

    protected synchronized void putBoolean(String key, boolean value) {
        mDataMap.putBoolean(PREFIX_VALUE + key, value);
        saveChangeDate(key);
        saveDataType(key, DataType.BOOLEAN);
    }

    protected synchronized void putByte(String key, byte value) {
        mDataMap.putByte(PREFIX_VALUE + key, value);
        saveChangeDate(key);
        saveDataType(key, DataType.BYTE);
    }

    protected synchronized void putByteArray(String key, byte[] value) {
        mDataMap.putByteArray(PREFIX_VALUE + key, value);
        saveChangeDate(key);
        saveDataType(key, DataType.BYTE_ARRAY);
    }

    protected synchronized void putDataMap(String key, DataMap value) {
        mDataMap.putDataMap(PREFIX_VALUE + key, value);
        saveChangeDate(key);
        saveDataType(key, DataType.DATA_MAP);
    }

    protected synchronized void putDataMapArrayList(String key, ArrayList<DataMap> value) {
        mDataMap.putDataMapArrayList(PREFIX_VALUE + key, value);
        saveChangeDate(key);
        saveDataType(key, DataType.DATA_MAP_ARRAY_LIST);
    }

    protected synchronized void putDouble(String key, double value) {
        mDataMap.putDouble(PREFIX_VALUE + key, value);
        saveChangeDate(key);
        saveDataType(key, DataType.DOUBLE);
    }

    protected synchronized void putFloat(String key, float value) {
        mDataMap.putFloat(PREFIX_VALUE + key, value);
        saveChangeDate(key);
        saveDataType(key, DataType.FLOAT);
    }

    protected synchronized void putFloatArray(String key, float[] value) {
        mDataMap.putFloatArray(PREFIX_VALUE + key, value);
        saveChangeDate(key);
        saveDataType(key, DataType.FLOAT_ARRAY);
    }

    protected synchronized void putInt(String key, int value) {
        mDataMap.putInt(PREFIX_VALUE + key, value);
        saveChangeDate(key);
        saveDataType(key, DataType.INT);
    }

    protected synchronized void putIntegerArrayList(String key, ArrayList<Integer> value) {
        mDataMap.putIntegerArrayList(PREFIX_VALUE + key, value);
        saveChangeDate(key);
        saveDataType(key, DataType.INTEGER_ARRAY_LIST);
    }

    protected synchronized void putLong(String key, long value) {
        mDataMap.putLong(PREFIX_VALUE + key, value);
        saveChangeDate(key);
        saveDataType(key, DataType.LONG);
    }

    protected synchronized void putLongArray(String key, long[] value) {
        mDataMap.putLongArray(PREFIX_VALUE + key, value);
        saveChangeDate(key);
        saveDataType(key, DataType.LONG_ARRAY);
    }

    protected synchronized void putString(String key, String value) {
        mDataMap.putString(PREFIX_VALUE + key, value);
        saveChangeDate(key);
        saveDataType(key, DataType.STRING);
    }

    protected synchronized void putStringArray(String key, String[] value) {
        mDataMap.putStringArray(PREFIX_VALUE + key, value);
        saveChangeDate(key);
        saveDataType(key, DataType.STRING_ARRAY);
    }

    protected synchronized void putStringArrayList(String key, ArrayList<String> value) {
        mDataMap.putStringArrayList(PREFIX_VALUE + key, value);
        saveChangeDate(key);
        saveDataType(key, DataType.STRING_ARRAY_LIST);
    }

    protected synchronized Object remove(String key) {
        // Stamps a fresh change time but keeps the type entry. That newer time makes the removal
        // win a later merge: an incoming map with an older time loses its entries for this key,
        // and a peer receiving this map drops its own value for the key.
        Object value = mDataMap.remove(PREFIX_VALUE + key);
        saveChangeDate(key);
        return value;
    }

    private void saveChangeDate(String key) {
        // Uses the wall clock, so the merge winner depends on both devices' clocks. A write at
        // 1000 ms beats a remote one at 900 ms even if the remote write actually happened later.
        mDataMap.putLong(PREFIX_DATE_CHANGED + key, System.currentTimeMillis());
    }

    private void saveDataType(String key, int type) {
        mDataMap.putInt(PREFIX_DATA_TYPE + key, type);
    }

    /**
     * Even with a null map it still rewrites the file from memory and notifies listeners.
     */
    void onNewDataMap(DataMap dataMap) {
        if (dataMap != null) {
            mergeNewMap(dataMap);
        }

        byte[] fileContent;

        synchronized (this) {
            // Snapshots the bytes under the lock so the file gets one consistent state even if
            // puts happen meanwhile.
            fileContent = mDataMap.toByteArray();
        }
        saveMapLocally(fileContent);

        notifyReceivers(false);
    }

    /**
     * Merges every item of the batch first, then saves and notifies only once. Items whose
     * DataMapItem is null are skipped.
     */
    void onNewDataMaps(Iterable<DataItem> dataItems) {
        for (DataItem dataItem : dataItems) {
            DataMapItem dataMapItem = DataMapItem.fromDataItem(dataItem);
            if (dataMapItem != null) {
                DataMap map = dataMapItem.getDataMap();
                mergeNewMap(map);
            }
        }

        byte[] fileContent;

        synchronized (this) {
            fileContent = mDataMap.toByteArray();
        }
        saveMapLocally(fileContent);

        notifyReceivers(false);
    }

    /**
     * Overwrites the store's private file with the given bytes. Holding the lock keeps concurrent
     * saves from interleaving. Failures are only logged, so callers cannot tell whether the write
     * succeeded.
     */
    private void saveMapLocally(byte[] data) {
        try {

            synchronized (this) {
                Log.d(TAG, "Saving store: " + getPath());
                try (OutputStream output = mContext.openFileOutput(getFileName(), Context.MODE_PRIVATE)) {
                    IOUtils.write(data, output);
                }
            }

        } catch (FileNotFoundException e) {
            Log.w(TAG, "Error during saving store: " + getPath(), e);
        } catch (IOException e) {
            Log.w(TAG, "Error during saving store: " + getPath(), e);
        }
    }

    private void loadMapLocally(final Runnable runAfterFinished, final Callback callback) {

        // Reading the file is posted to the background thread so it never blocks the caller.
        mNewThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                try {

                    String[] fileList = mContext.fileList();
                    String fileName = getFileName();
                    // Checking the file list first means a store that was never saved is logged as
                    // missing rather than treated as an error.
                    if(ArrayUtils.contains(fileList, fileName)) {
                        byte[] fileContent;
                        try (InputStream input = mContext.openFileInput(fileName)) {
                            fileContent = IOUtils.toByteArray(input);
                        }

                        // An empty file is skipped instead of being parsed.
                        if (fileContent != null && fileContent.length > 0) {
                            DataMap dataMap = DataMap.fromByteArray(fileContent);
                            // Merges instead of replacing, so newer entries already written in
                            // memory survive the load.
                            mergeNewMap(dataMap);
                        }
                    } else {
                        Log.i(TAG, "loadMapLocally - file: " + fileName + " does not exist.");
                    }

                } catch (FileNotFoundException e) {
                    // A missing file is only logged; any other IOException is also reported to the
                    // callback, on this background thread.
                    Log.w(TAG, "Error during loading store: " + getPath(), e);
                } catch (IOException e) {
                    Log.w(TAG, "Error during loading store: " + getPath(), e);
                    if (callback != null) {
                        callback.onError(new StoreSyncFailedException(e));
                    }
                }

                // Listeners are notified and runAfterFinished runs even when loading failed.
                notifyReceivers(false);

                if (runAfterFinished != null) {
                    runAfterFinished.run();
                }
            }
        });

    }

    public void registerListener(DataItemStoreListener listener) {
        mListeners.add(listener);
    }

    public void unregisterListener(DataItemStoreListener listener) {
        mListeners.remove(listener);
    }

    private void notifyReceivers(final boolean manual) {
        // Listeners always run on the main thread, after any work already queued there.
        mMainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                for (DataItemStoreListener listener : mListeners) {
                    listener.onDataItemStoreUpdated(manual);
                }
            }
        });
    }

    // For every key the entry with the newer change date wins.
    private void mergeNewMap(DataMap dataMap) {
        if(dataMap == null) {
            return;
        }
        // Copied because filterKeys removes non-matching keys from the collection it receives, and
        // the loop below removes entries from dataMap itself.
        Set<String> dataMapKeys = new HashSet<>(dataMap.keySet());

        synchronized (this) {

            for (String key : filterKeys(dataMapKeys, PREFIX_DATE_CHANGED)) {
                String actualKey = removePrefixFromKey(key, PREFIX_DATE_CHANGED);
                // A missing change time counts as 0, so any stamped incoming entry beats a local
                // key that has none.
                long ourChangeDate = mDataMap.getLong(key, 0);
                long newChangeDate = dataMap.getLong(key, 0);

                // Example: local d_level=100 and incoming d_level=200 means the local three
                // entries are dropped and putAll brings in the incoming ones. With equal times the
                // local entries are kept.
                if (ourChangeDate < newChangeDate) {
                    removeForAllPrefixes(actualKey, mDataMap);
                } else {
                    // Removes the losing entries from the caller's map, so the passed DataMap is
                    // changed by the merge.
                    removeForAllPrefixes(actualKey, dataMap);
                }
            }

            // Incoming keys without a change-time entry are not compared and overwrite local
            // entries unconditionally.
            mDataMap.putAll(dataMap);
        }
    }


    /**
     * Example: "d_level" with prefix "d_" gives "level"; a key without the prefix is returned
     * unchanged.
     */
    private String removePrefixFromKey(String key, String prefix) {
        if (key == null) {
            return null;
        } else if (prefix == null) {
            return key;
        } else {
            if (key.startsWith(prefix)) {
                return key.substring(prefix.length());
            } else {
                return key;
            }
        }
    }

    private DataMap removeForAllPrefixes(String actualKey, DataMap dataMap) {
        if (dataMap != null) {
            for (String prefix : ALL_PREFIXES) {
                dataMap.remove(prefix + actualKey);
            }
        }
        return dataMap;
    }

    /**
     * Removes every element not starting with the prefix from the given collection itself and
     * returns that same object cast to T. The caller's T must match the collection's real type,
     * here a HashSet.
     */
    private <T extends Collection<String>> T filterKeys(Collection<String> keys, String prefix) {
        Iterator<String> iterator = keys.iterator();
        String current;
        while (iterator.hasNext()) {
            current = iterator.next();
            if (!current.startsWith(prefix)) {
                iterator.remove();
            }
        }
        return (T) keys;
    }

    /**
     * Needs an already usable client. The map is snapshotted when the task runs, so puts made
     * after that are not part of this commit.
     */
    public void commit(final GoogleApiClient client, final Callback callback) {
        Log.d(TAG, "Commiting store: " + getPath());
        mNewThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                byte[] bytes;
                synchronized (DataItemStore.this) {
                    bytes = mDataMap.toByteArray();
                }

                final Set<String> allNodes;
                try {
                    allNodes = getOtherNodesIds(client);
                } catch (final StoreSyncFailedException e) {
                    // The error goes to the callback on the main thread, and listeners are still
                    // notified even though nothing was sent.
                    mMainThreadHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onError(e);
                            }
                        }
                    });
                    notifyReceivers(false);
                    return;
                }

                boolean success = true;
                // Each send waits up to 15 seconds. A failed node marks the commit as failed, but
                // the remaining nodes are still tried.
                for (String node : allNodes) {
                    String path = getPath();
                    Status status = Wearable.MessageApi.sendMessage(client, node, path, bytes).await(15, TimeUnit.SECONDS).getStatus();
                    if (!status.isSuccess()) {
                        Log.w(TAG, "Error while saving store (" + path + "): " + status.getStatusMessage());
                        success = false;
                    } else {
                        Log.d(TAG, "Commit successful: " + getPath());
                    }
                }

                // With no other connected nodes the loop never runs, so the commit counts as
                // successful and only the local file is written.
                if (success) {
                    saveMapLocally(bytes);
                    notifyReceivers(false);
                } else {
                    // After any failed send the local file is left as it was, and the callback
                    // gets a StoreSyncFailedException.
                    mMainThreadHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onError(new StoreSyncFailedException());
                            }
                        }
                    });
                    notifyReceivers(false);
                }
            }
        });
    }

    /**
     * Same flow as the client-taking commit, but it asks WearableUtils for a client on the
     * background thread and runs the send inside its callback.
     */
    public void commit(final Callback callback) {
        Log.d(TAG, "Commiting store: " + getPath());
        mNewThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                WearableUtils.callWithGoogleApiClient(mContext, new GoogleApiClientRunnable() {
                    @Override
                    public void run(final GoogleApiClient client, ConnectionResult result) {
                        if (result.isSuccess()) {
                            byte[] bytes;
                            synchronized (DataItemStore.this) {
                                bytes = mDataMap.toByteArray();
                            }

                            final Set<String> allNodes;
                            try {
                                allNodes = getOtherNodesIds(client);
                            } catch (final StoreSyncFailedException e) {
                                mMainThreadHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (callback != null) {
                                            callback.onError(e);
                                        }
                                    }
                                });
                                notifyReceivers(false);
                                return;
                            }

                            boolean success = true;
                            for (String node : allNodes) {
                                String path = getPath();
                                Status status = Wearable.MessageApi.sendMessage(client, node, path, bytes).await(15, TimeUnit.SECONDS).getStatus();
                                if (!status.isSuccess()) {
                                    Log.w(TAG, "Error while saving store (" + path + "): " + status.getStatusMessage());
                                    success = false;
                                } else {
                                    Log.d(TAG, "Commit successful: " + getPath());
                                }
                            }

                            if (success) {
                                saveMapLocally(bytes);
                                notifyReceivers(false);
                            } else {
                                mMainThreadHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (callback != null) {
                                            callback.onError(new StoreSyncFailedException());
                                        }
                                    }
                                });
                                notifyReceivers(false);
                            }
                        } else {
                            // When the connection fails, only the callback is told; listeners are
                            // not notified in this branch.
                            mMainThreadHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (callback != null) {
                                        callback.onError(new StoreSyncFailedException("Couldn't connect to GoogleApi"));
                                    }
                                }
                            });
                        }
                    }
                });
            }
        });
    }

    /**
     * Runs entirely on the calling thread and can block for 15 seconds per Wearable call.
     * Listeners are notified before any exception is thrown.
     */
    public void commitSynchronously(final GoogleApiClient client) throws StoreSyncFailedException {
        byte[] bytes;
        synchronized (this) {
            bytes = mDataMap.toByteArray();
        }

        final Set<String> allNodes;
        try {
            allNodes = getOtherNodesIds(client);
        } catch (StoreSyncFailedException e) {
            notifyReceivers(false);
            throw e;
        }

        boolean success = true;
        for (String node : allNodes) {
            String path = getPath();
            Status status = Wearable.MessageApi.sendMessage(client, node, path, bytes).await(15, TimeUnit.SECONDS).getStatus();
            if (!status.isSuccess()) {
                Log.w(TAG, "Error while saving store (" + path + "): " + status.getStatusMessage());
                success = false;
            } else {
                Log.d(TAG, "Commit successful: " + getPath());
            }
        }

        if (success) {
            saveMapLocally(bytes);
            notifyReceivers(false);
        } else {
            notifyReceivers(false);
            throw new StoreSyncFailedException();
        }
    }

    /**
     * Returns the ids of connected nodes other than this device. Each of the two lookups waits up
     * to 15 seconds, and a failed status becomes a StoreSyncFailedException carrying the status
     * message.
     */
    private Set<String> getOtherNodesIds(GoogleApiClient client) throws StoreSyncFailedException {

        NodeApi.GetLocalNodeResult localNodeResult = Wearable.NodeApi.getLocalNode(client).await(15, TimeUnit.SECONDS);
        if (!localNodeResult.getStatus().isSuccess()) {
            throw new StoreSyncFailedException(localNodeResult.getStatus().getStatusMessage());
        }
        NodeApi.GetConnectedNodesResult connectedNodesResult = Wearable.NodeApi.getConnectedNodes(client).await(15, TimeUnit.SECONDS);
        if (!connectedNodesResult.getStatus().isSuccess()) {
            throw new StoreSyncFailedException(connectedNodesResult.getStatus().getStatusMessage());
        }

        Set<String> allNodes = new HashSet<>();
        for (Node node : connectedNodesResult.getNodes()) {
            allNodes.add(node.getId());
        }
        // The connected-node list can include the local node, so it is removed to avoid messaging
        // this device.
        allNodes.remove(localNodeResult.getNode().getId());

        return allNodes;

    }

    public void reload(Callback callback) {
        // Merges the saved file into memory asynchronously and then notifies listeners. Values
        // already in memory are kept when they are newer.
        loadMapLocally(null, callback);
    }

    public void notifyStoreUpdated() {
        // The only call that reports a manual refresh to listeners.
        notifyReceivers(true);
    }

    private String getFileName() {
        String path = getPath();
        // Drops the first character of the path, so "/smartwatch_library_battery" becomes
        // "data_item_store_smartwatch_library_battery". The path must therefore be at least one
        // character long.
        return "data_item_store_" + path.substring(1, path.length());
    }

    public final String getPath() {
        return mPath;
    }

    /**
     * Codes stored under the type prefix by the put methods. NOT_SET is never written by this
     * class.
     */
    public final class DataType {
        private DataType() {
        }

        public static final int NOT_SET = -1;
        public static final int ASSET = 1;
        public static final int BOOLEAN = 2;
        public static final int BYTE = 3;
        public static final int BYTE_ARRAY = 4;
        public static final int DATA_MAP = 5;
        public static final int DATA_MAP_ARRAY_LIST = 6;
        public static final int DOUBLE = 7;
        public static final int FLOAT = 8;
        public static final int FLOAT_ARRAY = 9;
        public static final int INT = 10;
        public static final int INTEGER_ARRAY_LIST = 11;
        public static final int LONG = 12;
        public static final int LONG_ARRAY = 13;
        public static final int STRING = 14;
        public static final int STRING_ARRAY = 15;
        public static final int STRING_ARRAY_LIST = 16;
    }

    /**
     * These public wrappers let code outside subclasses read and write single values by key. Like
     * the protected puts, the setters change only memory until commit runs.
     */
    public boolean getBooleanSetting(String key, boolean defaultValue) {
        return getBoolean(key, defaultValue);
    }

    public void setBooleanSetting(String key, boolean value) {
        putBoolean(key, value);
    }

    public void setStringSetting(String key, String value) {
        putString(key, value);
    }

    public String getStringSetting(String key, String defaultValue) {
        return getString(key, defaultValue);
    }

    public void setIntegerSetting(String key, int value) {
        putInt(key, value);
    }

    public int getIntegerSetting(String key, int defaultValue) {
        return getInt(key, defaultValue);
    }

    public void setLongSetting(String key, long value) {
        putLong(key, value);
    }

    public long getLongSetting(String key, long defaultValue) {
        return getLong(key, defaultValue);
    }
}
