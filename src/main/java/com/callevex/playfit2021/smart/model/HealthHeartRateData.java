/*
 * Holder of the user ID, data type and process ID for heart-rate data. The date field is declared,
 * but the constructor leaves it null.
 */
package com.callevex.playfit2021.smart.model;

public class HealthHeartRateData {
    private String userID;
    private String dataType;
    private String processID;
    private String date;

    public HealthHeartRateData(String userID, String dataType, String processID) {
        this.userID = userID;
        this.dataType = dataType;
        this.processID = processID;
    }

}
