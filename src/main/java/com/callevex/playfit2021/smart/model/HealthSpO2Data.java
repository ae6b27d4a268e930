/*
 * Plain holder of the user ID, data type and process ID for SpO2 data, each set once by the
 * constructor.
 */
package com.callevex.playfit2021.smart.model;

public class HealthSpO2Data {

    private String userID;
    private String dataType;
    private String processID;

    public HealthSpO2Data(String userID, String dataType, String processID) {
        this.userID = userID;
        this.dataType = dataType;
        this.processID = processID;
    }

}
