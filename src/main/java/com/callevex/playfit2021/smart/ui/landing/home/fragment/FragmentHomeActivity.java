/*
 * Shows the day's walking activity from a connected watch: steps, calories, distance, active time
 * and progress toward a step goal. Values saved in shared preferences are shown first, and step
 * events replace them later. onResume registers with EventBus and asks the watch helpers to sync,
 * and onPause unregisters. Each StepEvents or updateStep call stores the step info through
 * StepManager, then refreshes the views on the UI thread and saves the shown values back to
 * preferences. When the step count changes, the totals are sent to the server with location and
 * device details, and goal dialogs are checked. The share button saves a screenshot as a PNG and
 * sends it with ACTION_SEND through a FileProvider URI.
 */
package com.callevex.playfit2021.smart.ui.landing.home.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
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
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.FileProvider;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.google.android.material.textview.MaterialTextView;
import com.callevex.playfit2021.smart.R;
import com.callevex.playfit2021.smart.base.BaseFragment;
import com.callevex.playfit2021.smart.data.DataManager;
import com.callevex.playfit2021.smart.data.local.SharePrefClass;
import com.callevex.playfit2021.smart.events.StepEvents;
import com.callevex.playfit2021.smart.injection.component.FragmentComponent;
import com.callevex.playfit2021.smart.util.DateUtils;
import com.callevex.playfit2021.smart.util.PermissionHelperJava;
import com.callevex.playfit2021.smart.util.SdKManager;
import com.callevex.playfit2021.smart.util.StepManager;
import com.callevex.playfit2021.smart.watchessdk.DaFitSDk;
import com.callevex.playfit2021.smart.watchessdk.GloryFit;
import com.yc.pedometer.info.StepInfo;
import com.yc.pedometer.utils.LogUtils;

import io.reactivex.disposables.CompositeDisposable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import javax.inject.Inject;

import me.tankery.lib.circularseekbar.CircularSeekBar;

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

public class FragmentHomeActivity extends BaseFragment implements View.OnClickListener {
    /**
     * Request code given to PermissionHelperJava for the location permission in permissions.
     */
    private static final int REQUEST_CODE = 111;
    public static final String TAG = "FragmentHomeActivity";
    private MaterialTextView tvCalories, tvDistance, tvHr, tvPercent, tvTarget, last_updated_walk;
    private TextView tvTargetCompleted;
    private CircularSeekBar circularSeekBar;
    public ImageView share_activity_data;
    /**
     * Step goal used for the percentage; stays 10000 unless initViews finds a non-zero STEPS_COUNT
     * preference.
     */
    private int target = 10000;
    /**
     * Step count from the previous refresh; it starts at 0, so the first non-zero count triggers
     * an upload and a goal check.
     */
    private int steps;
    /**
     * Calorie total from the previous refresh.
     */
    private int lastCalories;
    /**
     * Cached in attachView; updateStepInfo posts through it, so step updates need attachView to
     * have run first.
     */
    private Activity activity;


    public static FragmentHomeActivity newInstance(String mActivity, String param2) {
        FragmentHomeActivity fragment = new FragmentHomeActivity();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void inject(FragmentComponent fragmentComponent) {
        fragmentComponent.inject(this);
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_home_activity;
    }

    @Override
    protected void attachView(View view) {
        // Built before anything else because getLastKnownLocation checks permissions through this
        // helper.
        permissionHelperJava = new PermissionHelperJava(getActivity(), permissions, REQUEST_CODE);
        activity = getActivity();
        compositeDisposable = new CompositeDisposable();
        initViews(view);
        // Restores the values saved by the last refresh so the screen shows data before the watch
        // reports. Any exception is only logged, and the views not yet set keep their layout
        // defaults.
        try {
            tvTargetCompleted.setText(sharePrefClass.getString(SharePrefClass.Key.WALK_COMPLETED));
            updateCalories(sharePrefClass.getString(SharePrefClass.Key.WALK_CALORIES));
            tvDistance.setText(sharePrefClass.getString(SharePrefClass.Key.WALK_DISTANCE));
            // WALK_LAST_SYNCED stays null until a refresh has stored a time.
            if (sharePrefClass.getString(SharePrefClass.Key.WALK_LAST_SYNCED) != null) {
                last_updated_walk.setText("Last Updated " + sharePrefClass.getString(SharePrefClass.Key.WALK_LAST_SYNCED));
            } else {
                last_updated_walk.setText("Last Updated --");
            }
            // WALK_PERCENTAGE is stored already clamped to 0..100 by updateDataOnStepChange.
            tvPercent.setText(sharePrefClass.getInt(SharePrefClass.Key.WALK_PERCENTAGE) + "%");
            circularSeekBar.setProgress(sharePrefClass.getInt(SharePrefClass.Key.WALK_PERCENTAGE));
            Log.d(TAG, "attachView: " + sharePrefClass.getString(SharePrefClass.Key.WALK_TIME));
            // An empty string is treated like null, and WALK_TIME is only written when sportTime
            // is non-zero.
            if (sharePrefClass.getString(SharePrefClass.Key.WALK_TIME) != null && !sharePrefClass.getString(SharePrefClass.Key.WALK_TIME).equals("")) {
                tvHr.setText(sharePrefClass.getString(SharePrefClass.Key.WALK_TIME));
            } else {
                tvHr.setText("00 hr");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the register in onResume, so events are received only while resumed; EventBus
        // throws if a subscriber is registered twice.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
        // Requests sleep and step syncs on every resume; nothing is returned here.
        GloryFit.get7DaySleepData();
        DaFitSDk.synPastSleepData(sharePrefClass);
        DaFitSDk.synStepData();
    }


    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    protected void detachPresenter() {

    }

    private void initViews(View view) {
        tvCalories = view.findViewById(R.id.tvCalories);
        tvDistance = view.findViewById(R.id.tvDistance);
        tvHr = view.findViewById(R.id.tvHour);
        tvPercent = view.findViewById(R.id.tvCompletedPercent);
        tvTarget = view.findViewById(R.id.tvTarget);
        tvTargetCompleted = view.findViewById(R.id.tvTargetCompleted);
        circularSeekBar = view.findViewById(R.id.seekBar);
        share_activity_data = view.findViewById(R.id.share_activity_data);
        last_updated_walk = view.findViewById(R.id.last_updated_walk);
        // Disabled so the ring only displays progress set from code and ignores touches.
        circularSeekBar.setEnabled(false);

        AppCompatImageView ivSteps = view.findViewById(R.id.ivSteps);
        share_activity_data.setOnClickListener(this);
        Glide.with(ivSteps.getContext())
                .asGif()
                .load(R.drawable.steps_orange)
                .into(ivSteps);
        // A stored value of 0 means no goal was saved, so the 10000 default stays.
        if (sharePrefClass.getInt(SharePrefClass.Key.STEPS_COUNT) != 0)
            target = sharePrefClass.getInt(SharePrefClass.Key.STEPS_COUNT);
        if (sharePrefClass.getInt(SharePrefClass.Key.STEPS_COUNT) != 0)

            tvTarget.setText(String.valueOf(sharePrefClass.getInt(SharePrefClass.Key.STEPS_COUNT)));
        else tvTarget.setText("10000");
    }

    /**
     * Same path as onStepEventOccur, for callers that hold a StepInfo directly.
     */
    public void updateStep(StepInfo stepInfo) {
        StepManager.saveLocalStepInfo(stepInfo, sharePrefClass);
        updateStepInfo();
    }

    /**
     * ThreadMode.MAIN delivers on the main thread, and updateStepInfo still goes through
     * runOnUiThread, which runs at once when already on that thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStepEventOccur(StepEvents stepEvents) {
        LogUtils.v("Step event occur");
        StepManager.saveLocalStepInfo(stepEvents.getStepInfo(), sharePrefClass);
        updateStepInfo();
    }

    public void updateStepInfo() {
        activity.runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        updateDataOnStepChange();
                    }
                }

        );
    }

    /**
     * Reads the stored step info back from StepManager and converts it for display. It persists
     * each shown value for attachView, then uploads and checks goals only on change.
     */
    private void updateDataOnStepChange() {
        DecimalFormat decimalFormat = new DecimalFormat("#.##");
        float distance = StepManager.getCurrentStepInfo(sharePrefClass).getDistance();
        int cal = (int) StepManager.getCurrentStepInfo(sharePrefClass).getCalories();
        int step = StepManager.getCurrentStepInfo(sharePrefClass).getStep();
        int sportTime = StepManager.getCurrentStepInfo(sharePrefClass).getSportTime();

        // For SDK 1 or 2, distance is divided by 1000, for example 2500 becomes 2.5. For SDK 2,
        // calories use integer division, so 1999 becomes 1.
        if (SdKManager.selectedSdk() == 1 || SdKManager.selectedSdk() == 2) {
            distance = distance / 1000;
        }
        if (SdKManager.selectedSdk() == 2) {
            cal = cal / 1000;
        }
        // "#.##" keeps at most two decimals and drops trailing zeros: 2.5 gives "2.5" and 3.0
        // gives "3".
        String formattedDistance = decimalFormat.format(distance);
        updateCalories(String.valueOf(cal));
        tvTargetCompleted.setText(String.valueOf(step));
        tvDistance.setText(formattedDistance);
        // The float cast truncates. For example, 7500 of 10000 gives 75, 9999 gives 99, and 12000
        // gives 120, which the branch below shows and stores as 100.
        int percentage = (int) (((float) step / (float) target) * 100f);
        if (percentage > 100) {
            tvPercent.setText("100 %");
            circularSeekBar.setProgress(100f);
            sharePrefClass.put(SharePrefClass.Key.WALK_PERCENTAGE, 100);

        } else {
            Log.d(TAG, "setData: Walk" + percentage);
            tvPercent.setText(percentage + " %");
            circularSeekBar.setProgress((float) percentage);
            sharePrefClass.put(SharePrefClass.Key.WALK_PERCENTAGE, percentage);

        }
        // For example, 5430 seconds gives hour 1 and min 30 (5430 % 3600 = 1830, / 60 = 30), and
        // leftover seconds are dropped. When sportTime is 0, the time view and WALK_TIME keep
        // their previous value.
        if (sportTime != 0) {
            int min = (sportTime % 3600) / 60;
            int hour = sportTime / 3600;

            Log.d(TAG, "onGetLiveData: min " + min + " hour " + hour);
            if (hour == 0) {
                tvHr.setText("00 hr " + min + " min");
                sharePrefClass.put(SharePrefClass.Key.WALK_TIME, "00 hr " + min + " min");
            } else {
                tvHr.setText(hour + " hr " + min + " min");
                sharePrefClass.put(SharePrefClass.Key.WALK_TIME, hour + " hr " + min + " min");
            }

        }
        // 12-hour clock with an AM/PM marker, using the default locale.
        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a");
        String currentDateAndTime = sdf.format(new Date());


        last_updated_walk.setText("Last updated " + currentDateAndTime);
        sharePrefClass.put(SharePrefClass.Key.WALK_COMPLETED, String.valueOf(step));
        sharePrefClass.put(SharePrefClass.Key.WALK_CALORIES, String.valueOf(cal));
        sharePrefClass.put(SharePrefClass.Key.WALK_DISTANCE, formattedDistance);
        sharePrefClass.put(SharePrefClass.Key.WALK_LAST_SYNCED, currentDateAndTime);
        try {
            // Runs the upload and step-goal check only when the count differs from the previous
            // refresh, so repeated events with the same count send nothing.
            if (step != steps) {
                //got new steps update to db
                sendLiveDataToServer(step, cal, distance);
                checkIfTargetStepDone(step);
            }
            steps = step;
            // Calories are tracked separately from steps, so a calorie change alone still runs the
            // calorie goal check.
            if (cal != lastCalories) {
                checkIfTargetCaloriesDone(cal);
            }
            lastCalories = cal;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The goal comes from WALK_STEPS_TARGET, or 10000 when that is 0. The dialog shows only when
     * the count equals the goal exactly.
     */
    private void checkIfTargetStepDone(int step) {
        int stepTarget = sharePrefClass.getInt(SharePrefClass.Key.WALK_STEPS_TARGET) != 0 ? sharePrefClass.getInt(SharePrefClass.Key.WALK_STEPS_TARGET) : 10000;
        if (step == stepTarget) {
            showStepGoalDialog();
        }
    }

    private void checkIfTargetCaloriesDone(int calories) {
        // The goal comes from WALK_CALORIES_TARGET, or 200 when that is 0, the same default that
        // updateCalories displays.
        int targetCalories = sharePrefClass.getInt(SharePrefClass.Key.WALK_CALORIES_TARGET) != 0 ? sharePrefClass.getInt(SharePrefClass.Key.WALK_CALORIES_TARGET) : 200;
        if (calories == targetCalories) {
            showCaloriesGoalDialog();
        }
    }


    public void showStepGoalDialog() {
        // Returns without showing anything when the fragment is detached; the dialog closes only
        // through the cross icon.
        if (getActivity() == null) return;
        Dialog dialog = new Dialog(getActivity(), R.style.RoundedCornersDialog);
        dialog.setContentView(R.layout.popup_steo_goal_prompt_success);
        ImageView iVCross = dialog.findViewById(R.id.iv_cross);
        LottieAnimationView animationView = dialog.findViewById(R.id.animation_view);
        iVCross.setOnClickListener(v -> {
            dialog.dismiss();
        });
        animationView.setAnimation("congo_ani.json");
        animationView.resumeAnimation();
        dialog.show();
    }

    public void showCaloriesGoalDialog() {
        if (getActivity() == null) return;
        Dialog dialog = new Dialog(getActivity(), R.style.RoundedCornersDialog);
        // Reuses the step-goal layout and replaces only its title text.
        dialog.setContentView(R.layout.popup_steo_goal_prompt_success);
        ImageView iVCross = dialog.findViewById(R.id.iv_cross);
        TextView tvTitle = dialog.findViewById(R.id.tv_title);
        tvTitle.setText("Congratulations! You have achieved your calories target for today.");
        LottieAnimationView animationView = dialog.findViewById(R.id.animation_view);
        iVCross.setOnClickListener(v -> {
            dialog.dismiss();
        });
        animationView.setAnimation("congo_ani.json");
        animationView.resumeAnimation();
        dialog.show();
    }

    private void updateCalories(String calories) {

        // A missing saved value shows as "0 / target"; for example, a 200 goal with no calories
        // reads "0 / 200".
        if (calories == null) {
            calories = "0";
        }

        int caloriesTarget = sharePrefClass.getInt(SharePrefClass.Key.WALK_CALORIES_TARGET);
        if (caloriesTarget == 0) caloriesTarget = 200;

        tvCalories.setText(calories + " / " + caloriesTarget);

    }

    /**
     * Rounds to two decimals by scaling by 100: 3.14159 becomes 314.159, rounds to 314, and
     * returns 3.14.
     */
    public static double round(double value) {
        long factor = (long) Math.pow(10, 2);
        value = value * factor;
        long tmp = Math.round(value);
        return (double) tmp / factor;
    }

    private void takeScreenshotAndShare() {

        Date now = new Date();
        android.text.format.DateFormat.format("yyyy-MM-dd_hh:mm:ss", now);
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                try {
                    Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                    m.invoke(null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Copies the drawing cache of the window's root view into a new Bitmap; any Throwable
            // is only logged, so a failed capture shares nothing.
            View v1 = getActivity().getWindow().getDecorView().getRootView();
            v1.setDrawingCacheEnabled(true);
            Bitmap bitmap = Bitmap.createBitmap(v1.getDrawingCache());
            saveImageExternal(bitmap);
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    private void saveImageExternal(Bitmap image) {

        Uri imageUri = null;
        try {
            // Writes to the app's own external pictures folder under one fixed name, so each share
            // overwrites the last image.
            File file = new File(Objects.requireNonNull(getActivity()).getExternalFilesDir(Environment.DIRECTORY_PICTURES), "to-share.png");
            FileOutputStream stream = new FileOutputStream(file);
            // The quality value 90 is ignored for PNG, which is lossless.
            image.compress(Bitmap.CompressFormat.PNG, 90, stream);
            stream.close();
            // The authority, package name plus ".fileProvider", must match a provider declared in
            // the manifest, or getUriForFile throws.
            imageUri = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".fileProvider", file);
        } catch (IOException e) {
            // Only IOException is caught here: the user gets a toast and no share is started.
            Toast.makeText(getActivity(), "Something went wrong", Toast.LENGTH_SHORT).show();
            Log.d(TAG, "IOException while trying to write file for sharing: " + e.getMessage());
            return;
        }
        shareImageUri(imageUri);
    }

    private void shareImageUri(Uri uri) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // Lets the receiving app read the content URI without any storage permission.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setType("image/png");
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.share_activity_data) {
            takeScreenshotAndShare();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (compositeDisposable != null) {
            compositeDisposable.dispose();
        }
    }

    /**
     * Created in attachView and disposed in onDestroy.
     */
    CompositeDisposable compositeDisposable;

    /**
     * Package-private so FragmentHomeActivity_MembersInjector can assign it.
     */
    @Inject
    DataManager dataManager;
    PermissionHelperJava permissionHelperJava;
    /**
     * Cached after the first successful lookup, so later uploads reuse it instead of querying the
     * providers again.
     */
    Location location;
    /**
     * Each keeps its previous value when the matching preference is null, and is sent in upper
     * case.
     */
    private String countryName = "", stateName = "", cityName = "";
    String[] permissions = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION,
    };

    /**
     * Sends a JSON body with step, distance, calory and date, plus gps, mobile_device and device
     * objects. The call is made with enqueue, so it returns at once; the response or failure is
     * only logged, and an exception while building the body is logged with no request sent.
     */
    public void sendLiveDataToServer(int steps, int cal, float dist) {
        try {
            JSONObject object = new JSONObject();
            object.put("step", steps);
            object.put("distance", dist);
            object.put("calory", cal);
            object.put("date", DateUtils.getCurrentDateIn());

            Log.v(TAG, "current date:" + DateUtils.getCurrentDateIn());

            JSONObject GPS = new JSONObject();

            if (sharePrefClass.getString(SharePrefClass.Key.COUNTRY_NAME) != null) {
                countryName = sharePrefClass.getString(SharePrefClass.Key.COUNTRY_NAME).toUpperCase();
            }
            if (sharePrefClass.getString(SharePrefClass.Key.STATE_NAME) != null) {
                stateName = sharePrefClass.getString(SharePrefClass.Key.STATE_NAME).toUpperCase();
            }
            if (sharePrefClass.getString(SharePrefClass.Key.CITY_NAME) != null) {
                cityName = sharePrefClass.getString(SharePrefClass.Key.CITY_NAME).toUpperCase();
            }

            if (location != null) {
                GPS.put("lat", location.getLatitude());
                GPS.put("lon", location.getLongitude());

            } else {
                Location lastKnownLocation = getLastKnownLocation();
                location = lastKnownLocation;

                if (location != null) {
                    GPS.put("lat", location.getLatitude());
                    GPS.put("lon", location.getLongitude());

                }
            }

            // When no location is found, lat and lon are sent as the string "0.0" instead of
            // numbers.
            if (location == null) {
                GPS.put("lat", "0.0");
                GPS.put("lon", "0.0");
            }


            JSONObject device = new JSONObject();
            device.put("device_name", SharePrefClass.getInstance(getActivity()).getString(SharePrefClass.Key.DEVICE_NAME));
            device.put("device_mac", SharePrefClass.getInstance(getActivity()).getString(SharePrefClass.Key.MAC_ADDRESS));

            GPS.put("country", countryName);
            GPS.put("state", stateName);
            GPS.put("city", cityName);


            JSONObject phoneDevice = new JSONObject();

            phoneDevice.put("model", android.os.Build.MODEL);
            phoneDevice.put("OS_version", android.os.Build.VERSION.RELEASE);
            phoneDevice.put("OS", "Android");
            phoneDevice.put("brand", android.os.Build.BRAND);


            object.put("gps", GPS);
            object.put("mobile_device", phoneDevice);
            object.put("device", device);

            Log.v(TAG, "step request:" + object.toString());

            // Uses the OkHttp 3 create(MediaType, String) form to send the JSON text as the
            // request body.
            RequestBody body = RequestBody.create(MediaType.parse("application/json"), object.toString());
            Call<ResponseBody> call = createRetroFit().sendActivityDBRetro(body);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    Log.v(TAG, "resp:" + response.toString());
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    Log.v(TAG, "resp:" + t.getMessage());
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    // get last saved location of the user
    private Location getLastKnownLocation() {
        // Checks only enabled providers and keeps the fix with the smallest accuracy radius,
        // skipping providers with no fix. It returns null when permission is missing or no fix
        // exists, and an exception ends the loop with the best fix found so far.
        LocationManager mLocationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        List<String> providers = mLocationManager.getProviders(true);
        Location bestLocation = null;
        try {
            for (String provider : providers) {
                if (permissionHelperJava.checkSelfPermission(permissions)) {
                    Location l = mLocationManager.getLastKnownLocation(provider);
                    if (l == null) {
                        continue;
                    }
                    if (bestLocation == null || l.getAccuracy() < bestLocation.getAccuracy()) {
                        bestLocation = l;
                    }
                }
            }
        } catch (Exception ex) {
        }
        return bestLocation;
    }


}
