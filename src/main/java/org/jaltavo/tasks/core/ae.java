package org.jaltavo.tasks.core;

/**
 * A purchase that the store completed.
 */
public final class ae {
	public final String type;
	public final String sku;

	public ae(String type, String sku) {
		this.type = type;
		this.sku = sku;
	}
}
