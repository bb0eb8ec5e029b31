/*
 * Stand-in for Google Play services' DataItem: a shared item of the data layer, by path.
 */
package com.google.android.gms.wearable;

import android.net.Uri;

public interface DataItem {
    Uri getUri();

    byte[] getData();
}
