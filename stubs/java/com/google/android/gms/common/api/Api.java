/*
 * Stand-in for Google Play services' Api: names an API that a GoogleApiClient asks for. Every API
 * is served by the stand-in device, so the name is all it holds.
 */
package com.google.android.gms.common.api;

public final class Api {
    private final String mName;

    public Api(String name) {
        mName = name;
    }

    @Override
    public String toString() {
        return mName;
    }
}
