/*
 * Exercises UIBackgroundRunner: fast tasks finish without a dialog, slow ones keep a modal
 * UIBackgroundDialog up until they end, and exceptions reach the exception callback unwrapped. It
 * also tests the cancel and background buttons and both kinds of progress. Because execute blocks
 * while its dialog is up, most tests call it from a helper thread, wait for the dialog with
 * showing, press buttons on the event thread and then join the caller. Latches keep each task
 * running until the test has checked the dialog.
 */
package com.peldeto.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static com.peldeto.view.SwingTesting.showing;
import static com.peldeto.view.SwingTesting.start;

import java.awt.Window;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class UIBackgroundRunnerTest {

    /**
     * Window.getWindows also lists hidden windows that have not been collected, so callers compare
     * against an earlier count rather than expecting zero.
     */
    static long dialogCount() {
        return Arrays.stream(Window.getWindows()).filter(w -> w instanceof UIBackgroundDialog).count();
    }

    @Test(timeout = 10000)
    public void fastTaskShowsNoDialogAndHandsOnItsValue() throws Exception {
        long before = dialogCount();
        CompletableFuture<Integer> got = new CompletableFuture<>();
        // The task returns at once, and got.get() blocks until the callback has passed the value
        // on.
        UIBackgroundRunner.execute(null, () -> 42, got::complete);
        assertEquals(42, (int) got.get());
        // The count must not grow, because a task this fast is expected to finish before any
        // dialog opens.
        assertTrue(dialogCount() <= before);
    }

    @Test(timeout = 10000)
    public void slowSupplierShowsWaitDialogUntilItEnds() throws Exception {
        CountDownLatch release = new CountDownLatch(1);
        CompletableFuture<String> got = new CompletableFuture<>();
        // execute is called from a helper thread because it stays busy until the task returns, and
        // the task waits for the test to release it.
        Thread caller = start(() -> UIBackgroundRunner.execute(new UIOptionBuilderSupplier<>(() -> {
            release.await();
            return "done";
        }, got::complete).title("Loading", "Please wait", "Stop").build()));

        UIBackgroundDialog dialog = showing(UIBackgroundDialog.class);
        assertTrue(dialog.isModal());
        assertEquals("Loading", dialog.getTitle());
        // The test expects the message to be wrapped in html tags.
        assertEquals("<html>Please wait</html>", dialog.waitingMessageLabel.getText());
        // With no progress configured, the busy label spins and the progress bar stays hidden.
        assertTrue(dialog.busyLabel.isBusy());
        assertFalse(dialog.progressBar.isVisible());
        assertEquals("Stop", dialog.cancelButton.getText());
        // A live caller shows that execute is still blocked while the dialog is up.
        assertTrue(caller.isAlive());

        release.countDown();
        caller.join();
        assertEquals("done", got.get());
        // After execute returns, the dialog is no longer showing.
        assertFalse(dialog.isShowing());
    }

    @Test(timeout = 10000)
    public void slowRunnableBlocksTheFrameWhileItRuns() throws Exception {
        JFrame frame = new JFrame();
        CountDownLatch release = new CountDownLatch(1);
        // This overload takes the parent frame, the task, and then the title, message and cancel
        // texts.
        Thread caller = start(() -> UIBackgroundRunner.execute(frame, release::await, "Saving", "Busy", "Abort"));

        UIBackgroundDialog dialog = showing(UIBackgroundDialog.class);
        assertEquals("Saving", dialog.getTitle());
        assertEquals("Abort", dialog.cancelButton.getText());
        // The test expects the frame's glass pane to be shown while the task runs and hidden again
        // once it ends.
        assertTrue(frame.getGlassPane().isVisible());

        release.countDown();
        caller.join();
        assertFalse(frame.getGlassPane().isVisible());
        frame.dispose();
    }

    @Test(timeout = 10000)
    public void taskExceptionReachesExceptionCallbackAsItself() throws Exception {
        IOException thrown = new IOException("disk");
        CompletableFuture<Exception> fromSupplier = new CompletableFuture<>();
        // This overload takes an exception callback before the three texts.
        UIBackgroundRunner.execute(null, () -> {
            throw thrown;
        }, value -> {}, fromSupplier::complete, "t", "b", "c");
        // assertSame requires the very exception the task threw, not one wrapped in another
        // exception.
        assertSame(thrown, fromSupplier.get());

        CompletableFuture<Exception> fromRunnable = new CompletableFuture<>();
        UIBackgroundRunner.execute(new UIOptionBuilderRunnable(() -> {
            throw thrown;
        }).exceptionCallback(fromRunnable::complete).build());
        assertSame(thrown, fromRunnable.get());
    }

    @Test(timeout = 10000)
    public void cancelButtonCancelsTheProgressThenRunsCancellationCallback() throws Exception {
        AtomicReference<IStatusProgress> progress = new AtomicReference<>();
        List<String> events = new CopyOnWriteArrayList<>();
        CountDownLatch cancelled = new CountDownLatch(1);
        // The task does not end when cancelled; it polls the progress's cancelled flag every 10 ms
        // and returns on its own.
        UIOptionRunnable options = new UIOptionBuilderRunnable(() -> {
            while (!progress.get().isCancelled()) {
                Thread.sleep(10);
            }
            events.add("task saw cancel");
        }).progress(progress::set).cancellationCallback(() -> {
            events.add("cancellation callback");
            cancelled.countDown();
        }).build();
        Thread caller = start(() -> UIBackgroundRunner.execute(options));

        UIBackgroundDialog dialog = showing(UIBackgroundDialog.class);
        // The click runs on the event thread, as Swing requires.
        SwingUtilities.invokeAndWait(dialog.cancelButton::doClick);
        caller.join();
        cancelled.await();
        // Without forceCancel, the test expects the cancellation callback to run only after the
        // task has seen the cancel and ended. The list is copy-on-write because it is added to
        // from threads other than the test thread.
        assertEquals(Arrays.asList("task saw cancel", "cancellation callback"), events);
    }

    @Test(timeout = 10000)
    public void cancelBeforeTheDialogOpensStaysCancelledForBothProgressKinds() throws Exception {
        AtomicReference<IProgress> progress = new AtomicReference<>();
        // The same reference serves both builders, and each build() overwrites it with its own
        // progress.
        for (UIOptionBuilderRunnable builder : Arrays.asList(new UIOptionBuilderRunnable(() -> Thread.sleep(1000)).progress(progress::set),
                new UIOptionBuilderRunnable(() -> Thread.sleep(1000)).completionProgress(progress::set))) {
            UIOptionRunnable options = builder.build();
            // Cancelling before execute starts must still leave the flag set once the dialog
            // opens. The task ignores the flag and sleeps for a second, so join waits about that
            // long.
            progress.get().cancel();
            Thread caller = start(() -> UIBackgroundRunner.execute(options));

            showing(UIBackgroundDialog.class);
            assertTrue(progress.get().isCancelled());
            caller.join();
        }
    }

    @Test(timeout = 10000)
    public void forcedCancelRunsCancellationCallbackBeforeTheTaskEnds() throws Exception {
        CountDownLatch release = new CountDownLatch(1);
        CountDownLatch cancelled = new CountDownLatch(1);
        // With forceCancel, the task waits on a latch that stays closed until the end of the test.
        Thread caller = start(() -> UIBackgroundRunner.execute(new UIOptionBuilderRunnable(release::await)
                .forceCancel(true).cancellationCallback(cancelled::countDown).build()));

        UIBackgroundDialog dialog = showing(UIBackgroundDialog.class);
        SwingUtilities.invokeAndWait(dialog.cancelButton::doClick);
        caller.join();
        // Passes only if the cancellation callback ran while the task was still waiting. The
        // five-second limit reports a failure instead of hanging.
        assertTrue(cancelled.await(5, TimeUnit.SECONDS));
        // Opens the latch so the task's thread can end if it is still waiting.
        release.countDown();
    }

    @Test(timeout = 10000)
    public void statusProgressShowsItsLatestMessageOnAnIndeterminateBar() throws Exception {
        CountDownLatch release = new CountDownLatch(1);
        AtomicReference<IStatusProgress> progress = new AtomicReference<>();
        // A status progress has no percentage, so the test expects an indeterminate bar that shows
        // the latest message in place of the busy label.
        Thread caller = start(() -> UIBackgroundRunner.execute(new UIOptionBuilderRunnable(() -> {
            // Sent before the dialog exists: shown when it opens.
            progress.get().status("reading");
            release.await();
        }).progress(progress::set).build()));

        UIBackgroundDialog dialog = showing(UIBackgroundDialog.class);
        assertTrue(dialog.progressBar.isVisible());
        assertTrue(dialog.progressBar.isIndeterminate());
        assertEquals("reading", dialog.progressBar.getString());
        assertFalse(dialog.busyLabel.isVisible());

        release.countDown();
        caller.join();
    }

    @Test(timeout = 10000)
    public void completionProgressShowsPercentageAndMessage() throws Exception {
        CountDownLatch shown = new CountDownLatch(1);
        CountDownLatch sent = new CountDownLatch(1);
        CountDownLatch release = new CountDownLatch(1);
        AtomicReference<ICompletionProgress> progress = new AtomicReference<>();
        Thread caller = start(() -> UIBackgroundRunner.execute(new UIOptionBuilderRunnable(() -> {
            // The task waits until the dialog is up, so this status update goes to a dialog that
            // is already open.
            shown.await();
            progress.get().status(40, "step 2");
            sent.countDown();
            release.await();
        }).title("Load", "b", "c").completionProgress(progress::set).build()));

        UIBackgroundDialog dialog = showing(UIBackgroundDialog.class);
        shown.countDown();
        sent.await();
        // Running an empty task on the event thread lets any update already queued there finish
        // before the bar is read.
        SwingUtilities.invokeAndWait(() -> {});
        assertFalse(dialog.progressBar.isIndeterminate());
        // The test expects a determinate bar from 0 to 100 at value 40, and the title joined to
        // the message, as in "Load - step 2".
        assertEquals(100, dialog.progressBar.getMaximum());
        assertEquals(40, dialog.progressBar.getValue());
        assertEquals("Load - step 2", dialog.getTitle());

        release.countDown();
        caller.join();
    }

    @Test(timeout = 10000)
    public void backgroundButtonReleasesTheCallerWhileTheTaskRuns() throws Exception {
        CountDownLatch release = new CountDownLatch(1);
        AtomicReference<IBackgroundExecutorHandler> handler = new AtomicReference<>();
        // The handler reaches the test through the AtomicReference, and "Hide" becomes the
        // background button's text.
        Thread caller = start(() -> UIBackgroundRunner.execute(new UIOptionBuilderRunnable(release::await)
                .backgroundHandler(handler::set, "Hide").build()));

        UIBackgroundDialog dialog = showing(UIBackgroundDialog.class);
        assertTrue(dialog.backgroundButton.isVisible());
        assertEquals("Hide", dialog.backgroundButton.getText());
        // Clicking the background button hides the dialog and lets execute return while the task
        // still waits on the latch.
        SwingUtilities.invokeAndWait(dialog.backgroundButton::doClick);
        caller.join();
        assertTrue(handler.get().isInBackground());
        assertFalse(dialog.isShowing());

        // toForeground shows the same dialog again and blocks until the task ends, so its thread
        // stays alive until the task is released.
        Thread foreground = start(handler.get()::toForeground);
        assertSame(dialog, showing(UIBackgroundDialog.class));
        assertFalse(handler.get().isInBackground());
        assertTrue(foreground.isAlive());

        release.countDown();
        foreground.join();
        // Once the task ends, toForeground returns and the dialog is hidden.
        assertFalse(dialog.isShowing());

        // Brought back after the task has ended: returns at once instead of showing a dialog
        // that nothing closes.
        start(handler.get()::toForeground).join(5000);
        assertFalse(dialog.isShowing());
    }
}
