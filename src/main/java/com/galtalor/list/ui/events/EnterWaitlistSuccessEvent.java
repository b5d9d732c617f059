package com.galtalor.list.ui.events;

import com.galtalor.list.model.WaitConfirmation;

/**
 * Success event to tell observers that the user has successfully
 * been added to a waitlist.
 */
public class EnterWaitlistSuccessEvent {
    private WaitConfirmation waitConfirmation;

    /**
     * The confirmation can be replaced later through the setter. Readers may not see the
     * constructor value.
     */
    public EnterWaitlistSuccessEvent(WaitConfirmation waitConfirmation){
        this.waitConfirmation = waitConfirmation;
    }

    public WaitConfirmation getWaitConfirmation() {
        return waitConfirmation;
    }
    public void setWaitConfirmation(WaitConfirmation waitConfirmation) {
       this.waitConfirmation = waitConfirmation;
    }
}
