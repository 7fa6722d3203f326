// Stand-in for the Google Mobile Ads SDK that lets the app's code run.
package com.google.android.gms.ads.formats;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import java.util.Collections;
import java.util.List;

/** A fixed test ad, with the assets both native formats share. */
public abstract class NativeAd {

    /** An ad image: a plain colour. */
    public static class Image {

        public Drawable a() {
            return new ColorDrawable(Color.GRAY);
        }
    }

    /** Headline. */
    public CharSequence b() {
        return "Test ad";
    }

    /** Images. */
    public List<Image> c() {
        return Collections.singletonList(new Image());
    }

    /** Body. */
    public CharSequence d() {
        return "Test ad body";
    }

    /** Icon (app install) or logo (content). */
    public Image e() {
        return new Image();
    }

    /** Call to action. */
    public CharSequence f() {
        return "Open";
    }
}
