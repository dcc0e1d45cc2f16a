package com.peldeto.backgroundrunner;

import com.peldeto.functional.throwing.ThrowingConsumer;
import com.peldeto.functional.throwing.ThrowingRunnable;
import com.peldeto.functional.throwing.ThrowingSupplier;

import java.util.concurrent.ExecutionException;

import javax.swing.SwingWorker;

/**
 * Runs a task on a background thread. Its value goes to the callback on the event dispatch thread; an
 * exception thrown by the task or the callback goes, as itself, to the exception callback.
 */
public class BackgroundRunner {

    private final SwingWorker<?, Void> worker;

    public <T> BackgroundRunner(ThrowingSupplier<T> task, ThrowingConsumer<T> callback,
            ThrowingConsumer<Exception> exceptionCallback) {
        this.worker = new SwingWorker<T, Void>() {
            @Override
            protected T doInBackground() throws Exception {
                return task.getThrows();
            }

            @Override
            protected void done() {
                // A cancelled task has no value, and its end is handled by whoever cancelled it.
                if (isCancelled()) {
                    return;
                }
                try {
                    callback.acceptThrows(get());
                } catch (ExecutionException e) {
                    exceptionCallback.accept(e.getCause() instanceof Exception ? (Exception) e.getCause() : e);
                } catch (Exception e) {
                    exceptionCallback.accept(e);
                }
            }
        };
    }

    public BackgroundRunner(ThrowingRunnable task, ThrowingRunnable callback,
            ThrowingConsumer<Exception> exceptionCallback) {
        this(() -> {
            task.runThrows();
            return null;
        }, value -> callback.runThrows(), exceptionCallback);
    }

    public BackgroundRunner(ThrowingRunnable task) {
        this(task, () -> {}, e -> e.printStackTrace());
    }

    /**
     * Starts the task on a background thread and returns at once.
     */
    public void execute() {
        worker.execute();
    }

    /**
     * Interrupts the thread that runs the task.
     */
    public void cancel() {
        worker.cancel(true);
    }
}
