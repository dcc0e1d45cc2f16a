package com.peldeto.view;

import com.peldeto.core.Tuple;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;

import javax.swing.event.TableModelEvent;

/**
 * Table model with a List of Objects as table rows, one object per row. A {@link ListTableModel} stores rows as
 * another list.
 *
 * Subclasses derive the cell values from the row objects by implementing {@link #getValueAt(int, int)} and
 * {@link #setValueAt(Object, int, int)}.
 */
public abstract class ListTableElementModel<E,C> extends SerializableTableModel implements Serializable {

    /** The row objects of the table. */
    protected List<E> dataVector;
    /** The identifiers of the columns of the table. */
    protected List<C> columnIdentifiers;

    public ListTableElementModel() {
        // Mutable empty lists, so rows can be added and removed at once.
        this(new ArrayList<>(), new ArrayList<>());
    }

    /**
     * Constructs a table with the specified column names
     * and methods for accessing particular rows and columns of the data.
     */
    public ListTableElementModel(List<C> columnNames) {
        // Goes through setDataVector, so null column names become an empty list.
        setDataVector(new ArrayList<>(), columnNames);
    }

    /**
     * Keeps the given lists themselves, with no null check; they must allow add and remove for the
     * row methods to work.
     */
    public ListTableElementModel(List<E> rows, List<C> columns) {
        this.dataVector = rows;
        this.columnIdentifiers = columns;
    }

    /**
     * Fires a structure change, so views rebuild their columns; a null list is kept as is.
     */
    public void setColumns(List<C> columns) {
        this.columnIdentifiers = columns;
        this.fireTableStructureChanged();
    }

    public void setRows(List<E> rows) {
        this.dataVector = rows;
        this.fireTableChanged(new TableModelEvent(this));
    }

    /**
     * Returns the live list; changes made through it fire no table events.
     */
    public List<E> getDataVector() {
        return dataVector;
    }

    private static <E> List<E> nonNullVector(List<E> v) {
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
     */
    public void setDataVector(List<E> dataVector, List<C> columnIdentifiers) {
        this.dataVector = nonNullVector(dataVector);
        this.columnIdentifiers = (columnIdentifiers == null) ? new ArrayList<>() : columnIdentifiers;
        // A structure change, so views rebuild their columns from the new identifiers.
        this.fireTableStructureChanged();
    }

    /**
     * These three only forward the event; the data must already match what the event describes.
     */
    public void newDataAvailable(TableModelEvent event) {
        fireTableChanged(event);
    }

    public void newRowsAdded(TableModelEvent e) {
        fireTableChanged(e);
    }

    public void rowsRemoved(TableModelEvent event) {
        this.fireTableChanged(event);
    }

    /**
     * row may be 0 to size; size appends.
     */
    public void insertRow(int row, E rowData) {
        dataVector.add(row, rowData);
        this.fireTableRowsInserted(row, row);
    }

    public void insertRows(int row, Collection<E> rowData) {
        // Without this check an empty collection would fire an inverted range such as row..row-1.
        if(rowData.isEmpty())return;
        dataVector.addAll(row,rowData);
        // Inserting 2 rows at row 3 fires rows 3 to 4.
        this.fireTableRowsInserted(row, row + rowData.size() -1);
    }

    public void insertRows(Collection<E> rowData) {
        if(rowData.isEmpty())return;
        // Size taken before appending is the index of the first new row.
        int index = dataVector.size();
        dataVector.addAll(rowData);

        this.fireTableRowsInserted(index, index + rowData.size() -1);
    }

    public void insertAndReplaceRows(Collection<E> rowData) {
        dataVector.clear();
        dataVector.addAll(rowData);
        this.fireTableChanged(new TableModelEvent(this));
    }

    public void addRow(E rowData) {
        // Size taken before adding is the index of the new last row.
        int index = dataVector.size();
        dataVector.add(rowData);
        this.fireTableRowsInserted(index,index);
    }

    public void removeRow(int row) {
        dataVector.remove(row);
        this.fireTableRowsDeleted(row, row);
    }

    public void removeRow(E object){
        // Only the first equal row is removed; if none is found no event fires.
        int indexOf = dataVector.indexOf(object);
        if (indexOf >= 0) {
            removeRow(indexOf);
        }
    }

    /**
     * A cover for setColumns(List).
     */
    public void setColumnIdentifiers(C[] newIdentifiers) {
        // Arrays.asList gives a fixed-size list backed by the array, so later writes to the array
        // show through.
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
        // Every cell is editable; a subclass overrides this to restrict editing.
        return true;
    }

    /**
     * Returns an attribute value for the cell at <code>row</code>
     * and <code>column</code>.
     *
     * @return the value Object at the specified cell
     */
    @Override
    public abstract Object getValueAt(int row, int column);

    /**
     * Replace the row at <code>rowReplace</code> with the new data.
     * @param rowReplace The row to replace.
     * @param value All of the values in the row
     */
    public void replaceRow(int rowReplace, E value) {
        // The row must already exist; set replaces it and never appends.
        dataVector.set(rowReplace, value);
        fireTableRowsUpdated(rowReplace,rowReplace);
    }

    /**
     * Replaces the rows at the given indexes with the given values, passed as parallel lists.
     * @param rows the indexes of the rows to replace
     * @param values the new row values, in the same order as the indexes
     */
    public void replaceRows(List<Integer> rows, List<E> values){
        List<Tuple<Integer, E>> data = new ArrayList<>();
        // Pairs index i with value i, so values must be at least as long as rows.
        for (int i = 0; i < rows.size(); i++) {
            data.add(Tuple.of(rows.get(i),values.get(i)));
        }
        // With fewer than 5 rows, each row fires its own event; otherwise adjacent rows are
        // grouped into ranges.
        if (rows.size() < 5) {
            rawReplace(data);
            return;
        }
        replaceRows(data);
    }

    public void replaceRows(List<Tuple<Integer, E>> rowvalues){
        // An empty list does nothing; a single pair fires one event.
        if(rowvalues.size() < 2){
            rawReplace(rowvalues);
            return;
        }
        // Sorts the caller's list in place, so it must be modifiable; the sort is stable, so with
        // duplicate indexes the last given value stays.
        rowvalues.sort(Comparator.comparing(Tuple::first));
        // -2 makes lastIndex + 1 equal -1, which no row matches, so the first row always opens a
        // run.
        int firstIndex = -2;
        int lastIndex = -2;
        for(int el = 0; el < rowvalues.size(); el++){
            Tuple<Integer, E> rowdata = rowvalues.get(el);
            int row = rowdata.first();
            E dataValue = rowdata.second();
            dataVector.set(row,dataValue);
            // Rows 2, 3, 4, 7 fire 2 to 4 here and 7 to 7 after the loop; a duplicate index closes
            // a run and opens a new one.
            if(row != lastIndex + 1) {
                if(lastIndex >= 0){ //it's passed the first
                    fireTableRowsUpdated(firstIndex, lastIndex);
                }
                firstIndex = row;
                lastIndex = row;
                continue;
            }
            lastIndex = row;
        }

        // Fires the run still open when the loop ends.
        if(lastIndex >=0){ //it's passed the first
            fireTableRowsUpdated(firstIndex, lastIndex);
        }
    }

    private void rawReplace(List<Tuple<Integer, E>> rowsvalues) {
        for (int i = 0; i < rowsvalues.size(); i++) {
            replaceRow(rowsvalues.get(i).first(), rowsvalues.get(i).second());
        }
    }

    public E getValueAt(int row) {
        // Returns the whole row object, unlike the cell getter.
        return dataVector.get(row);
    }

    /**
     * Sets the value for the cell in the table model at <code>row</code>
     * and <code>column</code>.
     *
     * @param aValue   the new value; this can be null
     * @param row the row whose value is to be changed
     * @param column the column whose value is to be changed
     */
    @Override
    public abstract void setValueAt(Object aValue, int row, int column);
}
