/*
 * Gson-mapped server reply with a message and a sync flag. The SerializedName annotations fix the
 * JSON keys msg and sync_flag, so the Java fields can be renamed without changing the wire format.
 */
package com.callevex.playfit2021.smart.dataupload.previousdataupload;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CommonResponse implements Serializable {

    @SerializedName("msg")
    public String msg;
    @SerializedName("sync_flag")
    public boolean sync_flag;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public boolean isSync_flag() {
        return sync_flag;
    }

    public void setSync_flag(boolean sync_flag) {
        this.sync_flag = sync_flag;
    }
}
