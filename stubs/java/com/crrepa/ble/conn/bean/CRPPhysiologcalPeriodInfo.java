// Stand-in for the vendor watch SDK (DaFit) class of the same name.
package com.crrepa.ble.conn.bean;

import java.util.Date;

/**
 * Plain holder in which each getter returns what its setter last stored, with no range checks on
 * hours, minutes or period lengths, and startDate keeps the same Date object that was passed in.
 */
public class CRPPhysiologcalPeriodInfo {
    private int physiologcalPeriod;
    private int menstrualPeriod;
    private Date startDate;
    private boolean menstrualReminder;
    private boolean ovulationReminder;
    private boolean ovulationDayReminder;
    private boolean ovulationEndReminder;
    private int reminderHour;
    private int reminderMinute;

    public int getPhysiologcalPeriod() {
        return physiologcalPeriod;
    }

    public void setPhysiologcalPeriod(int physiologcalPeriod) {
        this.physiologcalPeriod = physiologcalPeriod;
    }

    public int getMenstrualPeriod() {
        return menstrualPeriod;
    }

    public void setMenstrualPeriod(int menstrualPeriod) {
        this.menstrualPeriod = menstrualPeriod;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public boolean isMenstrualReminder() {
        return menstrualReminder;
    }

    public void setMenstrualReminder(boolean menstrualReminder) {
        this.menstrualReminder = menstrualReminder;
    }

    public boolean isOvulationReminder() {
        return ovulationReminder;
    }

    public void setOvulationReminder(boolean ovulationReminder) {
        this.ovulationReminder = ovulationReminder;
    }

    public boolean isOvulationDayReminder() {
        return ovulationDayReminder;
    }

    public void setOvulationDayReminder(boolean ovulationDayReminder) {
        this.ovulationDayReminder = ovulationDayReminder;
    }

    public boolean isOvulationEndReminder() {
        return ovulationEndReminder;
    }

    public void setOvulationEndReminder(boolean ovulationEndReminder) {
        this.ovulationEndReminder = ovulationEndReminder;
    }

    public int getReminderHour() {
        return reminderHour;
    }

    public void setReminderHour(int reminderHour) {
        this.reminderHour = reminderHour;
    }

    public int getReminderMinute() {
        return reminderMinute;
    }

    public void setReminderMinute(int reminderMinute) {
        this.reminderMinute = reminderMinute;
    }
}
