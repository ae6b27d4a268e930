// Stand-in for the vendor watch SDK (DaFit) class of the same name.
package com.crrepa.ble.conn.bean;

import java.util.Date;

public class CRPAlarmClockInfo {
    private int id;
    private int hour;
    private int minute;
    private int repeatMode;
    private Date date;
    private boolean enable;

    public void setId(int id) {
        this.id = id;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public void setRepeatMode(int repeatMode) {
        this.repeatMode = repeatMode;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }
}
