/*
 * Carries a user ID, a data type, a HealthActivity and a process ID, all fixed by the constructor;
 * the class itself exposes no accessors.
 */
package com.callevex.playfit2021.smart.data.activitydata;

public class HealthActivityData {

    public HealthActivityData(String userID, String dataType, HealthActivity healthActivity, String processID) {
        this.userID = userID;
        this.dataType = dataType;
        this.healthActivity= healthActivity;
        this.processID = processID;
    }

    private String userID;

    private String dataType;

    private HealthActivity healthActivity;

    private String processID;

}
