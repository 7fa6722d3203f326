/*
 * Adapts a ResultCallback to a ResultHandler: successes and errors pass straight through, and
 * onDone runs the beforeDone hook before releasing the delegate through CallbackUtils.
 */
package org.jaltavo.tasks.core;

class ForwardingCallback<R> implements ResultCallback<R> {
	protected final ResultHandler<R> delegate;

	ForwardingCallback(ResultHandler<R> delegate) {
		this.delegate = delegate;
	}

	/**
	 * Since onDone is final, this is where subclasses act before the release.
	 */
	protected void beforeDone() {
	}

	@Override
	public final void onDone() {
		beforeDone();
		CallbackUtils.release(this.delegate);
	}

	@Override
	public void onError(int stepId, Exception exception) {
		this.delegate.onError(stepId, exception);
	}

	@Override
	public void onSuccess(R result) {
		this.delegate.onResult(result);
	}
}
