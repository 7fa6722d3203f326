// Stand-in for the Google Mobile Ads SDK that lets the app's code run.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** A banner that shows nothing. */
public class AdView extends FrameLayout {
    private AdListener listener = new AdListener();

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** Loads a test ad at once and reports it loaded. */
    public void a(AdRequest request) {
        listener.a();
    }
}
