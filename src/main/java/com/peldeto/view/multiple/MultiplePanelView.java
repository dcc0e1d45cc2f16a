/*
 * Lays out a vertical split pane with a scrollable JXTable of jobs on top and an empty panel
 * below. The runner installs its model and renderer through the package-private jobTable field and
 * embeds the whole panel in its dialog.
 */
package com.peldeto.view.multiple;

public class MultiplePanelView extends javax.swing.JPanel {

    public MultiplePanelView() {
        initComponents();
    }

    @SuppressWarnings("unchecked")
    private void initComponents() {

        mainPane = new javax.swing.JSplitPane();
        jScrollPane1 = new javax.swing.JScrollPane();
        jobTable = new org.jdesktop.swingx.JXTable();
        jPanel1 = new javax.swing.JPanel();

        mainPane.setDividerLocation(250);
        mainPane.setOrientation(javax.swing.JSplitPane.VERTICAL_SPLIT);
        // A weight of 1.0 gives all extra height to the top table, so the bottom panel keeps its
        // size when the dialog is resized.
        mainPane.setResizeWeight(1.0);

        jScrollPane1.setViewportView(jobTable);

        mainPane.setTopComponent(jScrollPane1);

        javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 398, Short.MAX_VALUE)
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 44, Short.MAX_VALUE)
        );

        // On a vertical split the "right" component is placed at the bottom.
        mainPane.setRightComponent(jPanel1);

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(mainPane)
        );
        // The split pane asks for 300 pixels of height and may grow without limit.
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(mainPane, javax.swing.GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE)
        );
    }

    private javax.swing.JPanel jPanel1;
    private javax.swing.JScrollPane jScrollPane1;
    /**
     * Package-private so MultipleUIBackgroundRunner in this package can set the model and the cell
     * renderer.
     */
    org.jdesktop.swingx.JXTable jobTable;
    javax.swing.JSplitPane mainPane;
}
