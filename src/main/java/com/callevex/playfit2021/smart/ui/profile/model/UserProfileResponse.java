/*
 * Gson model of the profile reply: a status text and a nested Msg with the user's account and body
 * fields, read through getters only. Every Msg field is a String, height and weight included, so
 * callers that need numbers must parse them and handle null.
 */
package com.callevex.playfit2021.smart.ui.profile.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of GET profile: {status, msg:{name, email_id, gender, dob, height, weight, img_url}}.
 */
public class UserProfileResponse {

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
     * Height and weight are shown as the server sends them, number or text, and are null when
     * not set yet.
     */
    public static class Msg {

        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("email_id")
        @Expose
        private String emailId;
        @SerializedName("gender")
        @Expose
        private String gender;
        /**
         * dob is passed on as received; no date parsing or format check happens here.
         */
        @SerializedName("dob")
        @Expose
        private String dob;
        /**
         * Declared as String so that Gson keeps a JSON number such as 170.5 as the text "170.5"
         * instead of failing.
         */
        @SerializedName("height")
        @Expose
        private String height;
        @SerializedName("weight")
        @Expose
        private String weight;
        @SerializedName("img_url")
        @Expose
        private String imgUrl;

        public String getName() {
            return name;
        }

        public String getEmailId() {
            return emailId;
        }

        public String getGender() {
            return gender;
        }

        public String getDob() {
            return dob;
        }

        public String getHeight() {
            return height;
        }

        public String getWeight() {
            return weight;
        }

        public String getImgUrl() {
            return imgUrl;
        }
    }
}
