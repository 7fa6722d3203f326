/*
 * Checks the remove-ads purchase and the inventory check that runs at launch, which sets or clears
 * the pro flag from the store's "remove_ad" purchase. HeldQueue replaces the runner of a
 * TaskQueue, so the test can finish a job's outcome by hand and see when and how often its
 * callback gets it.
 */
package ndm.com.luyennghetienganh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.android.vending.billing.BillingService;
import com.ndm.englishlistening.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ndm.com.luyennghetienganh.activity.MainActivity;
import ndm.com.luyennghetienganh.activity.MyApplication;

import org.jaltavo.tasks.core.DispatcherConfig;
import org.jaltavo.tasks.core.Outcome;
import org.jaltavo.tasks.core.Request;
import org.jaltavo.tasks.core.Step;
import org.jaltavo.tasks.core.TaskQueue;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/** The remove-ads purchase and the inventory check at launch. */
public class BillingTest extends AppTestBase {

    @Test
    public void atLaunchTheInventoryCheckClearsTheProFlagOfAnUnpaidStore() {
        // The flag is set but the store holds no purchase, so the check at launch turns the flag
        // off.
        setPro(true);
        launch();
        assertFalse(isPro());
    }

    @Test
    public void withTheStorePaidTheInventoryCheckSetsTheProFlagAndTheAdsGo() {
        MyApplication.getInstance(app).getTracker().store.markPurchased("remove_ad");
        MainActivity main = launch();
        assertTrue(isPro());
        assertEquals(View.GONE, main.findViewById(R.id.rl_ad_layout).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.adView_demo).getVisibility());
    }

    @Test
    public void aPurchaseAgainstTheUnpaidStoreEndsInAnErrorAndLeavesTheAdsAndTheFlag() {
        MainActivity main = launch();
        // The pro button starts a purchase; the store answers with a response other than
        // RESULT_OK, so the listener's error path runs and logs "OnError".
        main.findViewById(R.id.bt_pro).performClick();
        assertEquals("OnError", ShadowLog.getLogsForTag("PurchaseListener").get(0).msg);
        assertFalse(isPro());
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_ad_layout).getVisibility());
    }

    /** Holds its job instead of running it, so that the test can finish it. */
    static class HeldQueue extends TaskQueue {
        private Job job;

        HeldQueue() {
            // Its own config with a new BillingService, apart from the app's store.
            super(new DispatcherConfig(new BillingService()));
        }

        @Override
        protected Runnable createRunner(Job job) {
            // Keeps the job and returns a runner that does nothing, so the store is never read and
            // only the test's calls finish the job.
            this.job = job;
            return () -> { };
        }

        boolean tryFinish(Outcome outcome) {
            return job.tryFinish(outcome);
        }

        void complete(Outcome outcome) {
            job.complete(outcome);
        }
    }

    /**
     * One "inapp" step with "remove_ad" purchased; done false leaves the step pending.
     */
    private static Outcome outcome(boolean done) {
        Outcome outcome = new Outcome();
        outcome.add(new Step("inapp", true, Collections.singletonList("remove_ad"), done));
        return outcome;
    }

    @Test
    public void aQueueDeliversAJobsOutcomeOnceAndOnlyWhenNoStepIsPending() {
        List<Outcome> delivered = new ArrayList<>();
        HeldQueue queue = new HeldQueue();
        queue.submit(Request.create().loadPurchases(), delivered::add);
        // A pending step makes tryFinish return false, and the callback gets nothing.
        assertFalse(queue.tryFinish(outcome(false)));
        assertTrue(delivered.isEmpty());
        // With every step done, tryFinish and then complete deliver the outcome a single time, not
        // twice.
        assertTrue(queue.tryFinish(outcome(true)));
        queue.complete(outcome(true));
        assertEquals(1, delivered.size());
        assertTrue(delivered.get(0).get("inapp").isPurchased("remove_ad"));
        // A callback that finishes its job again, on the same thread, is not called again.
        HeldQueue reentered = new HeldQueue();
        // This callback completes its own job again while it is being called.
        reentered.submit(Request.create().loadPurchases(), outcome -> {
            delivered.add(outcome);
            reentered.complete(outcome);
        });
        reentered.complete(outcome(true));
        // Two outcomes in all, one from each queue: the inner complete delivers nothing.
        assertEquals(2, delivered.size());
    }
}
