// Stand-in for the vendor watch SDK (DaFit) class of the same name.
package com.crrepa.ble.conn.bean;

/**
 * Each setter only stores its argument; this stub reads none of the fields back.
 */
public class CRPMessageInfo {
    private int type;
    private String message;
    private boolean hs;
    private boolean smallScreen;
    private int versionCode;

    public void setType(int type) {
        this.type = type;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setHs(boolean hs) {
        this.hs = hs;
    }

    public void setSmallScreen(boolean smallScreen) {
        this.smallScreen = smallScreen;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }
}
