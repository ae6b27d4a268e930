/*
 * Holds one alarm's settings as a mutable bean: every field has a default, three constructors
 * overwrite different subsets of them, and plain getters and setters read or replace one field
 * each, with no checks and no updates to other fields. Nothing in the class ties the combined
 * hour-minute value to the separate hour and minute, or the cycle bits to the cycle status, so
 * callers must keep them consistent themselves.
 */
package com.yc.pedometer.info;

/**
 * 闹钟信息
 */

public class AlarmClockInfo {

    private int alarmId = 1;//闹钟ID

    private int alarmStatus = 1;//闹钟状态 0:停用  1：启用

    /**
     * The default 720 equals 12 × 60 + 0, matching the default hour 12 and minute 0. setAlarmHour
     * and setAlarmMinute do not recompute this value, so a caller changing the time must update it
     * too.
     */
    private int alarmHourMinute = 720;//闹钟时分（自定义）

    private int alarmHour = 12;//闹钟小时

    private int alarmMinute = 0;//闹钟分钟

    private int alarmShakeCount = 5;//震动次数 1-5次

    /**
     * The default 127 is binary 1111111, so all seven low bits are set.
     */
    private int alarmCycle = 127;//闹钟周期 bit 7=周日 bit 6-0 周日--->周一 例:120 即 1111000

    private int alarmCycleStatus = 2;//闹钟日期周期状态   0：月 1：周 2：日

    private String alarmDes;//当闹钟类型为其它时,起的相应名字

    /**
     * No constructor sets this, so each new instance starts unchecked until setCheckedDelete(true)
     * is called.
     */
    private boolean isCheckedDelete = false;//是否选中删除

    private long alarmTimeStamp = 0;//闹钟时间戳


    /**
     * Keeps every field default; alarmDes stays null until setAlarmDes is called.
     */
    public AlarmClockInfo() {
    }

    /**
     * Copies nine values as given, with no range check on hour, minute or shake count, and leaves
     * the timestamp at its default 0.
     */
    public AlarmClockInfo(int alarmId, int alarmStatus, int alarmHourMinute, int alarmHour, int alarmMinute, int alarmShakeCount, int alarmCycle, int alarmCycleStatus, String alarmDes) {
        this.alarmId = alarmId;
        this.alarmStatus = alarmStatus;
        this.alarmHourMinute = alarmHourMinute;
        this.alarmHour = alarmHour;
        this.alarmMinute = alarmMinute;
        this.alarmShakeCount = alarmShakeCount;
        this.alarmCycle = alarmCycle;
        this.alarmCycleStatus = alarmCycleStatus;
        this.alarmDes = alarmDes;
    }

    /**
     * Sets every field except isCheckedDelete.
     */
    public AlarmClockInfo(int alarmId, int alarmStatus, int alarmHourMinute, int alarmHour, int alarmMinute, int alarmShakeCount, int alarmCycle, int alarmCycleStatus, String alarmDes, long alarmTimeStamp) {
        this.alarmId = alarmId;
        this.alarmStatus = alarmStatus;
        this.alarmHourMinute = alarmHourMinute;
        this.alarmHour = alarmHour;
        this.alarmMinute = alarmMinute;
        this.alarmShakeCount = alarmShakeCount;
        this.alarmCycle = alarmCycle;
        this.alarmCycleStatus = alarmCycleStatus;
        this.alarmDes = alarmDes;
        this.alarmTimeStamp = alarmTimeStamp;
    }

    /**
     * Takes no cycle status and always sets it to 2 below, whatever cycle bits are passed in.
     */
    public AlarmClockInfo(int alarmId, int alarmStatus, int alarmHourMinute, int alarmHour, int alarmMinute, int alarmShakeCount, int alarmCycle, String alarmDes, long alarmTimeStamp) {
        this.alarmId = alarmId;
        this.alarmStatus = alarmStatus;
        this.alarmHourMinute = alarmHourMinute;
        this.alarmHour = alarmHour;
        this.alarmMinute = alarmMinute;
        this.alarmShakeCount = alarmShakeCount;
        this.alarmCycle = alarmCycle;
        this.alarmCycleStatus = 2;
        this.alarmDes = alarmDes;
        this.alarmTimeStamp = alarmTimeStamp;
    }

    public int getAlarmCycle() {
        return alarmCycle;
    }

    public void setAlarmCycle(int alarmCycle) {
        this.alarmCycle = alarmCycle;
    }

    public int getAlarmCycleStatus() {
        return alarmCycleStatus;
    }

    public void setAlarmCycleStatus(int alarmCycleStatus) {
        this.alarmCycleStatus = alarmCycleStatus;
    }

    public String getAlarmDes() {
        return alarmDes;
    }

    public void setAlarmDes(String alarmDes) {
        this.alarmDes = alarmDes;
    }

    public int getAlarmHour() {
        return alarmHour;
    }

    public void setAlarmHour(int alarmHour) {
        this.alarmHour = alarmHour;
    }

    public int getAlarmHourMinute() {
        return alarmHourMinute;
    }

    public void setAlarmHourMinute(int alarmHourMinute) {
        this.alarmHourMinute = alarmHourMinute;
    }

    public int getAlarmId() {
        return alarmId;
    }

    public void setAlarmId(int alarmId) {
        this.alarmId = alarmId;
    }

    public int getAlarmMinute() {
        return alarmMinute;
    }

    public void setAlarmMinute(int alarmMinute) {
        this.alarmMinute = alarmMinute;
    }

    public int getAlarmShakeCount() {
        return alarmShakeCount;
    }

    public void setAlarmShakeCount(int alarmShakeCount) {
        this.alarmShakeCount = alarmShakeCount;
    }

    public int getAlarmStatus() {
        return alarmStatus;
    }

    public void setAlarmStatus(int alarmStatus) {
        this.alarmStatus = alarmStatus;
    }

    public boolean isCheckedDelete() {
        return isCheckedDelete;
    }

    public void setCheckedDelete(boolean checkedDelete) {
        isCheckedDelete = checkedDelete;
    }

    public long getAlarmTimeStamp() {
        return alarmTimeStamp;
    }

    public void setAlarmTimeStamp(long alarmTimeStamp) {
        this.alarmTimeStamp = alarmTimeStamp;
    }
}
