package ndm.com.luyennghetienganh;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ndm.englishlistening.R;

import java.io.File;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import ndm.com.luyennghetienganh.activity.MainActivity;
import ndm.com.luyennghetienganh.activity.PLayAudioActivity;
import ndm.com.luyennghetienganh.model.Lesson;
import ndm.com.luyennghetienganh.module.CallStateListener;
import ndm.com.luyennghetienganh.module.PrefKeys;
import ndm.com.luyennghetienganh.module.RemoteService;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/**
 * Starts the app as Android does and plays the system's part that Robolectric leaves out: it
 * starts the activities that the app asks for, stops the one below, and hands RemoteService the
 * intents that the app sends it. Every lesson's mp3 plays for a minute.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    static final int LESSON_MS = 60_000;
    static final String[] LINK_FILES = {"Easy_Greetings", "Easy_Shop", "Easy_Weather",
            "Medium_Interview", "Medium_Hotel", "Hard_Climate", "Hard_Tea"};

    protected Application app;
    private final Deque<ActivityController<? extends Activity>> activities = new ArrayDeque<>();
    protected ServiceController<RemoteService> service;
    private int startId;

    @Before
    public void resetApp() {
        app = RuntimeEnvironment.getApplication();
        // The app keeps its state in static fields, which outlive a test in Robolectric.
        PLayAudioActivity.isPlaying = false;
        PLayAudioActivity.lastPosition = 0;
        PLayAudioActivity.isActivityStarted = false;
        PLayAudioActivity.currentActivity = null;
        PLayAudioActivity.currentProgress = 0;
        MainActivity.languageName = null;
        MainActivity.languageTag = null;
        MainActivity.currentItemId = 0;
        MainActivity.adapter = null;
        RemoteService.looping = RemoteService.shuffle = RemoteService.repeatAll = false;
        RemoteService.suppressAutoStart = false;
        RemoteService.currentIndex = 0;
        CallStateListener.inCall = false;
        for (String link : LINK_FILES)
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(lessonFile(link).getPath()),
                    new ShadowMediaPlayer.MediaInfo(LESSON_MS, 0));
    }

    static File lessonFile(String linkFile) {
        return new File(Environment.getExternalStorageDirectory() + PLayAudioActivity.mediaFolder, linkFile + ".mp3");
    }

    void saveLanguage(String name, String tag) {
        app.getSharedPreferences("MyLanguage", 0).edit()
                .putString("NameLanguage", name).putString("TagLanguage", tag).commit();
    }

    void setPro(boolean pro) {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(PrefKeys.KEY_IS_PRO, pro).commit();
    }

    boolean isPro() {
        return PreferenceManager.getDefaultSharedPreferences(app).getBoolean(PrefKeys.KEY_IS_PRO, false);
    }

    /** Starts the launcher activity that the manifest names, with a language saved. */
    MainActivity launch() {
        saveLanguage("Vietnamese", "vi");
        return launchAsIs();
    }

    @SuppressWarnings("unchecked")
    MainActivity launchAsIs() {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(launcher.getComponent().getClassName());
            activities.push(Robolectric.buildActivity(type, launcher).setup());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        idle();
        return (MainActivity) activities.peek().get();
    }

    /** Starts the activity that the top one asked for; the top one stops, or goes if it finished. */
    <T extends Activity> T follow(Class<T> type) {
        ActivityController<? extends Activity> top = activities.peek();
        Intent intent = shadowOf(top.get()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        top.pause().stop();
        if (top.get().isFinishing())
            activities.pop().destroy();
        activities.push(Robolectric.buildActivity(type, intent).setup());
        idle();
        return type.cast(activities.peek().get());
    }

    /** Presses back on the top activity; when it finishes, the one below shows again. */
    void back() {
        ActivityController<? extends Activity> top = activities.peek();
        top.get().onBackPressed();
        if (top.get().isFinishing()) {
            top.pause().stop().destroy();
            activities.pop();
            if (!activities.isEmpty())
                activities.peek().restart().start().resume().postResume();
        }
        idle();
    }

    /** Hands RemoteService what the app sent it: stops first, then starts and commands in order. */
    void pumpService() {
        ShadowApplication shadowApp = shadowOf(app);
        while (shadowApp.getNextStoppedService() != null) {
            if (service != null)
                service.destroy();
            service = null;
        }
        Intent intent;
        while ((intent = shadowApp.getNextStartedService()) != null) {
            if (service == null)
                service = Robolectric.buildService(RemoteService.class, intent).create();
            service.withIntent(intent).startCommand(0, ++startId);
        }
    }

    /** Lets the clock run, with the service answering what the app sends it meanwhile. */
    void play(long millis) {
        for (long step = 0; step < millis; step += 1000) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(1000, millis - step)));
            pumpService();
        }
    }

    void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the player on a lesson of a level list, and lets the service start playing it. */
    PLayAudioActivity openLesson(MainActivity main, int levelTile, int position) {
        main.findViewById(levelTile).performClick();
        shadowOf((ListView) main.findViewById(R.id.list_view)).performItemClick(position);
        PLayAudioActivity player = follow(PLayAudioActivity.class);
        pumpService();
        return player;
    }

    /** Picks an item of the popup menu that shows: 0 Random, 1 Play all. */
    void pickMenuItem(int position) {
        shadowOf(findList(shadowOf(app).getLatestPopupWindow().getContentView())).performItemClick(position);
    }

    private static ListView findList(View view) {
        if (view instanceof ListView)
            return (ListView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView list = findList(((ViewGroup) view).getChildAt(i));
            if (list != null)
                return list;
        }
        return null;
    }

    String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The ids of lessons. */
    static List<Integer> ids(List<Lesson> lessons) {
        List<Integer> ids = new ArrayList<>();
        for (Lesson lesson : lessons)
            ids.add(lesson.getId());
        return ids;
    }

    MediaPlayer mediaPlayer() {
        return ReflectionHelpers.getField(service.get(), "player");
    }

    String playingFile() {
        return RemoteService.audioFile.getName();
    }
}
