/*
 * Plain holder of the user ID, data type and process ID for activity data, each set once by the
 * constructor.
 */
package com.callevex.playfit2021.smart.model;

public class HealthActivityData {
    private String userID;
    private String dataType;
    private String processID;

    public HealthActivityData(String userID, String dataType, String processID) {
        this.userID = userID;
        this.dataType = dataType;
        this.processID = processID;
    }
}
