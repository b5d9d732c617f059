/*
 * Carries a WaitListBackgroundColor as an event payload, set only at construction.
 */
package com.galtalor.list.ui.events;

import com.galtalor.list.ui.model.WaitListBackgroundColor;

public class TabButtonColorChangeEvent {
    public TabButtonColorChangeEvent(WaitListBackgroundColor waitListBackgroundColor){
        this.backgroundColor = waitListBackgroundColor;
    }

    /**
     * This initializer runs before the constructor body, so its null never replaces the given
     * color.
     */
    private WaitListBackgroundColor backgroundColor = null;

    public WaitListBackgroundColor getBackgroundColor() {
        return backgroundColor;
    }

}
