/*
 * Shows the latest blood oxygen (SpO2) reading and when it was last updated, and uploads each new
 * non-zero reading. On resume, setData fills the text views from shared preferences. While the
 * fragment is started, it is registered on EventBus, so a Spo2MeasureEvent goes through
 * updateDataUI to refresh the views and preferences, and then to sendLiveDataToServer. That upload
 * builds a JSON body from the reading, the stored place names, a cached or last known location and
 * build details. A share icon captures the whole window as a PNG and offers it to other apps.
 */
package com.callevex.playfit2021.smart.ui.landing.home.fragment;

import android.Manifest;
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

import androidx.core.content.FileProvider;

import com.google.android.material.textview.MaterialTextView;
import com.callevex.playfit2021.smart.R;
import com.callevex.playfit2021.smart.base.BaseFragment;
import com.callevex.playfit2021.smart.data.local.SharePrefClass;
import com.callevex.playfit2021.smart.events.Spo2MeasureEvent;
import com.callevex.playfit2021.smart.injection.component.FragmentComponent;
import com.callevex.playfit2021.smart.util.DateUtils;
import com.callevex.playfit2021.smart.util.PermissionHelperJava;
import com.callevex.playfit2021.smart.util.SdKManager;
import com.callevex.playfit2021.smart.watchessdk.dafit.BleConnectHelper;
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

public class FragmentSpo2 extends BaseFragment {

    /**
     * Place names are kept between uploads: if a preference is null, the value from the previous
     * upload is sent, or "" if there was none.
     */
    private String countryName="";
    private String stateName="";
    private String cityName="";
    /**
     * Once a location is found it is cached here and reused for every later upload without being
     * refreshed.
     */
    Location location;

    PermissionHelperJava permissionHelperJava;
    /**
     * The same array is given to the permission helper and checked again before each provider is
     * queried.
     */
    String[] permissions = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION,
    };
    private static final int REQUEST_CODE = 111;

    private MaterialTextView tv_bpm,tv_rest_hr,tv_last_updated;
    MaterialTextView tv_min_hr,tv_max_hr;

    public FragmentSpo2() {
        // Required empty public constructor
    }

    public static FragmentSpo2 newInstance(String param1, String param2) {
        FragmentSpo2 fragment = new FragmentSpo2();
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
    protected void attachView(View view) {
        // Built here because getActivity() must return the host activity, which is only certain
        // once the view is attached.
        permissionHelperJava = new PermissionHelperJava(getActivity(), permissions, REQUEST_CODE);
        initViews(view);
    }

    @Override
    protected void detachPresenter() {

    }

    @Override
    protected int getLayout() {
        return R.layout.frag_home_spo2;
    }

    private void initViews(View view) {
        tv_bpm = view.findViewById(R.id.tv_bpm);
        tv_rest_hr = view.findViewById(R.id.tv_rest_hr);
        tv_last_updated = view.findViewById(R.id.tv_last_updated);
        tv_min_hr = view.findViewById(R.id.tv_min_hr);
        tv_max_hr = view.findViewById(R.id.tv_max_hr);

        ImageView share = view.findViewById(R.id.share_heart_data);
        // The listener fires only on a click, after initViews has run, so the text views are
        // already bound.
        share.setOnClickListener(view1 -> takeScreenshotAndShare());
    }
    public void setData(){
        try {
            // A null and an empty stored timestamp both show the placeholder; any other stored
            // string is shown as it was saved by updateDataUI.
            if (sharePrefClass.getString(SharePrefClass.Key.SPO2_LAST_SYNCED)==null||sharePrefClass.getString(SharePrefClass.Key.SPO2_LAST_SYNCED).equals(""))
                tv_last_updated.setText("Last Updated --:--");
            else {
                tv_last_updated.setText("Last Updated " +sharePrefClass.getString(SharePrefClass.Key.SPO2_LAST_SYNCED));

            }
            //SpO2 live
            if (sharePrefClass.getString(SharePrefClass.Key.SPO2_LIVE)==null||sharePrefClass.getString(SharePrefClass.Key.SPO2_LIVE).equals("")) {
                tv_bpm.setText("--");
            } else {
                // The reading is stored without a unit, so "97" is shown as "97%".
                tv_bpm.setText(sharePrefClass.getString(SharePrefClass.Key.SPO2_LIVE)+"%");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void takeScreenshotAndShare() {
        DateFormat.format("yyyy-MM-dd_hh:mm:ss", new Date());
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                try{
                    // Allows sharing a file:// Uri without FileUriExposedException
                    Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                    m.invoke(null);
                }catch(Exception e) { e.printStackTrace(); }
            }

            // The decor view covers the whole window, so the image holds everything on screen, not
            // only this fragment.
            View rootView = getActivity().getWindow().getDecorView().getRootView();
            // The cache is turned on, read once and torn down straight after, so it does not stay
            // in memory between shares.
            rootView.setDrawingCacheEnabled(true);
            Bitmap bitmap = Bitmap.createBitmap(rootView.getDrawingCache());
            rootView.destroyDrawingCache();
            rootView.setDrawingCacheEnabled(false);
            saveImageExternal(bitmap);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void saveImageExternal(Bitmap image) {
        Uri uri = null;
        try {
            // The same file name is reused, so each share overwrites the previous screenshot.
            File file = new File(getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES), "to-share.png");
            FileOutputStream stream = new FileOutputStream(file);
            // PNG is lossless, so the quality value of 90 has no effect.
            image.compress(Bitmap.CompressFormat.PNG, 90, stream);
            stream.close();
            // The authority must match a FileProvider declared in the manifest; the resulting
            // content Uri is readable by the receiving app through the grant flag in
            // shareImageUri.
            uri = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".fileProvider", file);
        } catch (IOException e) {
            Log.d("FragmentDetails", "IOException while trying to write file for sharing: " + e.getMessage());
        }
        // If writing fails, uri stays null and nothing is shared.
        if (uri != null) shareImageUri(uri);
    }

    private void shareImageUri (Uri uri){
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setType("image/png");
        // The intent has no chooser and no explicit target.
        startActivity(intent);
    }

    private String getLastUpdateDate(){
        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a", Locale.getDefault());
        return sdf.format(new Date());
    }
    @Override
    public void onResume() {
        super.onResume();

        // Readings that arrive while the fragment is stopped are not delivered to it, so the views
        // are reloaded from preferences each time it resumes.
        setData();
    }


    @Override
    public void onStart() {
        super.onStart();
        // Registration in onStart is paired with unregistration in onStop; EventBus rejects
        // registering the same subscriber twice, so the two must stay balanced.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread; updateDataUI still posts its work through runOnUiThread, which then
     * runs at once.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSpo2EventOccur(Spo2MeasureEvent event) {
        LogUtils.v("heartrate event occur");
        updateDataUI(event.getSpo2Rate());

        // Blood oxygen measurement is stopped on BleConnectHelper only when selectedSdk() returns
        // 1; for other values nothing is stopped here.
        if(SdKManager.selectedSdk()==1) {
            BleConnectHelper.getInstance().stopMeasureBloodOxygen();
        }
    }

    /**
     * A rate of 0 counts as no reading: the stored value is shown and left unchanged. A non-zero
     * rate is shown, stored and uploaded. The timestamp is refreshed and saved in either case.
     */
    public void updateDataUI(int currentRate) {
        // getActivity() must be non-null, so this assumes the fragment is still attached when it
        // is called.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
            if (currentRate!=0) {
                tv_bpm.setText(String.valueOf(currentRate)+"%");
                sharePrefClass.put(SharePrefClass.Key.SPO2_LIVE,String.valueOf(currentRate));
                sendLiveDataToServer(currentRate);
            }
            else if (sharePrefClass.getString(SharePrefClass.Key.SPO2_LIVE)==null||sharePrefClass.getString(SharePrefClass.Key.SPO2_LIVE).equals(""))
                tv_bpm.setText("--");
            else
                tv_bpm.setText(sharePrefClass.getString(SharePrefClass.Key.SPO2_LIVE)+"%");

            // Saved in this format and shown again as it is by setData, for example "05-03-2024
            // 09:15 PM".
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy hh:mm a", Locale.getDefault());
            String date  =  sdf.format(new Date());

            tv_last_updated.setText("Last updated " + date);
            sharePrefClass.put(SharePrefClass.Key.SPO2_LAST_SYNCED,date);
            }
        });
    }
    /**
     * Builds a body of the form {spo2:"97", date, gps:{lat, lon, country, state, city},
     * mobile_device:{model, OS_version, OS, brand}, device:{device_name, device_mac}}, where the
     * reading is sent as a string.
     */
    public void sendLiveDataToServer(int spo2Value){
        try {
            JSONObject jsonObject=new JSONObject();
            jsonObject.put("spo2",String.valueOf(spo2Value));
            jsonObject.put("date", DateUtils.getCurrentDateIn());

            JSONObject gps=new JSONObject();
            if (sharePrefClass.getString(SharePrefClass.Key.COUNTRY_NAME) != null) {
                // Names are upper-cased before sending, so "india" becomes "INDIA".
                countryName = sharePrefClass.getString(SharePrefClass.Key.COUNTRY_NAME).toUpperCase();
            }
            if (sharePrefClass.getString(SharePrefClass.Key.STATE_NAME) != null) {
                stateName = sharePrefClass.getString(SharePrefClass.Key.STATE_NAME).toUpperCase();
            }
            if (sharePrefClass.getString(SharePrefClass.Key.CITY_NAME) != null) {
                cityName = sharePrefClass.getString(SharePrefClass.Key.CITY_NAME).toUpperCase();
            }

            // A cached location is used first, and the last known location is looked up only when
            // none is cached.
            if (location!=null) {
                gps.put("lat", location.getLatitude());
                gps.put("lon", location.getLongitude());
            } else {
                location = getLastKnownLocation();
                if (location != null) {
                    gps.put("lat", location.getLatitude());
                    gps.put("lon", location.getLongitude());
                }
            }
            // With no location, lat and lon are sent as the string "0.0", unlike the numbers sent
            // when a fix exists.
            if (location == null) {
                gps.put("lat", "0.0");
                gps.put("lon", "0.0");
            }

            JSONObject device=new JSONObject();
            device.put("device_name", SharePrefClass.getInstance(getActivity()).getString(SharePrefClass.Key.DEVICE_NAME));
            device.put("device_mac", SharePrefClass.getInstance(getActivity()).getString(SharePrefClass.Key.MAC_ADDRESS));


            gps.put("country",countryName);
            gps.put("state",stateName);
            gps.put("city",cityName);

            JSONObject mobile_device=new JSONObject();
            mobile_device.put("model", Build.MODEL);
            mobile_device.put("OS_version",Build.VERSION.RELEASE);
            mobile_device.put("OS","Android");
            mobile_device.put("brand",Build.BRAND);

            jsonObject.put("gps",gps);
            jsonObject.put("mobile_device",mobile_device);
            jsonObject.put("device",device);

            // The JSON is sent as an application/json body.
            RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
            Call<ResponseBody> call = createRetroFit().sendHeartDBRetro(body);
            // The request runs asynchronously. The response and any failure are only logged, and a
            // failed upload is not retried.
            call.enqueue(new Callback<ResponseBody>() {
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
     * Returns null if permission is missing, if no enabled provider has a fix, or if any exception
     * is thrown. An exception is swallowed, so whatever was found before it is returned.
     */
    private Location getLastKnownLocation() {
        LocationManager mLocationManager = (LocationManager)getActivity().getSystemService(Context.LOCATION_SERVICE);
        // Passing true limits the search to enabled providers.
        List<String> providers = mLocationManager.getProviders(true);
        Location bestLocation = null;
        try{

            for (String provider : providers) {

                if (permissionHelperJava.checkSelfPermission(permissions)){

                    Location l = mLocationManager.getLastKnownLocation(provider);

                    if (l == null) {
                        continue;
                    }
                    // Keep the most accurate location across providers
                    if (bestLocation == null || l.getAccuracy() < bestLocation.getAccuracy()) {
                        bestLocation = l;
                    }
                }
            }

        }
        catch (Exception e) {

        }
        return bestLocation;
    }
}
