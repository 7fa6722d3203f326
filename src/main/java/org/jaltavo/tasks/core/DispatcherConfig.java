package org.jaltavo.tasks.core;

import com.android.vending.billing.BillingService;

/**
 * App-wide billing settings: the lock that queues synchronize on and the store's connection.
 */
public final class DispatcherConfig {
	public final Object lock = new Object();
	public final BillingService store;

	public DispatcherConfig(BillingService store) {
		this.store = store;
	}
}
