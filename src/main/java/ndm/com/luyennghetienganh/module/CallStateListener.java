/*
 * Tracks the phone's call state in one shared static flag: ringing or off-hook sets it true, idle
 * sets it false, and any other state leaves it unchanged.
 */
package ndm.com.luyennghetienganh.module;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

public class CallStateListener extends PhoneStateListener {
    /**
     * Static, so every listener instance writes the same flag, and other code can read it without
     * a listener reference.
     */
    public static Boolean inCall = false;
    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        switch (state) {
            case TelephonyManager.CALL_STATE_OFFHOOK:
                inCall = true;
                Log.d("DEBUG", "OFFHOOK");
                break;
            case TelephonyManager.CALL_STATE_IDLE:
                inCall = false;
                Log.d("DEBUG", "IDLE");
                break;
            case TelephonyManager.CALL_STATE_RINGING:
                inCall = true;
                Log.d("DEBUG", "RINGING");
                break;
        }
    }
}
