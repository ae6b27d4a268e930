/*
 * A mutable value object for one alarm: its time, repeat days, on/off state, status and watch
 * slot. Equality and hashing rest on alarmId alone, so lists and hash sets treat two copies of an
 * alarm as one entry.
 */
package com.callevex.playfit2021.smart.util.alarm;

import java.io.Serializable;
import java.util.Arrays;

/**
 * One watch alarm as kept in the ALARM_LIST pref (Gson) and handed to the edit screen as an
 * intent extra. Two alarms are the same alarm when their ids match.
 */
public class Alarm implements Serializable {

    /**
     * Gson stores fields under their own names, so renaming any field here drops that value from
     * alarms already saved.
     */
    private int alarmHour;
    private int alarmMinute;
    /**
     * Changing the id of an alarm already held in a hash set leaves it filed under the old hash.
     */
    private int alarmId;
    private int alarmType;
    /** Monday first: index 0 = Monday ... 6 = Sunday. */
    private boolean[] weekRepeat = new boolean[7];
    private int alarmSnoozeDuration;
    private boolean on_off;
    /** 0x55 marks a valid alarm. */
    private int alarmStatus;
    /** Repeat bit mask sent to the watch. */
    private int selectedDay;
    /** The watch's alarm slot. */
    private int whichAlarmClock;

    public int getAlarmHour() {
        return alarmHour;
    }

    public void setAlarmHour(int alarmHour) {
        this.alarmHour = alarmHour;
    }

    public int getAlarmMinute() {
        return alarmMinute;
    }

    public void setAlarmMinute(int alarmMinute) {
        this.alarmMinute = alarmMinute;
    }

    public int getAlarmId() {
        return alarmId;
    }

    public void setAlarmId(int alarmId) {
        this.alarmId = alarmId;
    }

    public int getAlarmType() {
        return alarmType;
    }

    public void setAlarmType(int alarmType) {
        this.alarmType = alarmType;
    }

    /**
     * Returns the live array, so a caller that changes it changes this alarm.
     */
    public boolean[] getWeekRepeat() {
        return weekRepeat;
    }

    /**
     * Copies the caller's array, so later edits to that array leave this alarm alone.
     */
    public void setWeekRepeat(boolean[] weekRepeat) {
        this.weekRepeat = weekRepeat.clone();
    }

    public void setAlarmSnoozeDuration(int alarmSnoozeDuration) {
        this.alarmSnoozeDuration = alarmSnoozeDuration;
    }

    public boolean getOn_off() {
        return on_off;
    }

    public void setOn_off(boolean on_off) {
        this.on_off = on_off;
    }

    public int getAlarmStatus() {
        return alarmStatus;
    }

    public void setAlarmStatus(int alarmStatus) {
        this.alarmStatus = alarmStatus;
    }

    public int getSelectedDay() {
        return selectedDay;
    }

    public void setSelectedDay(int selectedDay) {
        this.selectedDay = selectedDay;
    }

    public int getWhichAlarmClock() {
        return whichAlarmClock;
    }

    public void setWhichAlarmClock(int whichAlarmClock) {
        this.whichAlarmClock = whichAlarmClock;
    }

    /**
     * Only ids are compared: two alarms at different times but with the same id are equal.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof Alarm && ((Alarm) o).alarmId == alarmId;
    }

    @Override
    public int hashCode() {
        // The id itself is the hash, so equal alarms always hash alike.
        return alarmId;
    }

    @Override
    public String toString() {
        // Numbers are not padded, so an alarm at 7:05 prints as 7:5.
        return "Alarm{id=" + alarmId + ", " + alarmHour + ":" + alarmMinute + ", type=" + alarmType
                + ", days=" + Arrays.toString(weekRepeat) + ", snooze=" + alarmSnoozeDuration
                + ", on=" + on_off + ", status=" + alarmStatus + ", mask=" + selectedDay
                + ", slot=" + whichAlarmClock + "}";
    }
}
