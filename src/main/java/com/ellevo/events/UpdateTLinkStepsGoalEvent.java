/*
 * Event reporting whether updating the TLink steps goal succeeded.
 */
package com.ellevo.events;

public class UpdateTLinkStepsGoalEvent {

    public boolean successful;

    public UpdateTLinkStepsGoalEvent(boolean successful){
        this.successful = successful;
    }

}
