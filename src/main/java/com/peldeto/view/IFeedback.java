/*
 * Declares a single way to show an error, given an owner component, title, message and exception.
 */
package com.peldeto.view;

import java.awt.Component;

public interface IFeedback {
    void showError(Component owner, String title, String message, Exception exception);
}
