package com.callevex.playfit2021.smart.ui.runningactivity;

import androidx.appcompat.app.AppCompatActivity;

/** Named only by the DI components' inject methods; nothing starts it (GpsActivity does its work). */
public class GpsTargetSettingActivity extends AppCompatActivity {
}
