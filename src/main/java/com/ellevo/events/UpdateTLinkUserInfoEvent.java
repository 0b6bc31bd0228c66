/*
 * Event reporting whether updating the TLink user info succeeded.
 */
package com.ellevo.events;

public class UpdateTLinkUserInfoEvent {

    public boolean successful;

    public UpdateTLinkUserInfoEvent(boolean successful){
        this.successful = successful;
    }

}
