/*
 * Fetches today's total step count from Google Fit and hands it to a listener. requestUpdate tears
 * down any existing client, builds a fresh one with the History and Recording APIs, and connects.
 * When onConnected fires, it starts a step-count recording subscription and asks for the daily
 * total, which comes back in onResult. The total is saved in default shared preferences under
 * steps_count and then passed to the listener if one is set. getTotalSteps and onResult share the
 * mStepsRequested flag so that only one daily-total read is outstanding at a time.
 */
package co.caldevo.library.pedometer;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;

import co.caldevo.library.SmartWatchWearApplication;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.fitness.Fitness;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Field;
import com.google.android.gms.fitness.result.DailyTotalResult;

import java.util.List;

public class GoogleFitPedometer implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        ResultCallback<DailyTotalResult> {

    public interface OnGoogleFitStepsReceived {
        void onGoogleFitStepsReceived(int stepsCount);
    }

    protected static final String DEBUG_GAPI = "GoogleFitPedometer";

    protected GoogleApiClient mGoogleApiClient;

    private OnGoogleFitStepsReceived mListener;

    /**
     * True from the moment a daily-total read is issued until its result arrives; onConnected also
     * clears it, so a read lost with an earlier connection cannot block new ones.
     */
    private boolean mStepsRequested = false;

    /**
     * Passing null also disconnects the current client but keeps the client object, so a later
     * requestUpdate still rebuilds and reconnects.
     */
    public void setListener(OnGoogleFitStepsReceived listener) {
        if (listener == null) {
            disconnect();
        }

        mListener = listener;

    }

    /**
     * A new client is built on every call, once the previous one is disconnected. The step count
     * arrives later, asynchronously, through onConnected and then onResult.
     */
    public void requestUpdate() {
        // Disconnecting first keeps the previous client from being left connected when
        // mGoogleApiClient is replaced.
        disconnect();
        initGoogleApi();
        connect();
    }

    private void connect() {
        if (null != mGoogleApiClient && !mGoogleApiClient.isConnected()) {
            mGoogleApiClient.connect();
        }
    }

    public void disconnect() {
        if (mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();
        }
    }

    protected void initGoogleApi() {
        Log.i(DEBUG_GAPI, " Initializing Google Api");
        final SmartWatchWearApplication app = SmartWatchWearApplication.getInstance();
        // Built on the application instance rather than a caller's context, with this object as
        // both the connection and the failure callback.
        mGoogleApiClient = new GoogleApiClient.Builder(app)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(Fitness.HISTORY_API)
                .addApi(Fitness.RECORDING_API)
                .useDefaultAccount()
                .build();
    }

    /**
     * Failures are only logged and nothing retries, so no step count arrives until requestUpdate
     * is called again.
     */
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Log.i(DEBUG_GAPI, " onConnectionFailed, error_msg: " + connectionResult.toString());
    }

    public void onConnectionSuspended(int cause) {
        Log.i(DEBUG_GAPI, " Connection suspended");
    }

    public void onConnected(Bundle connectionHint) {
        Log.i(DEBUG_GAPI, " onConnected");
        mStepsRequested = false;
        subscribeToSteps();
        // The read is issued right after the subscribe request without waiting for its result, so
        // a failed subscription does not stop the daily total from being fetched.
        getTotalSteps();
    }

    private void subscribeToSteps() {
        Fitness.RecordingApi.subscribe(mGoogleApiClient, DataType.TYPE_STEP_COUNT_DELTA)
                .setResultCallback(new ResultCallback<Status>() {
                    @Override
                    public void onResult(final Status status) {
                        if (status.isSuccess()) {
                            // -5001: subscription already exists
                            if (status.getStatusCode() == -5001) {
                                Log.i(DEBUG_GAPI, "Existing subscription for activity detected.");
                            } else {
                                Log.i(DEBUG_GAPI, "Successfully subscribed!");
                            }
                        } else {
                            Log.i(DEBUG_GAPI, "There was a problem subscribing.");
                        }
                    }
                });
    }

    private void getTotalSteps() {

        // Needs a connected client and no read already in flight; calling this twice during one
        // connection issues only one read.
        if (null != mGoogleApiClient && mGoogleApiClient.isConnected() && !mStepsRequested) {
            Log.d(DEBUG_GAPI, "getTotalSteps()");

            mStepsRequested = true;

            Fitness.HistoryApi.readDailyTotal(mGoogleApiClient, DataType.TYPE_STEP_COUNT_DELTA)
                    .setResultCallback(this);
        }
    }

    @Override
    public void onResult(final DailyTotalResult dailyTotalResult) {
        Log.i(DEBUG_GAPI, "mGoogleApiAndFitCallbacks.onResult(): " + dailyTotalResult);
        // Cleared before the status check so that a failed or empty result still lets a later
        // connection request again.
        mStepsRequested = false;
        if (dailyTotalResult.getStatus().isSuccess()) {
            List<DataPoint> points = dailyTotalResult.getTotal().getDataPoints();

            if (!(points == null || points.isEmpty())) {
                // Only the first data point is read, with its steps field taken as an int; any
                // other points in the total are ignored.
                int count = points.get(0).getValue(Field.FIELD_STEPS).asInt();
                // commit writes synchronously, so the count is saved before the listener is
                // called, and it is saved even when no listener is set.
                PreferenceManager.getDefaultSharedPreferences(SmartWatchWearApplication.getInstance())
                        .edit()
                        .putInt("steps_count", count)
                        .commit();
                Log.d(DEBUG_GAPI, "steps updated: " + count);
                if (mListener != null) {
                    mListener.onGoogleFitStepsReceived(count);
                } else {
                    Log.i(DEBUG_GAPI, "listener is null");
                }
            } else {
                Log.i(DEBUG_GAPI, "received data is empty");
            }
        } else {
            Log.e(DEBUG_GAPI, "onResult() failed! " + dailyTotalResult.getStatus().getStatusMessage());
        }
    }

}
