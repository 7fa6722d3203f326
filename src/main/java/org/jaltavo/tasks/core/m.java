package org.jaltavo.tasks.core;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.android.vending.billing.BillingService;

/**
 * An activity's queue to the store: inventory loads run through it as jobs, and purchases too.
 */
public final class m extends TaskQueue {
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	private m(DispatcherConfig config) {
		super(config);
	}

	/**
	 * Gives the billing helper of an activity. The store stand-in shows no purchase screen, so the
	 * activity is not needed to start one.
	 */
	public static org.a.a.a.a a(Activity activity, DispatcherConfig config) {
		return new org.a.a.a.a(new m(config));
	}

	/**
	 * The store is read on the main thread's next turn, as a load that finishes later, and the job
	 * delivers its outcome there.
	 */
	@Override
	protected Runnable createRunner(final Job job) {
		return new Runnable() {
			@Override
			public void run() {
				m.this.mainHandler.post(new Runnable() {
					@Override
					public void run() {
						final Outcome outcome = new Outcome();
						for (final String type : job.getRequest().productTypes) {
							outcome.add(new Step(type, config.store.isBillingSupported(type),
									config.store.getPurchases(type), true));
						}
						job.tryFinish(outcome);
					}
				});
			}
		};
	}

	/**
	 * The store's answer reaches the handler under the queue's lock, and the handler is released
	 * after it.
	 */
	public void purchase(String type, String sku, String payload, ResultHandler<ae> handler) {
		final ResultCallback<ae> callback = new ForwardingCallback<ae>(wrap(handler));
		final int response = this.config.store.buy(type, sku, payload);
		if (response == BillingService.RESULT_OK)
			callback.onSuccess(new ae(type, sku));
		else
			callback.onError(response, new IllegalStateException("purchase of " + sku
					+ " not completed, response " + response));
		callback.onDone();
	}
}
