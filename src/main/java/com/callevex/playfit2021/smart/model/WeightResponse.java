/*
 * Gson model of the get-weight reply, filled by reflection into private fields and read through
 * getters, down to an array of records. Any level absent from the JSON comes back null, so callers
 * must check data and getWeight_list() before reading a record.
 */
package com.callevex.playfit2021.smart.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of get-weight: {status, msg, data:{weight_list:[{_id, date, weight}]}}.
 */
public class WeightResponse {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("msg")
    @Expose
    private String msg;
    @SerializedName("data")
    @Expose
    private Data data;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public Data getData() {
        return data;
    }

    public static class Data {

        @SerializedName("weight_list")
        @Expose
        private Weight_list[] weight_list;

        public Weight_list[] getWeight_list() {
            return weight_list;
        }
    }

    /**
     * One stored record. The weight is kept as the text the server sends, for display.
     */
    public static class Weight_list {

        @SerializedName("_id")
        @Expose
        private String _id;
        /**
         * Kept as sent, not parsed into a date.
         */
        @SerializedName("date")
        @Expose
        private String date;
        @SerializedName("weight")
        @Expose
        private String weight;

        public String get_id() {
            return _id;
        }

        public String getDate() {
            return date;
        }

        public String getWeight() {
            return weight;
        }
    }
}
