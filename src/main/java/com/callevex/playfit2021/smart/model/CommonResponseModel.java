/*
 * Gson model of a server reply that maps only status and token; a msg field in the JSON is
 * dropped.
 */
package com.callevex.playfit2021.smart.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of update-token and add-device: {status, token, msg}.
 */
public class CommonResponseModel {

    @SerializedName("status")
    @Expose
    private String status;
    /**
     * Null if the reply has no token key.
     */
    @SerializedName("token")
    @Expose
    private String token;

    public String getStatus() {
        return status;
    }

    public String getToken() {
        return token;
    }
}
