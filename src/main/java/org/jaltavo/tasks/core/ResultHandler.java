package org.jaltavo.tasks.core;

/**
 * Receives the result of a request, or the error that ended it.
 */
public interface ResultHandler<R> {
	void onError(int stepId, Exception exception);

	void onResult(R result);
}
