package com.peldeto.view;

import com.peldeto.functional.throwing.ThrowingRunnable;

/**
 * <p>
 * A class that stores information to be used to run a UI backed runnable
 * </p>
 */
public class UIOptionRunnable extends UIOptionCommon {
	/**
	 * Final; fixed at construction.
	 */
	private final ThrowingRunnable runnable;
	/**
	 * Defaults to the shared no-op, so a task without a callback does nothing when it finishes.
	 */
	private ThrowingRunnable callback = UIBackgroundRunner.CALLBACK_SINK;

	UIOptionRunnable(ThrowingRunnable runnable) {
		this.runnable = runnable;
	}

	/**
	 * <p>
	 * Sets the callback that will be called when the runnable is finished
	 * </p>
	 * <p>
	 * Default does nothing
	 * </p>
	 *
	 * @param callback The callback function that will be called
	 */
	void callback(ThrowingRunnable callback) {
		this.callback = callback;
	}

	/**
	 * @return the runnable
	 */
	public ThrowingRunnable getRunnable() {
		return this.runnable;
	}

	/**
	 * @return the callback
	 */
	public ThrowingRunnable getCallback() {
		return this.callback;
	}
}
