package com.peldeto.view;

import java.util.Optional;

/**
 * Like an ordinary progress, but with added status message. Status messages can be parsed from task-finishing or
 * reporting concurrently running intermediate tasks in a multi-threaded environment.
 */
public interface IStatusProgress extends IProgress {

    /**
     * Set the status message.
     */
    default void status(String message) {
        // A status without an error passes Optional.empty(), not null.
        status(message, Optional.empty());
    }

    /**
     *
     * @param message s indicating a progress.
     * @param ex if the set status message is an error
     */
    void status(String message, Optional<Exception> ex);

    /**
     * Both listener hooks do nothing by default; an implementation ignores listeners unless it
     * overrides them.
     */
    default void addListener(IStatusProgress progress){}

    default void removeListener(IStatusProgress progress){}
}
