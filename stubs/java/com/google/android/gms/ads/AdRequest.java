// Stand-in for the Google Mobile Ads SDK that lets the app's code run.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {

        /** Adds a test device. */
        public Builder b(String deviceId) {
            return this;
        }

        /** Builds the request. */
        public AdRequest a() {
            return new AdRequest();
        }
    }
}
