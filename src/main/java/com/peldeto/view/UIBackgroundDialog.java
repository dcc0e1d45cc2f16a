/*
 * Creates the wait dialog's five components and arranges them with a GroupLayout in the
 * constructor. The components are package-private fields, so code and tests in the same package
 * can set their texts, visibility and progress after construction.
 */
package com.peldeto.view;

import java.awt.Frame;

/**
 * The wait dialog shown by {@link UIBackgroundRunner} while a task runs: a busy label beside the waiting
 * message, a progress bar under them and the background and cancel buttons below.
 */
public class UIBackgroundDialog extends ADialogView {

    /**
     * The modal flag is passed on unchanged, and the runner tests expect the wait dialog to be
     * modal.
     */
    public UIBackgroundDialog(Frame parent, boolean modal) {
        super(parent, modal);
        // initComponents must run first, because cancelButton is still null until it has run.
        initComponents();
        addCancelAction(cancelButton);
    }

    @SuppressWarnings("unchecked")
    private void initComponents() {

        // All the components are created here, before the layout below refers to them.
        busyLabel = new org.jdesktop.swingx.JXBusyLabel();
        waitingMessageLabel = new javax.swing.JLabel();
        progressBar = new javax.swing.JProgressBar();
        backgroundButton = new javax.swing.JButton();
        cancelButton = new javax.swing.JButton();

        // Hidden until UIBackgroundRunner sets a progress, which also picks bar or busy label.
        progressBar.setVisible(false);

        // These are default texts only; the runner tests expect the cancel and background buttons
        // to show the texts given in the options, such as "Stop" or "Hide".
        backgroundButton.setText("Run in background");
        // Hidden until UIBackgroundRunner sets a background handler.
        backgroundButton.setVisible(false);

        cancelButton.setText("Cancel");

        // GroupLayout needs every component in both the horizontal and the vertical group, or it
        // throws when the dialog is laid out.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // The top row holds the busy label, then the message, which prefers 300 pixels and
        // stretches. The progress bar spans the full width. In the bottom row, a gap that can grow
        // from zero pushes both buttons to the right edge.
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(busyLabel)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(waitingMessageLabel, javax.swing.GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE))
                    .addComponent(progressBar, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addGap(0, 0, Short.MAX_VALUE)
                        .addComponent(backgroundButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(cancelButton)))
                .addContainerGap())
        );
        // The busy label and the message are centred on each other. The progress bar keeps its
        // preferred height, a wider gap separates it from the buttons, and the two buttons share a
        // baseline.
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(busyLabel)
                    .addComponent(waitingMessageLabel))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(progressBar, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(backgroundButton)
                    .addComponent(cancelButton))
                .addContainerGap())
        );
    }

    /**
     * These fields are package-private so that the runner and the tests in com.peldeto.view can
     * reach them.
     */
    javax.swing.JButton backgroundButton;
    org.jdesktop.swingx.JXBusyLabel busyLabel;
    javax.swing.JButton cancelButton;
    javax.swing.JProgressBar progressBar;
    javax.swing.JLabel waitingMessageLabel;
}
