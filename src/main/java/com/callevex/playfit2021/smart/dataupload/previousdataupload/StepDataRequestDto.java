/*
 * Request body for uploading step records: a sync flag, a sync-date string and a list of StepData,
 * serialized under the JSON keys sync_flag, data_sync_date and steps.
 */
package com.callevex.playfit2021.smart.dataupload.previousdataupload;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class StepDataRequestDto implements Serializable {
    @SerializedName("sync_flag")
    boolean sync_flag = false;
    @SerializedName("data_sync_date")
    String data_sync_date = "";
    /**
     * Starts as an empty list, so a DTO sent without setStepDataList carries steps as an empty
     * array. The setter stores the caller's list reference itself.
     */
    @SerializedName("steps")
    List<StepData> mStepDataList = new ArrayList<>();

    public boolean isSync_flag() {
        return sync_flag;
    }

    public void setSync_flag(boolean sync_flag) {
        this.sync_flag = sync_flag;
    }

    public String getData_sync_date() {
        return data_sync_date;
    }

    public void setData_sync_date(String data_sync_date) {
        this.data_sync_date = data_sync_date;
    }

    public List<StepData> getStepDataList() {
        return mStepDataList;
    }

    public void setStepDataList(List<StepData> mStepDataList) {
        this.mStepDataList = mStepDataList;
    }
}
