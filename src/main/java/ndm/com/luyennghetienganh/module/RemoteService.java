/*
 * Plays the static playlist in the background with a single MediaPlayer and pushes its state into
 * the static views and fields of PLayAudioActivity and MainActivity. onCreate prepares the track
 * at currentIndex if playlist is already set. The prepared listener then starts playback unless
 * suppressAutoStart is true. onStartCommand dispatches on the intent action to refresh progress,
 * seek to a given position or by 5 seconds, and toggle play and pause. onCompletion picks what
 * follows from looping, shuffle and repeatAll. Because so much state is shared through statics,
 * the activities' views must exist before actions that write to them arrive.
 */
package ndm.com.luyennghetienganh.module;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.res.Resources;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;

import com.ndm.englishlistening.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

import ndm.com.luyennghetienganh.activity.MainActivity;
import ndm.com.luyennghetienganh.activity.PLayAudioActivity;
import ndm.com.luyennghetienganh.model.Track;

/**
 * Service chay nen, su dung MediaPlayer de phat cac bai trong playlist.
 */
public class RemoteService extends Service implements MediaPlayer.OnCompletionListener {

    String tag = "ServiceAudio";
    /**
     * Created in onCreate and released in onDestroy; every other method uses it as if non-null.
     */
    private MediaPlayer player;
    //view
    public static ImageButton playButton;
    //file nghe
    public static File audioFile;
    /**
     * onStartCommand compares these with equals. Senders must use the string values, which differ
     * from several names; for example, ACTION_UPDATE_PROGRESS is "Action". One more action,
     * "action_dem_from_main_actibity", is matched as a literal.
     */
    final static String ACTION_STRART_NHAC_WHERE_SERVICE_RUN = "ACTION_STRART_WHERE_SERVICE_RUN";
    final static String ACTION_STRART_WHERE_SERVICE_NOT_RUN = "ACTION_STRART_WHERE_SERVICE_NOT_RUN";
    final static String ACTION_START_NHAC = "ACTION_START_NHAC";
    final static String ACTION_START_FROM_MAIN_ACTIVITY = "ACTION_START_NHAC_FROM_MAIN_ACTIVITY";
    final static String ACTION_TUA_NHAC = "ACTION_TUA_NHAC";
    final static String ACTION_UPDATE_PROGRESS = "Action";
    final static String ACTION_BY_BUTTON_START = "ACTION_TUA_NHAC_BY_BUTTON";
    final static String ACTION_BY_BUTTON_START_PRE = "ACTION_TUA_NHAC_BY_BUTTON_PRE";
    // Thời gian bai hat
    private int duration,pausedPosition;
    // Bai hat dang phat trong playlist
    public static int currentIndex;
    /**
     * Read only by the prepared listener: when true, a prepared track waits unstarted until an
     * action starts it.
     */
    public static boolean suppressAutoStart;
    //tua lai
    int savedPosition;
    // Chuc nang lap bai hat hien tai
    public static boolean looping;
    //Chuc nang ngau nhien bai hat trong playlist
    public static boolean shuffle = false;
    // Phat tiep bai sau trong playlist
    public static boolean repeatAll = false;
    //the playlist
    public static ArrayList<Track> playlist;
    // Binding
    private IBinder binder = new LocalBinder();

    /**
     * No-argument constructor, which the system uses when it creates the service.
     */
    public RemoteService() {
        Log.d(tag, "da vao contructor ");

    }


    /**
     * this.playButton writes the static field, so the button becomes visible to the running
     * service instance. player is assigned only in onCreate, so on a freshly constructed object it
     * is null and only the log line runs.
     */
    public RemoteService(ImageButton playButton) {
        Log.d(tag, "da vao contructor khoi tao btnt");
        this.playButton = playButton;
        if (player != null) {
            if (player.isPlaying()) {
                this.playButton.setBackgroundResource(R.drawable.ic_media_pause);
            } else {
                this.playButton.setBackgroundResource(R.drawable.ic_meadia_play);
            }
        } else Log.d(tag, "playe null");
    }

    /**
     * Sets isPlaying to false and resets the button to the play icon. The player waits at the start
     * of the track, where the next start plays it again; a stopped player would need a new prepare
     * first. The main audio bar is hidden only while MainActivity is visible.
     */
    private void stopPlayback() {
        player.pause();
        player.seekTo(0);
        // Resetting the shared progress makes the next ACTION_START_NHAC seek back to the start.
        PLayAudioActivity.currentProgress = 0;
        PLayAudioActivity.isPlaying = false;
        // adapter and audioLayout are static views of MainActivity, touched only while it reports
        // itself visible.
        if (MainActivity.isVisible) {
            MainActivity.adapter.notifyDataSetChanged();
            MainActivity.audioLayout.setVisibility(View.GONE);
        }
        playButton.setBackgroundResource(R.drawable.ic_meadia_play);
    }

    /**
     * There are two paths. If the play screen is open, it is relaunched with the new track's id
     * and the old instance is finished; CLEAR_TOP removes activities above an existing instance.
     * Otherwise the track is prepared here. In both cases the main screen, if visible, gets the
     * new id, title and image.
     */
    private void startTrack(int index) {

        Track data = playlist.get(index);
        Log.d(tag, "chuản bi start activity audio");
        if (PLayAudioActivity.isActivityStarted) {
            Intent i = new Intent();
            i.setClass(this, PLayAudioActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.putExtra("id", data.getId());
            PLayAudioActivity.currentActivity.startActivity(i);
            PLayAudioActivity.currentActivity.finish();
        } else {
            prepareTrack(index);
        }
        if (MainActivity.isVisible) {
            MainActivity.currentItemId = playlist.get(index).getId();
            Log.d(tag, "id item hien tai: " + MainActivity.currentItemId);
            MainActivity.adapter.notifyDataSetChanged();
            MainActivity.musicPlayingText.setText(playlist.get(index).getTitle());

            Resources res = getApplicationContext().getResources();
            // The drawable is looked up by the lower-cased track name; for example, a name of
            // "Lesson1" looks for drawable "lesson1".
            int resID = res.getIdentifier(data.getName().toLowerCase(), "drawable", getApplicationContext().getPackageName());
            try {
                // getIdentifier returns 0 when no drawable matches, so getDrawable throws. The
                // empty catch then leaves the current image unchanged.
                res.getDrawable(resID);
                MainActivity.audioImage.setImageResource(resID);

            } catch (Exception e) {
            }
        }

    }

    /**
     * The notification reads currentIndex, while the file comes from index. Every call in this
     * class passes currentIndex, so both refer to the same track.
     */
    public void prepareTrack(int index) {

        //mo activity nghe long
        Intent i = new Intent(this, PLayAudioActivity.class);
        i.putExtra("id", playlist.get(currentIndex).getId());
        // FLAG_UPDATE_CURRENT replaces the extras of the existing PendingIntent with request code
        // 0. Tapping the notification therefore opens the play screen for the latest track.
        PendingIntent pI = PendingIntent.getActivity(this, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
        // Reusing the same notification id on each call updates the one foreground notification
        // rather than adding another.
        startForeground(1337, new NotificationCompat.Builder(this)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(getResources().getString(R.string.app_name))
                .setContentText(getResources().getString(R.string.running) + " " + playlist.get(currentIndex).getTitle())
                .setContentIntent(pI).build());

        try {
            audioFile = playlist.get(index).getFile();
            // setDataSource is accepted only in the idle state, and reset returns the player there
            // from any state, including after a previous track.
            player.reset();
            player.setDataSource(audioFile.getAbsolutePath());
            // prepare is synchronous and blocks the calling thread until the file is ready; it
            // does not start playback.
            player.prepare();
            Log.d(tag, "file nghe hien tai " + index + playlist.get(index).getFile().getAbsolutePath());
            PLayAudioActivity.isPlaying = true;
            MainActivity.currentItemId = playlist.get(index).getId();
            Log.d(tag, "start ròi");
            //getting duration from media
            duration = player.getDuration();
            // These are static views of PLayAudioActivity. Only the three exceptions below are
            // caught, so a missing view raises an exception that leaves this method.
            PLayAudioActivity.textLength.setText(AppUtils.formatDuration(duration));
            PLayAudioActivity.seekBar.setMax(duration);
            PLayAudioActivity.duration = duration;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * GỌi IBINDER de vao service
     */
    @Override
    public IBinder onBind(Intent intent) {
        Log.d(tag, "da goi vao on bind");
        // Playback starts on every bind. If the position is then past 0, for example 30000 ms, the
        // player pauses there and savedPosition keeps it; at 0 it keeps playing.
        if (player!= null) player.start();
        savedPosition = player.getCurrentPosition();
        if (savedPosition > 0) {
            player.pause();
            Log.d(tag, "curr in Bind >0");
        } else Log.d(tag, "cur in Bind= 0");
        return binder;
    }

    /**
     * xu ly su kien sau khi ket thuc 1 bai hat
     * @param player
     */
    @Override
    public void onCompletion(MediaPlayer player) {
        //ket thuc bai hat
        Log.d(tag, "da ket thuc mot bai hat");
        // The order of checks sets priority: looping beats shuffle, and shuffle beats repeatAll.
        // Looping re-prepares the same track directly, without relaunching the play screen.
        if (looping)
            prepareTrack(currentIndex);
        else if (shuffle) {
            // nextInt can return the current index, so the same track may play twice in a row; an
            // empty playlist makes nextInt throw.
            currentIndex = new Random().nextInt(playlist.size());
            startTrack(currentIndex);
        } else if (repeatAll) {
            // Advances one track at a time and stops after the last one. With three tracks it
            // plays indexes 0, 1 and 2, then stops instead of wrapping to 0.
            if (currentIndex < playlist.size() - 1) {
                currentIndex++;
                startTrack(currentIndex);
            } else
                stopPlayback();
        } else
            stopPlayback();
    }


    @Override
    public void onCreate() {
        Log.d(tag, "Đã gọi onCreate()");
        player = new MediaPlayer();
        // The listener is set before prepareTrack runs below, so a prepared event is never missed.
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer preparedMP) {
                // Acts only for this service's own player.
                if (preparedMP == player) {
                    // Once we've been prepared, start playback if not suppressed.
                    if (!RemoteService.suppressAutoStart)
                        player.start();
                }
            }
        });

        // The stream type must be set before prepare, so it comes before prepareTrack.
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // A sticky restart in a new process finds no playlist, and then nothing is prepared.
        if (playlist != null)
            prepareTrack(currentIndex);
        player.setOnCompletionListener(this);
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        if (player != null) {
            Log.d(tag, "media khac null" + Integer.toString(player.getCurrentPosition()));

            // If less than 2000 ms remain, progress is reset so the next start begins at the top.
            // For example, with duration 60000 and position 59000, 1000 ms remain and progress
            // becomes 0.
            if (duration - player.getCurrentPosition() < 2000) {
                PLayAudioActivity.currentProgress = 0;
            } else PLayAudioActivity.currentProgress = player.getCurrentPosition();

            if (player.isPlaying())
                player.pause();
            // After release the player cannot be reused; a new one is made only when onCreate runs
            // again.
            player.release();
        }
        Log.d(tag, "destoy roi");
        super.onDestroy();
    }

    /**
     * Goi khi client bind lai vao service
     */
    @Override
    public void onRebind(Intent intent) {
        Log.d(tag, "da goi vao on rebind");
        if (savedPosition > 0) Log.d(tag, "curr >0");
        else
            Log.d(tag, "cur <0");
        // Resumes from savedPosition, as last recorded by onBind or a start action.
        player.seekTo(savedPosition);
        player.start();
        super.onRebind(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // A sticky restart brings a null intent. It, or a null action, matches no branch, and the
        // service just reports sticky.
        if (intent == null)
            return START_STICKY;
        // This is the progress tick. It copies the player position into the shared progress, text
        // and seek bar. It also starts or pauses based on CallStateListener.inCall, so each tick
        // resumes playback unless a call is active, and it syncs looping. Any exception, such as a
        // missing view, is swallowed.
        if (intent.getAction() != null && intent.getAction().equals(ACTION_UPDATE_PROGRESS)) {
            //cap nhat thoi gian dang phat
            try {
                Log.d("abc", "action dem time");

                PLayAudioActivity.currentProgress = player.getCurrentPosition();
                PLayAudioActivity.textRun.setText(AppUtils.formatDuration(PLayAudioActivity.currentProgress));
                PLayAudioActivity.seekBar.setProgress(PLayAudioActivity.currentProgress);
                if(CallStateListener.inCall) player.pause();
                else player.start();
                if (looping) player.setLooping(true);
                else player.setLooping(false);

            } catch (Exception e) {

            }
        } else if (intent.getAction() != null && intent.getAction().equals("action_dem_from_main_actibity")) {

            // Gọi progress bar tu main activity
            try {
                // Same tick as above for the main screen, without the looping sync; the null
                // checks only log, and a resulting exception is swallowed.
                if(CallStateListener.inCall) player.pause();
                else player.start();
                Log.d(tag, "action dem time from main activity");
                if (PLayAudioActivity.currentProgress == 0) {
                    Log.d(tag, " curtiem da " + PLayAudioActivity.currentProgress);
                }
                if (player == null) Log.d(tag, " media da null");
                if (PLayAudioActivity.textRun == null) Log.d(tag, " textrun da null");
                if (PLayAudioActivity.seekBar == null) Log.d(tag, " seekbar da null");
                PLayAudioActivity.currentProgress = player.getCurrentPosition();
                PLayAudioActivity.textRun.setText(AppUtils.formatDuration(PLayAudioActivity.currentProgress));
                PLayAudioActivity.seekBar.setProgress(PLayAudioActivity.currentProgress);
                if (!player.isPlaying()) {
                }

            } catch (Exception e) {
            }
        } else if (intent.getAction() != null && intent.getAction().equals(ACTION_STRART_NHAC_WHERE_SERVICE_RUN)) {
            //cap nhat lai giao dien (thoi gian tong , progresss bar max
            Log.d(tag, "action tu ngoai");
            // Refreshes total length, seek bar range and the button icon from the player's current
            // state, without changing playback.
            if (player != null) {
                //thoi gian tong
                PLayAudioActivity.textLength.setText(AppUtils.formatDuration(duration));
                //progresss bar max
                PLayAudioActivity.seekBar.setMax(duration);
                Log.d(tag, "meadia khac null ");

                if (player.isPlaying()) playButton.setBackgroundResource(R.drawable.ic_media_pause);

                else playButton.setBackgroundResource(R.drawable.ic_meadia_play);
            }
        } else if (intent.getAction() != null && intent.getAction().equals(ACTION_TUA_NHAC)) {
            //action tua nhac
            Log.d(tag, "da vao action tua nhac");
            // The requested position is always stored, but it is applied only when the "boolean"
            // extra is true. While paused, the value waits for ACTION_START_NHAC, which seeks to
            // it.
            PLayAudioActivity.currentProgress = intent.getExtras().getInt("progress");
            boolean isplay = intent.getExtras().getBoolean("boolean");
            if (player != null && isplay) {
                player.seekTo(PLayAudioActivity.currentProgress);
                PLayAudioActivity.textRun.setText(AppUtils.formatDuration(PLayAudioActivity.currentProgress));
                PLayAudioActivity.seekBar.setProgress(PLayAudioActivity.currentProgress);
            }
        } else if (intent.getAction() != null && intent.getAction().equals(ACTION_BY_BUTTON_START)) {
            //action tua nhac theo button
            Log.d(tag, "da vao action tua nhac bang btn");
            // Jumps forward 5 s from the last recorded progress only if the result stays under the
            // duration. For example, with duration 60000 and progress 57000, 62000 is not under
            // 60000, so nothing moves.
            if (player != null && PLayAudioActivity.currentProgress + 5 * 1000 < duration) {
                PLayAudioActivity.currentProgress += 5 * 1000;
                PLayAudioActivity.textRun.setText(AppUtils.formatDuration(PLayAudioActivity.currentProgress));
                PLayAudioActivity.seekBar.setProgress(PLayAudioActivity.currentProgress);
                player.seekTo(PLayAudioActivity.currentProgress);
            }
        } else if (intent.getAction() != null && intent.getAction().equals(ACTION_BY_BUTTON_START_PRE)) {
            Log.d(tag, "da vao action tua nhac bang btn pre ");

            // Jumps back 5 s only if the result stays above 0. Progress of 5000 gives 0, which
            // fails the check, so no partial jump to the start happens.
            if (player != null && (PLayAudioActivity.currentProgress - 5 * 1000) > 0) {
                PLayAudioActivity.currentProgress -= 5 * 1000;
                PLayAudioActivity.textRun.setText(AppUtils.formatDuration(PLayAudioActivity.currentProgress));
                PLayAudioActivity.seekBar.setProgress(PLayAudioActivity.currentProgress);
                player.seekTo(PLayAudioActivity.currentProgress);
            }
        } else if (intent.getAction() != null && intent.getAction().equals(ACTION_STRART_WHERE_SERVICE_NOT_RUN)) {
            //chuyen doi btn pause va progress pause

            PLayAudioActivity.isPlaying = true;
            Log.d(tag, "strart nhac tu action tu ngoai ");

            // Starts from wherever the player currently sits and shows the pause icon.
            pausedPosition = player.getCurrentPosition();
            player.start();
            playButton.setBackgroundResource(R.drawable.ic_media_pause);


        } else if (intent.getAction() != null && intent.getAction().equals(ACTION_START_NHAC)) {
            //button start
            Log.d(tag, "strart nhac ");
            // Records the current position and seeks to the stored progress. This action does not
            // start the player itself; the prepared listener or another action does that.
            savedPosition = player.getCurrentPosition();
            pausedPosition = player.getCurrentPosition();
            player.seekTo(PLayAudioActivity.currentProgress);
            Log.d(tag, Integer.toString(PLayAudioActivity.currentProgress));
            if (savedPosition > 0) Log.d(tag, "curr in Comad >0");
            else Log.d(tag, "cur in comad = 0");
            Log.d(tag, "onStartCommand");
        } else if (intent.getAction() != null && intent.getAction().equals(ACTION_START_FROM_MAIN_ACTIVITY)) {
            Log.d(tag, "strart nhac tu main activity");
            // Toggles based on PLayAudioActivity.isPlaying. When playing, it saves the position
            // and pauses. Otherwise it seeks to the stored progress and starts. This branch uses
            // the _42 icon set instead of the icons used elsewhere.
            savedPosition = player.getCurrentPosition();
            pausedPosition = player.getCurrentPosition();

            if (PLayAudioActivity.isPlaying) {

                playButton.setBackgroundResource(R.drawable.ic_play_42);
                PLayAudioActivity.currentProgress = player.getCurrentPosition();
                player.pause();
                PLayAudioActivity.isPlaying = false;

            } else {
                player.seekTo(PLayAudioActivity.currentProgress);
                Log.d(tag, Integer.toString(PLayAudioActivity.currentProgress));
                player.start();
                PLayAudioActivity.isPlaying = true;
                playButton.setBackgroundResource(R.drawable.icon_pause_42);

            }
            if (savedPosition > 0) Log.d(tag, " tu main activity curr in Comad >0");
            else Log.d(tag, "cur in comad = 0");
            Log.d(tag, "onStartCommand");

        }

        // START_STICKY: after being killed the system may restart the service with a null
        // intent.
        return START_STICKY;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Log.d(tag, "da tat service");
        return super.onUnbind(intent);
    }

    /**
     * Declares no methods, so a bound client receives the binder but cannot reach the service
     * through it.
     */
    public class LocalBinder extends Binder {
    }

}
