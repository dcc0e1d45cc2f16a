package com.peldeto.view;

import com.peldeto.functional.throwing.ThrowingConsumer;
import com.peldeto.functional.throwing.ThrowingRunnable;

import java.awt.Image;
import java.util.function.Consumer;

import javax.swing.RootPaneContainer;

/**
 * Settings shared by runnable and supplier tasks. Fields start with the same defaults as the
 * shorter execute overloads, so unset options behave the same.
 */
class UIOptionCommon {
	private ThrowingConsumer<Exception> exceptionCallback = UIBackgroundRunner.EXCEPTION_SINK;
	private ThrowingRunnable cancellationCallback = UIBackgroundRunner.CALLBACK_SINK;
	private String title = "Performing operation...";
	private String busyMessage = "System is busy. You can cancel it by using the cancel button";
	private String cancelMessage = "Cancel";

	private RootPaneContainer frame;

	private boolean forceCancel;

	/**
	 * Package-visible so the builder can assign it directly; null means no background button.
	 */
	Consumer<IBackgroundExecutorHandler> backgroundHandler;
	private String backgroundStringTitle;

	/**
	 * Both progress kinds start null; without either, the dialog shows the busy label and message.
	 */
	private Consumer<IStatusProgress> progress = null;

	private Consumer<ICompletionProgress> completionProgress = null;

	/**
	 * Both holders always exist, even without a progress consumer, so finish() can cancel them
	 * without null checks.
	 */
	final StatusProgress status = new StatusProgress();
	final CompletionProgress comp = new CompletionProgress();

	private Image dialogIcon;

	/**
	 * <p>
	 * Sets the exception callback if something goes wrong in the task
	 * </p>
	 * <p>
	 * Default prints a stack trace to System.err
	 * </p>
	 *
	 * @param exceptionCallback The exception callback
	 */
	void exceptionCallback(ThrowingConsumer<Exception> exceptionCallback) {
		// Not checked here; the builder rejects null before calling this.
		this.exceptionCallback = exceptionCallback;
	}

	void forceCancel(boolean forceCancel) {
		// Read by finish() only when the user cancels.
		this.forceCancel = forceCancel;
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
	 */
	void cancellationCallback(ThrowingRunnable cancellationCallback) {
		this.cancellationCallback = cancellationCallback;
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
	 */
	void title(String title, String busyMessage, String cancelMessage) {
		// Values are stored as given, including null.
		this.title = title;
		this.busyMessage = busyMessage;
		this.cancelMessage = cancelMessage;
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
	 */
	void mainPanel(RootPaneContainer frame) {
		this.frame = frame;
	}

	/**
	 * <p>
	 * Sets the progress
	 * </p>
	 *
	 * @param progress The function that can set callback for the progress
	 */
	void progress(Consumer<IStatusProgress> progress) {
		this.progress = progress;
	}

	/**
	 * <p>
	 * Set a completion progress
	 * </p>
	 *
	 * @param completionProgress The callback that can update the percentage
	 */
	void completionProgress(Consumer<ICompletionProgress> completionProgress) {
		this.completionProgress = completionProgress;
	}

	/**
	 * <p>
	 * Set a background executor handler
	 * </p>
	 *
	 * @param backgroundHandler The background handler
	 */
	void backgroundHandler(Consumer<IBackgroundExecutorHandler> backgroundHandler) {
		this.backgroundHandler = backgroundHandler;
	}

	/**
	 * Set the dialog icon. The default is the system default
	 * 
	 * @param dialogIcon
	 */
	void dialogIcon(Image dialogIcon) {
		this.dialogIcon = dialogIcon;
	}

	/**
	 * The background executor string title
	 * 
	 * @param backgroundStringTitle
	 */
	void backgroundStringTitle(String backgroundStringTitle) {
		// Null keeps the background button's own label.
		this.backgroundStringTitle = backgroundStringTitle;
	}

	/**
	 * @return the exceptionCallback
	 */
	public ThrowingConsumer<Exception> getExceptionCallback() {
		return this.exceptionCallback;
	}

	/**
	 * @return the cancellationCallback
	 */
	public ThrowingRunnable getCancellationCallback() {
		return this.cancellationCallback;
	}

	/**
	 * @return the title
	 */
	public String getTitle() {
		return this.title;
	}

	/**
	 * @return the busyMessage
	 */
	public String getBusyMessage() {
		return this.busyMessage;
	}

	/**
	 * @return the cancelMessage
	 */
	public String getCancelMessage() {
		return this.cancelMessage;
	}

	/**
	 * @return the frame
	 */
	public RootPaneContainer getFrame() {
		return this.frame;
	}

	public boolean isForceCancel() {
		return this.forceCancel;
	}

	/**
	 * @return the progress
	 */
	public Consumer<IStatusProgress> getProgress() {
		return this.progress;
	}

	/**
	 * @return the completionProgress
	 */
	public Consumer<ICompletionProgress> getCompletionProgress() {
		return this.completionProgress;
	}

	/**
	 * @return the backgroundHandler
	 */
	public Consumer<IBackgroundExecutorHandler> getBackgroundHandler() {
		return backgroundHandler;
	}

	/**
	 * @return the dialogIcon
	 */
	public Image getDialogIcon() {
		return dialogIcon;
	}

	/**
	 * @return the backgroundStringTitle
	 */
	public String getBackgroundStringTitle() {
		return backgroundStringTitle;
	}
}
