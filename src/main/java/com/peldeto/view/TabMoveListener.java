/*
 * A single-method callback that takes an action event and the from and to positions of a moved
 * tab.
 */
package com.peldeto.view;

import java.awt.event.ActionEvent;

public interface TabMoveListener {
    void tabMoved(ActionEvent evt, int from, int to) ;
}
