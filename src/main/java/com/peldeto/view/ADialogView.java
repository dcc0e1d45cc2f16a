package com.peldeto.view;

import com.peldeto.binding.IView;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.KeyStroke;

/**
 * Base dialog used in dialog modality. This dialog closes when pressing escape or closing the window.
 *
 * Customization like adding buttons(+actions) or components is up to the user of this class, as every dialog
 * may require a different set of components/buttons. You can use {@link #addOKAction(AbstractButton)} and
 * {@link #addCancelAction(AbstractButton)} to hook up buttons for closing the window with 'ok' or 'cancel'
 * but to add them to your layout is up to you.
 */
public abstract class ADialogView extends JDialog implements IView {

    /**
     * Buttons get this final instance, so every cancel button and Escape end with RET_CANCEL.
     */
    protected final ActionListener cancelAction = action -> doClose(RET_CANCEL);
    /**
     * Not final, so a subclass may swap it, but only before addOKAction; buttons hooked up earlier
     * keep the old listener.
     */
    protected ActionListener okAction = action -> doClose(RET_OK);
    /**
     * Starts as RET_CANCEL, so a dialog closed any way other than doClose reports cancel.
     */
    protected int returnStatus = RET_CANCEL;

    public static final int RET_CANCEL = 0;
    public static final int RET_OK = 1;
    /**
     * Indicating that execution has been moved to the background
     */
    public static final int RET_BACKGROUND = 2;

    /** Creates new form ADialogView */
    public ADialogView(Frame parent, boolean modal) {
        super(parent, modal);
        String cancelName = "cancel";
        // The window close button disposes without calling doClose, so returnStatus keeps its last
        // value.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        centerOnCorrectScreen(parent);
        // This input map fires while any component inside the dialog has focus, not only the root
        // pane.
        InputMap inputMap = getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), cancelName);
        ActionMap actionMap = getRootPane().getActionMap();
        actionMap.put(cancelName, new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                doClose(RET_CANCEL);
            }
        });
    }

    /**
     * Centers against a frame made on the parent's screen; a null parent uses the default screen.
     */
    public void centerOnCorrectScreen(Frame parent) {
        //Only center on the correct screen, not the primary one.
        setLocationRelativeTo(new JFrame(parent == null ? null : parent.getGraphicsConfiguration()));
    }

    protected void doClose(int retStatus) {
        // Set before hiding: for a modal dialog, setVisible(true) returns when it is hidden, and
        // the caller then reads this status.
        returnStatus = retStatus;
        setVisible(false);
        dispose();
    }

    public int getReturnStatus() {
        return returnStatus;
    }

    public void setReturnStatus(int returnStatus) {
        this.returnStatus = returnStatus;
    }

    /**
     * {@link javax.swing.AbstractButton#addActionListener(java.awt.event.ActionListener)}
     * Adds an action listener to this button that closes this window
     * with a {@link ADialogView#RET_OK} status.
     * @param jb  the button to add the action listener to
     */
    public void addOKAction(AbstractButton jb) {
        // Adds the okAction instance held at this moment; a later change to okAction does not
        // reach this button.
        jb.addActionListener(okAction);
    }

    /**
     * {@link javax.swing.AbstractButton#addActionListener(java.awt.event.ActionListener)}
     * Adds an action listener to this button that closes this window
     * with a {@link ADialogView#RET_CANCEL} status.
     * @param jb  the button to add the action listener to
     */
    public void addCancelAction(AbstractButton jb) {
        jb.addActionListener(cancelAction);
    }
}
