package com.callevex.playfit2021.smart.ui.landing.details.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The activity part of the graph reply, under the key "activity" (the same body carries "sleep"
 * and "heart" for the other two detail pages).
 */
public class ActivityDetailsResponse {

    @SerializedName("activity")
    @Expose
    private Msg msg;

    public Msg getMsg() {
        return msg;
    }

    /**
     * Steps per day in data_y against data_x, totals and daily averages over the asked days;
     * distances in km.
     */
    public static class Msg {

        @SerializedName("total_calory")
        @Expose
        private Integer totalCalory;
        @SerializedName("total_distance")
        @Expose
        private Double totalDistance;
        @SerializedName("total_steps")
        @Expose
        private Integer totalSteps;
        @SerializedName("avg_steps")
        @Expose
        private Integer avgSteps;
        @SerializedName("avg_distance")
        @Expose
        private Double avgDistance;
        @SerializedName("avg_calorie")
        @Expose
        private Integer avgCalorie;
        @SerializedName("data_x")
        @Expose
        private List<Integer> dataX = null;
        @SerializedName("data_y")
        @Expose
        private List<Integer> dataY = null;

        public Integer getTotalCalory() {
            return totalCalory;
        }

        public Double getTotalDistance() {
            return totalDistance;
        }

        public Integer getTotalSteps() {
            return totalSteps;
        }

        public Integer getAvgSteps() {
            return avgSteps;
        }

        public Double getAvgDistance() {
            return avgDistance;
        }

        public Integer getAvgCalorie() {
            return avgCalorie;
        }

        public List<Integer> getDataX() {
            return dataX;
        }

        public List<Integer> getDataY() {
            return dataY;
        }
    }
}
