package com.peldeto.view;

import com.peldeto.functional.throwing.ThrowingConsumer;
import com.peldeto.functional.throwing.ThrowingSupplier;

/**
 * <p>
 * A class that stores information to be used to run a UI backed supplier
 * </p>
 */
public class UIOptionSupplier<T> extends UIOptionCommon {
	private final ThrowingSupplier<T> supplier;
	/**
	 * Both are final and set only here; no builder setter replaces the callback.
	 */
	private final ThrowingConsumer<T> callback;

	UIOptionSupplier(ThrowingSupplier<T> supplier, ThrowingConsumer<T> callback) {
		this.supplier = supplier;
		this.callback = callback;
	}

	/**
	 * @return the supplier
	 */
	public ThrowingSupplier<T> getSupplier() {
		return this.supplier;
	}

	/**
	 * @return the callback
	 */
	public ThrowingConsumer<T> getCallback() {
		// Receives the supplier's value once the task finishes.
		return this.callback;
	}
}
