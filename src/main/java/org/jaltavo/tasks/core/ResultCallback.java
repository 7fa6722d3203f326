package org.jaltavo.tasks.core;

/**
 * What runs a request reports to: a result or an error, then done.
 */
public interface ResultCallback<R> {
	void onDone();

	void onError(int stepId, Exception exception);

	void onSuccess(R result);
}
