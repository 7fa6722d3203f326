package org.jaltavo.tasks.core;

/**
 * Receives the outcome of a request once every step of it is done.
 */
public interface Callback {
	void deliver(Outcome outcome);
}
