/*
 * Carries one night's sleep summary for a user and device, plus its per-minute SleepItem list, as
 * a Gson request body keyed by the @SerializedName names. There are no accessors, so values go in
 * only through the three constructors or Gson reflection and come out only as JSON. The
 * 20-argument constructor is the only one that sets the ids, sync date, status and device
 * time-zone name. The 16-argument one leaves those at 0 or null, and the no-argument one leaves
 * everything empty.
 */
package com.callevex.playfit2021.smart.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.List;
import java.util.TimeZone;

//request for sleep
public class SleepDataRequest {
    @Expose
    @SerializedName("sleep_item")
    private List<SleepItem> sleepItem;
    @Expose
    @SerializedName("userID")
  private   String userID;
    @Expose
    @SerializedName("processID")
  private    String processID;
    /**
     * Boxed Integers let the date parts and counts be null; Gson's default settings then leave the
     * key out rather than sending 0.
     */
    @Expose
    @SerializedName("year")
  private    Integer  year;
    @Expose
    @SerializedName("month")
  private    Integer month;
    @Expose
    @SerializedName("day")
  private    Integer day;
    /**
     * No constructor assigns sleepScore, and because it is a primitive it is sent as 0 for every
     * instance built here.
     */
    @Expose
    @SerializedName("sleep_score")
  private    int sleepScore;
    @Expose
    @SerializedName("sleep_ended_time_h")
  private    Integer sleepEndedTimeH;
    @Expose
    @SerializedName("sleep_ended_time_m")
  private    Integer sleepEndedTimeM;
    @Expose
    @SerializedName("total_sleep_mins")
  private    Integer totalSleepMins;
    @Expose
    @SerializedName("light_sleep_count")
  private    Integer lightSleepCount;
    @Expose
    @SerializedName("light_sleep_mins")
  private    Integer lightSleepMins;
    @Expose
    @SerializedName("deep_sleep_count")
  private    Integer deepSleepCount;
    @Expose
    @SerializedName("deep_sleep_mins")
  private    Integer deepSleepMins;
    @Expose
    @SerializedName("awake_count")
  private    Integer awakeCount;
    @Expose
    @SerializedName("date")
  private    String date;
    @Expose
    @SerializedName("device_mac_address")
    private String deviceMacAddress;

    /**
     * Primitive ids, sent as 0 when the 16-argument or no-argument constructor is used.
     */
    @Expose
    @SerializedName("local_db_id")
    private long localdbId;
    @Expose
    @SerializedName("d_id")
    private long dId;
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
     * Argument order is localdbId then dId. SportDataRequest takes them the other way round, so
     * copying a call between the two swaps the ids without any error.
     */
    public SleepDataRequest(String userID, String processID, Integer  year, Integer month, Integer  day, Integer sleepEndedTimeH, Integer sleepEndedTimeM, Integer totalSleepMins, Integer lightSleepCount, Integer lightSleepMins, Integer deepSleepCount, Integer deepSleepMins, Integer awakeCount, String date, String deviceMacAddress, List<SleepItem> sleepItem, long localdbId, long dId, String lastSyncDate, String dataStatus) {
        this.userID = userID;
        this.processID = processID;
        this.year = year;
        this.month = month;
        this.day = day;
        this.sleepEndedTimeH = sleepEndedTimeH;
        this.sleepEndedTimeM = sleepEndedTimeM;
        this.totalSleepMins = totalSleepMins;
        this.lightSleepCount = lightSleepCount;
        this.lightSleepMins = lightSleepMins;
        this.deepSleepCount = deepSleepCount;
        this.deepSleepMins = deepSleepMins;
        this.awakeCount = awakeCount;
        this.date = date;
        this.deviceMacAddress = deviceMacAddress;
        this.sleepItem = sleepItem;
        this.localdbId = localdbId;
        this.dId = dId;
        // The 16-argument constructor below skips this step, leaving timeZone null.
        timeZone = TimeZone.getDefault().getDisplayName(TimeZone.getDefault().inDaylightTime(new Date()), TimeZone.SHORT);
        this.lastSyncDate = lastSyncDate;
        this.data_status = dataStatus;
    }

    /**
     * Shorter form for a summary without ids or sync metadata; sleepScore, the ids, timeZone,
     * lastSyncDate and data_status keep their defaults.
     */
    public SleepDataRequest(String userID, String processID, Integer  year, Integer month, Integer  day, Integer sleepEndedTimeH, Integer sleepEndedTimeM, Integer totalSleepMins, Integer lightSleepCount, Integer lightSleepMins, Integer deepSleepCount, Integer deepSleepMins, Integer awakeCount, String date, String deviceMacAddress, List<SleepItem> sleepItem) {
        this.userID = userID;
        this.processID = processID;
        this.year = year;
        this.month = month;
        this.day = day;
        this.sleepEndedTimeH = sleepEndedTimeH;
        this.sleepEndedTimeM = sleepEndedTimeM;
        this.totalSleepMins = totalSleepMins;
        this.lightSleepCount = lightSleepCount;
        this.lightSleepMins = lightSleepMins;
        this.deepSleepCount = deepSleepCount;
        this.deepSleepMins = deepSleepMins;
        this.awakeCount = awakeCount;
        this.date = date;
        this.deviceMacAddress = deviceMacAddress;
        this.sleepItem = sleepItem;
    }

    /**
     * Leaves the list and every other field at null or 0.
     */
    public SleepDataRequest() {
        this.sleepItem = null;
    }
}
