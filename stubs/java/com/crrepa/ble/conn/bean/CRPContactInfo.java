// Stand-in for the vendor watch SDK (DaFit) class of the same name.
package com.crrepa.ble.conn.bean;

public class CRPContactInfo {
    private int id;
    private int width;
    private int height;
    private int address;
    private String name;
    private String number;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setAddress(int address) {
        this.address = address;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNumber(String number) {
        this.number = number;
    }
}
