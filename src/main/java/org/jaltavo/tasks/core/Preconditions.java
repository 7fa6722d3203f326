/*
 * Throws IllegalStateException with the message when a state is false.
 */
package org.jaltavo.tasks.core;

public final class Preconditions {
	private Preconditions() {
	}

	public static void checkState(boolean state, String message) {
		if (!state)
			throw new IllegalStateException(message);
	}
}
