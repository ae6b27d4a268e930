package com.callevex.playfit2021.smart.ui.landing.details.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The heart-rate part of the graph reply, under the key "heart" (the same body carries
 * "sleep" and "activity" for the other two detail pages).
 */
public class HeartDetailsResponse {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("heart")
    @Expose
    private Msg msg;

    public String getStatus() {
        return status;
    }

    public Msg getMsg() {
        return msg;
    }

    /**
     * Average heart rate per day in data_y against data_x, the average, maximum and minimum over
     * the asked days, and minutes spent in the fat-burn, cardio and peak zones.
     */
    public static class Msg {

        @SerializedName("avg_hr")
        @Expose
        private Integer avgHr;
        @SerializedName("max_hr")
        @Expose
        private Integer maxHr;
        @SerializedName("min_hr")
        @Expose
        private Integer minHr;
        @SerializedName("burn_fat_mins")
        @Expose
        private Integer burnFatMins;
        @SerializedName("cardio_mins")
        @Expose
        private Integer cardioMins;
        @SerializedName("peak_min")
        @Expose
        private Integer peakMin;
        @SerializedName("data_x")
        @Expose
        private List<Integer> dataX = null;
        @SerializedName("data_y")
        @Expose
        private List<Integer> dataY = null;

        public Integer getAvgHr() {
            return avgHr;
        }

        public Integer getMaxHr() {
            return maxHr;
        }

        public Integer getMinHr() {
            return minHr;
        }

        public Integer getBurnFatMins() {
            return burnFatMins;
        }

        public Integer getCardioMins() {
            return cardioMins;
        }

        public Integer getPeakMin() {
            return peakMin;
        }

        public List<Integer> getDataX() {
            return dataX;
        }

        public List<Integer> getDataY() {
            return dataY;
        }
    }
}
