/*
 * Runs tasks on a work-stealing thread pool and lists them in a dialog table, one row per task.
 * attachJob adds a BackgroundJob row and connects any progress callback the task offers to that
 * job. It then submits the work. Every progress update and the final completion go through
 * replaceJobRow, which does the row refresh on the Swing event thread. The renderer for column 1
 * draws each job as a determinate or an animated indeterminate progress bar. setVisible shows the
 * dialog, and dispose hides it and releases it.
 */
package com.peldeto.view.multiple;

import com.peldeto.view.UIOptionRunnable;
import com.peldeto.view.UIOptionSupplier;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JProgressBar;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellRenderer;

public class MultipleUIBackgroundRunner {

    private final MultiplePanelView view = new MultiplePanelView();
    private final ExecutorService service = Executors.newWorkStealingPool();
    private final JobRunnerModel model = new JobRunnerModel();
    private JDialog dialog;

    public MultipleUIBackgroundRunner(java.awt.Frame container) {
        model.setColumns(Arrays.asList("Name", "Progress"));
        model.setRows(new ArrayList<>());

        view.jobTable.setModel(model);

        dialog = new JDialog(container, "Running jobs");
        dialog.getContentPane().add(view);
        dialog.pack();

        // One renderer serves every row of the progress column. It reuses two bar instances and
        // reconfigures one of them on each call.
        view.jobTable.getColumn(1).setCellRenderer(new TableCellRenderer() {
            private final JProgressBar bar = new JProgressBar();
            // Keeps the indeterminate animation running while used as a renderer by repainting the table
            private final JProgressBar indet = new JProgressBar() {
                // Claiming to be displayable lets the indeterminate animation run even though this
                // bar is never added to a container.
                @Override
                public boolean isDisplayable() {
                    return true;
                }

                @Override
                public void repaint() {
                    view.jobTable.repaint();
                }
            };

            @Override
            public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
                // The view row is converted to a model index, so a sorted or filtered JXTable
                // still maps to the right job.
                BackgroundJob job = model.getValueAt(view.jobTable.convertRowIndexToModel(row));
                if (job == null) {
                    return null;
                }

                // Finished jobs always use the determinate bar. Completion sets the status to 100,
                // so a message-only job ends as a full bar too.
                if (job.isDeterministicProgress() || job.isDone()) {
                    bar.setIndeterminate(false);
                    bar.setMinimum(0);
                    bar.setMaximum(100);
                    bar.setStringPainted(true);
                    bar.setValue(job.getProgressStatus());
                    bar.setString(job.getProgressMessage());

                    return bar;
                } else {
                    indet.setIndeterminate(!job.isDone());
                    indet.setStringPainted(true);
                    indet.setString(job.getProgressMessage());

                    return indet;
                }
            }
        });

        // Positions the dialog relative to a new frame created on the view's graphics
        // configuration.
        dialog.setLocationRelativeTo(new JFrame(view == null ? null : view.getGraphicsConfiguration()));
    }

    public void setVisible(boolean visible) {
        dialog.setVisible(visible);
    }

    public void dispose() {
        dialog.setVisible(false);
        dialog.dispose();
    }

    public <T> void attachJob(UIOptionSupplier<T> supplier) {
        // Only a supplier that offers percentage progress makes the job determinate. Message-only
        // and silent jobs get the indeterminate bar until they finish.
        BackgroundJob job = new BackgroundJob(supplier.getTitle(), supplier.getCompletionProgress() != null);
        model.addRow(job);

        // Percentage progress takes precedence over message progress. The task is given a listener
        // that stores the reported values and refreshes the row, and the listener ignores its ex
        // argument.
        if (supplier.getCompletionProgress() != null) {
            supplier.getCompletionProgress().accept((percentage, message, ex) -> {
                job.setProgressStatus(percentage);
                job.setProgressMessage(message);

                replaceJobRow(job);
            });
        } else if (supplier.getProgress() != null) {
            supplier.getProgress().accept((message, ex) -> {
                job.setProgressMessage(message);

                replaceJobRow(job);
            });
        } else {
            // With neither callback, the row shows the busy message, or "Processing..." if there
            // is none, for the whole run.
            job.setProgressMessage(supplier.getBusyMessage() != null ? supplier.getBusyMessage() : "Processing...");
        }

        // The supplier and its result callback both run on a pool thread, not on the event thread.
        service.submit(() -> {
            try {
                supplier.getCallback().accept(supplier.getSupplier().get());
            } catch (Exception ex) {
                if (supplier.getExceptionCallback() != null) {
                    supplier.getExceptionCallback().accept(ex);
                }
            } finally {
                job.setDone(true);
                job.setProgressStatus(100);
                replaceJobRow(job);
            }
        });
    }

    /**
     * Follows the same flow as the supplier variant, but runs the runnable and then the callback
     * with no value passed between them. If the runnable throws, the callback is skipped.
     */
    public void attachJob(UIOptionRunnable runnable) {
        BackgroundJob job = new BackgroundJob(runnable.getTitle(), runnable.getCompletionProgress() != null);
        model.addRow(job);

        if (runnable.getCompletionProgress() != null) {
            runnable.getCompletionProgress().accept((percentage, message, ex) -> {
                job.setProgressStatus(percentage);
                job.setProgressMessage(message);

                replaceJobRow(job);
            });
        } else if (runnable.getProgress() != null) {
            runnable.getProgress().accept((message, ex) -> {
                job.setProgressMessage(message);

                replaceJobRow(job);
            });
        } else {
            job.setProgressMessage(runnable.getBusyMessage() != null ? runnable.getBusyMessage() : "Processing...");
        }

        service.submit(() -> {
            try {
                runnable.getRunnable().run();
                runnable.getCallback().run();
            } catch (Exception ex) {
                if (runnable.getExceptionCallback() != null) {
                    runnable.getExceptionCallback().accept(ex);
                }
            } finally {
                job.setDone(true);
                job.setProgressStatus(100);
                replaceJobRow(job);
            }
        });
    }

    /**
     * Hands the refresh to the event thread. There it scans the rows for this exact instance,
     * matching by identity rather than equals, and passes it back to replaceRow at its index. Each
     * update costs one scan over all rows.
     */
    private void replaceJobRow(BackgroundJob job) {
        SwingUtilities.invokeLater(() -> {
            for (int i = 0; i < model.getRowCount(); i++) {
                try {
                    BackgroundJob backJob = model.getValueAt(i);
                    if (backJob == job) {
                        model.replaceRow(i, backJob);
                        return;
                    }
                } catch (Exception exx) {
                    return;
                }
            }
        });
    }
}
