package com.peldeto.view;

/**
 * Like an ordinary progress, but with added status message. Status messages can be parsed from task-finishing or
 * reporting concurrently running intermediate tasks in a multi-threaded environment.
 */
public interface ICompletionProgress extends IProgress {

    /**
     * Set the status message.
     */
    default void status(int percentage, String message) {
        // A status without an error passes null as the exception.
        status(percentage, message, null);
    }

    /**
     *
     * @param percentage of completion of total job.
     * @param message s indicating a progress.
     * @param ex if the set status message is an error
     */
    void status(int percentage, String message, Exception ex);

    /**
     * Both listener hooks do nothing by default; an implementation ignores listeners unless it
     * overrides them.
     */
    default void addListener(ICompletionProgress progress){}

    default void removeListener(ICompletionProgress progress){}
}
