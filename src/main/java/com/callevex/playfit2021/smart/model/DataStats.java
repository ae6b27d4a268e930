/*
 * Plain holder that groups metadata and item payload strings with a type, a process ID and a user
 * ID. Only toString reads the fields.
 */
package com.callevex.playfit2021.smart.model;

public class DataStats {
    private String userID;
    private String metaData;
    private String itemData;
    private String type;
    private String processID;

    public DataStats(String metaData, String itemData, String type, String processID, String userID) {
        this.metaData = metaData;
        this.itemData = itemData;
        this.type = type;
        this.processID = processID;
        this.userID = userID;
    }

    @Override
    public String toString() {
        // Produces, for example, DataStats{userID='u1', metaData='m', itemData='i', type='t',
        // processID='p'}. A null field prints as 'null' inside the quotes.
        return "DataStats{" +
                "userID='" + userID + '\'' +
                ", metaData='" + metaData + '\'' +
                ", itemData='" + itemData + '\'' +
                ", type='" + type + '\'' +
                ", processID='" + processID + '\'' +
                '}';
    }
}
