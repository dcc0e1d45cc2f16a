package com.peldeto.view;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import javax.swing.event.TableModelEvent;

/**
 * Each row is its own list of cell values; cell (row, column) is dataVector.get(row).get(column).
 */
public class ListTableModel<E,C> extends SerializableTableModel implements Serializable {

    /** The outer vector of the two-dimensional table. */
    protected List<List<E>> dataVector;
    /** The identifiers of the columns of the table. */
    protected List<C> columnIdentifiers;

    public ListTableModel() {
        // Mutable empty lists, so rows can be added and removed at once.
        this(new ArrayList<>(), new ArrayList<>());
    }

    /**
     * Constructs a table with the specified column names
     * and methods for accessing particular rows and columns of the data.
     */
    public ListTableModel(List<C> columnNames) {
        // Goes through setDataVector, so null column names become an empty list.
        setDataVector(new ArrayList<>(), columnNames);
    }

    public ListTableModel(List<List<E>> rows, List<C> columns) {
        // Keeps the given lists themselves, with no null check; they must allow add and remove for
        // the row methods to work.
        this.dataVector = rows;
        this.columnIdentifiers = columns;
    }

    public void setColumns(List<C> columns) {
        // A structure change, so views rebuild their columns; a null list is kept as is.
        this.columnIdentifiers = columns;
        this.fireTableStructureChanged();
    }

    public void setRows(List<List<E>> rows) {
        this.dataVector = rows;
        this.fireTableChanged(new TableModelEvent(this));
    }

    public List<List<E>> getDataVector() {
        // Returns the live list; changes made through it fire no table events.
        return dataVector;
    }

    private static <E> List<List<E>> nonNullVector(List<List<E>> v) {
        return (v != null) ? v : new ArrayList<>();
    }

    /**
     * Replaces the current <code>dataVector</code> instance variable
     * with the new List <code>dataVector</code> and the current
     * <code>columnIdentifiers</code> with the new List <code>columnIdentifiers</code>.
     * A null argument is replaced by an empty list.
     *
     * @param dataVector                The new data vector
     * @param columnIdentifiers                The names of the columns
     * @see #getDataVector
     */
    public void setDataVector(List<List<E>> dataVector, List<C> columnIdentifiers) {
        this.dataVector = nonNullVector(dataVector);
        this.columnIdentifiers = (columnIdentifiers == null) ? new ArrayList<>() : columnIdentifiers;
        // A structure change, so views rebuild their columns from the new identifiers.
        this.fireTableStructureChanged();
    }

    public void newDataAvailable(TableModelEvent event) {
        fireTableChanged(event);
    }

    public void newRowsAdded(TableModelEvent e) {
        fireTableChanged(e);
    }

    public void rowsRemoved(TableModelEvent event) {
        this.fireTableChanged(event);
    }

    public void insertRow(int row, List<E> rowData) {
        dataVector.add(row, rowData);
        this.fireTableRowsInserted(row, row);
    }

    public void insertRows(int row, Collection<List<E>> rowData) {
        // Without this check an empty collection would fire an inverted range such as row..row-1.
        if(rowData.isEmpty())return;
        dataVector.addAll(row,rowData);
        // Inserting 2 rows at row 3 fires rows 3 to 4.
        this.fireTableRowsInserted(row, row + rowData.size() -1);
    }

    public void addRow(List<E> rowData) {
        insertRow(dataVector.size(), rowData);
    }

    public void insertRow(int row, E[] rowData) {
        // The row is a fixed-size view of the array: cells can be set, but the row cannot grow or
        // shrink.
        insertRow(row, Arrays.asList(rowData));
    }

    public void removeRow(int row) {
        dataVector.remove(row);
        this.fireTableRowsDeleted(row, row);
    }

    /**
     * A cover for setColumns(List).
     */
    public void setColumnIdentifiers(C[] newIdentifiers) {
        setColumns(Arrays.asList(newIdentifiers));
    }

    /**
     * Returns the number of rows in this data table.
     *
     * @return the number of rows in the model
     * @see #getColumnCount
     */
    @Override
    public int getRowCount() {
        return dataVector.size();
    }

    /**
     * Returns the number of columns in this data table.
     *
     * @return the number of columns in the model
     * @see #getRowCount
     */
    @Override
    public int getColumnCount() {
        return columnIdentifiers.size();
    }

    /**
     * Returns a column name.
     *
     * @return a name for this column using the string value of the
     * appropriate member in <code>columnIdentifiers</code>.
     * If <code>columnIdentifiers</code> does not have an entry
     * for this index, returns the default
     * name provided by the superclass.
     */
    @Override
    public String getColumnName(int column) {
        Object id = null;
        // A negative or out-of-range index, or a null identifier, falls back to the superclass
        // default name.
        if (column < columnIdentifiers.size() && column >= 0) {
            id = columnIdentifiers.get(column);
        }

        return (id == null) ? super.getColumnName(column)
                : id.toString();
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        return true;
    }

    /**
     * Returns an attribute value for the cell at <code>row</code>
     * and <code>column</code>.
     *
     * @return the value Object at the specified cell
     * @exception IndexOutOfBoundsException if an invalid row or
     * column was given
     */
    @Override
    public Object getValueAt(int row, int column) {
        List<E> rowVector = dataVector.get(row);
        // Throws if this row holds fewer values than the column index needs.
        return rowVector.get(column);
    }

    /**
     * Sets the value for the cell in the table model at <code>row</code>
     * and <code>column</code>.
     *
     * @param aValue   the new value; this can be null
     * @param row the row whose value is to be changed
     * @param column the column whose value is to be changed
     * @exception IndexOutOfBoundsException if an invalid row or column
     *                  was given
     */
    @Override
    public void setValueAt(Object aValue, int row, int column) {
        List<E> rowVector = dataVector.get(row);
        // The cast is unchecked, so a value of the wrong type is not caught here; the cell must
        // already exist.
        rowVector.set(column, (E)aValue);
        fireTableCellUpdated(row, column);
    }


}
