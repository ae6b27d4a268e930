/*
 * Gson model of the leaderboard reply. The top level holds a status text and a nested Msg. Msg
 * holds the user's name, avatar and an AllTime block. AllTime holds the user's rank and value plus
 * a list of GlobalRank__ rows. Each field is bound to its JSON key by @SerializedName, and the
 * classes offer only getters, so every value comes from deserialization.
 */
package com.callevex.playfit2021.smart.ui.landing.leaderboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of GET leaderboard: {status, msg:{name, avatar_url, all_time:{rank, data_value,
 * global_rank:[{name, avatar_url, rank, data_value}]}}}.
 */
public class LeaderboardResponse {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("msg")
    @Expose
    private Msg msg;

    public String getStatus() {
        return status;
    }

    public Msg getMsg() {
        return msg;
    }

    /**
     * The signed-in user's own name and avatar.
     */
    public static class Msg {

        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("avatar_url")
        @Expose
        private String avatarUrl;
        @SerializedName("all_time")
        @Expose
        private AllTime allTime;

        public String getName() {
            return name;
        }

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public AllTime getAllTime() {
            return allTime;
        }
    }

    /**
     * The user's all-time rank and value, and the global list in rank order.
     */
    public static class AllTime {

        /**
         * Boxed, so a missing or null rank reads as null rather than 0; unboxing it without a
         * check would throw NullPointerException.
         */
        @SerializedName("rank")
        @Expose
        private Integer rank;
        @SerializedName("data_value")
        @Expose
        private Double dataValue;
        /**
         * Starts null and stays null when the reply has no global_rank key, so callers must check
         * before iterating; an empty JSON array gives an empty list instead.
         */
        @SerializedName("global_rank")
        @Expose
        private List<GlobalRank__> globalRank = null;

        public Integer getRank() {
            return rank;
        }

        public Double getDataValue() {
            return dataValue;
        }

        public List<GlobalRank__> getGlobalRank() {
            return globalRank;
        }
    }

    /**
     * One row of the global list; its rank and data_value are boxed like the user's own and may be
     * null.
     */
    public static class GlobalRank__ {

        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("avatar_url")
        @Expose
        private String avatarUrl;
        @SerializedName("rank")
        @Expose
        private Integer rank;
        @SerializedName("data_value")
        @Expose
        private Double dataValue;

        public String getName() {
            return name;
        }

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public Integer getRank() {
            return rank;
        }

        public Double getDataValue() {
            return dataValue;
        }
    }
}
