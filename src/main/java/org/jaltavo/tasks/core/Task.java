package org.jaltavo.tasks.core;

/**
 * Takes requests and answers each through its callback.
 */
public interface Task {
	/**
	 * Returns the id given to the request.
	 */
	int submit(Request request, Callback callback);
}
