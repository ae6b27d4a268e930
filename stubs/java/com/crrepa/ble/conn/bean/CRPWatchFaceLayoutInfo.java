// Stand-in for the vendor watch SDK (DaFit) class of the same name.
package com.crrepa.ble.conn.bean;

public class CRPWatchFaceLayoutInfo {
    private int textColor;
    private String backgroundPictureMd5;

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setBackgroundPictureMd5(String backgroundPictureMd5) {
        this.backgroundPictureMd5 = backgroundPictureMd5;
    }
}
