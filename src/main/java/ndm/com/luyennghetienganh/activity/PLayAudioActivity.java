package ndm.com.luyennghetienganh.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ndm.englishlistening.R;

import java.util.ArrayList;

import ndm.com.luyennghetienganh.database.AudioDatabaseHelper;
import ndm.com.luyennghetienganh.model.Lesson;
import ndm.com.luyennghetienganh.model.StringPair;
import ndm.com.luyennghetienganh.module.PrefKeys;
import ndm.com.luyennghetienganh.module.RemoteService;
import ndm.com.luyennghetienganh.module.TranslateTask;

/**
 * Player screen for the lesson given by the extra "id": its title, image and transcript, the
 * controls that drive RemoteService, the favourite button and the translation of a line.
 * RemoteService, MainActivity and TranslateTask read and write the static fields.
 */
public class PLayAudioActivity extends AppCompatActivity {

    public static boolean isPlaying;
    // The screen MainActivity shows: 0 home, otherwise the code of a list.
    public static int lastPosition;
    // The one folder on external storage that holds the lessons' mp3 files.
    public static String storageFolder = "/EnglishLessons";
    public static String mediaFolder = storageFolder;
    public static boolean isActivityStarted;
    public static Activity currentActivity;
    public static TextView textRun;
    public static TextView textLength;
    public static SeekBar seekBar;
    public static int duration;
    public static int currentProgress;
    // The transcript's lines: the English text and, once translated, its translation.
    public static ArrayList<StringPair> englishLines = new ArrayList<>();

    private final Handler handler = new Handler();
    private AudioDatabaseHelper database;
    private Lesson lesson;

    // Each second while a lesson plays, the service moves textRun and seekBar.
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (isPlaying)
                sendToService("Action");
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_audio);
        isActivityStarted = true;
        currentActivity = this;
        final int id = getIntent().getIntExtra("id", 1);
        database = new AudioDatabaseHelper(this);
        lesson = database.getEntryById(id);
        database.setWatched(id);
        PreferenceManager.getDefaultSharedPreferences(this).edit().putInt(PrefKeys.KEY_LAST_SONG, id).commit();

        ((TextView) findViewById(R.id.text_title_play)).setText(lesson.getTitle());
        ((ImageView) findViewById(R.id.image_lesson_play)).setImageResource(getResources().getIdentifier(
                lesson.getLinkFile().toLowerCase(), "drawable", getPackageName()));
        textRun = (TextView) findViewById(R.id.text_run);
        textLength = (TextView) findViewById(R.id.text_length);
        seekBar = (SeekBar) findViewById(R.id.seek_bar);
        ImageButton playButton = (ImageButton) findViewById(R.id.btn_play_pause);
        // The constructor makes this button the one whose icon the service changes.
        new RemoteService(playButton);
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendToService("ACTION_START_NHAC_FROM_MAIN_ACTIVITY");
            }
        });
        findViewById(R.id.btn_forward).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendToService("ACTION_TUA_NHAC_BY_BUTTON");
            }
        });
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendToService("ACTION_TUA_NHAC_BY_BUTTON_PRE");
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                if (fromUser) {
                    // While paused, the service only keeps the position for the next start.
                    Intent seek = new Intent(PLayAudioActivity.this, RemoteService.class);
                    seek.setAction("ACTION_TUA_NHAC");
                    seek.putExtra("progress", progress);
                    seek.putExtra("boolean", isPlaying);
                    startService(seek);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });

        final Button favoriteButton = (Button) findViewById(R.id.btn_favorite);
        showFavorite(favoriteButton);
        favoriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int flag = lesson.getFavorite() == 1 ? 0 : 1;
                database.setFavorite(id, flag);
                lesson.setFavorite(flag);
                showFavorite(favoriteButton);
            }
        });
        showTranscript();

        if (isPlaying && MainActivity.currentItemId == id) {
            sendToService("ACTION_STRART_WHERE_SERVICE_RUN");
        } else {
            // A new lesson: the service starts anew and prepares the playlist at currentIndex.
            Intent svc = new Intent(this, RemoteService.class);
            stopService(svc);
            RemoteService.suppressAutoStart = false;
            startService(svc);
        }
        handler.postDelayed(tick, 1000);
    }

    private void showFavorite(Button favoriteButton) {
        favoriteButton.setText(lesson.getFavorite() == 1 ? R.string.remove_favorite : R.string.add_favorite);
    }

    /**
     * A tap on a line translates it on a thread of its own; the answer shows under the line.
     */
    private void showTranscript() {
        englishLines = new ArrayList<>();
        LinearLayout transcript = (LinearLayout) findViewById(R.id.layout_transcript);
        for (String line : lesson.getContent().split("\n")) {
            final int index = englishLines.size();
            englishLines.add(new StringPair(line, null));
            View row = getLayoutInflater().inflate(R.layout.item_transcript, transcript, false);
            ((TextView) row.findViewById(R.id.text_english)).setText(line);
            final TextView translation = (TextView) row.findViewById(R.id.text_translation);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new Thread(new TranslateTask(PLayAudioActivity.this, translation,
                            englishLines.get(index).getFirst(), index, "en", MainActivity.languageTag)).start();
                }
            });
            transcript.addView(row);
        }
    }

    private void sendToService(String action) {
        Intent svc = new Intent(this, RemoteService.class);
        svc.setAction(action);
        startService(svc);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(tick);
        // A newer player screen may already have taken over.
        if (currentActivity == this) {
            isActivityStarted = false;
            currentActivity = null;
        }
        super.onDestroy();
    }
}
