/*
 * Checks the job window: it opens titled "Running jobs" and holds a JXTable backed by a
 * JobRunnerModel with one row per attached job. One job reports completion progress and returns a
 * value; the other reports a status message and then throws. The table is checked while both jobs
 * wait on a latch, and the callbacks and final row states are checked after they are released.
 */
package com.peldeto.view.multiple;

import static com.peldeto.view.SwingTesting.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.peldeto.view.ICompletionProgress;
import com.peldeto.view.IStatusProgress;
import com.peldeto.view.SwingTesting;
import com.peldeto.view.UIOptionBuilderRunnable;
import com.peldeto.view.UIOptionBuilderSupplier;

import java.io.IOException;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JDialog;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

import org.jdesktop.swingx.JXTable;
import org.junit.Test;

public class MultipleUIBackgroundRunnerTest {

    @Test(timeout = 10000)
    public void attachedJobsShowTheirProgressAndEndDone() throws Exception {
        MultipleUIBackgroundRunner runner = new MultipleUIBackgroundRunner(null);
        runner.setVisible(true);
        // Waits for the first showing JDialog, which the test expects to be the job window.
        JDialog dialog = SwingTesting.showing(JDialog.class);
        assertEquals("Running jobs", dialog.getTitle());
        JXTable table = find(dialog, JXTable.class);
        JobRunnerModel model = (JobRunnerModel) table.getModel();

        // Counts both status calls, so the table is read only after each job has reported once.
        CountDownLatch sent = new CountDownLatch(2);
        CountDownLatch release = new CountDownLatch(1);
        AtomicReference<ICompletionProgress> completion = new AtomicReference<>();
        AtomicReference<IStatusProgress> status = new AtomicReference<>();
        CompletableFuture<String> value = new CompletableFuture<>();
        CompletableFuture<Exception> failure = new CompletableFuture<>();
        IOException thrown = new IOException();

        runner.attachJob(new UIOptionBuilderSupplier<>(() -> {
            completion.get().status(30, "copying");
            sent.countDown();
            release.await();
            return "copied";
        }, value::complete).title("Copy", "", "").completionProgress(completion::set).build());
        runner.attachJob(new UIOptionBuilderRunnable(() -> {
            status.get().status("indexing");
            sent.countDown();
            release.await();
            throw thrown;
        }).title("Index", "", "").progress(status::set).exceptionCallback(failure::complete).build());

        sent.await();
        // Lets updates already queued on the event thread finish before the model is read.
        SwingUtilities.invokeAndWait(() -> {});
        // Column 0 holds the title and column 1 the progress: the percentage for a completion job,
        // or the message for a status job.
        assertEquals("Copy", model.getValueAt(0, 0));
        assertEquals(30, model.getValueAt(0, 1));
        assertEquals("indexing", model.getValueAt(1, 1));
        // The renderer is called with a null cell value, and the test still expects a JProgressBar
        // at 30 for row 0.
        JProgressBar bar = (JProgressBar) table.getCellRenderer(0, 1).getTableCellRendererComponent(table, null, false, false, 0, 1);
        assertEquals(30, bar.getValue());

        release.countDown();
        assertEquals("copied", value.get());
        // The failing job's exception must arrive as the same instance it threw.
        assertSame(thrown, failure.get());
        // The done flags are polled because they may not yet be set when the callbacks have run;
        // the test timeout bounds the loop.
        while (!(model.getValueAt(0).isDone() && model.getValueAt(1).isDone())) {
            Thread.sleep(10);
        }
        // The test expects even the job that failed to end at 100.
        assertEquals(100, model.getValueAt(1).getProgressStatus());
        // Disposes the window so it does not outlive the test.
        runner.dispose();
    }
}
