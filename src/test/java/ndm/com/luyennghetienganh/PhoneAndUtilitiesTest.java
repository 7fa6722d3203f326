/*
 * Covers how a phone call pauses and resumes playback, and the static helpers for formatting
 * durations, deleting folders and checking the network. Call states and network state are set
 * through Robolectric shadows of the system services.
 */
package ndm.com.luyennghetienganh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.ndm.englishlistening.R;

import java.io.File;

import ndm.com.luyennghetienganh.module.AppUtils;
import ndm.com.luyennghetienganh.module.NetworkUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkInfo;

/** A phone call pauses playback; the utilities. */
public class PhoneAndUtilitiesTest extends AppTestBase {

    @Test
    public void aPhoneCallPausesPlaybackAndItPlaysOnAfterTheCall() {
        openLesson(launch(), R.id.ll_level_easy, 0);
        // The phone-state broadcast is sent and the looper idled before any call state is set; the
        // state is then changed on the telephony shadow while play() moves time on.
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        idle();
        TelephonyManager telephony = app.getSystemService(TelephonyManager.class);
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);
        play(3_000);
        assertFalse(mediaPlayer().isPlaying());
        // The position is recorded during the pause; two seconds after the call ends it must be
        // larger, showing playback went on.
        int position = mediaPlayer().getCurrentPosition();
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
        play(2_000);
        assertTrue(mediaPlayer().isPlaying());
        assertTrue(mediaPlayer().getCurrentPosition() > position);
    }

    @Test
    public void utilitiesFormatDurationsDeleteFoldersAndTellWhetherANetworkIsConnected() throws Exception {
        // 3,725,000 ms is 1 h 2 min 5 s, giving "1:2:05": hours and minutes unpadded, seconds
        // padded to two digits. Below an hour only m:ss is shown, e.g. 59,000 → "0:59" and 600,000
        // → "10:00".
        assertEquals("1:2:05", AppUtils.formatDuration(3_725_000));
        assertEquals("0:59", AppUtils.formatDuration(59_000));
        assertEquals("10:00", AppUtils.formatDuration(600_000));

        File folder = new File(app.getCacheDir(), "lessons");
        // The folder holds a file two levels down plus one at the top, so deletion must descend
        // before removing the folder itself.
        new File(folder, "old/deeper").mkdirs();
        new File(folder, "old/deeper/a.mp3").createNewFile();
        new File(folder, "b.mp3").createNewFile();
        AppUtils.deleteRecursively(folder);
        assertFalse(folder.exists());

        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        // A null network, a disconnected Wi-Fi network and a connected one give false, false and
        // true in turn.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertFalse(NetworkUtils.isNetworkConnected(app));
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        assertFalse(NetworkUtils.isNetworkConnected(app));
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(NetworkUtils.isNetworkConnected(app));
    }
}
