// Stand-in for the Google Mobile Ads SDK that lets the app's code run.
package com.google.android.gms.ads.formats;

public class NativeAdOptions {

    public static class Builder {

        /** Sets an option; the stand-in ignores it. */
        public Builder a(int value) {
            return this;
        }

        /** Builds the options. */
        public NativeAdOptions a() {
            return new NativeAdOptions();
        }
    }
}
