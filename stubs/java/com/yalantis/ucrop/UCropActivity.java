// Stand-in for uCrop (com.yalantis.ucrop): crops at once, without a crop screen: the source image
// (decoded to at most the options' max bitmap size) is cut to the requested aspect ratio around its
// centre, written to the output Uri (PNG for a .png path, else JPEG) and returned as RESULT_OK with
// UCrop.EXTRA_OUTPUT_URI; a failure returns RESULT_CANCELED.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class UCropActivity extends Activity {

    /** Gesture settings of setAllowedGestures. */
    public static final int NONE = 0;
    public static final int ALL = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent request = getIntent();
        String title = request.getStringExtra(UCrop.Options.EXTRA_TOOLBAR_TITLE);
        if (title != null) setTitle(title);
        Uri source = request.getParcelableExtra(UCrop.EXTRA_INPUT_URI);
        Uri output = request.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        try {
            Bitmap bitmap = decode(source, request.getIntExtra(UCrop.Options.EXTRA_MAX_BITMAP_SIZE, 0));
            float ratio = request.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 0) / request.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_Y, 1);
            if (ratio > 0) {
                int width = Math.min(bitmap.getWidth(), Math.round(bitmap.getHeight() * ratio));
                int height = Math.min(bitmap.getHeight(), Math.round(bitmap.getWidth() / ratio));
                bitmap = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - width) / 2, (bitmap.getHeight() - height) / 2,
                        Math.max(1, width), Math.max(1, height));
            }
            try (OutputStream out = open(output)) {
                boolean png = output.getPath() != null && output.getPath().toLowerCase().endsWith(".png");
                bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
            }
            setResult(RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output));
        } catch (IOException | RuntimeException e) {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    private InputStream read(Uri uri) throws IOException {
        return "file".equals(uri.getScheme()) ? new FileInputStream(uri.getPath()) : getContentResolver().openInputStream(uri);
    }

    private OutputStream open(Uri uri) throws IOException {
        if (!"file".equals(uri.getScheme())) return getContentResolver().openOutputStream(uri);
        File file = new File(uri.getPath());
        if (file.getParentFile() != null) file.getParentFile().mkdirs();
        return new FileOutputStream(file);
    }

    /** Decodes with the power-of-two sample size that brings the longer side to maxSize or below (0: full size). */
    private Bitmap decode(Uri uri, int maxSize) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        try (InputStream in = read(uri)) {
            BitmapFactory.decodeStream(in, null, bounds);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (maxSize > 0 && Math.max(bounds.outWidth, bounds.outHeight) / options.inSampleSize > maxSize) {
            options.inSampleSize *= 2;
        }
        try (InputStream in = read(uri)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            if (bitmap == null) throw new IOException("not an image: " + uri);
            return bitmap;
        }
    }
}
