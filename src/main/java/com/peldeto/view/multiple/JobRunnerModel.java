/*
 * Presents a list of BackgroundJob rows as a read-only two-column table. Column 0 is the name and
 * column 1 is the progress value, which the runner's renderer draws as a bar.
 */
package com.peldeto.view.multiple;

import com.peldeto.view.ListTableElementModel;

public class JobRunnerModel extends ListTableElementModel<BackgroundJob, String> {

    private static final int NAME = 0, PROGRESS = 1;

    @Override
    public Object getValueAt(int row, int column) {
        BackgroundJob job = getValueAt(row);
        if (job == null) {
            return null;
        }

        switch (column) {
            case NAME:
                return job.getName();
            case PROGRESS:
                // For example, a percentage job yields its integer status, such as 40, while other
                // jobs yield their message text.
                return job.isDeterministicProgress() ? job.getProgressStatus() : job.getProgressMessage();
        }
        return null;
    }

    @Override
    public void setValueAt(Object aValue, int row, int column) {
    }
}
