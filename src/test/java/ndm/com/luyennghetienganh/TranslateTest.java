/*
 * Tests translating a transcript line through a local HTTP server started by TranslationServer.
 * Before each test the server starts and PrefKeys.ENCODED_VALUE is replaced, so the app's requests
 * go to this server; after each test the server stops and the old value is put back. tapLine opens
 * the first Easy lesson, taps one line and waits for its translation text to change from the
 * placeholder.
 */
package ndm.com.luyennghetienganh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.ndm.englishlistening.R;
import com.sun.net.httpserver.HttpServer;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import ndm.com.luyennghetienganh.activity.PLayAudioActivity;
import ndm.com.luyennghetienganh.model.StringPair;
import ndm.com.luyennghetienganh.module.PrefKeys;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import translation.TranslationServer;

/** A transcript line translated by the server that the app is pointed at. */
public class TranslateTest extends AppTestBase {
    private HttpServer server;
    /**
     * The original static value is kept so stopServer can restore it and later tests see the app's
     * own address.
     */
    private final String encodedValue = PrefKeys.ENCODED_VALUE;

    @Before
    public void startServer() throws Exception {
        server = TranslationServer.start();
        // The app reads its server address encoded twice in Base64; this points it at the stand-in.
        String address = "http://127.0.0.1:" + server.getAddress().getPort() + "/translate?sl=";
        Base64.Encoder base64 = Base64.getEncoder();
        // The inner encode gives Base64 bytes and the outer encodeToString turns those into the
        // string the app decodes twice.
        PrefKeys.ENCODED_VALUE = base64.encodeToString(base64.encode(address.getBytes(StandardCharsets.UTF_8)));
    }

    @After
    public void stopServer() {
        server.stop(0);
        PrefKeys.ENCODED_VALUE = encodedValue;
    }

    /** Taps a line of the first lesson's transcript; a given text stands in for the line's own. */
    private TextView tapLine(int index, String text) throws InterruptedException {
        PLayAudioActivity player = openLesson(launch(), R.id.ll_level_easy, 0);
        // The line's text is replaced and its translation set to null, so the tap sends the given
        // text.
        if (text != null)
            PLayAudioActivity.englishLines.set(index, new StringPair(text, null));
        LinearLayout transcript = player.findViewById(R.id.layout_transcript);
        transcript.getChildAt(index).performClick();
        TextView translation = transcript.getChildAt(index).findViewById(R.id.text_translation);
        // Polls up to 60 times with a 50 ms sleep, about 3 s, idling the main looper each time so
        // a posted result can update the view; it stops once the text is no longer "Translating…".
        for (int wait = 0; wait < 60 && translation.getText().toString().equals("Translating…"); wait++) {
            Thread.sleep(50);
            idle();
        }
        return translation;
    }

    @Test
    public void tappingALineShowsTheServersAnswerUnderItAndKeepsIt() throws Exception {
        TextView translation = tapLine(1, null);
        // The server answers with the language pair in brackets before the text, and the answer is
        // also stored as the line's second value.
        assertEquals("[en-vi] Nice to meet you.", translation.getText().toString().trim());
        assertEquals("[en-vi] Nice to meet you.", PLayAudioActivity.englishLines.get(1).getSecond());
    }

    @Test
    public void aLineWithQuotesAPercentSignAndAnAmpersandReachesTheServerWhole() throws Exception {
        // Quotes, the percent sign and the ampersand come back unchanged, showing the text reached
        // the server in full.
        TextView translation = tapLine(0, "Tom & Jerry said \"100% sure\".");
        assertEquals("[en-vi] Tom & Jerry said \"100% sure\".", translation.getText().toString().trim());
    }

    @Test
    public void withTheServerDownTheLineKeepsItsTranslatingText() throws Exception {
        // With the server stopped before the tap, the wait runs out, the placeholder stays and no
        // translation is stored.
        server.stop(0);
        TextView translation = tapLine(0, null);
        assertEquals("Translating…", translation.getText().toString());
        assertNull(PLayAudioActivity.englishLines.get(0).getSecond());
    }
}
