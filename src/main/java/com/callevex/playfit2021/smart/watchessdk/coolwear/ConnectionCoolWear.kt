/*
 * Connects to the watch whose address is saved in shared preferences, then hands off to
 * MainActivity. The process runs once location and Bluetooth permissions are granted and the
 * Bluetooth and location services are on. Every resume not caused by one of this screen's own
 * prompts restarts the process at the permission check. Permission, enable-Bluetooth and
 * location-settings results re-enter it through their callbacks, and a refused permission ends at
 * a dialog linking to app settings. While the activity is started, connection states arrive over
 * EventBus and update the status text. Whichever of a connected event or a 12-second timer first
 * finds the loading dialog still showing opens MainActivity and finishes this screen.
 */
package com.callevex.playfit2021.smart.watchessdk.coolwear

import android.Manifest
import android.app.Dialog
import android.app.ProgressDialog
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.util.Log
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.google.android.material.button.MaterialButton
import com.callevex.playfit2021.smart.MainActivity
import com.callevex.playfit2021.smart.R
import com.callevex.playfit2021.smart.data.local.SharePrefClass
import com.callevex.playfit2021.smart.ui.connection.connectionfrag.PermissionUtils
import com.callevex.playfit2021.smart.util.CommonUtils
import com.callevex.playfit2021.smart.watchessdk.BleConnectStateChangeEvent
import com.yc.pedometer.utils.LogUtils
import com.yc.server.yc_sdk.common.UpdateManager

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ConnectionCoolWear : AppCompatActivity() {
    lateinit var tvConnectionStatus: AppCompatTextView
    val TAG = "ConnectionCoolWear"
    private var mSharePrefClass: SharePrefClass? = null
    /**
     * Read once in onCreate and passed with !! to establishConnection, so a saved address must
     * exist before the connection step runs.
     */
    private var mDeviceAddress: String? = null
    private var dialogSettings: Dialog? = null
    /**
     * Set just before each system prompt this screen launches, and cleared by the next onResume.
     */
    private var awaitingResult = false
    var btAdapter: BluetoothAdapter? = null
    var screenName: String = ""

    private val REQUEST_ENABLE_BT = 100
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_connection_test)
        tvConnectionStatus = findViewById(R.id.tv_connection_status)
        mSharePrefClass = SharePrefClass(this)
        // The stored device address is read only here, so a change made while this screen is open
        // is not picked up.
        mDeviceAddress = mSharePrefClass!!.getString(SharePrefClass.Key.CONNECTED_DEVICE)
        btAdapter = BluetoothAdapter.getDefaultAdapter()

        // The launching intent must carry a "SCREEN_FROM" extra; otherwise the !! throws during
        // onCreate.
        screenName = intent.getStringExtra("SCREEN_FROM")!!
    }


    private fun enableBluetooth() {
        // Does nothing when Bluetooth is already on, so callers can invoke it unconditionally.
        if (!btAdapter!!.isEnabled) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // On Android 12 and later the enable request needs BLUETOOTH_CONNECT, so without
                // it the method returns silently and no prompt appears.
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                    return
                }
            }
            val enableBtIntent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
            awaitingResult = true
            // The user's answer returns through onActivityResult with REQUEST_ENABLE_BT.
            startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT)
        }
    }

    private fun checkRequiredPermissions() {
        val permissions = arrayOf(
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
        )
        // Android 12 and later split Bluetooth access into BLUETOOTH_CONNECT and BLUETOOTH_SCAN,
        // so those are added to the location pair; older versions ask for location only.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
            requestPermission(
                arrayOf(
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.BLUETOOTH_CONNECT,
                    Manifest.permission.BLUETOOTH_SCAN
                )
            )
        else
            requestPermission(permissions)
    }

    private fun requestPermission(permissions: Array<String>) {
        // check all required dynamic permissions
        if (PermissionUtils.hasSelfPermissions(this, *permissions)) {
            enableBluetooth()
            // continueWithFlow runs right after enableBluetooth whether or not an enable prompt
            // was just launched, so the connection attempt can start while that prompt is on
            // screen.
            continueWithFlow()
        } else {
            awaitingResult = true
            ActivityCompat.requestPermissions(this, permissions, permissionRequestCode)
        }
    }

    private val permissionRequestCode = 1003
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        Log.e("Reconnect", "onRequestPermissionsResult: Permission")
        // The location request of checkRunTimePermission (11111) ends here too, since the resume
        // after it no longer restarts the flow.
        if (requestCode == permissionRequestCode || requestCode == 11111) {
            checkIdfAllPermissionGranted()
        }
    }

    override fun onResume() {
        super.onResume()
        // A resume that follows a prompt of this screen is skipped, since its result handler
        // already continues. Other resumes, such as returning from app settings, restart the flow.
        if (awaitingResult) {
            awaitingResult = false
            return
        }
        initCool()
    }

    /**
     * Rechecks each permission itself rather than reading grantResults, so one path serves both
     * request codes. Below Android 12 the two Bluetooth checks are skipped.
     */
    private fun checkIdfAllPermissionGranted() {
        if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.S || (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.BLUETOOTH_CONNECT
            ) == PackageManager.PERMISSION_GRANTED &&
            ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.BLUETOOTH_SCAN
            ) == PackageManager.PERMISSION_GRANTED)) &&
            ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED &&
            ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            enableBluetooth()
            continueWithFlow()
        } else {
            // Reached when any permission is still missing, for example after the user refuses.
            showSettingDialog()
        }
    }

    fun showSettingDialog() {
        // Keeps repeated refusals from stacking several identical dialogs.
        if ((dialogSettings?.isShowing == true)) return
        dialogSettings = Dialog(this, R.style.RoundedCornersDialog)
        dialogSettings!!.setContentView(R.layout.popup_connection_check)
        val tvOkay = dialogSettings!!.findViewById<MaterialButton>(R.id.tvOk)
        val tvMessage = dialogSettings!!.findViewById<TextView>(R.id.tv_Desc)
        val tvTitle = dialogSettings!!.findViewById<TextView>(R.id.tv_title)
        tvMessage.setText(R.string.required_permissions_txt)
        tvTitle.setText(R.string.required_permissions)
        tvOkay.setText(R.string.open_settings)
        tvOkay.setOnClickListener {
            val intent = Intent(
                Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", packageName, null)
            )
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // Settings is opened without setting awaitingResult, so returning from it resumes this
            // screen normally and restarts the permission check.
            startActivity(intent)
            dialogSettings!!.dismiss()
        }
        // Only the button closes the dialog, because outside touches are disabled.
        dialogSettings!!.setCanceledOnTouchOutside(false)
        dialogSettings!!.show()
    }


    private fun initCool() {
        checkRequiredPermissions()
    }

    /**
     * Checks location only. This path runs after Bluetooth was switched on or after the
     * location-settings screen returns.
     */
    private fun checkRunTimePermission() {
        val permissionNeeded = arrayOf(
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
        )
        if (checkSelfPermissions(permissionNeeded)) {
            continueWithFlow()
        } else {
            awaitingResult = true
            // Its result is handled in onRequestPermissionsResult under code 11111.
            requestPermissions(permissionNeeded, 11111)
        }
    }

    private fun continueWithFlow() {
        if (CommonUtils.isLocationEnabled(this)) {
            // Stored in UpdateManager so that the timer and the connection events close the same
            // dialog instance.
            UpdateManager.progressDialog = CommonUtils.showLoadingDialog(this)
            UpdateManager.mContext = applicationContext
            LogUtils.setLogEnable(true)
            BleConnectCoolWearHelp.establishConnection(mDeviceAddress!!)
            // Ensures the screen moves on even when no connected event arrives.
            checkTimerFor10Seconds()
        } else {
            showLocationDialog()
        }
    }
    /**
     * Sized to full width by copying the window attributes and applying them before show.
     */
    fun showLocationDialog(){
        var dialog = Dialog(this, R.style.RoundedCornersDialog)
        dialog.setContentView(R.layout.popup_location)
        val lp = WindowManager.LayoutParams()
        lp.copyFrom(dialog.window!!.attributes)
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        var btn = dialog.findViewById<Button>(R.id.btn_close)
        var btn_ok = dialog.findViewById<Button>(R.id.btn_on_location)
        btn_ok.setOnClickListener {
            // onActivityResult for REQUEST_ENABLE_LOCATION reruns checkRunTimePermission, which
            // again reaches continueWithFlow and its location check.
            awaitingResult = true
            startActivityForResult(
                Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS),
                REQUEST_ENABLE_LOCATION
            )
            dialog.dismiss()
        }
        // Closing only dismisses the dialog, so the process waits until the next resume.
        btn.setOnClickListener {
            dialog.dismiss()
        }
        dialog.window!!.attributes = lp
        dialog.show()
    }

    private val REQUEST_ENABLE_LOCATION = 101
    override fun onStart() {
        super.onStart()
        // Registration is tied to onStart and onStop, so events sent while the activity is stopped
        // are not delivered here.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBleConnectStateChangeEvent(event: BleConnectStateChangeEvent) {
        val state: Int = event.state
        updateConnectState(state)
    }

    /**
     * States 2 and 20 are both treated as connected and close the loading dialog, which also
     * navigates away. States 0 and 19 only change the text, and any other value is ignored.
     */
    private fun updateConnectState(state: Int) {
        when (state) {
            2 -> {
                Log.v(MainActivity.TAG, "connected")
                updateUI("connected")

                hideProgressDialog(UpdateManager.progressDialog)
            }
            20 -> {
                Log.v(MainActivity.TAG, "connected")
                updateUI("connected")
                hideProgressDialog(UpdateManager.progressDialog)
            }
            // The loading dialog stays open on disconnect, leaving the 12-second timer to close
            // it.
            0, 19 -> {
                Log.v(MainActivity.TAG, "disconnected")
                updateUI("disconnected")
            }
            else -> {}
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_ENABLE_BT) {
            // A declined Bluetooth prompt ends the process here until the next resume.
            if (resultCode == RESULT_OK) {
                checkRunTimePermission()
            }
        }

        // Runs whatever the result code, because the settings screen gives no meaningful result.
        if (requestCode == REQUEST_ENABLE_LOCATION) {
            checkRunTimePermission()
        }
    }

    private fun checkTimerFor10Seconds() {
        // The delay is 12000 ms. If a connected event has already dismissed the dialog, the
        // callback finds it not showing and does nothing.
        Handler(mainLooper).postDelayed({
            hideProgressDialog(UpdateManager.progressDialog)
        }, (12000).toLong())
    }

    fun hideProgressDialog(pdialog: ProgressDialog?) {
        runOnUiThread {
            try {
                // The isShowing test makes navigation happen once: the first caller dismisses the
                // dialog, and a later caller finds it hidden and skips gotoNext.
                if (pdialog != null) {
                    if (pdialog.isShowing) {
                        pdialog.dismiss()
                        gotoNext()
                    }
                }
            } catch (e: java.lang.Exception) {
            }
        }

    }

    private fun gotoNext() {
        // Passes "SplashScreen" as the source screen and finishes this activity, so Back does not
        // return here.
        startActivity(Intent(this, MainActivity::class.java).putExtra("SCREEN_FROM", "SplashScreen"))
        finish()
    }

    /**
     * Stops at the first permission not granted. An empty array returns true.
     */
    fun checkSelfPermissions(permissions: Array<String>): Boolean {
        for (permission in permissions) {
            val result = ContextCompat.checkSelfPermission(this, permission)
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false
            }
        }
        return true
    }

    private fun moveToNext() {
        startActivity(Intent(this@ConnectionCoolWear, MainActivity::class.java).putExtra("SCREEN_FROM", "SplashScreen"))
        finish()
    }

    private fun updateUI(status: String) {
        // Event handlers and the timer already run on the main thread; runOnUiThread also covers
        // any other caller.
        runOnUiThread {
            tvConnectionStatus.text = status
        }
    }

}
