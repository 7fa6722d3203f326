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

    /**
     * Perform action when onReceive.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // Create Listener
        CallStateListener phoneListener = new CallStateListener();
        // Get telephony manager
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Register listener for LISTEN_CALL_STATE
        telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
    }
}
