/*
 * Downloads a watch-face file with Retrofit into the "dials" output directory, then hands it to a
 * Bluetooth connection, showing each stage in the dialog. A tap on Install runs download, which
 * sets Downloading, enqueues the request, writes the body through save and then calls transfer.
 * Subclasses override transfer for other watches. transfer reports through onProgress, which moves
 * to Finished and calls the listener once 100 arrives. Every state change goes through setStatus,
 * which picks the status text by the enum constant's ordinal.
 */
package com.callevex.playfit2021.smart.ui.dialcentre;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.callevex.playfit2021.smart.R;
import com.callevex.playfit2021.smart.SmartApplication;
import com.callevex.playfit2021.smart.data.remote.ServerUrl;
import com.callevex.playfit2021.smart.ui.dialcentre.models.SlimData;
import com.callevex.playfit2021.smart.watchessdk.glorifit.BleConnectGloryHelper;
import com.yc.pedometer.sdk.WriteCommandToBLE;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Installs one watch face: Install downloads its file from the server into the dials folder, then
 * transfer sends it to the watch (here the GloryFit watch), showing the progress.
 */
public class WatchTransferDialog extends Dialog {

    /**
     * Order matters: setStatus indexes the dial_transfer_status string array by ordinal, so that
     * array needs one entry per constant in this same order.
     */
    public enum Status { NotStart, Downloading, Transferring, Finished, Failed }

    public interface Listener {
        void onFinished();
    }

    /**
     * Kept unresolved: ServerUrl.resolve turns it into the request address, and its last path
     * segment names the local file.
     */
    private final String url;
    private final Listener listener;
    private final TextView tvStatus;
    private final ProgressBar progressBar;
    private final View tvInstall;

    public WatchTransferDialog(Activity activity, Status status, SlimData face, Listener listener) {
        this(activity, status, face.getName(), face.getDownload_url(), listener);
    }

    protected WatchTransferDialog(Activity activity, Status status, String name, String url, Listener listener) {
        super(activity);
        this.url = url;
        this.listener = listener;
        setContentView(R.layout.dialog_watch_transfer);
        ((TextView) findViewById(R.id.tv_dial_name)).setText(name);
        tvStatus = findViewById(R.id.tv_transfer_status);
        progressBar = findViewById(R.id.pb_transfer);
        tvInstall = findViewById(R.id.tv_install);
        // Install is the only way to start a download. setStatus hides it while downloading or
        // transferring, so a second request cannot start mid-install.
        tvInstall.setOnClickListener(v -> download());
        findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        setStatus(status, 0);
    }

    /**
     * The chosen string is a format that takes progress as its argument; for example Transferring
     * with 42 puts 42 into that entry's placeholder. Install is shown only for NotStart and
     * Failed, which lets the user retry after a failure.
     */
    protected void setStatus(Status status, int progress) {
        progressBar.setProgress(progress);
        tvInstall.setVisibility(status == Status.NotStart || status == Status.Failed ? View.VISIBLE : View.GONE);
        tvStatus.setText(String.format(getContext().getResources().getStringArray(R.array.dial_transfer_status)[status.ordinal()], progress));
    }

    private void download() {
        setStatus(Status.Downloading, 0);
        SmartApplication.createRetroFit().downloadFileByUrl(ServerUrl.resolve(url)).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The local name comes from the URL's last path segment. FileOutputStream
                // truncates, so downloading the same face again overwrites the earlier file.
                File file = new File(KotlinUtil.INSTANCE.getOutputDirectory("dials", getContext()), Uri.parse(url).getLastPathSegment());
                // A reply that is not 2xx, or any IOException while saving, ends in Failed and the
                // transfer never starts.
                if (!response.isSuccessful() || !save(response.body(), file)) {
                    setStatus(Status.Failed, 0);
                    return;
                }
                setStatus(Status.Transferring, 0);
                transfer(file);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                setStatus(Status.Failed, 0);
            }
        });
    }

    /**
     * Copies the body in 4096-byte chunks. Try-with-resources closes both streams even when the
     * copy throws, and the failure comes back as false so the caller can show Failed.
     */
    private static boolean save(ResponseBody body, File file) {
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[4096];
            for (int read; (read = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, read);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Sends the downloaded face to the watch, reporting through onProgress (or setStatus Failed). */
    protected void transfer(File file) {
        WriteCommandToBLE connection = BleConnectGloryHelper.getInstance().getBleConnection();
        // Without a connection there is no watch link, so the install fails at once.
        if (connection == null) {
            setStatus(Status.Failed, 0);
            return;
        }
        connection.sendWatchFaceFile(file.getPath(), this::onProgress);
    }

    /**
     * Values under 100 only move the bar; 100 or more switches to Finished. Each call with 100 or
     * more also calls the listener.
     */
    protected void onProgress(int percent) {
        if (percent < 100) {
            setStatus(Status.Transferring, percent);
            return;
        }
        setStatus(Status.Finished, 100);
        listener.onFinished();
    }
}
