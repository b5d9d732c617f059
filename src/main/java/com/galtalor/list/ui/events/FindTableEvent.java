package com.galtalor.list.ui.events;

import com.galtalor.list.ui.model.FindTable;

/**
 * Event to indicate FindTableController that the "Continue"
 * button was pressed with the FindTable object data updated in this Event's model.
 */
public class FindTableEvent {
    /**
     * There is no constructor argument, so this stays null until setFindTable is called.
     */
    private FindTable findTable;

    public FindTable getFindTable() {
        return findTable;
    }

    public void setFindTable(FindTable findTable) {
        this.findTable = findTable;
    }


}
