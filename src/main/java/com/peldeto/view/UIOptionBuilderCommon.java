package com.peldeto.view;

import com.peldeto.functional.throwing.ThrowingConsumer;
import com.peldeto.functional.throwing.ThrowingRunnable;

import java.awt.Image;
import java.util.function.Consumer;

import javax.swing.RootPaneContainer;

/**
 * <p>
 * A builder class used to create {@link UIOptionCommon} classes. 
 * </p>
 * <p>
 * It uses a generic type E, for which the actual instance of the implementing class is used to be able to invoke UIOptionBuilderXXX methods properly
 * </p>
 * <p>
 * B is the result that will be build by the builder
 * </p>
 *
 * @param <E> The sub type of this class
 * @param <B> The resulting builder type that will be build by this builder.
 */
abstract class UIOptionBuilderCommon<E, B extends UIOptionCommon> {
	/**
	 * The single options instance that all setters write to and build() returns.
	 */
	protected final B common;

	/**
	 * Create a new instance of common
	 * @param common An implementation of UIOptionCommon
	 */
	public UIOptionBuilderCommon(B common) {
		this.common = common;
	}

	/**
	 * <p>
	 * Sets the exception callback if something goes wrong in the task
	 * </p>
	 * <p>
	 * Default prints a stack trace to System.err
	 * </p>
	 *
	 * @param exceptionCallback The exception callback
	 * @return
	 */
	public E exceptionCallback(ThrowingConsumer<Exception> exceptionCallback) {
		// A null callback throws RuntimeException at once, instead of failing later on the task
		// thread.
		assertNotNull("exceptionCallback cannot be null", exceptionCallback);
		common.exceptionCallback(exceptionCallback);
		return (E) this;
	}

	/**
	 * Force the cancel of the local queues used to monitor the execution
	 * 
	 * @param forceCancel The requested state
	 * @return
	 */
	public E forceCancel(boolean forceCancel) {
		// When the user cancels, this also cancels the watcher runner.
		common.forceCancel(forceCancel);
		return (E) this;
	}

	/**
	 * <p>
	 * Sets the callback that will be called when the user chooses to cancel the
	 * operation
	 * </p>
	 * <p>
	 * Default does nothing
	 * </p>
	 *
	 * @param cancellationCallback The {@Link ThrowingRunnable} to excute on
	 *                             cancellation
	 * @return
	 */
	public E cancellationCallback(ThrowingRunnable cancellationCallback) {
		assertNotNull("cancellationCallback cannot be null", cancellationCallback);
		common.cancellationCallback(cancellationCallback);
		return (E) this;
	}

	/**
	 * <p>
	 * Sets the title in the different parts of the wait dialog
	 * </p>
	 * <p>
	 * The default title is "Performing operation..."
	 * </p>
	 * <p>
	 * The default busy message is "System is busy. You can cancel it by using the
	 * cancel button"
	 * </p>
	 * <p>
	 * The default cancel message is "Cancel"
	 * </p>
	 *
	 * @param title         The dialog title
	 * @param busyMessage   The busy message
	 * @param cancelMessage The cancel button message
	 * @return
	 */
	public E title(String title, String busyMessage, String cancelMessage) {
		// No null checks. A null busy message throws when the dialog shows without a progress bar.
		common.title(title, busyMessage, cancelMessage);
		return (E) this;
	}

	/**
	 * <p>
	 * Sets the rootPaneContainer. If a JFrame is set, the glasspane will be used to
	 * disable de UI during the execution of the task
	 * </p>
	 * <p>
	 * The default has no JFrame
	 * </p>
	 *
	 * @param frame The JFrame or JDialog
	 * @return
	 */
	public E mainPanel(RootPaneContainer frame) {
		common.mainPanel(frame);
		return (E) this;
	}

	/**
	 * <p>
	 * Sets the progress 
	 * </p>
	 *
	 * @param progress The function that can set callback for the progress
	 * @return
	 */
	public E progress(Consumer<IStatusProgress> progress) {
		common.progress(progress);
		return (E) this;
	}

	/**
	 * <p>
	 * Set a completion progress
	 * </p>
	 *
	 * @param completionProgress The callback that can update the percentage
	 * @return
	 */
	public E completionProgress(Consumer<ICompletionProgress> completionProgress) {
		common.completionProgress(completionProgress);
		return (E) this;
	}

	/**
	 * <p>
	 * Set a background executor handler
	 * </p>
	 *
	 * @param backgroundHandler The background handler
	 * @return
	 */
	public E backgroundHandler(Consumer<IBackgroundExecutorHandler> backgroundHandler) {
		// Null is allowed and leaves the background button hidden.
		common.backgroundHandler = backgroundHandler;
		return (E) this;
	}

	/**
	 * Set a background executor handler
	 * 
	 * @param backgroundHandler The background handler
	 * @param backgroundTitle   The title of the background button
	 * @return
	 */
	public E backgroundHandler(Consumer<IBackgroundExecutorHandler> backgroundHandler, String backgroundTitle) {
		common.backgroundHandler = backgroundHandler;
		common.backgroundStringTitle(backgroundTitle);
		return (E) this;
	}

	/**
	 * Set the dialog icon. The default is the system default
	 * 
	 * @param dialogIcon The dialog icon
	 * @return
	 */
	public E dialogIcon(Image dialogIcon) {
		common.dialogIcon(dialogIcon);
		return (E) this;
	}

	/**
	 * Build the UIOptionCommon
	 *
	 * @return
	 */
	public final B build() {
		// Only one consumer is called; completion progress takes precedence and a plain progress
		// consumer is then ignored.
		if (common.getCompletionProgress() != null) {
			// The consumer runs on every build() call and gets the holder object before the dialog
			// exists.
			common.getCompletionProgress().accept(common.comp);
		} else if (common.getProgress() != null) {
			common.getProgress().accept(common.status);
		}
		// The same instance on every call; later setter calls still change it.
		return common;
	}

	protected void assertNotNull(String error, Object e) {
		// Uses a plain RuntimeException, so callers can't catch a more specific type.
		if (e == null)
			throw new RuntimeException(error);
	}
}
