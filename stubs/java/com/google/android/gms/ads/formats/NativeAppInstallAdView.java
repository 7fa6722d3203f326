// Stand-in for the Google Mobile Ads SDK that lets the app's code run.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class NativeAppInstallAdView extends NativeAdView {
    private View iconView;

    public NativeAppInstallAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public View getIconView() {
        return iconView;
    }

    public void setIconView(View view) {
        iconView = view;
    }

    /** Registers the ad shown; the stand-in tracks nothing. */
    public void setNativeAd(NativeAppInstallAd ad) {
    }
}
