// Stand-in for the vendor watch SDK (GloryFit) class of the same name.
package com.yc.pedometer.info;

public class ContactsInfo {
    private final String name;
    private final String number;

    public ContactsInfo(String name, String number) {
        this.name = name;
        this.number = number;
    }
}
