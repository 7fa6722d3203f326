/*
 * Tests of the settings screen: the auto-loop switch, saved in the LoopingMedia preferences and
 * applied to playback, the rows that open web or store pages, and the language dialog that saves a
 * choice.
 */
package ndm.com.luyennghetienganh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.widget.ListView;

import com.ndm.englishlistening.R;

import ndm.com.luyennghetienganh.activity.MainActivity;
import ndm.com.luyennghetienganh.activity.PLayAudioActivity;
import ndm.com.luyennghetienganh.activity.SetupActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The settings screen. */
public class SettingsTest extends AppTestBase {

    @Test
    public void theAutoLoopSwitchIsSavedAndTheLessonPlaysAgainAfterItsEnd() {
        MainActivity main = launch();
        // The Easy list is opened before settings, so that back from settings returns to it and
        // row 0 can be clicked.
        main.findViewById(R.id.ll_level_easy).performClick();
        main.findViewById(R.id.menu_setup).performClick();
        SetupActivity setup = follow(SetupActivity.class);
        setup.findViewById(R.id.switch_auto_loop).performClick();
        assertTrue(app.getSharedPreferences("LoopingMedia", 0).getBoolean("looping", false));
        back();
        shadowOf((ListView) main.findViewById(R.id.list_view)).performItemClick(0);
        follow(PLayAudioActivity.class);
        pumpService();
        // Time runs 5 s past the lesson's end; with looping on, the same file is still playing and
        // its position is back under 10 s.
        play(LESSON_MS + 5_000);
        assertTrue(mediaPlayer().isPlaying());
        assertEquals("Easy_Greetings.mp3", playingFile());
        assertTrue(mediaPlayer().getCurrentPosition() < 10_000);
    }

    @Test
    public void theSettingsRowsOpenTheirPagesAndTheLanguageDialogSavesAChoice() {
        MainActivity main = launch();
        main.findViewById(R.id.menu_setup).performClick();
        SetupActivity setup = follow(SetupActivity.class);
        // Rows and expected pages pair up by index; each getNextStartedActivity pops one intent,
        // so every click is checked against its own page.
        int[] rows = {R.id.layout_privacy, R.id.text_introduce, R.id.layout_rate, R.id.layout_add_app};
        String[] pages = {"http://publisher.example/privacy-policy/english-listening/", "http://publisher.example",
                "market://details?id=com.ndm.englishlistening", "market://search?q=pub:Example+Publisher"};
        for (int i = 0; i < rows.length; i++) {
            setup.findViewById(rows[i]).performClick();
            assertEquals(Uri.parse(pages[i]), shadowOf(setup).getNextStartedActivity().getData());
        }
        setup.findViewById(R.id.layout_select_language).performClick();
        // Dialog row 2 is Spanish; the label, the TagLanguage preference and the static
        // languageTag all change.
        shadowOf((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list_view_dialog)).performItemClick(2);
        assertEquals("Spanish", text(setup, R.id.text_language));
        assertEquals("es", app.getSharedPreferences("MyLanguage", 0).getString("TagLanguage", ""));
        assertEquals("es", MainActivity.languageTag);
    }
}
