package com.peldeto.view;

import com.peldeto.functional.throwing.ThrowingRunnable;

/**
 * <p>
 * A builder class used to create {@link UIOptionRunnable} classes
 * </p>
 */
public class UIOptionBuilderRunnable extends UIOptionBuilderCommon<UIOptionBuilderRunnable,UIOptionRunnable> {
	/**
	 * The runnable is stored without a null check.
	 */
	public UIOptionBuilderRunnable(ThrowingRunnable runnable) {
		super(new UIOptionRunnable(runnable));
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
	 * @return
	 */
	public UIOptionBuilderRunnable callback(ThrowingRunnable callback) {
		// No null check, unlike the callbacks in UIOptionBuilderCommon.
		common.callback(callback);
		return this;
	}
}
