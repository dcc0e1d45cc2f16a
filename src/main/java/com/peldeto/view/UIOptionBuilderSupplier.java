package com.peldeto.view;

import com.peldeto.functional.throwing.ThrowingConsumer;
import com.peldeto.functional.throwing.ThrowingSupplier;

/**
 * <p>
 * A builder class used to create {@link UIOptionSupplier} classes 
 * </p>
 */
public class UIOptionBuilderSupplier<T> extends UIOptionBuilderCommon<UIOptionBuilderSupplier<T>, UIOptionSupplier<T>> {
	/**
	 * The callback receives the value returned by the supplier.
	 */
	public UIOptionBuilderSupplier(ThrowingSupplier<T> supplier, ThrowingConsumer<T> callback) {
		// Neither argument is checked for null here.
		super(new UIOptionSupplier<>(supplier, callback));
	}
}
