// Stand-in for Google Play services that lets the app's code run.
package com.google.android.gms.c;

import android.content.Context;
import com.google.android.gms.common.d;
import com.google.android.gms.common.e;

public class a {

    /** Checks that Play services are usable; the stand-in always passes. */
    public static void a(Context context) throws e, d {
    }
}
