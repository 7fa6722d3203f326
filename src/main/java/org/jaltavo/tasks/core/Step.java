package org.jaltavo.tasks.core;

import java.util.List;

/**
 * The part of an outcome for one product type: whether billing supports it and which SKUs are
 * purchased. It is pending until done.
 */
public final class Step {
	public final String type;
	public final boolean supported;
	private final List<String> purchasedSkus;
	public boolean done;

	public Step(String type, boolean supported, List<String> purchasedSkus, boolean done) {
		this.type = type;
		this.supported = supported;
		this.purchasedSkus = purchasedSkus;
		this.done = done;
	}

	public boolean isPurchased(String sku) {
		return this.purchasedSkus.contains(sku);
	}

	@Override
	public String toString() {
		return this.type + (this.supported ? " " + this.purchasedSkus : " (not supported)");
	}
}
