// Stand-in for the vendor watch SDK (DaFit) class of the same name.
package com.crrepa.ble.conn.bean;

public class CRPUserInfo {
    private final int weight;
    private final int height;
    private final int age;
    private final int gender;

    public CRPUserInfo(int weight, int height, int age, int gender) {
        this.weight = weight;
        this.height = height;
        this.age = age;
        this.gender = gender;
    }
}
