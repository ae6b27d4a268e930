package com.callevex.playfit2021.smart.ui.login.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of the login and Google sign-in calls. The profile fields are filled once the user has
 * added a device; height and weight may be absent, so they are boxed.
 */
public class LoginResponse {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("msg")
    @Expose
    private String msg;
    @SerializedName("token")
    @Expose
    private String token;
    /**
     * Kept as text: USER_ID is stored and read as a string.
     */
    @SerializedName("user_id")
    @Expose
    private String userId;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("is_password")
    @Expose
    private boolean isPassword;
    @SerializedName("is_device_added")
    @Expose
    private boolean isDeviceAdded;
    @SerializedName("dob")
    @Expose
    private String dob;
    @SerializedName("gender")
    @Expose
    private String gender;
    @SerializedName("height")
    @Expose
    private Double height;
    @SerializedName("weight")
    @Expose
    private Double weight;
    @SerializedName("img_url")
    @Expose
    private String imageUrl;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public boolean isPassword() {
        return isPassword;
    }

    public boolean isDeviceAdded() {
        return isDeviceAdded;
    }

    public String getDob() {
        return dob;
    }

    public String getGender() {
        return gender;
    }

    public Double getHeight() {
        return height;
    }

    public Double getWeight() {
        return weight;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    @Override
    public String toString() {
        return "LoginResponse{status='" + status + "', msg='" + msg + "', userId='" + userId
                + "', name='" + name + "', isDeviceAdded=" + isDeviceAdded + "}";
    }
}
