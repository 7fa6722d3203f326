package org.jaltavo.tasks.core;

import java.io.Closeable;
import java.io.IOException;

public final class CallbackUtils {
	private CallbackUtils() {
	}

	/**
	 * Lets go of a handler whose request is over: one that holds a resource (Closeable) closes it.
	 */
	public static void release(ResultHandler<?> handler) {
		if (handler instanceof Closeable) {
			try {
				((Closeable) handler).close();
			} catch (IOException e) {
				// nothing more can be done for a handler that is already over
			}
		}
	}
}
