/*
 * Holds a parsed sleep-summary reply for Gson: a status string plus a nested object, read from the
 * JSON key "sleep", that carries average sleep figures, counts, two integer lists and a legend
 * object with x and y strings. The @Expose marks only matter when the Gson instance is built to
 * exclude unmarked fields; otherwise every field here is mapped by its @SerializedName anyway.
 * Callers reach the nested values through getMsg(), which is null when the reply has no "sleep"
 * key.
 */
package com.callevex.playfit2021.smart.ui.landing.details.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SleepDetailsResponse {

    @SerializedName("status")
    @Expose
    private String status;
    /**
     * The JSON key is "sleep" while the field and its accessors use the name msg, so renaming the
     * field is harmless but changing the annotation value breaks parsing.
     */
    @SerializedName("sleep")
    @Expose
    private Msg msg;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Msg getMsg() {
        return msg;
    }

    public void setMsg(Msg msg) {
        this.msg = msg;
    }

    /**
     * Legend labels arrive as strings, not numbers, so any numeric use needs parsing by the
     * caller.
     */
    public class DataLegend {

        @SerializedName("x")
        @Expose
        private String x;
        @SerializedName("y")
        @Expose
        private String y;

        public String getX() {
            return x;
        }

        public void setX(String x) {
            this.x = x;
        }

        public String getY() {
            return y;
        }

        public void setY(String y) {
            this.y = y;
        }

    }

    /**
     * Averages are boxed Integers, so a missing or null JSON value stays null, and unboxing one
     * into an int without a check throws NullPointerException.
     */
    public class Msg {

        @SerializedName("avg_sleep")
        @Expose
        private Integer avgSleep;
        @SerializedName("avg_deep_sleep")
        @Expose
        private Integer avgDeepSleep;
        @SerializedName("avg_light_sleep")
        @Expose
        private Integer avgLightSleep;
        @SerializedName("avg_sleep_start_time")
        @Expose
        private String avgSleepStartTime;
        @SerializedName("avg_sleep_end_time")
        @Expose
        private String avgSleepEndTime;
        @SerializedName("avg_awake_hour")
        @Expose
        private Integer avgAwakeHour;
        /**
         * Both counts are stored exactly as sent; nothing here relates the valid count to the
         * total.
         */
        @SerializedName("data_count")
        @Expose
        private Integer dataCount;
        @SerializedName("valid_data_count")
        @Expose
        private Integer validDataCount;
        /**
         * Both lists stay null, not empty, when their keys are absent, so callers iterating them
         * must check for null first.
         */
        @SerializedName("data_x")
        @Expose
        private List<Integer> dataX = null;
        @SerializedName("data_y")
        @Expose
        private List<Integer> dataY = null;
        @SerializedName("data_legend")
        @Expose
        private DataLegend dataLegend;

        public Integer getAvgSleep() {
            return avgSleep;
        }

        public void setAvgSleep(Integer avgSleep) {
            this.avgSleep = avgSleep;
        }

        public Integer getAvgDeepSleep() {
            return avgDeepSleep;
        }

        public void setAvgDeepSleep(Integer avgDeepSleep) {
            this.avgDeepSleep = avgDeepSleep;
        }

        public Integer getAvgLightSleep() {
            return avgLightSleep;
        }

        public void setAvgLightSleep(Integer avgLightSleep) {
            this.avgLightSleep = avgLightSleep;
        }

        public String getAvgSleepStartTime() {
            return avgSleepStartTime;
        }

        public void setAvgSleepStartTime(String avgSleepStartTime) {
            this.avgSleepStartTime = avgSleepStartTime;
        }

        public String getAvgSleepEndTime() {
            return avgSleepEndTime;
        }

        public void setAvgSleepEndTime(String avgSleepEndTime) {
            this.avgSleepEndTime = avgSleepEndTime;
        }

        public Integer getAvgAwakeHour() {
            return avgAwakeHour;
        }

        public void setAvgAwakeHour(Integer avgAwakeHour) {
            this.avgAwakeHour = avgAwakeHour;
        }

        public Integer getDataCount() {
            return dataCount;
        }

        public void setDataCount(Integer dataCount) {
            this.dataCount = dataCount;
        }

        public Integer getValidDataCount() {
            return validDataCount;
        }

        public void setValidDataCount(Integer validDataCount) {
            this.validDataCount = validDataCount;
        }

        /**
         * Returns the stored list itself, so changes a caller makes to it are seen by later
         * readers of this object.
         */
        public List<Integer> getDataX() {
            return dataX;
        }

        public void setDataX(List<Integer> dataX) {
            this.dataX = dataX;
        }

        public List<Integer> getDataY() {
            return dataY;
        }

        public void setDataY(List<Integer> dataY) {
            this.dataY = dataY;
        }

        public DataLegend getDataLegend() {
            return dataLegend;
        }

        public void setDataLegend(DataLegend dataLegend) {
            this.dataLegend = dataLegend;
        }

        /**
         * The legend appears in this text in the default Object form, a class name and hash,
         * because DataLegend does not override toString.
         */
        @Override
        public String toString() {
            return "Msg{" +
                    "avgSleep=" + avgSleep +
                    ", avgDeepSleep=" + avgDeepSleep +
                    ", avgLightSleep=" + avgLightSleep +
                    ", avgSleepStartTime='" + avgSleepStartTime + '\'' +
                    ", avgSleepEndTime='" + avgSleepEndTime + '\'' +
                    ", avgAwakeHour=" + avgAwakeHour +
                    ", dataCount=" + dataCount +
                    ", validDataCount=" + validDataCount +
                    ", dataX=" + dataX +
                    ", dataY=" + dataY +
                    ", dataLegend=" + dataLegend +
                    '}';
        }
    }

}
