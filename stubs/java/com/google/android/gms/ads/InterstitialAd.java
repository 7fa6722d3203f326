// Stand-in for the Google Mobile Ads SDK that lets the app's code run.
package com.google.android.gms.ads;

import android.content.Context;

/** A full-screen ad that closes as soon as it is shown. */
public class InterstitialAd {
    private AdListener listener = new AdListener();
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    /** Sets the ad unit id. */
    public void a(String adUnitId) {
    }

    public void a(AdListener listener) {
        this.listener = listener;
    }

    /** Loads a test ad at once: marks it loaded and reports it. */
    public void a(AdRequest request) {
        loaded = true;
        listener.a();
    }

    /** Whether an ad is loaded. */
    public boolean a() {
        return loaded;
    }

    /** Shows the loaded ad, which is used up and closes at once. */
    public void b() {
        if (loaded) {
            loaded = false;
            listener.c();
        }
    }
}
