/*
 * Plain holder of the user ID, data type and process ID for pressure data, each set once by the
 * constructor.
 */
package com.callevex.playfit2021.smart.model;

public class HealthPressureData {
    private String userID;
    private String dataType;
    private String processID;

    public HealthPressureData(String userID, String dataType, String processID) {
        this.userID = userID;
        this.dataType = dataType;
        this.processID = processID;
    }
}
