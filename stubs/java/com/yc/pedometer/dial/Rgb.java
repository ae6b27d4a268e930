// Stand-in for the vendor watch SDK (GloryFit) class of the same name.
package com.yc.pedometer.dial;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.Log;

/** Watch-face image helper. */
public class Rgb {
    private static final Rgb INSTANCE = new Rgb();

    public static Rgb getInstance() {
        return INSTANCE;
    }

    public static void LogD(String message) {
        Log.d("Rgb", message);
    }

    public Bitmap zoomBitmap(Bitmap bitmap, float scaleWidth, float scaleHeight) {
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
