/*
 * Checks the list-backed table models: the events ListTableModel fires for row edits, that both
 * models make a JTable rebuild its columns when given new names, and how ListTableElementModel
 * turns replaced rows into update events. A listener records each event as text so that the whole
 * sequence can be compared at once.
 */
package com.peldeto.view;

import static org.junit.Assert.assertEquals;

import com.peldeto.core.Tuple;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

import org.junit.Test;

public class TableModelsTest {

    /** Records each event the model fires as "type first-last". */
    static List<String> events(AbstractTableModel model) {
        List<String> events = new ArrayList<>();
        // Any event type other than insert or delete is recorded as "update".
        model.addTableModelListener(e -> events.add(
                (e.getType() == TableModelEvent.INSERT ? "insert " : e.getType() == TableModelEvent.DELETE ? "delete " : "update ")
                        + e.getFirstRow() + "-" + e.getLastRow()));
        return events;
    }

    @Test
    public void listTableModelKeepsRowsAsListsAndFiresTheirEvents() {
        ListTableModel<String, String> model = new ListTableModel<>(Arrays.asList("Name", "Size"));
        List<String> events = events(model);

        // Traced: adding b gives [b] and "insert 0-0"; inserting a at 0 gives [a, b] and "insert
        // 0-0"; inserting c and d at 2 gives [a, b, c, d] and "insert 2-3"; setting row 0, column
        // 1 gives "update 0-0"; removing row 1 drops b, leaving [a, c, d] and "delete 1-1".
        model.addRow(new ArrayList<>(Arrays.asList("b", "2")));
        // A row can be given as an array as well as a list.
        model.insertRow(0, new String[] {"a", "1"});
        model.insertRows(2, Arrays.asList(Arrays.asList("c", "3"), Arrays.asList("d", "4")));
        model.setValueAt("10", 0, 1);
        model.removeRow(1);

        assertEquals(Arrays.asList("insert 0-0", "insert 0-0", "insert 2-3", "update 0-0", "delete 1-1"), events);
        assertEquals(3, model.getRowCount());
        assertEquals("10", model.getValueAt(0, 1));
        assertEquals("c", model.getValueAt(1, 0));
        assertEquals("Size", model.getColumnName(1));
        // Column 2 has no given name, so the test expects AbstractTableModel's default letter
        // name, "C".
        assertEquals("C", model.getColumnName(2));
    }

    /** One row object per row, shown as itself in each column. */
    static ListTableElementModel<String, String> elementModel() {
        // Each row is one string, shown as itself in every column; editing a cell does nothing.
        return new ListTableElementModel<String, String>(Arrays.asList("Name")) {
            @Override
            public Object getValueAt(int row, int column) {
                return getValueAt(row);
            }

            @Override
            public void setValueAt(Object aValue, int row, int column) {
            }
        };
    }

    @Test
    public void newColumnsRebuildTheTableColumnsOfBothModels() {
        ListTableModel<String, String> cells = new ListTableModel<>(Arrays.asList("Name"));
        ListTableElementModel<String, String> elements = elementModel();
        // Each table is built on its model, so it takes its columns from that model.
        List<JTable> tables = Arrays.asList(new JTable(cells), new JTable(elements));

        // The test expects each new set of column names to make its table rebuild its columns, as
        // a JTable does on a structure change.
        cells.setColumnIdentifiers(new String[] {"Name", "Size"});
        elements.setColumns(Arrays.asList("Name", "Size"));

        for (JTable table : tables) {
            assertEquals(2, table.getColumnCount());
            assertEquals("Size", table.getColumnName(1));
        }
    }

    @Test
    public void listTableElementModelGroupsAdjacentReplacedRows() {
        ListTableElementModel<String, String> model = elementModel();
        List<String> events = events(model);

        // Traced: nine rows give "insert 0-8", and removing "x" at index 1 gives "delete 1-1",
        // leaving a to h at indexes 0 to 7. The replacements at indexes 7, 3, 2 and 4 arrive out
        // of order; the test expects them sorted, with the adjacent 2, 3 and 4 merged into "update
        // 2-4" and 7 alone in "update 7-7".
        model.insertRows(Arrays.asList("a", "x", "b", "c", "d", "e", "f", "g", "h"));
        model.removeRow("x");
        model.replaceRows(new ArrayList<>(Arrays.asList(Tuple.of(7, "H"), Tuple.of(3, "D"), Tuple.of(2, "C"), Tuple.of(4, "E"))));

        assertEquals(Arrays.asList("insert 0-8", "delete 1-1", "update 2-4", "update 7-7"), events);
        assertEquals(Arrays.asList("a", "b", "C", "D", "E", "f", "g", "H"), model.getDataVector());
    }
}
