package com.callevex.playfit2021.smart.events;

/**
 *
 * On receiving this event updating sticky in notification bar is done.
 */

public class UpdateNotificationEvent {

    boolean isConnected;

    public UpdateNotificationEvent(boolean isConnected){
        this.isConnected = isConnected;
     }

     /**
      * Returns the connection state given at construction, unchanged.
      */
     public boolean isConnected(){
        return isConnected;
     }
}
