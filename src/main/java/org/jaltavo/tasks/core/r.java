package org.jaltavo.tasks.core;

/**
 * A handler that does nothing, for listeners that need only some of the calls.
 */
public class r<R> implements ResultHandler<R> {
	@Override
	public void onError(int stepId, Exception exception) {
	}

	@Override
	public void onResult(R result) {
	}
}
