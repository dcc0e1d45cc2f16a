package com.peldeto.view;

import javax.swing.table.AbstractTableModel;

/**
 * Base of the list-backed table models.
 */
public abstract class SerializableTableModel extends AbstractTableModel {
}
