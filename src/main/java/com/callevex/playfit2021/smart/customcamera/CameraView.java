package com.callevex.playfit2021.smart.customcamera;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import timber.log.Timber;

/**
 * Camera preview: shows the back camera on a surface while started and takes JPEG pictures.
 */
public class CameraView extends FrameLayout implements SurfaceHolder.Callback {

    private final SurfaceView surfaceView;
    private Camera camera;

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(this);
        addView(surfaceView);
    }

    public void start() {
        if (camera != null) {
            return;
        }
        try {
            // The preview starts once the surface exists.
            camera = Camera.open();
            if (surfaceView.getHolder().getSurface().isValid()) {
                surfaceCreated(surfaceView.getHolder());
            }
        } catch (RuntimeException e) {
            // No camera, camera in use or permission refused.
            Timber.e(e);
        }
    }

    public void stop() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * Returns false when the camera is not open; the preview goes on after the picture.
     */
    public boolean takePicture(final Camera.PictureCallback callback) {
        if (camera == null) {
            return false;
        }
        camera.takePicture(null, null, (data, taken) -> {
            taken.startPreview();
            callback.onPictureTaken(data, taken);
        });
        return true;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (camera == null) {
            return;
        }
        try {
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (Exception e) {
            Timber.e(e);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (camera != null) {
            camera.stopPreview();
        }
    }
}
