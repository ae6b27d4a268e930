/*
 * Holds one day of heart-rate data, with its per-day zone figures and a list of per-minute
 * readings, shaped for Gson. Each field is written under its @SerializedName key, and @Expose
 * marks it for a Gson instance built to honour that annotation. There are four constructors,
 * chosen by how much the caller knows; only the 19- and 30-argument ones record the device
 * time-zone name and the two ids. The strings and the reading list have getters and setters, while
 * the int zone fields, ids, time zone, sync date and status can be set only through constructors
 * or Gson reflection. Readings are inner HeartRateItem objects, so each one needs a HeartData
 * instance to create.
 */
package com.callevex.playfit2021.smart.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class HeartData {
    /**
     * Used when the ids are known but the zone splits are not, so the warm-up, anaerobic and range
     * fields stay 0 and lastSyncDate and data_status stay null. The reading list is stored by
     * reference, not copied.
     */
    public HeartData(String userID, String processID, String year, String month, String day, String startTime, String silentHeart, String burnFatThreshold, String aerobicThreshold, String limitThreshold, String burnFatMins, String aerobicMins, String limitMins, String userMaxHr, String date, String deviceMacAddress, List<HeartRateItem> heartRateItem, long localdbId, long dId) {
        this.userID = userID;
        this.processID = processID;
        this.year = year;
        this.month = month;
        this.day = day;
        this.startTime = startTime;
        this.silentHeart = silentHeart;
        this.burnFatThreshold = burnFatThreshold;
        this.aerobicThreshold = aerobicThreshold;
        this.limitThreshold = limitThreshold;
        this.burnFatMins = burnFatMins;
        this.aerobicMins = aerobicMins;
        this.limitMins = limitMins;
        this.userMaxHr = userMaxHr;
        this.date = date;
        this.deviceMacAddress = deviceMacAddress;
        this.heartRateItem = heartRateItem;
        this.localdbId = localdbId;
        this.dId = dId;
        // Captured once at construction, so a record built before a time-zone change keeps the old
        // zone. The short name is the daylight-saving one only when daylight time is in effect at
        // that moment.
        timeZone = TimeZone.getDefault().getDisplayName(TimeZone.getDefault().inDaylightTime(new Date()), TimeZone.SHORT);
    }

    /**
     * Thresholds, minutes and max heart rate are kept as strings, so Gson writes them as JSON
     * strings, unlike the int zone fields further down, which are written as numbers.
     */
    @Expose
    @SerializedName("silent_heart")
    private String silentHeart;
    @Expose
    @SerializedName("burn_fat_threshold")
    private String burnFatThreshold;
    @Expose
    @SerializedName("aerobic_threshold")
    private String aerobicThreshold;
    @Expose
    @SerializedName("limit_threshold")
    private String limitThreshold;
    @Expose
    @SerializedName("burn_fat_mins")
    private String burnFatMins;
    @Expose
    @SerializedName("aerobic_mins")
    private String aerobicMins;
    @Expose
    @SerializedName("limit_mins")
    private String limitMins;
    @Expose
    @SerializedName("user_max_hr")
    private String userMaxHr;
    /**
     * Full form, used when every value is known, including the five range buckets, the sync date
     * and the status string. Arguments are assigned by position with no checks, so a swapped pair
     * of same-typed ints or strings is stored without complaint.
     */
    public HeartData(String userID, String processID, String year, String month, String day, String startTime, String silentHeart, String burnFatThreshold, String aerobicThreshold, String limitThreshold, String burnFatMins, String aerobicMins, String limitMins, String userMaxHr, String date, String deviceMacAddress, List<HeartRateItem> heartRateItem, int warmUpThreshold, int anaerobicThreshold, int warmUpMins, int anaerobicMins, int range1, int range2, int range3, int range4, int range5, long localdbId, long dId, String lastSyncDate, String data_status) {
        this.userID = userID;
        this.processID = processID;
        this.year = year;
        this.month = month;
        this.day = day;
        this.startTime = startTime;
        this.silentHeart = silentHeart;
        this.burnFatThreshold = burnFatThreshold;
        this.aerobicThreshold = aerobicThreshold;
        this.limitThreshold = limitThreshold;
        this.burnFatMins = burnFatMins;
        this.aerobicMins = aerobicMins;
        this.limitMins = limitMins;
        this.userMaxHr = userMaxHr;
        this.date = date;
        this.deviceMacAddress = deviceMacAddress;
        this.heartRateItem = heartRateItem;
        this.warmUpThreshold = warmUpThreshold;
        this.anaerobicThreshold = anaerobicThreshold;
        this.warmUpMins = warmUpMins;
        this.anaerobicMins = anaerobicMins;
        this.range1 = range1;
        this.range2 = range2;
        this.range3 = range3;
        this.range4 = range4;
        this.range5 = range5;
        this.localdbId = localdbId;
        this.dId = dId;
        // Only this constructor and the 19-argument one fill timeZone; the 17-argument and
        // no-argument forms leave it null.
        timeZone = TimeZone.getDefault().getDisplayName(TimeZone.getDefault().inDaylightTime(new Date()), TimeZone.SHORT);
        this.lastSyncDate = lastSyncDate;
        this.data_status = data_status;
    }

    /**
     * date is a separate string from the year, month and day strings, and nothing in this class
     * checks that they agree.
     */
    @Expose
    @SerializedName("date")
    private String date;
    @Expose
    @SerializedName("device_mac_address")
    private String deviceMacAddress;
    /**
     * Stays null unless a constructor or setHeartRateItem supplies a list, so code reading it
     * through getHeartRateItem must handle null.
     */
    @Expose
    @SerializedName("heart_rate_item")
    private List<HeartRateItem> heartRateItem = null;

    @Expose
    @SerializedName("userID")
    private String userID;
    @Expose
    @SerializedName("processID")
    private String processID;
    @Expose
    @SerializedName("year")
    private String year;
    @Expose
    @SerializedName("month")
    private String month;
    @Expose
    @SerializedName("day")
    private String day;
    @Expose
    @SerializedName("start_time")
    private String startTime;

    /**
     * Set only by the 30-argument constructor. Because it is a primitive, it is serialized as 0,
     * never left out, when another constructor was used.
     */
    @Expose
    @SerializedName("warm_up_threshold")
    private int warmUpThreshold;


    @Expose
    @SerializedName("anaerobic_threshold")
    private int anaerobicThreshold;

    @Expose
    @SerializedName("warm_up_mins")
    private int warmUpMins;

    @Expose
    @SerializedName("anaerobic_mins")
    private int anaerobicMins;

    /**
     * range1 to range5 follow the same rule: only the 30-argument constructor fills them, and
     * otherwise they are 0.
     */
    @Expose
    @SerializedName("range1")
    private int range1;
    @Expose
    @SerializedName("range2")
    private int range2;
    @Expose
    @SerializedName("range3")
    private int range3;
    @Expose
    @SerializedName("range4")
    private int range4;
    @Expose
    @SerializedName("range5")
    private int range5;


    /**
     * Both ids are primitives, so the 17-argument and no-argument forms send 0 for each.
     */
    @Expose
    @SerializedName("local_db_id")
    private long localdbId;

    @Expose
    @SerializedName("d_id")
    private long dId;

    /**
     * Short display name of the default zone at construction. It is null after the 17-argument or
     * no-argument constructor, and Gson's default settings then leave the key out of the JSON.
     */
    @Expose
    @SerializedName("time_zone")
    private String timeZone;

    @Expose
    @SerializedName("last_sync_date")
    private String lastSyncDate;

    @Expose
    @SerializedName("data_status")
    private String data_status;

    /**
     * Minimal form without ids, zone splits, sync date, status or time zone; those keep their
     * defaults of 0 or null.
     */
    public HeartData(String userID, String processID, String year, String month, String day, String startTime, String silentHeart, String burnFatThreshold, String aerobicThreshold, String limitThreshold, String burnFatMins, String aerobicMins, String limitMins, String userMaxHr, String date, String deviceMacAddress, List<HeartRateItem> heartRateItem) {
        this.userID = userID;
        this.processID = processID;
        this.year = year;
        this.month = month;
        this.day = day;
        this.startTime = startTime;
        this.silentHeart = silentHeart;
        this.burnFatThreshold = burnFatThreshold;
        this.aerobicThreshold = aerobicThreshold;
        this.limitThreshold = limitThreshold;
        this.burnFatMins = burnFatMins;
        this.aerobicMins = aerobicMins;
        this.limitMins = limitMins;
        this.userMaxHr = userMaxHr;
        this.date = date;
        this.deviceMacAddress = deviceMacAddress;
        this.heartRateItem = heartRateItem;
    }

    /**
     * Leaves every field at its default so that Gson or the setters can fill it; assigning null
     * here repeats the field initializer.
     */
    public HeartData(){  this.heartRateItem = null; }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getProcessID() {
        return processID;
    }

    public void setProcessID(String processID) {
        this.processID = processID;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getSilentHeart() {
        return silentHeart;
    }

    public void setSilentHeart(String silentHeart) {
        this.silentHeart = silentHeart;
    }

    public String getBurnFatThreshold() {
        return burnFatThreshold;
    }

    public void setBurnFatThreshold(String burnFatThreshold) {
        this.burnFatThreshold = burnFatThreshold;
    }

    public String getAerobicThreshold() {
        return aerobicThreshold;
    }

    public void setAerobicThreshold(String aerobicThreshold) {
        this.aerobicThreshold = aerobicThreshold;
    }

    public String getLimitThreshold() {
        return limitThreshold;
    }

    public void setLimitThreshold(String limitThreshold) {
        this.limitThreshold = limitThreshold;
    }

    public String getBurnFatMins() {
        return burnFatMins;
    }

    public void setBurnFatMins(String burnFatMins) {
        this.burnFatMins = burnFatMins;
    }

    public String getAerobicMins() {
        return aerobicMins;
    }

    public void setAerobicMins(String aerobicMins) {
        this.aerobicMins = aerobicMins;
    }

    public String getLimitMins() {
        return limitMins;
    }

    public void setLimitMins(String limitMins) {
        this.limitMins = limitMins;
    }

    public String getUserMaxHr() {
        return userMaxHr;
    }

    public void setUserMaxHr(String userMaxHr) {
        this.userMaxHr = userMaxHr;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDeviceMacAddress() {
        return deviceMacAddress;
    }

    public void setDeviceMacAddress(String deviceMacAddress) {
        this.deviceMacAddress = deviceMacAddress;
    }

    /**
     * Returns the stored list itself, so changes made through it alter this record.
     */
    public List<HeartRateItem> getHeartRateItem() {
        return heartRateItem;
    }

    public void setHeartRateItem(List<HeartRateItem> heartRateItem) {
        this.heartRateItem = heartRateItem;
    }

    /**
     * One reading pairs a heart-rate value with a minute offset and can also carry the ids and a
     * long date. As a non-static inner class it is created with outer.new HeartRateItem(...), so a
     * HeartData instance must exist first.
     */
    public class HeartRateItem {
        /**
         * Boxed Integers, so the value or offset can be null; Gson's default settings then drop
         * the key rather than sending 0.
         */
        @Expose
        @SerializedName("heart_rate_value")
        private Integer heartRateValue;
        @Expose
        @SerializedName("offset_minute")
        private Integer offsetMinute;

        @Expose
        @SerializedName("local_db_id")
        private long localdbId;

        @Expose
        @SerializedName("d_id")
        private long dId;

        @Expose
        @SerializedName("date")
        private long date;

        /**
         * Full form; the three longs are taken in the order local id, d id, date.
         */
        public HeartRateItem(Integer heartRateValue, Integer offsetMinute, long localDbId,long d_id, long date) {
            this.heartRateValue = heartRateValue;
            this.offsetMinute = offsetMinute;
            this.localdbId = localDbId;
            this.dId = d_id;
            this.date = date;
        }

        /**
         * Short form: localdbId, dId and date stay 0 and are still serialized as 0.
         */
        public HeartRateItem(Integer heartRateValue, Integer offsetMinute) {
            this.heartRateValue = heartRateValue;
            this.offsetMinute = offsetMinute;
        }

        public Integer getHeartRateValue() {
            return heartRateValue;
        }

        public void setHeartRateValue(Integer heartRateValue) {
            this.heartRateValue = heartRateValue;
        }

        public Integer getOffsetMinute() {
            return offsetMinute;
        }

        public void setOffsetMinute(Integer offsetMinute) {
            this.offsetMinute = offsetMinute;
        }
    }
}
