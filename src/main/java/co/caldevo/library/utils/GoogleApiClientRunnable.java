package co.caldevo.library.utils;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Work to do with a client once the connection attempt is over; the result tells whether it
 * connected.
 */
public interface GoogleApiClientRunnable {

    void run(GoogleApiClient client, ConnectionResult result);
}
