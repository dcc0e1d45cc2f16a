/*
 * Lets a caller move execution to the background or foreground, and ask which state holds.
 */
package com.peldeto.view;

public interface IBackgroundExecutorHandler {
    void toBackground();
    void toForeground();
    boolean isInBackground();
}
