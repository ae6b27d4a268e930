/*
 * Shows the latest heart-rate readings on a home card and keeps them in shared preferences between
 * visits. On each resume setData fills the five text views from stored strings. While the fragment
 * is started it is registered on EventBus, so each HearRateMeasureEvent arrives on the main thread
 * and goes to updateDataUI, which redraws and stores non-zero values and then calls
 * sendLiveDataToServer to post them with location and device details. A share button saves a
 * screenshot of the whole window and hands it to other apps.
 */
package com.callevex.playfit2021.smart.ui.landing.home.fragment;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.google.android.material.textview.MaterialTextView;
import com.callevex.playfit2021.smart.R;
import com.callevex.playfit2021.smart.base.BaseFragment;
import com.callevex.playfit2021.smart.data.local.SharePrefClass;
import com.callevex.playfit2021.smart.events.HearRateMeasureEvent;
import com.callevex.playfit2021.smart.injection.component.FragmentComponent;
import com.callevex.playfit2021.smart.util.DateUtils;
import com.callevex.playfit2021.smart.util.PermissionHelperJava;
import com.callevex.playfit2021.smart.util.SdKManager;
import com.callevex.playfit2021.smart.watchessdk.coolwear.CoolWearCommand;
import com.callevex.playfit2021.smart.watchessdk.dafit.BleConnectHelper;
import com.callevex.playfit2021.smart.watchessdk.glorifit.BleConnectGloryHelper;
import com.yc.pedometer.utils.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentHeartRate extends BaseFragment {

    private MaterialTextView tv_bpm, tv_rest_hr, tv_last_updated;
    /**
     * These keep their last values between uploads; when a stored name is null, the previous one
     * (initially empty) is sent again.
     */
    private String countryName = "", stateName = "", cityName = "";

    /**
     * Cached after the first successful lookup and reused for every later upload without
     * refreshing.
     */
    Location location;
    private static final int REQUEST_CODE = 111;
    PermissionHelperJava permissionHelperJava;
    /**
     * The same array is passed to the permission helper and rechecked before each provider query
     * in getLastKnownLocation.
     */
    String permissions[] = {ACCESS_FINE_LOCATION};
    MaterialTextView tv_min_hr;
    MaterialTextView tv_max_hr;

    /**
     * Both parameters are ignored and the arguments bundle is left empty.
     */
    public static FragmentHeartRate newInstance(String param1, String param2) {
        FragmentHeartRate fragment = new FragmentHeartRate();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void inject(FragmentComponent fragmentComponent) {
        fragmentComponent.inject(this);
    }

    @Override
    protected void attachView(View root) {
        // The helper is created here so that getLastKnownLocation, reached after any heart-rate
        // event, has it available.
        permissionHelperJava = new PermissionHelperJava(getActivity(), permissions, REQUEST_CODE);
        initViews(root);
    }

    @Override
    protected void detachPresenter() {

    }


    @Override
    protected int getLayout() {
        return R.layout.frag_home_heartrate;
    }

    private void initViews(View root) {

        tv_bpm = root.findViewById(R.id.tv_bpm);
        tv_rest_hr = root.findViewById(R.id.tv_rest_hr);
        tv_last_updated = root.findViewById(R.id.tv_last_updated);
        tv_min_hr = root.findViewById(R.id.tv_min_hr);
        tv_max_hr = root.findViewById(R.id.tv_max_hr);
        ImageView btn_share = root.findViewById(R.id.share_heart_data);
        root.findViewById(R.id.card_view_heart);
        AppCompatImageView imageView = root.findViewById(R.id.ivHeartRate);

        // Loads the drawable as an animated GIF, bound to the image view's context.
        Glide.with(imageView.getContext()) // create an Image Loader
                .asGif() // we are inflating a GIF image
                .load(R.drawable.heartrate) // pass the drawable resource
                .into(imageView);

        btn_share.setOnClickListener(view -> {
            takeScreenshotAndShare();
        });

    }

    /**
     * Each of the five stored strings is shown as-is; a null or empty value shows a placeholder
     * instead, e.g. no stored maximum shows "--" and no last-sync time shows "Last Updated --:--".
     * Any exception is printed and the remaining views keep their old text.
     */
    public void setData(){
        try {
            if (sharePrefClass.getString(SharePrefClass.Key.HEART_RATE_LAST_SYNCED) != null
                    && !sharePrefClass.getString(SharePrefClass.Key.HEART_RATE_LAST_SYNCED).equals("")) {
                tv_last_updated.setText("Last Updated " + sharePrefClass.getString(SharePrefClass.Key.HEART_RATE_LAST_SYNCED));
            } else {
                tv_last_updated.setText("Last Updated --:--");
            }
            if (sharePrefClass.getString(SharePrefClass.Key.HEART_RATE_LIVE) != null
                    && !sharePrefClass.getString(SharePrefClass.Key.HEART_RATE_LIVE).equals("")) {
                tv_bpm.setText(sharePrefClass.getString(SharePrefClass.Key.HEART_RATE_LIVE));
            } else {
                tv_bpm.setText("--");
            }

            if (sharePrefClass.getString(SharePrefClass.Key.HEART_RATE_REST) != null
                    && !sharePrefClass.getString(SharePrefClass.Key.HEART_RATE_REST).equals("")) {
                tv_rest_hr.setText(sharePrefClass.getString(SharePrefClass.Key.HEART_RATE_REST));
            } else {
                tv_rest_hr.setText("--");
            }

            if (sharePrefClass.getString(SharePrefClass.Key.HEART_RATE_MIN) != null
                    && !sharePrefClass.getString(SharePrefClass.Key.HEART_RATE_MIN).equals("")) {
                tv_min_hr.setText(sharePrefClass.getString(SharePrefClass.Key.HEART_RATE_MIN));
            } else {
                tv_min_hr.setText("--");
            }

            if (sharePrefClass.getString(SharePrefClass.Key.HEART_RATE_MAX) != null
                    && !sharePrefClass.getString(SharePrefClass.Key.HEART_RATE_MAX).equals("")) {
                tv_max_hr.setText(sharePrefClass.getString(SharePrefClass.Key.HEART_RATE_MAX));
            } else {
                tv_max_hr.setText("--");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void takeScreenshotAndShare() {

        Date now = new Date();
        DateFormat.format("yyyy-MM-dd_hh:mm:ss", now);

        try {
            // allow sharing a file:// Uri on Android N and above
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                try {
                    Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                    m.invoke(null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            Environment.getExternalStorageDirectory().toString();

            // create bitmap screen capture
            View v1 = getActivity().getWindow().getDecorView().getRootView();
            // Enabling the drawing cache on the root view lets getDrawingCache return a bitmap of
            // everything currently drawn, including areas outside this fragment.
            v1.setDrawingCacheEnabled(true);
            Bitmap bitmap = Bitmap.createBitmap(v1.getDrawingCache());
            saveImageExternal(bitmap);
        } catch (Throwable e) {
            // Several error may come out with file handling or OOM
            e.printStackTrace();
        }
    }

    //save bitmap to a file then share the Uri of that file
    private void saveImageExternal(Bitmap image) {
        Uri uri = null;
        try {
            // Each share writes to the same file name in the app's external pictures folder, so a
            // new screenshot replaces the previous one.
            File file = new File(getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES), "to-share.png");
            FileOutputStream stream = new FileOutputStream(file);
            // PNG is lossless, so the quality value 90 has no effect.
            image.compress(Bitmap.CompressFormat.PNG, 90, stream);
            stream.close();
            // The authority string, package name plus ".fileProvider", has to match the
            // FileProvider the app declares; getUriForFile turns the file into a content Uri other
            // apps can open.
            uri = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".fileProvider", file);
        } catch (IOException e) {
            Log.d("FragmentDetails", "IOException while trying to write file for sharing: " + e.getMessage());
            return;
        }
        // If writing fails, no share intent is started.
        shareImageUri(uri);
    }

    private void shareImageUri(Uri uri) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // The read grant lets whichever app receives the intent open the content Uri without
        // storage permission.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setType("image/png");
        startActivity(intent);
    }

    /**
     * Gives only the time of day in 12-hour form with a marker, e.g. 03:45 PM in an English
     * locale.
     */
    private String getLastUpdateDate() {
        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a", Locale.getDefault());
        return sdf.format(new Date());
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        setData();
    }

    /**
     * selectedSdk() == 2 and isGloryfitConnected() are checked independently, so both sync
     * requests can be sent in one call.
     */
    private void getData() {

        if (SdKManager.selectedSdk() == 2) {
            CoolWearCommand.INSTANCE.syncHeartRate();
        }

        if (SdKManager.isGloryfitConnected()) {
            BleConnectGloryHelper.getInstance().getBleConnection().syncRateData();
        }
    }

    @Override
    public void onStart() {

        super.onStart();
        // Registering in onStart and unregistering in onStop means heart-rate events reach this
        // fragment only while it is started; events posted while it is stopped are not delivered
        // here.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);

    }

    /**
     * Arguments go in the order live, low, average, high to match updateDataUI's parameters. After
     * the UI update is queued, the BleConnectHelper connection, when present, is told to stop its
     * one-off heart-rate measurement.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStepEventOccur(HearRateMeasureEvent hearRateMeasureEvent) {
        LogUtils.v("heartrate event occur");
        updateDataUI(hearRateMeasureEvent.getLiveHeartRate(),
                hearRateMeasureEvent.getLowHeartRate(),
                hearRateMeasureEvent.getAvgHeartRate(),
                hearRateMeasureEvent.getHighHeartRate());

        if (BleConnectHelper.getInstance().getBleConnection() != null)
            BleConnectHelper.getInstance().getBleConnection().stopMeasureOnceHeartRate();

    }

    public void updateDataUI(final int currentRate, final int lowestRate, final int averageRate, final int highestRate) {
        // Posting to the UI thread lets this be called from any thread, but it requires the
        // fragment to be attached, since getActivity() supplies the thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Zero means no reading. For the live rate it falls back to the stored value, so a
                // zero after an earlier 78 still shows 78; the rest, minimum and maximum views
                // show "--" instead, yet their stored values are not cleared, so the next setData
                // shows the old numbers again.
                if (currentRate != 0) {
                    tv_bpm.setText(String.valueOf(currentRate));
                    sharePrefClass.put(SharePrefClass.Key.HEART_RATE_LIVE, String.valueOf(currentRate));
                } else if (sharePrefClass.getString(SharePrefClass.Key.HEART_RATE_LIVE) != null
                        && !sharePrefClass.getString(SharePrefClass.Key.HEART_RATE_LIVE).equals("")) {
                    tv_bpm.setText(sharePrefClass.getString(SharePrefClass.Key.HEART_RATE_LIVE));
                } else {
                    tv_bpm.setText("--");
                }

                // The average reading is shown and stored as the resting rate.
                if (averageRate != 0) {
                    tv_rest_hr.setText(String.valueOf(averageRate));
                    sharePrefClass.put(SharePrefClass.Key.HEART_RATE_REST, String.valueOf(averageRate));
                } else {
                    tv_rest_hr.setText("--");
                }

                if (lowestRate != 0) {
                    tv_min_hr.setText(String.valueOf(lowestRate));
                    sharePrefClass.put(SharePrefClass.Key.HEART_RATE_MIN, String.valueOf(lowestRate));
                } else {
                    tv_min_hr.setText("--");
                }

                if (highestRate != 0) {
                    tv_max_hr.setText(String.valueOf(highestRate));
                    sharePrefClass.put(SharePrefClass.Key.HEART_RATE_MAX, String.valueOf(highestRate));
                } else {
                    tv_max_hr.setText("--");
                }

                // The full day-and-time string is stored for setData, but the view text is
                // immediately replaced by the time-only form from getLastUpdateDate, so the card
                // shows just the time until the next resume shows the stored full form.
                SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy hh:mm a");
                Date date = new Date();
                String today = dateFormat.format(date);
                tv_last_updated.setText("Last updated " + today);
                sharePrefClass.put(SharePrefClass.Key.HEART_RATE_LAST_SYNCED, today);
                tv_last_updated.setText("Last updated " + getLastUpdateDate());
                // The upload happens on every event, including ones where all rates are zero.
                sendLiveDataToServer(highestRate, lowestRate, averageRate);
            }
        });
    }

    /**
     * Builds the JSON body with the three rates as strings, the date, a gps object, phone details
     * and watch name and MAC, then enqueues an asynchronous Retrofit call whose reply or failure
     * is only logged. The average is a float, so an int 72 is sent as "72.0" while max and min go
     * as plain integers like "72". Any exception while building is printed and nothing is sent.
     */
    public void sendLiveDataToServer(int maxHR, int minHR, float avgHR) {
        try {
            JSONObject jObjCurWeather = new JSONObject();

            jObjCurWeather.put("max_hr_value", String.valueOf(maxHR));
            jObjCurWeather.put("min_hr_value", String.valueOf(minHR));
            jObjCurWeather.put("avg_hr_value", String.valueOf(avgHR));

            String curDate = DateUtils.getCurrentDateIn();

            jObjCurWeather.put("date", curDate);

            JSONObject gpsObj = new JSONObject();
            if (sharePrefClass.getString(SharePrefClass.Key.COUNTRY_NAME) != null)
                countryName = sharePrefClass.getString(SharePrefClass.Key.COUNTRY_NAME).toUpperCase();
            if (sharePrefClass.getString(SharePrefClass.Key.STATE_NAME) != null)
                stateName = sharePrefClass.getString(SharePrefClass.Key.STATE_NAME).toUpperCase();
            if (sharePrefClass.getString(SharePrefClass.Key.CITY_NAME) != null)
                cityName = sharePrefClass.getString(SharePrefClass.Key.CITY_NAME).toUpperCase();

            // The cached location is used if present; otherwise one lookup is tried and, when it
            // succeeds, cached in the field for later calls.
            if (location != null) {
                gpsObj.put("lat", location.getLatitude());
                gpsObj.put("lon", location.getLongitude());
            } else {
                location = getLastKnownLocation();
                if (location != null) {
                    gpsObj.put("lat", location.getLatitude());
                    gpsObj.put("lon", location.getLongitude());
                }
            }

            // Without any location the coordinates are sent as the string "0.0" rather than
            // numbers, so the lat and lon types differ between uploads.
            if (location == null) {
                gpsObj.put("lat", "0.0");
                gpsObj.put("lon", "0.0");
            }

            JSONObject deviceObj = new JSONObject();

            // Watch name and MAC come from the SharePrefClass singleton obtained for the activity
            // rather than from the injected sharePrefClass field.
            deviceObj.put("device_name", SharePrefClass.getInstance(getActivity()).getString(SharePrefClass.Key.DEVICE_NAME));
            deviceObj.put("device_mac", SharePrefClass.getInstance(getActivity()).getString(SharePrefClass.Key.MAC_ADDRESS));
            gpsObj.put("country", countryName);
            gpsObj.put("state", stateName);
            gpsObj.put("city", cityName);

            JSONObject jsonObjectMobileDevice = new JSONObject();
            jsonObjectMobileDevice.put("model", Build.MODEL);
            jsonObjectMobileDevice.put("OS_version", Build.VERSION.RELEASE);
            jsonObjectMobileDevice.put("OS", "Android");
            jsonObjectMobileDevice.put("brand", Build.BRAND);

            jObjCurWeather.put("gps", gpsObj);
            jObjCurWeather.put("mobile_device", jsonObjectMobileDevice);
            jObjCurWeather.put("device", deviceObj);

            RequestBody body = RequestBody.create(MediaType.parse("application/json"), jObjCurWeather.toString());

            createRetroFit().sendHeartDBRetro(body).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    Log.v("FragmentDetails", "heart rate resp:" + response.toString());
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    Log.v("FragmentDetails", "resp:" + t.getMessage());

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Asks every currently enabled provider for its cached fix and keeps the one with the smallest
     * accuracy radius, e.g. a 12 m fix beats a 40 m one. Returns null when no provider is enabled
     * or none has a fix; an exception stops the scan and returns the best found so far.
     */
    private Location getLastKnownLocation() {
        LocationManager mLocationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        List<String> providers = mLocationManager.getProviders(true);
        Location bestLocation = null;
        try {
            for (String provider : providers) {
                // The permission is rechecked for each provider; without it every provider is
                // skipped and null is returned.
                if (permissionHelperJava.checkSelfPermission(permissions)) {
                    Location l = mLocationManager.getLastKnownLocation(provider);
                    if (l == null) {
                        continue;
                    }
                    // keep the most accurate location
                    if (bestLocation == null || l.getAccuracy() < bestLocation.getAccuracy()) {
                        bestLocation = l;
                    }
                }
            }
        } catch (Exception e) {
        }
        return bestLocation;
    }

}
