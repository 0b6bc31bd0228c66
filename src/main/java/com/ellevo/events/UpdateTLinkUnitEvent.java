/*
 * Event reporting whether updating the TLink unit setting succeeded.
 */
package com.ellevo.events;

public class UpdateTLinkUnitEvent {

    public boolean successful;

    public UpdateTLinkUnitEvent(boolean successful){
        this.successful = successful;
    }

}
