package co.caldevo.library.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import java.util.concurrent.ConcurrentHashMap;

public class TypefaceFactory {

    private static final String TAG = "TypefaceFactory";

    private static final ConcurrentHashMap<String, Typeface> CACHE = new ConcurrentHashMap<String, Typeface>();

    /**
     * Returns the cached typeface for the given asset file, loading it on first use.
     * Returns null if the typeface could not be loaded.
     */
    public static Typeface get(Context context, String fileName) {
        // Lock-free fast path. ConcurrentHashMap throws NullPointerException for a null file name.
        Typeface instance = CACHE.get(fileName);
        if (null == instance) {
            synchronized (CACHE) {
                // Checked again under the lock so concurrent first callers load each file only
                // once.
                instance = CACHE.get(fileName);
                if (null == instance) {
                    try {
                        instance = Typeface.createFromAsset(context.getAssets(), fileName);
                        CACHE.put(fileName, instance);
                    } catch (Exception e) {
                        Log.e(TAG, "Could not get typeface " + fileName, e);
                        instance = null;
                    }
                }
            }
        }
        return instance;
    }
}
