/*
 * Stand-in for the Wear OS support library's ProviderInfoRetriever. This watch has no complication
 * providers, so each asked id is answered with no provider, on the given executor.
 */
package android.support.wearable.complications;

import android.content.ComponentName;
import android.content.Context;

import java.util.concurrent.Executor;

public class ProviderInfoRetriever {

    public abstract static class OnProviderInfoReceivedCallback {
        public abstract void onProviderInfoReceived(int watchFaceComplicationId, ComplicationProviderInfo info);
    }

    private final Executor mExecutor;

    public ProviderInfoRetriever(Context context, Executor executor) {
        mExecutor = executor;
    }

    public void init() {
    }

    public void release() {
    }

    public void retrieveProviderInfo(final OnProviderInfoReceivedCallback callback, ComponentName watchFace,
            final int... watchFaceComplicationIds) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                for (int id : watchFaceComplicationIds) {
                    callback.onProviderInfoReceived(id, null);
                }
            }
        });
    }
}
