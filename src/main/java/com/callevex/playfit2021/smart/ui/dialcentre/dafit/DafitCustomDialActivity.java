/*
 * Custom face editor for a watch reached through BleConnectHelper, built on the shared
 * CustomDialActivity. It supplies the preview view and a 240 by 240 size to the base class. send
 * first writes a layout holding the text colour and the MD5 of the background's PNG bytes, then
 * sends the picture itself, reporting through onProgress; with no background it reports 100 at
 * once. reset sends a white layout carrying NO_PICTURE_MD5.
 */
package com.callevex.playfit2021.smart.ui.dialcentre.dafit;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.callevex.playfit2021.smart.R;
import com.callevex.playfit2021.smart.ui.dialcentre.BitmapUtil;
import com.callevex.playfit2021.smart.ui.dialcentre.CustomDialActivity;
import com.callevex.playfit2021.smart.ui.dialcentre.ShowAlphaDialog;
import com.callevex.playfit2021.smart.util.SdKManager;
import com.callevex.playfit2021.smart.watchessdk.dafit.BleConnectHelper;
import com.crrepa.ble.conn.CRPBleConnection;
import com.crrepa.ble.conn.bean.CRPWatchFaceLayoutInfo;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Custom watch-face editor of a DaFit watch (square preview for the sw82 family): sync sends the
 * layout (time colour, background's MD5) and then the background picture.
 */
public class DafitCustomDialActivity extends CustomDialActivity {
    /**
     * Sent in the layout instead of a computed hash whenever there is no background picture.
     */
    private static final String NO_PICTURE_MD5 = "00000000000000000000000000000000";
    TextView tvTime;
    TextView tv_time_dial;
    CardView cv_square;
    ImageView mergeBitmapSqaure;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mergeBitmap.setOval(true);
        // The square card appears only for the sw82 family. previewView reads this visibility, so
        // it must be set before showPreview.
        cv_square.setVisibility(SdKManager.isDeviceSw82(prefs) ? View.VISIBLE : View.GONE);
        showPreview();
    }

    @Override
    protected ImageView previewView() {
        // The null check covers calls made before the views are bound; the round mergeBitmap is
        // the fallback.
        return cv_square != null && cv_square.getVisibility() == View.VISIBLE ? mergeBitmapSqaure : mergeBitmap;
    }

    @Override
    protected int[] screenSize() {
        // A fixed size handed to the base class, the same for both preview shapes.
        return new int[]{240, 240};
    }

    @Override
    protected void reset() {
        super.reset();
        // With no connection, reset only clears the editor locally and nothing reaches the watch.
        CRPBleConnection connection = BleConnectHelper.getInstance().getBleConnection();
        if (connection != null) {
            connection.sendWatchFaceLayout(layout(ContextCompat.getColor(this, R.color.white), NO_PICTURE_MD5));
        }
    }

    @Override
    protected void send() {
        CRPBleConnection connection = BleConnectHelper.getInstance().getBleConnection();
        // Without a link the user is shown the dialog and onSyncEnd closes the sync state, so
        // nothing is sent.
        if (connection == null || !SdKManager.isDafitConnected()) {
            ShowAlphaDialog.show(1, this);
            onSyncEnd();
            return;
        }
        // The hash is taken over the PNG encoding from BitmapUtil.toPng. The layout is sent before
        // the picture whose hash it carries.
        connection.sendWatchFaceLayout(layout(color, background == null ? NO_PICTURE_MD5 : md5(BitmapUtil.toPng(background))));
        if (background == null) {
            // With no picture to send, the sync completes right after the layout.
            onProgress(100);
            return;
        }
        connection.sendWatchFaceBackground(background, new DafitWatchTransferDialog.TransferProgress() {
            @Override
            void progress(int percent) {
                onProgress(percent);
            }

            @Override
            void failed() {
                // On a transfer error only onSyncEnd runs; no failure message is shown here.
                onSyncEnd();
            }
        });
    }

    private static CRPWatchFaceLayoutInfo layout(int textColor, String backgroundMd5) {
        CRPWatchFaceLayoutInfo info = new CRPWatchFaceLayoutInfo();
        info.setTextColor(textColor);
        info.setBackgroundPictureMd5(backgroundMd5);
        return info;
    }

    private static String md5(byte[] bytes) {
        try {
            // BigInteger with signum 1 reads the digest as positive, and %032x keeps leading
            // zeros. For example, a digest whose first byte is 0x0a gives a string starting "0a"
            // rather than losing the zero.
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this branch is not expected to run.
            throw new IllegalStateException(e);
        }
    }
}
