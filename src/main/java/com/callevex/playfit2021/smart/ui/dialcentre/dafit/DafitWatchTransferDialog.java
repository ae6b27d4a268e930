/*
 * Overrides only the transfer step of WatchTransferDialog, sending the downloaded file through the
 * CRPBleConnection from BleConnectHelper. TransferProgress folds the SDK's four listener callbacks
 * into progress and failure. The dialog maps these to onProgress and the Failed status.
 * DafitCustomDialActivity reuses the same adapter for its background picture.
 */
package com.callevex.playfit2021.smart.ui.dialcentre.dafit;

import android.app.Activity;

import com.callevex.playfit2021.smart.ui.dialcentre.WatchTransferDialog;
import com.callevex.playfit2021.smart.ui.dialcentre.models.Data;
import com.callevex.playfit2021.smart.watchessdk.dafit.BleConnectHelper;
import com.crrepa.ble.conn.CRPBleConnection;
import com.crrepa.ble.conn.listener.CRPFileTransListener;

import java.io.File;

/** Installs a face of the DaFit watch's store: downloads its file, then sends it to the DaFit watch. */
public class DafitWatchTransferDialog extends WatchTransferDialog {

    public DafitWatchTransferDialog(Activity activity, Status status, Data face, Listener listener) {
        super(activity, status, face.getName(), face.getDownload_url(), listener);
    }

    @Override
    protected void transfer(File file) {
        CRPBleConnection connection = BleConnectHelper.getInstance().getBleConnection();
        // Without a connection the install ends as Failed and nothing is sent.
        if (connection == null) {
            setStatus(Status.Failed, 0);
            return;
        }
        connection.sendWatchFace(file, new TransferProgress() {
            @Override
            void progress(int percent) {
                onProgress(percent);
            }

            @Override
            void failed() {
                setStatus(Status.Failed, 0);
            }
        });
    }

    /** A DaFit file transfer as one progress value, 0 to 100, or a failure. */
    abstract static class TransferProgress implements CRPFileTransListener {
        abstract void progress(int percent);

        abstract void failed();

        @Override
        public void onTransProgressStarting() {
            progress(0);
        }

        @Override
        public void onTransProgressChanged(int percent) {
            // Values of 100 or more are dropped here, so only onTransCompleted delivers 100 and
            // onProgress finishes once per transfer.
            if (percent < 100) progress(percent);
        }

        @Override
        public void onTransCompleted() {
            progress(100);
        }

        @Override
        public void onError(int error) {
            // The error code is discarded; every error becomes a plain failure.
            failed();
        }
    }
}
