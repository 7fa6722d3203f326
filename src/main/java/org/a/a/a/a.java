package org.a.a.a;

import org.jaltavo.tasks.core.Callback;
import org.jaltavo.tasks.core.Preconditions;
import org.jaltavo.tasks.core.Request;
import org.jaltavo.tasks.core.ResultHandler;
import org.jaltavo.tasks.core.ae;
import org.jaltavo.tasks.core.m;

/**
 * An activity's billing helper: between start and stop it loads the inventory and starts purchases.
 */
public class a {
	private final m queue;
	private boolean started;

	public a(m queue) {
		this.queue = queue;
	}

	/**
	 * Starts the helper.
	 */
	public void c() {
		this.started = true;
	}

	/**
	 * Stops the helper: later loads and purchases are refused.
	 */
	public void a() {
		this.started = false;
	}

	/**
	 * Loads the inventory that the request asks for; the callback receives it. Returns the job's id.
	 */
	public int a(Request request, Callback callback) {
		Preconditions.checkState(this.started, "Billing helper is not started");
		return this.queue.submit(request, callback);
	}

	/**
	 * Starts the purchase of a SKU of the product type; the handler receives the purchase or the error.
	 */
	public void a(String type, String sku, String payload, ResultHandler<ae> handler) {
		Preconditions.checkState(this.started, "Billing helper is not started");
		this.queue.purchase(type, sku, payload, handler);
	}
}
