/*
 * Stand-in for Google Play services' DataMapItem: a data item whose bytes are a serialised DataMap.
 */
package com.google.android.gms.wearable;

public class DataMapItem {
    private final DataMap mDataMap;

    private DataMapItem(DataMap dataMap) {
        mDataMap = dataMap;
    }

    /**
     * Gives null for an item whose bytes are no DataMap.
     */
    public static DataMapItem fromDataItem(DataItem dataItem) {
        DataMap dataMap = DataMap.fromByteArray(dataItem.getData());
        return dataMap == null ? null : new DataMapItem(dataMap);
    }

    public DataMap getDataMap() {
        return mDataMap;
    }
}
