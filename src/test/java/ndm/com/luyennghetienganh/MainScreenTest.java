/*
 * Tests of the home screen parts other than the level lists: the mini playback bar, the
 * last-listened tile, the Random action in My Playlist, the navigation drawer items and the pro
 * label. They rely on the base class's helpers to open lessons, move the player's time on and let
 * the service handle commands. Static state in MainActivity, PLayAudioActivity and RemoteService
 * is read directly to check what is playing and in which playlist.
 */
package ndm.com.luyennghetienganh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;

import com.andexert.library.RippleView;
import com.ndm.englishlistening.R;

import java.time.Duration;
import java.util.Arrays;

import ndm.com.luyennghetienganh.activity.MainActivity;
import ndm.com.luyennghetienganh.activity.MyApplication;
import ndm.com.luyennghetienganh.activity.PLayAudioActivity;
import ndm.com.luyennghetienganh.activity.SetupActivity;
import ndm.com.luyennghetienganh.module.PrefKeys;
import ndm.com.luyennghetienganh.module.RemoteService;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import static org.robolectric.Shadows.shadowOf;

/** The mini bar, the last-listened tile, Random and the drawer. */
public class MainScreenTest extends AppTestBase {

    @Test
    public void theMiniBarShowsThePlayingLessonTogglesPlaybackAndOpensThePlayer() {
        MainActivity main = launch();
        // Row 2 of the Easy list is lesson 3, "The Weather"; going back to the list leaves it
        // playing, so the mini bar appears.
        openLesson(main, R.id.ll_level_easy, 2);
        back();
        assertEquals(View.VISIBLE, main.findViewById(R.id.layout_audio_list).getVisibility());
        assertEquals("The Weather", text(main, R.id.text_music_playing));
        ListView list = main.findViewById(R.id.list_view);
        // The playing row is marked by a ColorDrawable background whose colour must equal
        // R.color.playing_row.
        ColorDrawable playingRow = (ColorDrawable) list.getAdapter().getView(2, null, list).getBackground();
        assertEquals(main.getResources().getColor(R.color.playing_row), playingRow.getColor());
        // The first press pauses: the static isPlaying flag clears and the base class's service
        // reference is null.
        main.findViewById(R.id.btn_play_pause_list).performClick();
        pumpService();
        assertFalse(PLayAudioActivity.isPlaying);
        assertNull(service);
        // The second press starts the same lesson file again.
        main.findViewById(R.id.btn_play_pause_list).performClick();
        pumpService();
        assertTrue(mediaPlayer().isPlaying());
        assertEquals("Easy_Weather.mp3", playingFile());
        RippleView ripple = main.findViewById(R.id.more_layout_audio_list);
        // RippleView fires its listener only when the ripple animation completes, which does not
        // run here, so the listener is taken from its private field and called directly; the
        // player then opens on id 3.
        ReflectionHelpers.<RippleView.OnRippleCompleteListener>getField(ripple, "onCompletionListener").onComplete(ripple);
        assertEquals(3, follow(PLayAudioActivity.class).getIntent().getIntExtra("id", 0));
    }

    @Test
    public void theLastListenedTilePlaysTheStoredLessonWithinTheListenedPlaylist() {
        MainActivity main = launch();
        // Lessons 1 and 3 are listened and 3 is stored as the last song; the home press makes the
        // tile show that lesson's title.
        MainActivity.database.setWatched(1);
        MainActivity.database.setWatched(3);
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt(PrefKeys.KEY_LAST_SONG, 3).commit();
        main.findViewById(R.id.menu_home).performClick();
        assertEquals("The Weather", text(main, R.id.tv_watched));
        main.findViewById(R.id.ll_watched).performClick();
        assertEquals(3, follow(PLayAudioActivity.class).getIntent().getIntExtra("id", 0));
        pumpService();
        // The playlist is the two listened lessons [1, 3], and index 1 points at lesson 3.
        assertEquals(2, RemoteService.playlist.size());
        assertEquals(1, RemoteService.currentIndex);
        assertEquals("Easy_Weather.mp3", playingFile());
        // Home shows no list, and the mini bar pauses all the same.
        back();
        main.findViewById(R.id.btn_play_pause_list).performClick();
        assertFalse(PLayAudioActivity.isPlaying);
    }

    @Test
    public void withNothingListenedYetTheLastListenedTilePlaysLessonOne() {
        // With no last song stored, the tile starts lesson 1, "Greetings".
        launch().findViewById(R.id.ll_watched).performClick();
        follow(PLayAudioActivity.class);
        pumpService();
        assertEquals("Easy_Greetings.mp3", playingFile());
    }

    @Test
    public void randomInMyPlaylistStartsItsFirstLessonAndPlaysOneOfItsLessonsNext() {
        MainActivity main = launch();
        // Empty, the list has nothing to start.
        main.findViewById(R.id.ll_level_favo).performClick();
        // Both menu items are tried while My Playlist is empty, and neither starts the player.
        for (int item = 0; item < 2; item++) {
            main.findViewById(R.id.image_menu_three).performClick();
            pickMenuItem(item);
        }
        assertNull(shadowOf(main).getNextStartedActivity());
        // Favourites 2 and 5 are the shop and hotel lessons; menu item 0 starts the first, and
        // after it ends the next lesson is one of the two.
        MainActivity.database.setFavorite(2, 1);
        MainActivity.database.setFavorite(5, 1);
        main.findViewById(R.id.ll_level_favo).performClick();
        main.findViewById(R.id.image_menu_three).performClick();
        pickMenuItem(0);
        follow(PLayAudioActivity.class);
        pumpService();
        assertEquals("Easy_Shop.mp3", playingFile());
        play(LESSON_MS);
        follow(PLayAudioActivity.class);
        play(1_000);
        assertTrue(Arrays.asList("Easy_Shop.mp3", "Medium_Hotel.mp3").contains(playingFile()));
        assertTrue(mediaPlayer().isPlaying());
    }

    @Test
    public void drawerItemsOpenTheirListsOrScreensAndCloseTheDrawer() {
        MainActivity main = launch();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // Each pair holds a drawer item id and the string id of the title it must show once
        // picked.
        int[][] items = {{R.id.menu_easy, R.string.easy_level}, {R.id.menu_medium, R.string.medium_level},
                {R.id.menu_hard, R.string.hard_level}, {R.id.menu_playlist, R.string.my_playlist},
                {R.id.menu_watched, R.string.listened}, {R.id.menu_home, R.string.app_name}};
        for (int[] item : items) {
            main.findViewById(R.id.image_menu).performClick();
            drawFrames(drawer);
            assertTrue(drawer.isDrawerVisible(Gravity.START));
            main.findViewById(item[0]).performClick();
            drawFrames(drawer);
            assertFalse(drawer.isDrawerVisible(Gravity.START));
            assertEquals(main.getString(item[1]), text(main, R.id.text_level));
        }
        main.findViewById(R.id.menu_rate).performClick();
        // The rate item opens the app's own store page.
        assertEquals(Uri.parse("market://details?id=com.ndm.englishlistening"), shadowOf(main).getNextStartedActivity().getData());
        main.findViewById(R.id.menu_setup).performClick();
        follow(SetupActivity.class);
    }

    @Test
    public void aProUserSeesProVersionInTheDrawer() {
        // The pro flag and the purchased "remove_ad" item are both set before launch, so the
        // drawer shows "Pro Version" and hides the pro button.
        setPro(true);
        MyApplication.getInstance(app).getTracker().store.markPurchased("remove_ad");
        MainActivity main = launch();
        assertEquals("Pro Version", text(main, R.id.tv_pro));
        assertEquals(View.GONE, main.findViewById(R.id.fragment_navigation_drawer).findViewById(R.id.bt_pro).getVisibility());
    }

    /** The drawer slides as frames draw, which Robolectric doesn't do by itself. */
    private void drawFrames(DrawerLayout drawer) {
        // 60 frames of 16 ms is about one second of animation; each frame idles the main looper,
        // then computeScroll moves the drawer's scroller on.
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
    }
}
