package ndm.com.luyennghetienganh;

import android.media.MediaPlayer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Robolectric's MediaPlayer restarts its position clock when start() is called while it plays;
 * Android's plays on, and RemoteService calls start() on every tick.
 */
@Implements(MediaPlayer.class)
public class AndroidLikeMediaPlayer extends ShadowMediaPlayer {
    @Implementation
    @Override
    protected void start() {
        if (getState() != State.STARTED)
            super.start();
    }
}
