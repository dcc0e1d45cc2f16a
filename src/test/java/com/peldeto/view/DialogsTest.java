/*
 * Checks that a dialog built on ADialogView closes with the status of the button or key that ended
 * it. Also checks that Feedback.showError opens a dialog with the given title and message. Showing
 * a modal dialog blocks, so each one is shown from its own thread while the test thread waits for
 * it, acts on it on the event thread, and then joins the showing thread.
 */
package com.peldeto.view;

import static com.peldeto.view.SwingTesting.find;
import static com.peldeto.view.SwingTesting.showing;
import static com.peldeto.view.SwingTesting.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.event.KeyEvent;
import java.io.IOException;
import java.util.function.Consumer;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class DialogsTest {

    /**
     * The form has no parent. Its OK and Cancel buttons are wired to ADialogView's OK and cancel
     * actions.
     */
    static class Form extends ADialogView {
        final JButton ok = new JButton("OK");
        final JButton cancel = new JButton("Cancel");

        Form() {
            super(null, true);
            JPanel buttons = new JPanel();
            buttons.add(ok);
            buttons.add(cancel);
            getContentPane().add(buttons);
            addOKAction(ok);
            addCancelAction(cancel);
            pack();
        }
    }

    /** Shows a new form modal, closes it with the given action and returns its status. */
    static int closeWith(Consumer<Form> action) throws Exception {
        Form form = new Form();
        // The status is preset to a value that neither button sets, so a close that left the
        // status unchanged would fail the check instead of passing by default.
        form.setReturnStatus(ADialogView.RET_BACKGROUND);
        Thread shower = start(() -> form.setVisible(true));
        // Returns once a Form is visible, which also shows that setVisible has not returned yet.
        assertEquals(form, showing(Form.class));
        SwingUtilities.invokeAndWait(() -> action.accept(form));
        // setVisible has returned once the form has closed, so the status read next is final.
        shower.join();
        return form.getReturnStatus();
    }

    @Test(timeout = 10000)
    public void dialogClosesWithTheStatusOfItsButtonsAndEscape() throws Exception {
        assertEquals(ADialogView.RET_OK, closeWith(form -> form.ok.doClick()));
        assertEquals(ADialogView.RET_CANCEL, closeWith(form -> form.cancel.doClick()));
        // Escape is simulated by looking up the action bound to that key in the root pane's input
        // map and calling it directly with no event.
        assertEquals(ADialogView.RET_CANCEL, closeWith(form -> {
            JRootPane root = form.getRootPane();
            Object name = root.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT)
                    .get(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0));
            root.getActionMap().get(name).actionPerformed(null);
        }));
    }

    @Test(timeout = 10000)
    public void showErrorOpensErrorDialogWithTitleAndMessage() throws Exception {
        // showError runs off the test thread because the test expects it to stay busy until its
        // dialog is disposed; it is joined afterwards.
        Thread caller = start(() -> new Feedback().showError(null, "Save failed", "Disk full", new IOException()));

        JDialog dialog = showing(JDialog.class);
        assertEquals("Save failed", dialog.getTitle());
        // The message only has to appear somewhere in the editor pane's text, which may hold more
        // than the message itself.
        assertTrue(find(dialog, JEditorPane.class).getText().contains("Disk full"));

        SwingUtilities.invokeAndWait(dialog::dispose);
        caller.join();
    }
}
