package com.callevex.playfit2021.smart.ui.camera;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Named only by the DI components' inject methods; nothing starts it (the camera screen is
 * CamerXActivity).
 */
public class CameraActivity extends AppCompatActivity {
}
