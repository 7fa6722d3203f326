// Stand-in for Google Play services that lets the app's code run.
package com.google.android.gms.common;

import android.app.Activity;

public class f {

    /** Shows the dialog for a Play services error; the stand-in has none to show. */
    public static void a(int errorCode, Activity activity, int requestCode) {
    }
}
