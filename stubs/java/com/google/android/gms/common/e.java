// Stand-in for Google Play services that lets the app's code run.
package com.google.android.gms.common;

/** Play services are not usable but the user may fix that; a() gives the error code. */
public class e extends Exception {
    private final int errorCode;

    public e(int errorCode) {
        this.errorCode = errorCode;
    }

    public int a() {
        return errorCode;
    }
}
