/*
 * Sends Wear messages to connected nodes through RxJava observables, and runs other work against a
 * temporary Google API client. Each sending method wraps an OnSubscribe whose call builds a new
 * client, connects with a blocking ten-second wait, sends, emits one MessageStatus per node and
 * disconnects in a finally block; subscribeOn moves that blocking work onto the io scheduler.
 * Nothing is sent until the returned observable is subscribed, and each subscription repeats the
 * whole connect, send and disconnect cycle. callWithGoogleApiClient follows the same connect and
 * disconnect pattern but runs synchronously on the calling thread.
 */
package co.caldevo.library.utils;

import android.content.Context;
import android.util.Log;

import co.caldevo.library.exceptions.GoogleApiException;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.wearable.MessageApi;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.NodeApi;
import com.google.android.gms.wearable.Wearable;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public final class WearableUtils {

    private WearableUtils() {

    }

    /**
     * Sends a message to all connected nodes.
     *
     * @param c           any context
     * @param path        the message path
     * @param messageData the data to be sent
     * @return an observable that includes the status of all receiver nodes.
     */
    public static Observable<MessageStatus> sendBroadcast(final Context c, final String path,
                                                          final byte[] messageData) {
        // Without subscribeOn, the blocking connect and await calls would run on whichever thread
        // subscribes.
        return Observable.create(new SendBroadcastOnSubscribe(c, path, messageData))
                         .subscribeOn(Schedulers.io());
    }

    /**
     * Sends a message to a specific connected node.
     *
     * @param c           any context
     * @param path        the message path
     * @param nodeId      the receiver node id
     * @param messageData the data to be sent
     * @return an observable that includes the status of the receiver node.
     */
    public static Observable<MessageStatus> sendMessage(final Context c, final String path,
                                                        final String nodeId,
                                                        final byte[] messageData) {
        return Observable.create(new SendMessageOnSubscribe(c, path, nodeId, messageData))
                         .subscribeOn(Schedulers.io());
    }

    private static class SendBroadcastOnSubscribe implements Observable.OnSubscribe<MessageStatus> {

        private final Context mContext;

        private final byte[] mData;

        private final String mPath;

        public SendBroadcastOnSubscribe(Context context, String path, byte[] data) {
            // Keeps only the application context, so a short-lived context such as an Activity is
            // not held by an observable that may be subscribed later.
            this.mContext = context.getApplicationContext();
            this.mPath = path;
            this.mData = data;
        }

        @Override
        public void call(final Subscriber<? super MessageStatus> subscriber) {
            GoogleApiClient client = new GoogleApiClient.Builder(mContext)
                                                        .addApi(Wearable.API)
                                                        .build();
            try {
                // A failed or timed-out connection becomes a GoogleApiException, which the catch
                // below turns into onError; the finally block still disconnects the client.
                ConnectionResult connectionResult = client.blockingConnect(10, TimeUnit.SECONDS);
                if (!connectionResult.isSuccess()) {
                    throw new GoogleApiException(
                            "Could not connect to google api: " + connectionResult.getErrorCode());
                }

                NodeApi.GetConnectedNodesResult result =
                        Wearable.NodeApi.getConnectedNodes(client).await(10, TimeUnit.SECONDS);
                if (!result.getStatus().isSuccess()) {
                    throw new GoogleApiException("Could not receive connected nodes: " +
                            result.getStatus().getStatusMessage());
                }
                // With no connected nodes the loop emits nothing and the stream just completes. A
                // send that fails on one node does not stop the loop: the failure shows only in
                // that item's Status, not as onError.
                for (Node node : result.getNodes()) {
                    Status status = Wearable.MessageApi
                            .sendMessage(client, node.getId(), mPath, mData)
                            .await(10, TimeUnit.SECONDS)
                            .getStatus();
                    subscriber.onNext(new MessageStatus(status, node.getId()));
                }
                subscriber.onCompleted();
            } catch (Exception e) {
                Log.e("WearableUtils", "Error during broadcast.", e);
                // An exception ends the stream with onError instead of onCompleted, and items
                // already emitted for earlier nodes stay delivered.
                subscriber.onError(e);
            } finally {
                client.disconnect();
            }
        }
    }

    private static class SendMessageOnSubscribe implements Observable.OnSubscribe<MessageStatus> {

        private final Context mContext;

        private final String mNodeId;

        private final String mPath;

        private final byte[] mData;

        public SendMessageOnSubscribe(Context context, String path, String nodeId, byte[] data) {
            this.mContext = context.getApplicationContext();
            this.mPath = path;
            this.mData = data;
            mNodeId = nodeId;
        }

        @Override
        public void call(final Subscriber<? super MessageStatus> subscriber) {
            GoogleApiClient client = new GoogleApiClient.Builder(mContext)
                                                        .addApi(Wearable.API)
                                                        .build();
            try {
                ConnectionResult connectionResult = client.blockingConnect(10, TimeUnit.SECONDS);
                if (!connectionResult.isSuccess()) {
                    throw new GoogleApiException(
                            "Could not connect to google api: " + connectionResult.getErrorCode());
                }

                // Only a failed connection reaches onError here; an unsuccessful send still
                // arrives as a MessageStatus, followed by onCompleted.
                Status status = Wearable.MessageApi
                        .sendMessage(client, mNodeId, mPath, mData)
                        .await(10, TimeUnit.SECONDS)
                        .getStatus();
                subscriber.onNext(new MessageStatus(status, mNodeId));
                subscriber.onCompleted();
            } catch (Exception e) {
                Log.e("WearableUtils", "Error during broadcast.", e);
                subscriber.onError(e);
            } finally {
                client.disconnect();
            }
        }
    }

    /**
     * Pairs the Status returned for one send with the id of the node it went to, so broadcast
     * subscribers can tell the results apart.
     */
    public static class MessageStatus {

        private final Status mStatus;
        private final String mNodeId;

        public MessageStatus(final Status status, final String nodeId) {
            this.mStatus = status;
            this.mNodeId = nodeId;
        }

        public Status getStatus() {
            return mStatus;
        }

        public String getNodeId() {
            return mNodeId;
        }
    }

    /**
     * Runs the given callback with a freshly connected client and disconnects afterwards, even
     * when the callback throws.
     */
    public static void callWithGoogleApiClient(final Context context,
                                               final GoogleApiClientRunnable runnable) {
        Context applicationContext = context.getApplicationContext();
        GoogleApiClient client = new GoogleApiClient.Builder(applicationContext)
                .addApi(Wearable.API).build();

        // The result goes to the callback as is, whether or not the connection succeeded, so the
        // callback must check connectionResult before using the client. blockingConnect waits up
        // to ten seconds and may not be called on the Android main thread.
        ConnectionResult connectionResult = client.blockingConnect(10, TimeUnit.SECONDS);
        try {
            runnable.run(client, connectionResult);
        } finally {
            client.disconnect();
        }


    }
}
