package com.callevex.playfit2021.smart.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * Starts the camera (result 6001) or the gallery (result 6002) for a profile picture. A camera
 * shot is written to tempFileFromSource, which the caller reads back in onActivityResult.
 */
public class ImagePicker {

    private static final int REQUEST_CAMERA = 6001;
    private static final int REQUEST_GALLERY = 6002;

    public static File tempFileFromSource;
    public static Uri tempUriFromSource;

    public static void captureImage(Activity activity) {
        tempFileFromSource = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                "IMG_" + System.currentTimeMillis() + ".jpg");
        // From API 24 a file URI handed to another app throws, so the app's file provider is used.
        if (Build.VERSION.SDK_INT >= 24) {
            tempUriFromSource = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileProvider", tempFileFromSource);
        } else {
            tempUriFromSource = Uri.fromFile(tempFileFromSource);
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, tempUriFromSource);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, REQUEST_CAMERA);
    }

    public static void captureImagefromGallery(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        activity.startActivityForResult(intent, REQUEST_GALLERY);
    }

    /**
     * Re-encodes the picture as JPEG at quality 60, which keeps uploads small.
     */
    public static Bitmap compressBitmap(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 60, out);
        byte[] bytes = out.toByteArray();
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * The file path behind a gallery URI, or the URI's own path when the media store has none.
     */
    public static String getRealPathFromURI(Context context, Uri uri) {
        String[] projection = {MediaStore.Images.Media.DATA};
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                if (path != null) {
                    return path;
                }
            }
        } catch (RuntimeException ignored) {
            // A provider without a DATA column falls back to the URI path.
        }
        return uri.getPath();
    }
}
