/*
 * Shows a camera preview and saves a picture each time the watch's shutter fires. Two paths lead
 * to takePhoto: a TakePhotoEvent from EventBus, delivered on the main thread, and the local
 * camera_click broadcast. The preview runs from onResume to onPause, while the receiver and the
 * EventBus subscription live from onCreate to onDestroy. The preview's callback writes each
 * picture to a new .jpg file named after the current time in milliseconds.
 */
package com.callevex.playfit2021.smart.ui.camera;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Environment;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.callevex.playfit2021.smart.R;
import com.callevex.playfit2021.smart.customcamera.CameraView;
import com.callevex.playfit2021.smart.events.TakePhotoEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import timber.log.Timber;

/**
 * Remote camera: the watch's shutter (TakePhotoEvent, or the local "camera_click" broadcast with
 * message "capture") takes a picture into the app's pictures folder; "close.camera" closes the screen.
 */
public class CamerXActivity extends AppCompatActivity {

    private CameraView preview;

    private final BroadcastReceiver cameraClickReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra gives null; comparing from the literal side keeps that from
            // throwing, and any other message is ignored.
            String message = intent.getStringExtra("message");
            if ("capture".equals(message)) {
                takePhoto();
            } else if ("close.camera".equals(message)) {
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camerx);
        preview = findViewById(R.id.preview);
        // Both registrations come after preview is assigned, so no trigger can reach takePhoto
        // while preview is still null.
        LocalBroadcastManager.getInstance(this).registerReceiver(cameraClickReceiver, new IntentFilter("camera_click"));
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        preview.start();
    }

    @Override
    protected void onPause() {
        // Stopped before super.onPause, mirroring onResume, where it starts after super.
        preview.stop();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(cameraClickReceiver);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTakePhotoEvent(TakePhotoEvent event) {
        takePhoto();
    }

    private void takePhoto() {
        preview.takePicture((data, camera) -> {
            File photo = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "IMG_" + System.currentTimeMillis() + ".jpg");
            // try-with-resources closes the stream on success or failure; an IOException is only
            // logged, with no toast.
            try (FileOutputStream out = new FileOutputStream(photo)) {
                out.write(data);
                Toast.makeText(this, getString(R.string.photo_saved, photo.getName()), Toast.LENGTH_SHORT).show();
            } catch (IOException e) {
                Timber.e(e);
            }
        });
    }
}
