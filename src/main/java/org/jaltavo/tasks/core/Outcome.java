package org.jaltavo.tasks.core;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The steps of a request, one for each product type.
 */
public final class Outcome implements Iterable<Step> {
	private final Map<String, Step> steps = new LinkedHashMap<String, Step>();

	public Step get(String type) {
		return this.steps.get(type);
	}

	public void add(Step step) {
		this.steps.put(step.type, step);
	}

	/**
	 * A step of the other outcome replaces this one's step of the same product type.
	 */
	public void merge(Outcome other) {
		this.steps.putAll(other.steps);
	}

	@Override
	public Iterator<Step> iterator() {
		return this.steps.values().iterator();
	}
}
