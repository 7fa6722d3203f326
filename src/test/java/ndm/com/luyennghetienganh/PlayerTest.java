/*
 * Tests of the player screen and RemoteService: starting a lesson, the play/pause, seek and
 * five-second controls, play-all moving through the listened playlist, replay after the end, a
 * sticky restart and the favourite button. Time passes through play(ms), and pumpService() follows
 * each control click so the service handles the command before the screen is checked. Lesson ids
 * line up with the level lists: Easy rows 0–2 are ids 1–3, and Hard row 1 is id 7.
 */
package ndm.com.luyennghetienganh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SeekBar;

import com.ndm.englishlistening.R;

import java.util.Arrays;
import java.util.Collections;

import ndm.com.luyennghetienganh.activity.MainActivity;
import ndm.com.luyennghetienganh.activity.PLayAudioActivity;
import ndm.com.luyennghetienganh.module.PrefKeys;
import ndm.com.luyennghetienganh.module.RemoteService;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Playing a lesson, the player's controls and the favourite button. */
public class PlayerTest extends AppTestBase {

    @Test
    public void aListClickPlaysTheLessonInTheForegroundAndMarksItListenedAndLast() {
        MainActivity main = launch();
        // Row 1 of the Easy list is lesson 2, "At the Shop".
        PLayAudioActivity player = openLesson(main, R.id.ll_level_easy, 1);
        assertEquals("At the Shop", text(player, R.id.text_title_play));
        assertEquals("Easy_Shop.mp3", playingFile());
        assertTrue(mediaPlayer().isPlaying());
        // Playback runs as a foreground service, so a foreground notification must have been
        // posted.
        assertNotNull(shadowOf(service.get()).getLastForegroundNotification());
        // Opening the lesson marks it watched and stores its id as the last song; its length reads
        // "1:00".
        assertEquals(1, MainActivity.database.getEntryById(2).getWatched());
        assertEquals(2, PreferenceManager.getDefaultSharedPreferences(app).getInt(PrefKeys.KEY_LAST_SONG, 0));
        assertEquals("1:00", text(player, R.id.text_length));
    }

    @Test
    public void playPauseTheSeekBarAndTheFiveSecondButtonsMoveThePositionShown() {
        PLayAudioActivity player = openLesson(launch(), R.id.ll_level_easy, 0);
        // After 10 s the clock shows 0:10, the forward button adds 5 s (0:15), back subtracts 5 s
        // (0:10), and a seek-bar move to 30,000 ms jumps to 0:30.
        play(10_000);
        assertEquals("0:10", text(player, R.id.text_run));
        player.findViewById(R.id.btn_forward).performClick();
        pumpService();
        assertEquals("0:15", text(player, R.id.text_run));
        player.findViewById(R.id.btn_back).performClick();
        pumpService();
        assertEquals("0:10", text(player, R.id.text_run));
        SeekBar seekBar = player.findViewById(R.id.seek_bar);
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 30_000, true);
        pumpService();
        assertEquals("0:30", text(player, R.id.text_run));
        assertEquals(30_000, mediaPlayer().getCurrentPosition());
        // Paused, the clock stays at 0:30 through 5 s; resumed, 2 s later the position is 32 s.
        player.findViewById(R.id.btn_play_pause).performClick();
        pumpService();
        play(5_000);
        assertFalse(mediaPlayer().isPlaying());
        assertEquals("0:30", text(player, R.id.text_run));
        player.findViewById(R.id.btn_play_pause).performClick();
        pumpService();
        play(2_000);
        assertTrue(mediaPlayer().isPlaying());
        assertEquals(32, mediaPlayer().getCurrentPosition() / 1000);
    }

    @Test
    public void playAllGoesOnToTheNextListenedLessonWithThePlayerOpenOrClosedAndStopsAfterTheLast() {
        MainActivity main = launch();
        // Lessons 4, 6 and 7 are the interview, climate and tea lessons; menu item 1 in the
        // Listened list plays them in order from the first.
        for (int id : new int[] {4, 6, 7})
            MainActivity.database.setWatched(id);
        main.findViewById(R.id.image_menu).performClick();
        main.findViewById(R.id.menu_watched).performClick();
        main.findViewById(R.id.image_menu_three).performClick();
        pickMenuItem(1);
        PLayAudioActivity player = follow(PLayAudioActivity.class);
        pumpService();
        assertEquals("Medium_Interview.mp3", playingFile());
        // When the lesson ends with the player open, that screen finishes and a new one opens on
        // the next lesson.
        play(LESSON_MS);
        // With the player open, it opens again on the next lesson.
        assertTrue(player.isFinishing());
        player = follow(PLayAudioActivity.class);
        pumpService();
        assertEquals("Climate Change", text(player, R.id.text_title_play));
        assertEquals("Hard_Climate.mp3", playingFile());
        // With the player closed, the next lesson still starts and the mini bar shows its title;
        // after the last one, playback stops and the bar hides.
        back();
        play(LESSON_MS);
        assertEquals("Hard_Tea.mp3", playingFile());
        assertTrue(mediaPlayer().isPlaying());
        assertEquals("The History of Tea", text(main, R.id.text_music_playing));
        play(LESSON_MS);
        assertFalse(PLayAudioActivity.isPlaying);
        assertEquals(View.GONE, main.findViewById(R.id.layout_audio_list).getVisibility());
    }

    @Test
    public void afterALessonEndsThePlayButtonPlaysItAgainFromTheStart() {
        PLayAudioActivity player = openLesson(launch(), R.id.ll_level_easy, 0);
        // Once the lesson ends, isPlaying is false; the play button starts it from 0, so 2 s later
        // the clock reads 0:02.
        play(LESSON_MS);
        assertFalse(PLayAudioActivity.isPlaying);
        player.findViewById(R.id.btn_play_pause).performClick();
        pumpService();
        play(2_000);
        assertTrue(mediaPlayer().isPlaying());
        assertEquals("0:02", text(player, R.id.text_run));
    }

    @Test
    public void aStickyRestartInANewProcessGetsANullIntentAndKeepsRunning() {
        // A new process has no playlist.
        RemoteService.playlist = null;
        // The service is created, then onStartCommand is called with a null intent; it must return
        // START_STICKY rather than fail.
        RemoteService restarted = Robolectric.buildService(RemoteService.class).create().get();
        assertEquals(Service.START_STICKY, restarted.onStartCommand(null, 0, 1));
    }

    @Test
    public void fiveSecondJumpsStopShortOfTheEndsAndNearTheEndTheSavedPositionIsZero() {
        PLayAudioActivity player = openLesson(launch(), R.id.ll_level_easy, 0);
        // At 3 s a five-second back jump would go below zero, so the position stays at 0:03.
        play(3_000);
        player.findViewById(R.id.btn_back).performClick();
        pumpService();
        assertEquals("0:03", text(player, R.id.text_run));
        SeekBar seekBar = player.findViewById(R.id.seek_bar);
        // At 57 s of the 60-second lesson a forward jump would pass the end, so the position stays
        // at 0:57.
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 57_000, true);
        player.findViewById(R.id.btn_forward).performClick();
        pumpService();
        assertEquals("0:57", text(player, R.id.text_run));
        play(1_000);
        // At 58 s the service is destroyed and the saved progress is 0, since the lesson is this
        // near its end.
        service.destroy();
        assertEquals(0, PLayAudioActivity.currentProgress);
    }

    @Test
    public void theFavouriteButtonPutsTheLessonInMyPlaylistAndTakesItOut() {
        MainActivity main = launch();
        // Row 1 of the Hard list is lesson 7; the button label shows whether it is in My Playlist.
        PLayAudioActivity player = openLesson(main, R.id.ll_level_hard, 1);
        Button favorite = player.findViewById(R.id.btn_favorite);
        assertEquals("Add to my playlist", favorite.getText().toString());
        favorite.performClick();
        assertEquals("Remove from my playlist", favorite.getText().toString());
        // Two backs return to the home screen, where My Playlist then lists lesson 7 alone.
        back();
        back();
        main.findViewById(R.id.ll_level_favo).performClick();
        ListView list = main.findViewById(R.id.list_view);
        assertEquals(Collections.singletonList(7), ids(MainActivity.songs));
        assertEquals(1, list.getAdapter().getCount());
        shadowOf(list).performItemClick(0);
        follow(PLayAudioActivity.class).findViewById(R.id.btn_favorite).performClick();
        assertEquals(Collections.emptyList(), ids(MainActivity.database.getFavorites()));
    }
}
