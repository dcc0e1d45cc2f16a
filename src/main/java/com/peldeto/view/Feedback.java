/*
 * Reports an error by opening a SwingX error pane that shows the given title, message and
 * exception at severe level.
 */
package com.peldeto.view;

import java.awt.Component;
import java.util.logging.Level;

import org.jdesktop.swingx.JXErrorPane;
import org.jdesktop.swingx.error.ErrorInfo;

public class Feedback implements IFeedback{

    @Override
    public void showError(Component owner, String title, String message, Exception exception) {
        // The owner argument is not used; the dialog is opened with a null parent component.
        JXErrorPane.showDialog(null, new ErrorInfo(title,message,null,null,exception,Level.SEVERE,null));
    }
}
