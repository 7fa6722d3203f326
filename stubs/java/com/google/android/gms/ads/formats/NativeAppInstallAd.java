// Stand-in for the Google Mobile Ads SDK that lets the app's code run.
package com.google.android.gms.ads.formats;

public class NativeAppInstallAd extends NativeAd {

    public interface OnAppInstallAdLoadedListener {
        void a(NativeAppInstallAd ad);
    }
}
