/*
 * Robolectric tests of how MainActivity behaves from a fresh start: the first-launch setup of the
 * database, the marking of lessons whose audio files already sit in the media folder, the language
 * prompt when no language is saved, a level list with its back navigation, and the tiles that link
 * to other apps. Each test brings up the home screen through the base class's launch() or
 * launchAsIs(). It then acts on views by id and checks visibility, text, shared preferences and
 * the database. launchAsIs is the variant used where the test itself sets the saved language or
 * leaves it unset.
 */
package ndm.com.luyennghetienganh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ndm.englishlistening.R;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

import ndm.com.luyennghetienganh.activity.LanguageActivity;
import ndm.com.luyennghetienganh.activity.MainActivity;
import ndm.com.luyennghetienganh.activity.PLayAudioActivity;
import ndm.com.luyennghetienganh.activity.SetupActivity;

import org.junit.Test;

/** The first launch, the language, the level lists and the app tiles. */
public class LaunchTest extends AppTestBase {

    @Test
    public void firstLaunchCopiesTheDatabaseMarksLessonsInTheMediaFolderAndShowsHome() throws Exception {
        // The folder is built the same way the player builds it, from the storage root plus
        // PLayAudioActivity.storageFolder, so the files made here are the ones the first launch
        // looks at.
        File media = new File(Environment.getExternalStorageDirectory() + PLayAudioActivity.storageFolder);
        media.mkdirs();
        new File(media, "Easy_Shop.mp3").createNewFile();
        new File(media, "Hard_Tea.MP3").createNewFile();
        MainActivity main = launch();
        // The copied database is looked up under the name audio.mp3 in the app's database folder.
        assertTrue(app.getDatabasePath("audio.mp3").exists());
        assertEquals("Listening Practice", text(main, R.id.text_level));
        assertEquals(View.VISIBLE, main.findViewById(R.id.layout_home).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.list_view).getVisibility());
        // With no last lesson stored, the tile shows lesson 1.
        assertEquals("Greetings", text(main, R.id.tv_watched));
        // Only Easy_Shop.mp3 matches a lesson, so exactly one entry, id 2, is watched.
        assertEquals(Collections.singletonList(2), ids(MainActivity.database.getWatchedEntries()));
    }

    @Test
    public void aMediaFolderThatCantBeListedMarksNothingAndHomeShows() throws Exception {
        File media = new File(Environment.getExternalStorageDirectory() + PLayAudioActivity.storageFolder);
        // A plain file is created where the media folder should be, so listing it yields nothing;
        // the launch must still reach home and mark no lesson.
        media.getParentFile().mkdirs();
        media.createNewFile();
        MainActivity main = launch();
        assertEquals(View.VISIBLE, main.findViewById(R.id.layout_home).getVisibility());
        assertEquals(Collections.emptyList(), ids(MainActivity.database.getWatchedEntries()));
    }

    @Test
    public void withNoLanguageSavedLaunchAsksForOneAndSettingsShowsTheChoice() {
        // Without a saved language the launch starts LanguageActivity, which follow() picks up.
        MainActivity main = launchAsIs();
        LanguageActivity language = follow(LanguageActivity.class);
        // Row 1 is French: picking it finishes the screen, sets the static languageTag and saves
        // the name under MyLanguage/NameLanguage.
        shadowOf((ListView) language.findViewById(R.id.list_language)).performItemClick(1);
        assertTrue(language.isFinishing());
        assertEquals("fr", MainActivity.languageTag);
        assertEquals("French", app.getSharedPreferences("MyLanguage", 0).getString("NameLanguage", ""));
        back();
        // The settings screen reads the saved language name back.
        main.findViewById(R.id.menu_setup).performClick();
        assertEquals("French", text(follow(SetupActivity.class), R.id.text_language));
    }

    @Test
    public void aLevelTileListsItsLessonsMarksListenedOnesAndBackGoesHomeThenLeaves() {
        MainActivity main = launch();
        // Lesson 5 is the hotel lesson, the second row of the Medium list, so only that row shows
        // the listened marker.
        MainActivity.database.setWatched(5);
        main.findViewById(R.id.ll_level_medium).performClick();
        assertEquals("Medium", text(main, R.id.text_level));
        ListView list = main.findViewById(R.id.list_view);
        assertEquals(2, list.getAdapter().getCount());
        View interview = list.getAdapter().getView(0, null, list);
        View hotel = list.getAdapter().getView(1, null, list);
        assertEquals("A Job Interview", ((TextView) interview.findViewById(R.id.text_title)).getText().toString());
        assertEquals(View.GONE, interview.findViewById(R.id.text_listened).getVisibility());
        assertEquals(View.VISIBLE, hotel.findViewById(R.id.text_listened).getVisibility());
        // The first back only swaps the list for the home layout; the second back finishes the
        // activity.
        back();
        assertEquals(View.VISIBLE, main.findViewById(R.id.layout_home).getVisibility());
        back();
        assertTrue(main.isFinishing());
    }

    @Test
    public void appTilesHideWhenInstalledAndOpenTheStoreOrItsWebPage() {
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.bkit.englishpronounce";
        // Registering this package as installed hides its tile, while a tile for a package that is
        // not installed stays visible.
        shadowOf(app.getPackageManager()).installPackage(installed);
        MainActivity main = launch();
        assertEquals(View.GONE, main.findViewById(R.id.ll_phat_am).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_giao_tiep).getVisibility());
        // The tile first tries a market: link; getNextStartedActivity pops that intent so the next
        // check starts from an empty queue.
        main.findViewById(R.id.ll_dich).performClick();
        assertEquals(Uri.parse("market://details?id=com.bktranslator.english"),
                shadowOf(main).getNextStartedActivity().getData());
        // Where nothing handles market: links, the store's web page opens.
        shadowOf(app).checkActivities(true);
        // With activity checking on, starting an intent that nothing resolves throws, so the
        // market: intent fails; the ResolveInfo added for this web intent lets the fallback start.
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.bktranslator.english"));
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, new ResolveInfo());
        main.findViewById(R.id.ll_dich).performClick();
        assertEquals(web.getData(), shadowOf(main).getNextStartedActivity().getData());
    }

    @Test
    public void threeAppTilesHideForALanguageOtherThanVietnamese() {
        // French is saved before the launch, so the three tiles go while the ll_sieu_toc tile
        // stays.
        saveLanguage("French", "fr");
        MainActivity main = launchAsIs();
        for (int tile : Arrays.asList(R.id.ll_giao_tiep, R.id.ll_ngu_phap, R.id.ll_ba_ngan))
            assertEquals(View.GONE, main.findViewById(tile).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_sieu_toc).getVisibility());
    }
}
