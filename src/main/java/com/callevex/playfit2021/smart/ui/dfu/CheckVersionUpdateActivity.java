/*
 * Shows the watch's current firmware version and battery level, asks the server whether newer
 * firmware exists, then downloads the firmware zip and hands it to the upgrade screen. initViews
 * wires the views, posts device info to the version check and queries the connected watch over
 * BLE. The check's response fills the status texts and reveals the download and what's-new
 * controls when an update is available. Pressing download checks storage permission and network,
 * fetches the url, writes the body to app storage and starts UpgradeActivity with the zip path and
 * version. onDestroy releases the pending request and the battery listener.
 */
package com.callevex.playfit2021.smart.ui.dfu;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.os.Build;
import android.os.Environment;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.crrepa.ble.conn.callback.CRPDeviceFirmwareVersionCallback;
import com.crrepa.ble.conn.listener.CRPDeviceBatteryListener;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;
import com.google.gson.JsonObject;
import com.callevex.playfit2021.smart.R;
import com.callevex.playfit2021.smart.base.BaseActivity;
import com.callevex.playfit2021.smart.data.DataManager;
import com.callevex.playfit2021.smart.data.remote.ServerUrl;
import com.callevex.playfit2021.smart.injection.component.ActivityComponent;
import com.callevex.playfit2021.smart.injection.util.NetworkUtil;
import com.callevex.playfit2021.smart.ui.dfu.upgrade.UpgradeActivity;
import com.callevex.playfit2021.smart.util.CommonUtils;
import com.callevex.playfit2021.smart.watchessdk.dafit.BleConnectHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.inject.Inject;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class CheckVersionUpdateActivity extends BaseActivity {

    /**
     * Filled by CheckVersionUpdateActivity_MembersInjector; checkVersionUpdate uses it from
     * initViews, so it must be injected before attachView runs.
     */
    @Inject
    DataManager dataManager;

    MaterialButton btnDownload;
    ProgressDialog progressDialog;
    CompositeDisposable compositeDisposable;
    MaterialTextView tvFirmwareStatus, tvFirmwareVersion,
            tvWhatsNew, tvLatestFirmwareVersion, tvBatteryStatus;
    /**
     * Filled from the version-check response; downloadUrl stays null until then, and zipFilePath
     * is set only by writeResponseBodyToDisk.
     */
    String downloadUrl, latestFirmwareVersion, zipFilePath, whatsnew;
    AppCompatImageView ivBack;


    @Override
    protected void inject(ActivityComponent mActivityComponent) {
        mActivityComponent.inject(this);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_firmware_update_1;
    }

    @Override
    protected void attachView() {
        // Created before initViews because checkVersionUpdate adds its observer to it.
        compositeDisposable = new CompositeDisposable();
        if (getIntent().hasExtra("device")) {

        }
        initViews();
    }

    @Override
    protected void detachPresenter() {

    }

    private void initViews() {
        btnDownload = findViewById(R.id.btnDownload);
        tvFirmwareStatus = findViewById(R.id.tvfirmwarestatus);
        tvFirmwareVersion = findViewById(R.id.tvFirmwareVersion);
        tvLatestFirmwareVersion = findViewById(R.id.tvLatestFirmwareVersion);
        tvBatteryStatus = findViewById(R.id.tvbatteryStatus);
        ivBack = findViewById(R.id.ivBack);
        tvWhatsNew = findViewById(R.id.tvwhatsnew);
        // OR-ing keeps the existing paint flags and adds the underline.
        tvWhatsNew.setPaintFlags(tvWhatsNew.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        tvWhatsNew.setOnClickListener(view -> promptWhatsNew());
        ivBack.setOnClickListener(view -> finish());

        // Starts the network check at once; its response sets downloadUrl and is what makes the
        // download button visible.
        checkVersionUpdate();
        btnDownload.setOnClickListener(view -> {
            initWritePermission();
        });

        currentData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (compositeDisposable != null) {
            // Disposing cancels a pending version check so its callback no longer updates this
            // activity's views.
            compositeDisposable.dispose();
        }
        // Clears the battery listener set in currentData so the shared BLE connection stops
        // calling into this activity.
        if (BleConnectHelper.getInstance().getBleConnection() != null) {
            BleConnectHelper.getInstance().getBleConnection().setDeviceBatteryListener(null);
        }
    }

    private void currentData() {
        // Without a connection object, or when it is not connected, nothing is queried and both
        // texts keep their layout defaults.
        if (BleConnectHelper.getInstance().getBleConnection() != null) {
            if (BleConnectHelper.getInstance().getBleConnection().isConnected()) {
                BleConnectHelper.getInstance().getBleConnection().queryFrimwareVersion(new CRPDeviceFirmwareVersionCallback() {
                    @Override
                    public void onDeviceFirmwareVersion(String s) {
                        // The SDK callback is not assumed to run on the main thread, so the text
                        // is set through runOnUiThread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                tvFirmwareVersion.setText("Current firmware version : V" + s);
                            }
                        });

                    }
                });
                BleConnectHelper.getInstance().getBleConnection().queryDeviceBattery();

                BleConnectHelper.getInstance().getBleConnection().setDeviceBatteryListener(new CRPDeviceBatteryListener() {
                    @Override
                    public void onDeviceBattery(int power) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Readings above 100 are shown as 100: a reported 105 prints
                                // "Battery status : 100 %", while 87 prints "Battery status : 87
                                // %".
                                if ((power) > 100) {
                                    tvBatteryStatus.setText("Battery status : 100 %");

                                } else {
                                    tvBatteryStatus.setText("Battery status : " + (power) + " %");
                                }
                            }
                        });
                    }

                    @Override
                    public void onSubscribe(boolean enable) {
                    }
                });

            }
        }
    }

    private void checkVersionUpdate() {

        try {
            // The same dialog instance is shown again later by downloadZipFile.
            progressDialog = CommonUtils.showLoadingDialogCancelable(this);
            progressDialog.show();
            JsonObject postParam = new JsonObject();
            postParam.addProperty("os", "ANDROID");
            // device_info joins the SDK level, device, model and product with slashes, in the form
            // SDK/DEVICE/MODEL/PRODUCT.
            postParam.addProperty("device_info", Build.VERSION.SDK + "/" + Build.DEVICE +
                    "/" + Build.MODEL + "/" + Build.PRODUCT);

            // Runs the request on the io scheduler and delivers the result on the main thread, so
            // onSuccess can touch views directly.
            DisposableSingleObserver<JsonObject> disposableSingleObserver = dataManager.checkForVersionUpdate(postParam)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableSingleObserver<JsonObject>() {
                        @Override
                        public void onSuccess(JsonObject value) {
                            try {
                                hideProgressDialog(progressDialog);
                                // The Gson object is reparsed as org.json, whose getters throw
                                // JSONException on a missing key; the catch then leaves every
                                // later field unset. For example, a missing firmwareNoteHTML
                                // leaves the button hidden and downloadUrl null.
                                JSONObject jsonObject = new JSONObject(value.toString());
                                Timber.d(jsonObject.toString());
                                String msg = jsonObject.getString("msg");
                                tvFirmwareStatus.setText(msg);
                                boolean isAvilable = jsonObject.getBoolean("isAvailable");
                                whatsnew = jsonObject.getString("firmwareNoteHTML");
                                // The controls are only ever made visible here; when isAvailable
                                // is false, their visibility stays as the layout sets it.
                                if (isAvilable) {
                                    btnDownload.setVisibility(View.VISIBLE);
                                    tvWhatsNew.setVisibility(View.VISIBLE);
                                }
                                // url and availableVersion are read even when no update is
                                // available.
                                downloadUrl = jsonObject.getString("url");
                                latestFirmwareVersion = jsonObject.getString("availableVersion");
                                tvLatestFirmwareVersion.setText("Latest firmware version : V" + latestFirmwareVersion);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            Timber.d(" gallery " + e.getMessage());
                            hideProgressDialog(progressDialog);
                            showToast("Unable to check for firmware updates");
                        }
                    });
            // Registered so onDestroy can dispose it.
            compositeDisposable.add(disposableSingleObserver);
        } catch (Exception e) {
            Timber.d("Message==>" + e.getMessage());
        }
    }

    public void downloadZipFile() {
        Timber.d("Download url" + downloadUrl);
        // Without a url from the version check, no request is made.
        if (downloadUrl != null) {
            progressDialog.show();

            // The url from the response goes through ServerUrl.resolve before it is requested.
            Call<ResponseBody> call = dataManager.downloadFirmware(ServerUrl.resolve(downloadUrl));
            // enqueue runs the call asynchronously; on Android, Retrofit delivers these callbacks
            // on the main thread, which the view updates below rely on.
            call.enqueue(new Callback<ResponseBody>() {

                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (response.isSuccessful()) {
                        Timber.d("server contacted and has file");
                        boolean writtenToDisk = writeResponseBodyToDisk(response.body());

                        Timber.d("file download was a success? " + writtenToDisk);
                        hideProgressDialog(progressDialog);
                        // On success, the upgrade screen receives the zip path and target version,
                        // and this screen finishes so that back does not return here.
                        if (writtenToDisk) {
                            Intent intent = new Intent(CheckVersionUpdateActivity.this, UpgradeActivity.class);
                            intent.putExtra("zipPath", zipFilePath);
                            intent.putExtra("latestVersion", latestFirmwareVersion);
                            startActivity(intent);
                            finish();
                        } else {
                            hideProgressDialog(progressDialog);
                            // Each failure path shows the download button again so the user can
                            // retry.
                            btnDownload.setVisibility(View.VISIBLE);
                        }
                    } else {
                        Timber.d("server contact failed");
                        hideProgressDialog(progressDialog);
                        btnDownload.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    Timber.e("error" + t.getMessage());
                    hideProgressDialog(progressDialog);
                    btnDownload.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    private boolean writeResponseBodyToDisk(ResponseBody body) {
        try {
            // Writes under the app's internal files directory, giving
            // <filesDir>/Playfit/firmware/firmware.zip; mkdirs creates both missing folders.
            String path = getFilesDir() + "/Playfit/firmware/";
            File folder = new File(path);
            boolean success;
            if (!folder.exists()) {
                success = folder.mkdirs();
                Timber.d("Directory status"+success);
            }
            File futureStudioIconFile = new File(path + "firmware.zip");

            // Set before writing, so it holds the path even if the write then fails.
            zipFilePath = futureStudioIconFile.getAbsolutePath();

            InputStream inputStream = null;
            OutputStream outputStream = null;

            try {
                // Copies in 4096-byte chunks; contentLength is -1 when the length is unknown, and
                // that only affects the log line.
                byte[] fileReader = new byte[4096];

                long fileSize = body.contentLength();
                long fileSizeDownloaded = 0;

                inputStream = body.byteStream();
                // FileOutputStream overwrites any firmware.zip left by an earlier download.
                outputStream = new FileOutputStream(futureStudioIconFile);

                while (true) {
                    int read = inputStream.read(fileReader);

                    // read returns -1 at end of stream; any other value is the number of bytes in
                    // the buffer to write.
                    if (read == -1) {
                        break;
                    }

                    outputStream.write(fileReader, 0, read);

                    fileSizeDownloaded += read;

                    Timber.d("file download: " + fileSizeDownloaded + " of " + fileSize);
                }

                outputStream.flush();

                return true;
            } catch (IOException e) {
                Timber.d("Exception 1"+e.getLocalizedMessage());
                return false;
            } finally {
                // Streams are closed whether the copy succeeded or not; an IOException thrown by
                // close replaces the return value and reaches the outer catch, which returns
                // false.
                if (inputStream != null) {
                    inputStream.close();
                }

                if (outputStream != null) {
                    outputStream.close();
                }
            }
        } catch (IOException e) {
            Timber.d("Exception 2"+e.getLocalizedMessage());
            return false;
        }
    }

    /**
     * Lets onRequestPermissionsResult tell that a result came from initWritePermission.
     */
    private static final int REQUEST_STORAGE_PERMISSION = 2;

    private void initWritePermission() {
        if (ContextCompat.checkSelfPermission(CheckVersionUpdateActivity.this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // When the user has denied the permission before, a toast is shown ahead of the
            // request.
            if (shouldShowRequestPermissionRationale(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                Toast.makeText(CheckVersionUpdateActivity.this,
                        "Permission to read Storage", Toast.LENGTH_SHORT).show();
            }
            // After this request, the download continues only from onRequestPermissionsResult,
            // once the permission is granted.
            requestPermissions(new String[]{Manifest.permission
                    .WRITE_EXTERNAL_STORAGE}, REQUEST_STORAGE_PERMISSION);
        } else {
            // With permission held, the button is hidden before downloading so it cannot be
            // pressed again during the fetch.
            if (NetworkUtil.isNetworkConnected(this)) {
                btnDownload.setVisibility(View.GONE);
                downloadZipFile();
            } else {
                showToast("Please check your network setting");
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_STORAGE_PERMISSION) {
            // Exactly one permission was requested, so a single granted entry means it was
            // allowed; an empty array from a cancelled request counts as denied.
            if (grantResults.length == 1
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (NetworkUtil.isNetworkConnected(this)) {
                    btnDownload.setVisibility(View.GONE);
                    downloadZipFile();
                } else {
                    showToast("Please check your network setting");
                }

            } else {
                Toast.makeText(CheckVersionUpdateActivity.this,
                        "Permission denied by user",
                        Toast.LENGTH_SHORT).show();
            }
        } else {
            // Other request codes are passed to the superclass.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    void promptWhatsNew() {
        Log.e("TAG", "onShowDialog: ");
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.popup_firmware_prompt_whats_new);
        MaterialTextView tvNewFeatures = dialog.findViewById(R.id.tvWhatsnew);

        // whatsnew holds the firmwareNoteHTML string, and Html.fromHtml renders its markup.
        tvNewFeatures.setText(Html.fromHtml(whatsnew));
        ((TextView) dialog.findViewById(R.id.bDone)).setOnClickListener(v -> {
            dialog.dismiss();
        });
        // Not cancelable, so only the Done button closes it.
        dialog.setCancelable(false);
        dialog.show();
    }
}
