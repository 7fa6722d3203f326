// Stand-in for the Google Mobile Ads SDK that lets the app's code run.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    /** Initialises the SDK; the stand-in has nothing to set up. */
    public static void a(Context context, String appId) {
    }
}
