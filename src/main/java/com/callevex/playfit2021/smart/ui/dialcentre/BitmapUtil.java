/*
 * Stores and reads the custom watch-face background and time colour in the shared prefs, and
 * fetches face pictures from the server. A background is saved as Base64 text of its PNG bytes,
 * and `decode` reverses that on read. There are two key sets, one for DaFit and one for SW78, each
 * read through its own getters. URL pictures come either through Glide straight into a view, or
 * through `GetImageFromUrl`, which downloads on a background thread and then reports on the UI
 * thread.
 */
package com.callevex.playfit2021.smart.ui.dialcentre;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Base64;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.callevex.playfit2021.smart.data.local.SharePrefClass;
import com.callevex.playfit2021.smart.data.remote.ServerUrl;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Pictures of the watch faces: the saved custom background (a Base64 PNG in the prefs, with its
 * time colour; DaFit keys, and the _SW78 keys for CoolWear) and pictures loaded from a URL.
 */
public class BitmapUtil {

    /**
     * The older callback type; the first `GetImageFromUrl` constructor wraps it as an
     * `OnLoadUrlBitmapListener`.
     */
    public interface bitmapFromUrl {
        void bitmapImage(Bitmap bitMap);
    }

    public interface OnLoadUrlBitmapListener {
        void onLoad(Bitmap bitmap);
    }

    public static Bitmap getBitmapFromLocal(SharePrefClass prefs) {
        return decode(prefs.getString(SharePrefClass.Key.DIAL_PHOTO));
    }

    public static int getSavedColorCode(SharePrefClass prefs) {
        return prefs.getInt(SharePrefClass.Key.DIAL_COLOR_CODE);
    }

    /** A null bitmap: the watch's default background. */
    public static void saveBitmapImageIntoLocal(Bitmap bitmap, SharePrefClass prefs, int color) {
        // A null bitmap is stored as an empty string, and `decode` reads an empty string back as
        // null, so "no background" survives the round trip.
        prefs.put(SharePrefClass.Key.DIAL_PHOTO, bitmap == null ? "" : Base64.encodeToString(toPng(bitmap), Base64.NO_WRAP));
        prefs.put(SharePrefClass.Key.DIAL_COLOR_CODE, color);
    }

    public static byte[] toPng(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so Android ignores the quality value of 100 here.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    public static Bitmap getBitmapFromLocalSw78(SharePrefClass prefs) {
        return decode(prefs.getString(SharePrefClass.Key.DIAL_PHOTO_SW78));
    }

    public static int getSavedColorCodeSw78(SharePrefClass prefs) {
        return prefs.getInt(SharePrefClass.Key.DIAL_COLOR_CODE_SW78);
    }

    /**
     * Null or empty text means nothing was saved. `decodeByteArray` also returns null when the
     * bytes are not a picture.
     */
    private static Bitmap decode(String base64) {
        if (base64 == null || base64.isEmpty()) {
            return null;
        }
        // NO_WRAP must match the flag used when the picture was saved.
        byte[] bytes = Base64.decode(base64, Base64.NO_WRAP);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    public static void loadBitmap(Context context, String url, ImageView imageView) {
        Glide.with(context).load(ServerUrl.resolve(url)).into(imageView);
    }

    /** Downloads a picture, shows it in the image view and hands it on (null when it can't be had). */
    public static class GetImageFromUrl extends AsyncTask<String, Void, Bitmap> {
        private final ImageView imageView;
        private final OnLoadUrlBitmapListener listener;

        public GetImageFromUrl(ImageView imageView, bitmapFromUrl listener) {
            this(imageView, (OnLoadUrlBitmapListener) listener::bitmapImage);
        }

        public GetImageFromUrl(ImageView imageView, OnLoadUrlBitmapListener listener) {
            this.imageView = imageView;
            this.listener = listener;
        }

        @Override
        protected Bitmap doInBackground(String... urls) {
            // Only the first URL passed to execute is used, and it is resolved against the server
            // address first.
            try (InputStream in = new URL(ServerUrl.resolve(urls[0])).openStream()) {
                return BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // The image view may be null; the bitmap is then only handed to the listener.
            if (bitmap != null && imageView != null) {
                imageView.setImageBitmap(bitmap);
            }
            // Runs on the UI thread whether or not the download worked, so the listener must not
            // be null.
            listener.onLoad(bitmap);
        }
    }
}
