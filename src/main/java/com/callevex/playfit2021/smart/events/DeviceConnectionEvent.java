package com.callevex.playfit2021.smart.events;

/**
 * this class is used for sending connection/disconnection notification.
 */

public class DeviceConnectionEvent {

    /**
     * True when the device is connected, false after a disconnection.
     */
    public boolean isDeviceConnected ;
      public DeviceConnectionEvent(boolean isDeviceConnected){
        this.isDeviceConnected = isDeviceConnected;
       }


}
