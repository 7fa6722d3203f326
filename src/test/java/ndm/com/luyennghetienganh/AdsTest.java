/*
 * Checks the ad areas for a user who is not pro and for a pro user, launching MainActivity through
 * AppTestBase and opening the easy level list.
 */
package ndm.com.luyennghetienganh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import com.ndm.englishlistening.R;

import ndm.com.luyennghetienganh.activity.MainActivity;
import ndm.com.luyennghetienganh.activity.MyApplication;
import ndm.com.luyennghetienganh.activity.PLayAudioActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/** The ads that a user who is not pro sees. */
public class AdsTest extends AppTestBase {

    @Test
    public void aUserWhoIsNotProSeesTheNativeAdInTheAdAreaAndTheBannerInALevelList() {
        MainActivity main = launch();
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_ad_layout).getVisibility());
        assertEquals("Test ad", text(main, R.id.contentad_headline));
        // Opening a level list shows its banner, so the banner is checked only after this click.
        main.findViewById(R.id.ll_level_easy).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.adView_demo).getVisibility());
    }

    @Test
    public void aProUserGetsNoAd() {
        // Both the pro flag and the store's purchase are set, since the inventory check at launch
        // clears the flag when the store holds no "remove_ad" (see BillingTest).
        setPro(true);
        MyApplication.getInstance(app).getTracker().store.markPurchased("remove_ad");
        MainActivity main = launch();
        assertEquals(View.GONE, main.findViewById(R.id.rl_ad_layout).getVisibility());
        main.findViewById(R.id.ll_level_easy).performClick();
        assertEquals(View.GONE, main.findViewById(R.id.adView_demo).getVisibility());
        // Opening a lesson still works with no ads: the row at position 1 opens the lesson with id
        // 2.
        shadowOf((ListView) main.findViewById(R.id.list_view)).performItemClick(1);
        assertEquals(2, follow(PLayAudioActivity.class).getIntent().getIntExtra("id", 0));
        assertTrue(ShadowLog.getLogsForTag("QC").isEmpty());
    }
}
