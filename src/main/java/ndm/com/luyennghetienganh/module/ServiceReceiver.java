package ndm.com.luyennghetienganh.module;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/**
 * Bat cuoc goi !!
 */
public class ServiceReceiver extends BroadcastReceiver {
    //declare the object of  TelephonyManager.
    TelephonyManager telephonyManager;
    // One listener for the app: listening with it again replaces its registration, not adds one.
    private static CallStateListener phoneListener;

    /**
     * Perform action when onReceive.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // Create Listener
        if (phoneListener == null)
            phoneListener = new CallStateListener();
        // Get telephony manager
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Register listener for LISTEN_CALL_STATE
        telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
    }
}
