/*
 * Holder of the user ID, data type and process ID for heart-rate items. The no-argument
 * constructor leaves all three null.
 */
package com.callevex.playfit2021.smart.model;

public class HealthHeartRateItemData {
    private String userID;
    private String dataType;
    private String processID;

    public HealthHeartRateItemData(String userID, String dataType, String processID) {
        this.userID = userID;
        this.dataType = dataType;
        this.processID = processID;
    }

    public HealthHeartRateItemData() {
    }

}
