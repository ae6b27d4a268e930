/*
 * Holds a switch that turns third-party app sync on or off. The switch state is stored in
 * preferences under SYNC_THIRD_PARTY_APP and shows or hides the card listing Strava and Google
 * Fit. onActivityResult only logs the request code. stravaLogin builds a Strava OAuth authorize
 * URI and opens it with an ACTION_VIEW intent.
 */
package com.callevex.playfit2021.smart.ui.thirdpartyapps;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import androidx.appcompat.widget.SwitchCompat;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;
import com.callevex.playfit2021.smart.R;
import com.callevex.playfit2021.smart.base.BaseActivity;
import com.callevex.playfit2021.smart.data.local.SharePrefClass;
import com.callevex.playfit2021.smart.injection.component.ActivityComponent;

public class ThirdPartyApps extends BaseActivity {


    private static final int REQUEST_OAUTH_REQUEST_CODE = 1;
    public static final String TAG = "BasicHistoryApi";
    private MaterialCardView cv_third_party_app;

    @Override
    protected void inject(ActivityComponent component) {
        component.inject(this);
    }

    @Override
    protected void attachView() {

        SwitchCompat scsSyncThirdparty = findViewById(R.id.sc_third_party_apps);
        MaterialTextView tvStrava = findViewById(R.id.tv_strava);
        MaterialTextView tvGoogleFit = findViewById(R.id.tv_google_fit);
        cv_third_party_app = findViewById(R.id.cv_third_party_app);

        // The listener is registered before the stored state is applied at the setChecked call.
        // CompoundButton fires the listener only when the checked state actually changes. So if
        // the stored value matches the switch's layout state, the card keeps its layout visibility
        // and nothing is rewritten.
        scsSyncThirdparty.setOnCheckedChangeListener((buttonView, isChecked) -> {

            if (isChecked) {
                sharePrefClass.put(SharePrefClass.Key.SYNC_THIRD_PARTY_APP, true);
                cv_third_party_app.setVisibility(View.VISIBLE);
            } else {
                sharePrefClass.put(SharePrefClass.Key.SYNC_THIRD_PARTY_APP, false);
                cv_third_party_app.setVisibility(View.GONE);
            }
        });
        scsSyncThirdparty.setChecked(sharePrefClass.getBoolean(SharePrefClass.Key.SYNC_THIRD_PARTY_APP));

        tvStrava.setOnClickListener(view -> {
        });

        tvGoogleFit.setOnClickListener(view -> {
        });

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Log.d(TAG, "onActivityResult: " + requestCode);
    }

    private void stravaLogin() {
        // Uri.Builder encodes each query parameter. The response_type "code" asks the OAuth
        // endpoint to return an authorization code to the redirect_uri.
        Uri uri = Uri.parse("https://www.strava.com/oauth/mobile/authorize")
                .buildUpon()
                .appendQueryParameter("client_id", "YOUR_STRAVA_CLIENT_ID")
                .appendQueryParameter("redirect_uri", "https://www.google.com/")
                .appendQueryParameter("response_type", "code")
                .appendQueryParameter("approval_prompt", "auto")
                .appendQueryParameter("scope", "activity:write,read")
                .build();

        // ACTION_VIEW gives the URI to whichever installed app handles it. startActivity throws
        // ActivityNotFoundException if no app does.
        Intent i = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(i);
    }

    /**
     * The presenter has nothing to release here.
     */
    @Override
    protected void detachPresenter() {
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_thirdparty_apps;
    }
}
