package com.peldeto.view;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

/**
 * Will hold on to cancel and status messages if the actual progress is not
 * set yet.
 */
class StatusProgress implements IStatusProgress {

    /**
     * Until a real progress is set, this object buffers the last message, a cancel flag and the
     * listeners, then delegates.
     */
    private IStatusProgress progress;
    private boolean cancel = false;
    private final List<IStatusProgress> listeners = new ArrayList<>();
    private String initialStatus = null;

    @Override
    public void status(String message, Optional<Exception> ex) {
        if(progress == null){
            // Only the latest message is kept; its exception is not stored.
            this.initialStatus = message; //add as initial status for when the progress object is set to update
            return;
        }
        progress.status(message, ex);
    }

    public void setProgress(IStatusProgress progress) {
        this.progress = progress;
        // Listeners added before this point are handed to the new progress.
        listeners.forEach(this.progress::addListener);
        // A cancel made before this point is handed on too.
        if (cancel) {
            progress.cancel();
        }
        if(initialStatus != null){ //place initial status update
            // Replayed once as a plain status, then cleared so it is not sent again.
            progress.status(initialStatus);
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
        this.progress.cancel();
    }

    @Override
    public boolean isCancelled() {
        if (progress == null) {
            return this.cancel;
        }
        return this.progress.isCancelled();
    }

    @Override
    public void addListener(IStatusProgress listener) {
        if (progress == null) {
            listeners.add(listener);
            return;
        }
        progress.addListener(listener);
    }

    @Override
    public void removeListener(IStatusProgress listener) {
        if (progress == null) {
            listeners.remove(listener);
            return;
        }
        progress.removeListener(listener);
    }
}
