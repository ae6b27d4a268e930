// Stand-in for the vendor watch SDK (GloryFit) class of the same name.
package com.yc.pedometer.dial;

import android.graphics.Bitmap;

/** Preview of a watch face from a watch-face package (the stand-in unpacks none). */
public class DialZipPreInfo {
    private Bitmap bitmap;
    private String type;

    public Bitmap getBitmap() {
        return bitmap;
    }

    public String getType() {
        return type;
    }
}
