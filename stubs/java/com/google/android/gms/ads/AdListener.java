// Stand-in for the Google Mobile Ads SDK that lets the app's code run.
package com.google.android.gms.ads;

/** Ad events; each does nothing unless overridden. */
public class AdListener {

    /** The ad loaded. */
    public void a() {
    }

    /** The ad failed to load. */
    public void a(int errorCode) {
    }

    /** The ad closed. */
    public void c() {
    }
}
