/*
 * Plain holder of the user ID, data type, process ID and date for GPS data. The constructor takes
 * its arguments in a different order from the fields.
 */
package com.callevex.playfit2021.smart.model;

public class HealthGpsData {
    private String date;
    private String dataType;
    private String processID;
    private String userID;

    public HealthGpsData(String userID, String dataType, String processID, String date) {
        this.date = date;
        this.dataType = dataType;
        this.processID = processID;
        this.userID = userID;
    }

}
