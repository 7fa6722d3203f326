// Stand-in for Google Play services that lets the app's code run.
package com.google.android.gms.common;

/** Play services are not available. */
public class d extends Exception {
}
