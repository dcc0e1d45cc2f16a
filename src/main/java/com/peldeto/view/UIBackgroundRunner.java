/*
 * Runs a task through a BackgroundRunner and, on the calling thread, polls the task's finished
 * flag to decide how much waiting UI to show. Nothing changes for about 250 ms. Then the frame's
 * glass pane is shown, and the wait cursor follows after another 250 ms. After that, a
 * UIBackgroundDialog with an optional progress bar, cancel button and background button opens. A
 * second runner waits on the Executor's queue to hide and dispose that dialog. The Executor's
 * finished flag and the dialog's return status are the shared state that ui, finish, the
 * background handler and that watcher all read.
 */
package com.peldeto.view;

import com.peldeto.backgroundrunner.BackgroundRunner;
import com.peldeto.functional.throwing.ThrowingConsumer;
import com.peldeto.functional.throwing.ThrowingRunnable;
import com.peldeto.functional.throwing.ThrowingSupplier;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.ArrayBlockingQueue;

import javax.swing.RootPaneContainer;
import javax.swing.SwingUtilities;

public class UIBackgroundRunner {
	/**
	 * No-op default for the completion and cancellation callbacks; UIOptionCommon and
	 * UIOptionRunnable also start from it.
	 */
	final static ThrowingRunnable CALLBACK_SINK = () -> {};
	/**
	 * Default exception handler: prints the stack trace.
	 */
	final static ThrowingConsumer<Exception> EXCEPTION_SINK = e -> e.printStackTrace();

	/**
	 * Only static entry points; never instantiated.
	 */
	private UIBackgroundRunner() {
	}

	/**
	 * Uses the default texts and the no-op cancellation callback.
	 */
	public static <T> void execute(RootPaneContainer f, ThrowingSupplier<T> supplier, ThrowingConsumer<T> callback) {

		execute(f, supplier, callback, EXCEPTION_SINK, CALLBACK_SINK, "Performing operation...",
				"System is busy. You can cancel it by using the cancel button", "Cancel");
	}

	public static <T> void execute(RootPaneContainer f, ThrowingSupplier<T> supplier, ThrowingConsumer<T> callback,
			ThrowingConsumer<Exception> exceptionConsumer, ThrowingRunnable cancellationCallback) {

		execute(f, supplier, callback, exceptionConsumer, cancellationCallback, "Performing operation...",
				"System is busy. You can cancel it by using the cancel button", "Cancel");
	}

	/**
	 * Replaces the texts but keeps the no-op cancellation callback.
	 */
	public static <T> void execute(RootPaneContainer f, ThrowingSupplier<T> supplier, ThrowingConsumer<T> callback,
			ThrowingConsumer<Exception> exceptionConsumer, String titleMessage, String busyMessage, String cancelMessage) {

		execute(f, supplier, callback, exceptionConsumer, CALLBACK_SINK, titleMessage, busyMessage, cancelMessage);
	}

	public static <T> void execute(RootPaneContainer f, ThrowingSupplier<T> supplier, ThrowingConsumer<T> callback,
			ThrowingConsumer<Exception> exceptionConsumer, ThrowingRunnable cancellationCallback, String titleMessage, String busyMessage,
			String cancelMessage) {

		// No progress consumer is set here, so build() hands no progress object to the task and
		// the dialog shows the busy label instead of a bar.
		UIOptionSupplier<T> options = new UIOptionBuilderSupplier<>(supplier, callback).mainPanel(f)
				.cancellationCallback(cancellationCallback).exceptionCallback(exceptionConsumer)
				.title(titleMessage, busyMessage, cancelMessage).build();

		execute(options);
	}

	/**
	 * Executes the given task. It will execute the task, and, if it takes longer than about half a
	 * second, it will open a dialog showing that something is still
	 * happening. It will also show a cancel button, which can be used to stop the
	 * current execution.
	 *
	 * @param <T>     The return value in the task
	 * @param options The options holding the task, its callback and the dialog settings
	 */
	public static <T> void execute(UIOptionSupplier<T> options) {
		// The Executor wrapper sets the finished flag and queue signal around the supplier, even
		// when it throws.
		Executor<T> x = new Executor<>(options.getSupplier());

		// The Executor's result goes to the callback and its failures to the exception callback,
		// as passed to the runner.
		BackgroundRunner br = new BackgroundRunner(x::run, options.getCallback(), options.getExceptionCallback());

		br.execute();

		// Started only after the task, so a fast task may finish before any UI appears.
		ui(x, options);
	}

	/**
	 * Installs a percentage-based progress object into options.comp, which build() already handed
	 * to the task's consumer.
	 */
	private static <T> void createCompletionProgress(UIOptionCommon options, UIBackgroundDialog ud) {
		ICompletionProgress icp = new ICompletionProgress() {

			private volatile boolean cancel;

			private final List<ICompletionProgress> listeners = new ArrayList<>();

			@Override
			public void cancel() {
				this.cancel = true;
			}

			@Override
			public boolean isCancelled() {
				return this.cancel;
			}

			@Override
			public void status(int percentage, String message, Exception ex) {
				// Called from the task's thread, so Swing updates go through invokeLater. Title
				// "Performing operation..." with message "Copying" becomes "Performing
				// operation... - Copying".
				SwingUtilities.invokeLater(() -> {
					ud.setTitle(options.getTitle() + " - " + message);
					ud.progressBar.setValue(percentage);
					ud.waitingMessageLabel.setText(message);
					ud.progressBar.setToolTipText(message);

					// A listener's exception is swallowed so the remaining listeners still get the
					// update.
					for (ICompletionProgress progress : this.listeners) {
						try {
							progress.status(percentage, message, ex);
						} catch (Exception e) {
							// Do nothing
						}
					}
				});
			}

			@Override
			public void addListener(ICompletionProgress progress) {
				this.listeners.add(progress);
			}

			@Override
			public void removeListener(ICompletionProgress progress) {
				this.listeners.remove(progress);
			}
		};

		options.comp.setProgress(icp);
	}

	/**
	 * Same pattern for text-only status, shown as the string on an indeterminate bar.
	 */
	private static <T> void createProgress(UIOptionCommon options, UIBackgroundDialog ud) {
		IStatusProgress isp = new IStatusProgress() {

			private volatile boolean cancel;
			
			private final List<IStatusProgress> listeners = new ArrayList<>();
			
			@Override
			public void cancel() {
				this.cancel = true;
			}

			@Override
			public boolean isCancelled() {
				return this.cancel;
			}

			@Override
			public void status(String message, Optional<Exception> ex) {
				SwingUtilities.invokeLater(() -> {
					ud.progressBar.setString(message);
					
					for (IStatusProgress progress : this.listeners) {
						try {
							progress.status(message, ex);
						} catch (Exception e) {
							// Do nothing
						}
					}
				});
			}

			@Override
			public void addListener(IStatusProgress progress) {
				this.listeners.add(progress);				
			}

			@Override
			public void removeListener(IStatusProgress progress) {
				this.listeners.remove(progress);			
			}
		};

		options.status.setProgress(isp);
	}

	/**
	 * HTML lets the label wrap a long message: "Busy" becomes "<html>Busy</html>", while text
	 * already containing "<html>" is kept as is.
	 */
	private static String wrapInHTML(String string) {
		if (string.contains("<html>"))
			return string;

		return "<html>" + string + "</html>";
	}

	public static void execute(ThrowingRunnable task) {
		execute(new UIOptionBuilderRunnable(task).build());
	}

	public static void execute(RootPaneContainer f, ThrowingRunnable task) {
		execute(new UIOptionBuilderRunnable(task).mainPanel(f).build());
	}

	public static void execute(RootPaneContainer f, ThrowingRunnable task, String title, String busyMessage,
			String cancelMessage) {
		execute(new UIOptionBuilderRunnable(task).mainPanel(f).title(title, busyMessage, cancelMessage).build());
	}

	/**
	 * Same flow as the supplier version; the Executor yields null here.
	 */
	public static void execute(UIOptionRunnable runnable) {

		Executor<?> x = new Executor<>(runnable.getRunnable());

		BackgroundRunner br = new BackgroundRunner(x::run, runnable.getCallback(), runnable.getExceptionCallback());

		br.execute();

		ui(x, runnable);
	}

	private static <T> void ui(Executor<T> x, UIOptionCommon options) {
		// 5 × 50 ms ≈ 250 ms during which a quick task shows nothing at all.
		for (int i = 0; i < 5; i++) {
			if (x.finished)
				return;

			sleep(50);
		}

		// A glass pane exists only when a frame was given.
		Component glassPane = options.getFrame() == null ? null : options.getFrame().getGlassPane();

		if (glassPane != null) {
			// Runs directly if already on the event thread; otherwise it blocks until the pane is
			// visible.
			invokeAndWait(() -> {
				glassPane.setVisible(true);
			});

			for (int i = 0; i < 5; i++) {
				if (x.finished) {
					glassPane.setVisible(false);
					glassPane.setCursor(Cursor.getDefaultCursor());
					return;
				}

				sleep(50);
			}

			// Reached about 500 ms in: the pane stays up with a wait cursor while the dialog
			// opens.
			glassPane.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		} else {
			// Keeps the dialog's delay the same when there is no glass pane.
			for (int i = 0; i < 5; i++) {
				if (x.finished)
					return;

				sleep(50);
			}
		}

		// Only a Frame becomes the owner; a JDialog container yields a dialog with no owner.
		UIBackgroundDialog ud = new UIBackgroundDialog(options.getFrame() instanceof Frame ? (Frame) options.getFrame() : null, true);

		if (options.getDialogIcon() != null) {
			ud.setIconImage(options.getDialogIcon());
		}

		ud.setTitle(options.getTitle());

		// Completion progress wins over status progress, matching build(), which hands over only
		// one of them.
		if (options.getCompletionProgress() != null) {
			ud.progressBar.setIndeterminate(false);
			ud.progressBar.setMinimum(0);
			ud.progressBar.setMaximum(100);
			ud.progressBar.setStringPainted(true);
			ud.progressBar.setVisible(true);
			createCompletionProgress(options, ud);
		} else if (options.getProgress() != null) {
			ud.progressBar.setIndeterminate(true);
			ud.progressBar.setStringPainted(true);
			ud.progressBar.setString("");
			ud.progressBar.setVisible(true);
			createProgress(options, ud);
		}

		ud.cancelButton.setText(options.getCancelMessage());
		// A null reference centres the dialog on the screen.
		ud.setLocationRelativeTo(null);
		// RET_OK is the neutral status. Only RET_CANCEL and RET_BACKGROUND change what finish() does.
		ud.setReturnStatus(ADialogView.RET_OK);

		// The bar replaces the busy label and message; otherwise the label spins with the
		// HTML-wrapped busy text.
		if (ud.progressBar.isVisible()) {
			ud.waitingMessageLabel.setVisible(false);
			ud.busyLabel.setVisible(false);
		} else {
			ud.waitingMessageLabel.setText(wrapInHTML(options.getBusyMessage()));
			ud.busyLabel.setBusy(true);
		}
		// The watcher must run separately because showing the dialog can hold this thread until it
		// is hidden.
		BackgroundRunner br = new BackgroundRunner(() -> closeWhenFinished(x, ud, options.getCancellationCallback()));

		// The caller's handler receives the background controller, so it can later call
		// toForeground.
		if (options.backgroundHandler != null) {
			IBackgroundExecutorHandler backgroundExecutor = createBackgroundExecutor(x, options, glassPane, ud, br);
			options.backgroundHandler.accept(backgroundExecutor);
			ud.backgroundButton.setVisible(true);

			if (options.getBackgroundStringTitle() != null) {
				ud.backgroundButton.setText(options.getBackgroundStringTitle());
			}
			ud.backgroundButton.addActionListener(l -> {
				backgroundExecutor.toBackground();
			});
		}

		br.execute();

		ud.pack();

		// A task that ends while the dialog is being shown, or before toForeground() shows it
		// again, is past the watcher's hide, so the shown dialog closes itself.
		ud.addComponentListener(new ComponentAdapter() {
			@Override
			public void componentShown(ComponentEvent e) {
				if (x.finished) {
					ud.dispose();
				}
			}
		});

		// The task may have ended during setup; then the dialog is not shown at all.
		if (!x.finished) {
			ud.setVisible(true);
		} else {
			ud.setReturnStatus(ADialogView.RET_OK);
		}

		// Also runs after a move to the background. RET_BACKGROUND leaves the task marked unfinished.
		finish(x, options, glassPane, ud, br);
	}

	/**
	 * Builds the controller for background mode. inBackground only reports the current mode. Each
	 * toForeground shows the dialog again, then runs finish once that showing returns.
	 */
	private static <T> IBackgroundExecutorHandler createBackgroundExecutor(final Executor<T> x,
			final UIOptionCommon options, final Component glassPane, final UIBackgroundDialog ud,
			final BackgroundRunner br) {

		return new IBackgroundExecutorHandler() {

			private boolean inBackground = false;

			@Override
			public void toForeground() {

				// Cleared before showing because the dialog may not return until it is hidden
				// again.
				this.inBackground = false;

				if (glassPane != null) {
					glassPane.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
					glassPane.setVisible(true);
				}

				ud.setReturnStatus(ADialogView.RET_OK);
				ud.setVisible(true);

				finish(x, options, glassPane, ud, br);
			}

			@Override
			public void toBackground() {
				this.inBackground = true;

				// RET_BACKGROUND tells finish() not to mark the task finished, so the watcher keeps
				// waiting and later disposes the dialog.
				ud.setReturnStatus(ADialogView.RET_BACKGROUND);
				ud.setVisible(false);

				if (glassPane != null) {
					glassPane.setVisible(false);
					glassPane.setCursor(Cursor.getDefaultCursor());
				}
			}

			@Override
			public boolean isInBackground() {
				return this.inBackground;
			}
		};
	}

	/**
	 * Applies the dialog's outcome once a showing ends; the glass pane is always restored.
	 */
	private static <T> void finish(Executor<T> x, UIOptionCommon options, Component glassPane, UIBackgroundDialog ud,
			BackgroundRunner br) {

		// RET_CANCEL means the user cancelled, RET_BACKGROUND means the task was moved to the background
		if (ud.getReturnStatus() == ADialogView.RET_CANCEL) {
			// Sets the isCancelled flag on both progress objects, so a task that polls either one
			// can stop.
			options.comp.cancel();
			options.status.cancel();

			if (options.isForceCancel()) {
				try {
					// br is the watcher runner from ui, not the task's runner.
					br.cancel();
				} catch (Exception e) {
					// Ignore
				}
			}
		}

		// The watcher rechecks this flag only after its current take returns.
		if (ud.getReturnStatus() != ADialogView.RET_BACKGROUND)
			x.finished = true;

		if (glassPane != null) {
			glassPane.setVisible(false);
			glassPane.setCursor(Cursor.getDefaultCursor());
		}
	}

	/**
	 * Exceptions, including interruption while waiting, are swallowed.
	 */
	private static void invokeAndWait(Runnable r) {
		try {
			if (EventQueue.isDispatchThread()) {
				r.run();
				return;
			}

			EventQueue.invokeAndWait(r);
		} catch (Exception e) {
			// Do nothing
		}
	}

	/**
	 * Runs on the watcher runner: it blocks until the task signals completion or the thread is
	 * interrupted.
	 */
	private static void closeWhenFinished(Executor x, UIBackgroundDialog jd, ThrowingRunnable cancellationCallback) {
		// Loops because the flag, not the queue item, decides completion.
		while (!x.finished) {
			try {
				x.queue.take();
			} catch (InterruptedException e) {
				break;
			}
		}

		jd.setVisible(false);

		// The user cancelled: the cancellation callback runs here on the watcher thread, after the
		// dialog is hidden.
		if (jd.getReturnStatus() == ADialogView.RET_CANCEL) {
			cancellationCallback.run();
		}

		jd.dispose();
	}

	/**
	 * An interruption just shortens the wait; Thread.sleep clears the interrupt status when it
	 * throws.
	 */
	private static void sleep(int ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			// Ignore
		}
	}

	/**
	 * Wraps a task so that its end, normal or not, is published through a flag and a queue item.
	 */
	private static class Executor<T> {
		/**
		 * Written by the task's thread and by finish; read by the UI thread and the watcher, hence
		 * volatile.
		 */
		private volatile boolean finished;

		private final ThrowingSupplier<T> runnable;

		/**
		 * Capacity 1 holds the one completion signal each run adds.
		 */
		private final ArrayBlockingQueue<Object> queue = new ArrayBlockingQueue<>(1);

		Executor(final ThrowingRunnable task) {
			this.runnable = () -> {
				try {
					task.run();
				} finally {
					// The flag is set before the signal, so the watcher sees it set when take
					// returns.
					this.finished = true;
					this.queue.add(new Object());
				}

				// Runnable tasks have no value; the callback receives null.
				return null;
			};
		}

		Executor(final ThrowingSupplier<T> task) {
			this.runnable = () -> {
				T value = null;

				try {
					value = task.get();
				} finally {
					this.finished = true;
					this.queue.add(new Object());
				}

				return value;

			};
		}

		/**
		 *
		 * @return the value produced by the task, or null for a runnable task
		 */
		private T run() {
			// Lets BackgroundRunner call the wrapper through a method reference.
			return runnable.get();
		}
	}
}
