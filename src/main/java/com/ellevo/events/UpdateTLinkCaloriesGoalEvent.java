/*
 * Event reporting whether updating the TLink calories goal succeeded.
 */
package com.ellevo.events;

public class UpdateTLinkCaloriesGoalEvent {
    public boolean successful;

    public UpdateTLinkCaloriesGoalEvent(boolean successful){
        this.successful = successful;
    }
}
