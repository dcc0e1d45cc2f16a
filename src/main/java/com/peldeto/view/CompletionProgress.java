package com.peldeto.view;

import java.util.ArrayList;
import java.util.List;

/**
 * Will hold on to cancel and status messages if the actual progress is not
 * set yet.
 */
class CompletionProgress implements ICompletionProgress {

    /**
     * Until a real progress is set, this object buffers the last status, a cancel flag and the
     * listeners, then delegates.
     */
    private ICompletionProgress progress = null;
    private boolean cancel = false;
    private final List<ICompletionProgress> listeners = new ArrayList<>();
    private String initialStatus = null;
    private int initialPercentage;

    @Override
    public void status(int percentage, String message, Exception ex) {
        // Only the latest message and percentage are kept; each earlier one is overwritten and the
        // exception is not stored.
        if(progress == null){
            initialStatus = message; //add as initial status for when the progress object is set to update
            initialPercentage = percentage;
            return;
        }
        progress.status(percentage, message, ex);
    }

    void setProgress(ICompletionProgress progress) {
        this.progress = progress;
        // Listeners added before this point are handed to the new progress.
        listeners.forEach(this.progress::addListener);
        // A cancel made before this point is handed on too.
        if (cancel) {
            progress.cancel();
        }
        // place initial status update
        if (initialStatus != null) {
            // Replayed once, then cleared so it is not sent again.
            progress.status(initialPercentage, initialStatus);
            this.initialStatus = null;
        }
    }

    @Override
    public void cancel() {
        // Before a progress is set, cancel only sets the local flag that isCancelled reports and
        // setProgress hands on.
        if (progress == null) {
            this.cancel = true;
            return;
        }
        progress.cancel();
    }

    @Override
    public boolean isCancelled() {
        if (progress == null) {
            return cancel;
        }
        return progress.isCancelled();
    }

    @Override
    public void addListener(ICompletionProgress listener) {
        if (progress == null) {
            listeners.add(listener);
            return;
        }
        progress.addListener(listener);
    }

    @Override
    public void removeListener(ICompletionProgress listener) {
        if (progress == null) {
            listeners.remove(listener);
            return;
        }
        progress.removeListener(listener);
    }
}
