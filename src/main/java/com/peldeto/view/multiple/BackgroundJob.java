/*
 * Holds the display state of one background job: a fixed name and progress mode, plus a message, a
 * status number and a done flag. The runner's callbacks and worker task update these, and the
 * table model and progress renderer read them.
 */
package com.peldeto.view.multiple;

public class BackgroundJob {

    private final String name;

    /**
     * True when the job reports percentages; the renderer then shows progressStatus on a 0–100 bar
     * instead of an animated indeterminate one.
     */
    private final boolean deterministicProgress;
    private String progressMessage;
    private int progressStatus;
    private boolean done;

    BackgroundJob(String name, boolean deterministicProgress) {
        this.name = name;
        this.deterministicProgress = deterministicProgress;
    }

    public String getName() {
        return name;
    }

    public boolean isDeterministicProgress() {
        return deterministicProgress;
    }

    public String getProgressMessage() {
        return progressMessage;
    }

    public void setProgressMessage(String progressMessage) {
        this.progressMessage = progressMessage;
    }

    public int getProgressStatus() {
        return progressStatus;
    }

    public void setProgressStatus(int progressStatus) {
        this.progressStatus = progressStatus;
    }

    public boolean isDone() {
        return done;
    }

    public void setDone(boolean done) {
        this.done = done;
    }
}
