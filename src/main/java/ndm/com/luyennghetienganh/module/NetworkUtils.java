/*
 * Reports whether the device has an active network that is connected, and returns false when there
 * is no active network.
 */
package ndm.com.luyennghetienganh.module;

import android.content.Context;
import android.net.ConnectivityManager;

public class NetworkUtils { 
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null && (cm.getActiveNetworkInfo()).isConnected();
    }
}
