// Stand-in for the Google Mobile Ads SDK that lets the app's code run.
package com.google.android.gms.ads;

import android.content.Context;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;

/** Loads native ads. */
public class AdLoader {
    private NativeAppInstallAd.OnAppInstallAdLoadedListener installListener;
    private NativeContentAd.OnContentAdLoadedListener contentListener;
    private AdListener listener = new AdListener();

    /** Loads at once: hands each listener a test ad, then reports loaded. */
    public void a(AdRequest request) {
        if (installListener != null) {
            installListener.a(new NativeAppInstallAd());
        }
        if (contentListener != null) {
            contentListener.a(new NativeContentAd());
        }
        listener.a();
    }

    public static class Builder {
        private final AdLoader loader = new AdLoader();

        public Builder(Context context, String adUnitId) {
        }

        public Builder a(NativeAppInstallAd.OnAppInstallAdLoadedListener listener) {
            loader.installListener = listener;
            return this;
        }

        public Builder a(NativeContentAd.OnContentAdLoadedListener listener) {
            loader.contentListener = listener;
            return this;
        }

        /**
         * The options are dropped here and reach no loader, unlike the Google Mobile Ads SDK,
         * whose builder passes them on to the ads it loads.
         */
        public Builder a(NativeAdOptions options) {
            return this;
        }

        public Builder a(AdListener listener) {
            loader.listener = listener;
            return this;
        }

        /** Builds the loader. */
        public AdLoader a() {
            return loader;
        }
    }
}
