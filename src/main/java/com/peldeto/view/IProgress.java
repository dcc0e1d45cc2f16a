package com.peldeto.view;

/**
 * Interface for as progress tracking system.
 */
public interface IProgress{

    /**
     * Let the progress know that sub-jobs need to be canceled. You have to have conditional logic to cancel an
     * iteration in order to pick up this cancel command in your logic since it's the only way to do this gracefully,
     * and that will be up to you to handle.
     */
    default void cancel(){}

    /**
     * Check if progress if cancelled. This can be checked by the caller to handle the correct way to handle the
     * job that waits for descendant jobs to complete.
     * @return whether the progress has been cancelled.
     */
    default boolean isCancelled(){return false;}
}
