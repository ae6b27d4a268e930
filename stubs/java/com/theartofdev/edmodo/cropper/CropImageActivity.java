// Stand-in for Android-Image-Cropper 2.x (com.theartofdev.edmodo.cropper): crops at once, without a crop
// screen: the source image is cut to the aspect ratio around its centre, refused (RESULT_CANCELED) when
// smaller than the minimum size, scaled to the requested size for RESIZE_EXACT, written as PNG to the
// cache folder and returned as RESULT_OK with the file's Uri as the result's data.
package com.theartofdev.edmodo.cropper;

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

public class CropImageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent request = getIntent();
        Uri source = request.getParcelableExtra(CropImage.EXTRA_SOURCE);
        try (InputStream in = "file".equals(source.getScheme())
                ? new FileInputStream(source.getPath()) : getContentResolver().openInputStream(source)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap == null) throw new IOException("not an image: " + source);
            int aspectX = request.getIntExtra(CropImage.EXTRA_ASPECT_X, 0), aspectY = request.getIntExtra(CropImage.EXTRA_ASPECT_Y, 0);
            if (aspectX > 0 && aspectY > 0) {
                int width = Math.min(bitmap.getWidth(), bitmap.getHeight() * aspectX / aspectY);
                int height = Math.min(bitmap.getHeight(), bitmap.getWidth() * aspectY / aspectX);
                bitmap = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - width) / 2, (bitmap.getHeight() - height) / 2,
                        Math.max(1, width), Math.max(1, height));
            }
            if (bitmap.getWidth() < request.getIntExtra(CropImage.EXTRA_MIN_WIDTH, 0)
                    || bitmap.getHeight() < request.getIntExtra(CropImage.EXTRA_MIN_HEIGHT, 0)) {
                throw new IOException("the image is smaller than the minimum crop size");
            }
            int width = request.getIntExtra(CropImage.EXTRA_REQUESTED_WIDTH, 0), height = request.getIntExtra(CropImage.EXTRA_REQUESTED_HEIGHT, 0);
            if (CropImageView.RequestSizeOptions.RESIZE_EXACT.name().equals(request.getStringExtra(CropImage.EXTRA_REQUESTED_SIZE_OPTIONS))
                    && width > 0 && height > 0) {
                bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
            }
            File file = new File(getCacheDir(), "cropped.png");
            try (OutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            setResult(RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        } catch (IOException | RuntimeException e) {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
