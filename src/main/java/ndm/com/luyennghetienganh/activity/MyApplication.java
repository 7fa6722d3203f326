package ndm.com.luyennghetienganh.activity;

import android.app.Application;
import android.content.Context;

import com.android.vending.billing.BillingService;

import org.jaltavo.tasks.core.DispatcherConfig;

/**
 * The application: holds the app-wide billing settings that every activity's billing helper uses.
 */
public class MyApplication extends Application {

    private final DispatcherConfig tracker = new DispatcherConfig(new BillingService());

    public static MyApplication getInstance(Context context) {
        return (MyApplication) context.getApplicationContext();
    }

    public DispatcherConfig getTracker() {
        return tracker;
    }
}
