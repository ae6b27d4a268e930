/*
 * Shows a screen after a crash: it logs the throwable carried in its starting intent, then offers
 * two buttons. Reporting only relabels its button over timed delays before closing the task's
 * activities, while restarting closes them and opens SplashActivity.
 */
package com.callevex.playfit2021.smart.crashhandler

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.lifecycle.lifecycleScope
import com.callevex.playfit2021.smart.R
import com.callevex.playfit2021.smart.ui.splash.SplashActivity
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class CrashActivity : AppCompatActivity() {

    companion object {
        private const val TAG = "CrashActivity"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.e(TAG, "Error Data: ", GlobalExceptionHandler.getThrowableFromIntent(intent))
        setContentView(R.layout.activity_crash)
        setOnClickListeners()
    }

    private fun setOnClickListeners() {
        findViewById<AppCompatButton>(R.id.bReport).setOnClickListener {
            // The coroutine is tied to this activity's lifecycle, so it is cancelled if the
            // activity is destroyed during the delays.
            lifecycleScope.launch {
                // Disabling the button stops a second tap from launching another coroutine.
                findViewById<AppCompatButton>(R.id.bReport).isEnabled = false
                findViewById<AppCompatButton>(R.id.bReport).text = "Reporting..."
                //Fake delay
                delay(2000)
                findViewById<AppCompatButton>(R.id.bReport).text = "Reported."
                delay(1000)
                finishAffinity()
            }
        }
        findViewById<LinearLayout>(R.id.bRestartApp).setOnClickListener {
            finishAffinity()
            // Starting the activity still works after finishAffinity, because finishing only takes
            // effect later.
            startActivity(Intent(this, SplashActivity::class.java))
        }
    }
}
