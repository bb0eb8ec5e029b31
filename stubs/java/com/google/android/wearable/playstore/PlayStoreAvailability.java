/*
 * Stand-in for the Wear OS support library's PlayStoreAvailability, answering as a watch with no
 * paired phone does: there is no phone, so no Play Store on it.
 */
package com.google.android.wearable.playstore;

import android.content.Context;

public final class PlayStoreAvailability {
    public static final int PLAY_STORE_ON_PHONE_AVAILABLE = 1;
    public static final int PLAY_STORE_ON_PHONE_UNAVAILABLE = 2;

    private PlayStoreAvailability() {
    }

    public static int getPlayStoreAvailabilityOnPhone(Context context) {
        return PLAY_STORE_ON_PHONE_UNAVAILABLE;
    }
}
