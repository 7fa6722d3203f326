package org.jaltavo.tasks.core;

import java.util.ArrayList;
import java.util.List;

/**
 * What an inventory load asks for: the product types whose purchases it reads.
 */
public final class Request {
	final List<String> productTypes = new ArrayList<String>();

	public static Request create() {
		return new Request();
	}

	/**
	 * Asks for the purchases of the product type that the app sells, "inapp".
	 */
	public Request loadPurchases() {
		this.productTypes.add("inapp");
		return this;
	}

	public Request copy() {
		final Request copy = new Request();
		copy.productTypes.addAll(this.productTypes);
		return copy;
	}
}
