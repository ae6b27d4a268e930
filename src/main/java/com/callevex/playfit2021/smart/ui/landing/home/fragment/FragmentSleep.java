/*
 * Shows the current day's sleep summary (total, deep, light and awake time, and percent of a
 * nightly target) and posts each summary to a server. Sleep figures come in as SleepChangeEvent
 * objects: from the event bus, from a query on the second watch helper, or built from a stored
 * list. updateSleepDataFromSDK turns each one into hour and minute texts, writes them to shared
 * preferences and then redraws from those preferences. So preferences are the single source for
 * the screen, and resetData zeroes them when the day of the month changes. A share button captures
 * the window and sends it as a PNG.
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
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.google.android.material.textview.MaterialTextView;
import com.callevex.playfit2021.smart.R;
import com.callevex.playfit2021.smart.SmartApplication;
import com.callevex.playfit2021.smart.base.BaseFragment;
import com.callevex.playfit2021.smart.data.local.SharePrefClass;
import com.callevex.playfit2021.smart.events.RunSleepQueryEvent;
import com.callevex.playfit2021.smart.events.SleepChangeEvent;
import com.callevex.playfit2021.smart.injection.component.FragmentComponent;
import com.callevex.playfit2021.smart.model.SleepDataCool;
import com.callevex.playfit2021.smart.util.DateUtils;
import com.callevex.playfit2021.smart.util.PermissionHelperJava;
import com.callevex.playfit2021.smart.util.SdKManager;
import com.callevex.playfit2021.smart.watchessdk.dafit.BleConnectHelper;
import com.callevex.playfit2021.smart.watchessdk.glorifit.BleConnectGloryHelper;
import com.yc.pedometer.info.SleepTimeInfo;
import com.yc.pedometer.utils.CalendarUtils;
import com.yc.pedometer.utils.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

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

public class FragmentSleep extends BaseFragment {

    private MaterialTextView tv_sleep_hr_completed;
    private MaterialTextView tv_sleep_min_completed;
    private MaterialTextView tvCompletedPercent;

    private MaterialTextView tv_deep_sleep_hr;
    private MaterialTextView tv_deep_sleep_minute;

    private MaterialTextView tv_light_sleep_hr;
    private MaterialTextView tv_light_sleep_minute;

    private MaterialTextView tv_awake_hr;
    private MaterialTextView tv_awake_min;

    private CircularSeekBar circularSeekBar;
    /**
     * Daily sleep target in minutes, used as the denominator of the completion percent; initViews
     * replaces it from the stored hour count.
     */
    private int target = 480;
    private View card_view_sleep;
    private MaterialTextView last_updated_sleep;
    /**
     * Upper-cased place names sent in the gps block. They are fields, so a name missing from
     * preferences on a later send keeps the value from an earlier send, or stays empty.
     */
    private String countryName = "";
    private String stateName = "";
    private String cityName = "";

    private static final int REQUEST_CODE = 111;
    /**
     * Cached fix for the gps block. sendLiveDataToServer only looks it up while it is null, so
     * once found it is reused for every later send while this instance lives.
     */
    Location location;


    PermissionHelperJava permissionHelperJava;
    /**
     * Requested by the permission helper and checked again per provider in getLastKnownLocation
     * before any last known fix is read.
     */
    String[] permissions = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION,
    };

    public static FragmentSleep newInstance(String param1, String param2) {
        FragmentSleep fragment = new FragmentSleep();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to the screen clears stale data, redraws from preferences and asks the
        // selected watch source for fresh sleep data.
        setData();

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void inject(FragmentComponent fragmentComponent) {
        fragmentComponent.inject(this);
    }

    @Override
    protected int getLayout() {
        return R.layout.frag_home_sleep;
    }

    @Override
    protected void attachView(View rootView) {
        // Built before the views so getLastKnownLocation, reached later through
        // sendLiveDataToServer, has a helper to check permissions with.
        permissionHelperJava = new PermissionHelperJava(getActivity(), permissions, REQUEST_CODE);
        initViews(rootView);
    }

    @Override
    protected void detachPresenter() {

    }

    private void initViews(View rootView) {
        tv_sleep_hr_completed = rootView.findViewById(R.id.tv_sleep_hr_completed);
        tv_sleep_min_completed = rootView.findViewById(R.id.tv_sleep_min_completed);

        MaterialTextView tv_target_hr_sleep = rootView.findViewById(R.id.tv_target_hr_sleep);
        MaterialTextView tv_target_min_sleep = rootView.findViewById(R.id.tv_target_min_sleep);

        tvCompletedPercent = rootView.findViewById(R.id.tvCompletedPercent);

        tv_deep_sleep_hr = rootView.findViewById(R.id.tv_deep_sleep_hr);
        tv_deep_sleep_minute = rootView.findViewById(R.id.tv_deep_sleep_minute);

        tv_light_sleep_hr = rootView.findViewById(R.id.tv_light_sleep_hr);
        tv_light_sleep_minute = rootView.findViewById(R.id.tv_light_sleep_minute);

        tv_awake_hr = rootView.findViewById(R.id.tv_awake_hr);
        tv_awake_min = rootView.findViewById(R.id.tv_awake_min);

        ImageView share_sleep_data = rootView.findViewById(R.id.share_sleep_data);

        card_view_sleep = rootView.findViewById(R.id.card_view_sleep);
        last_updated_sleep = rootView.findViewById(R.id.last_updated_sleep);

        AppCompatImageView imgSleep = rootView.findViewById(R.id.ivSleep);
        // SLEEP_COUNT holds whole hours; 0 means unset and falls back to 8 hours. Example: a
        // stored 7 gives a target of 420 minutes. The target is read only here, so a changed
        // setting takes effect when the views are built again.
        if (sharePrefClass.getInt(SharePrefClass.Key.SLEEP_COUNT) != 0) {

            target = sharePrefClass.getInt(SharePrefClass.Key.SLEEP_COUNT) * 60;
        } else {
            target = 8 * 60;// 480;
        }

        // The target label shows only whole hours, so its minute part is always "00".
        if (sharePrefClass.getInt(SharePrefClass.Key.SLEEP_COUNT) != 0) {
            tv_target_hr_sleep.setText("" + sharePrefClass.getInt(SharePrefClass.Key.SLEEP_COUNT));
            tv_target_min_sleep.setText("00");
        } else {
            tv_target_hr_sleep.setText("8");
            tv_target_min_sleep.setText("00");
        }


        Glide.with(imgSleep.getContext())
                .asGif()
                .load(R.drawable.sleep)
                .into(imgSleep);

        circularSeekBar = (CircularSeekBar) rootView.findViewById(R.id.seekBar);
        // Disabled so the ring only shows progress set from code and the user can't drag it.
        circularSeekBar.setEnabled(false);
        share_sleep_data.setOnClickListener(view -> {

            takeScreenshotAndShare();

        });

    }

    /**
     * Order matters: resetData must zero a previous day's preferences before showDataFromLocal
     * draws them, or yesterday's figures would show until new data arrives.
     */
    public void setData() {

        resetData();

        showDataFromLocal();
        // Source 1 only asks the connection to sync current and past sleep; nothing here waits for
        // a result, and nothing happens when there is no connection.
        if (SdKManager.selectedSdk() == 1) {

            if (BleConnectHelper.getInstance().getBleConnection() != null) {
                BleConnectHelper.getInstance().getBleConnection().syncSleep();
                BleConnectHelper.getInstance().getBleConnection().syncPastSleep((byte) 3);

            }
        }

        // Source 2 replays every stored record through updateSleepDataFromSDK in list order. Each
        // call overwrites the views and preferences and posts to the server, so the last record in
        // the list is the one left on screen. These records carry no awake time (0 is passed), so
        // the awake figure is set to 0 whenever the total is non-zero.
        if (SdKManager.selectedSdk() == 2) {

            List<SleepDataCool> sleepDataCool = SmartApplication.sharePrefClass.getSleep(SharePrefClass.Key.COOl_WEAR_SLEEP);
            for (int i = 0; i < sleepDataCool.size(); i++) {

                LogUtils.v("is today" + DateUtils.isToday(sleepDataCool.get(i).getEndTime()));
                updateSleepDataFromSDK(new SleepChangeEvent(sleepDataCool.get(i).getTotSleepTime(), sleepDataCool.get(i).getDeepSleep(),
                        sleepDataCool.get(i).getLightSleep(), 0, sleepDataCool.get(i).getStartTime(),
                        sleepDataCool.get(i).getEndTime(), 0));

            }


        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration spans onStart to onStop, so sleep events posted while the fragment is
        // stopped are not delivered here.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void sleepEventFire(SleepChangeEvent sleepChangeEvent) {
        updateSleepDataFromSDK(sleepChangeEvent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void runSleepQuery(RunSleepQueryEvent runSleepQueryEvent) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.v("FragmentDetails", "running sleep query success:");
                getSleepData();
            }
        });

    }

    /**
     * Reads one record from the second watch helper's database, keyed by
     * CalendarUtils.getCalendar(0). It returns quietly if the database helper or the record is
     * missing. Unlike the stored-list path, the awake time from the record is passed on.
     */
    private void getSleepData() {
        if (BleConnectGloryHelper.getInstance().getMySQLOperate() == null) {
            return;
        }
        SleepTimeInfo mSleepTimeInfo = BleConnectGloryHelper.getInstance().getMySQLOperate().querySleepInfo(CalendarUtils.getCalendar(0));

        if (mSleepTimeInfo == null) {
            return;
        }
        Log.v("FragmentDetails", "sleep time:" + CalendarUtils.getCalendar(0));

        Log.v("FragmentDetails", "sleep time start:" + mSleepTimeInfo.getBeginTime());
        Log.v("FragmentDetails", "sleep time end:" + mSleepTimeInfo.getEndTime());


        Log.v("FragmentDetails", "sleep time deep:" + mSleepTimeInfo.getDeepTime());
        Log.v("FragmentDetails", "sleep time light:" + mSleepTimeInfo.getLightTime());
        Log.v("FragmentDetails", "sleep time awake:" + mSleepTimeInfo.getAwakeTime());


        updateSleepDataFromSDK(new SleepChangeEvent(mSleepTimeInfo.getSleepTotalTime(), mSleepTimeInfo.getDeepTime(),
                mSleepTimeInfo.getLightTime(),
                mSleepTimeInfo.getAwakeTime(),
                mSleepTimeInfo.getBeginTime(), mSleepTimeInfo.getEndTime(), 0));
    }

    /**
     * Everything runs in a UI-thread Runnable, so it is safe to call from bus or SDK callbacks.
     * Each part (total, deep, light) is written both to its views and to preferences as hour and
     * minute strings. A zero value is written as "0" rather than left unchanged, so a zero event
     * overwrites earlier figures.
     */
    public void updateSleepDataFromSDK(SleepChangeEvent sleepChangeEvent) {

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // Example: a total of 135 minutes shows as hours "2" and minutes "15", and those
                // same strings are stored.
                if (sleepChangeEvent.getTotalTime() != 0) {

                    tv_sleep_hr_completed.setText("" + calculateHrfromMin1(sleepChangeEvent.getTotalTime()));
                    tv_sleep_min_completed.setText("" + calculateMinfromMin1(sleepChangeEvent.getTotalTime()));

                    sharePrefClass.put(SharePrefClass.Key.SLEEP_COMPLETED_HR, String.valueOf(calculateHrfromMin1(sleepChangeEvent.getTotalTime())));
                    sharePrefClass.put(SharePrefClass.Key.SLEEP_COMPLETED_MIN, String.valueOf(calculateMinfromMin1(sleepChangeEvent.getTotalTime())));

                } else {
                    tv_sleep_hr_completed.setText(String.valueOf(0));
                    tv_sleep_min_completed.setText(String.valueOf(0));

                    sharePrefClass.put(SharePrefClass.Key.SLEEP_COMPLETED_HR, String.valueOf(calculateHrfromMin1(0)));
                    sharePrefClass.put(SharePrefClass.Key.SLEEP_COMPLETED_MIN, String.valueOf(calculateMinfromMin1(0)));
                }
                if (sleepChangeEvent.getRestfulTime() != 0) {

                    tv_deep_sleep_hr.setText("" + calculateHrfromMin1(sleepChangeEvent.getRestfulTime()));
                    tv_deep_sleep_minute.setText("" + calculateMinfromMin1(sleepChangeEvent.getRestfulTime()));

                    sharePrefClass.put(SharePrefClass.Key.SLEEP_DEEP_HR, calculateHrfromMin1(sleepChangeEvent.getRestfulTime()));
                    sharePrefClass.put(SharePrefClass.Key.SLEEP_DEEP_MIN, calculateMinfromMin1(sleepChangeEvent.getRestfulTime()));

                } else {
                    tv_deep_sleep_hr.setText(String.valueOf(0));
                    tv_deep_sleep_minute.setText(String.valueOf(0));

                    sharePrefClass.put(SharePrefClass.Key.SLEEP_DEEP_HR, calculateHrfromMin1(0));
                    sharePrefClass.put(SharePrefClass.Key.SLEEP_DEEP_MIN, calculateMinfromMin1(0));

                }

                if (sleepChangeEvent.getLightTime() != 0) {

                    tv_light_sleep_hr.setText("" + calculateHrfromMin1(sleepChangeEvent.getLightTime()));
                    tv_light_sleep_minute.setText("" + calculateMinfromMin1(sleepChangeEvent.getLightTime()));

                    sharePrefClass.put(SharePrefClass.Key.SLEEP_LIGHT_HR, calculateHrfromMin1(sleepChangeEvent.getLightTime()));
                    sharePrefClass.put(SharePrefClass.Key.SLEEP_LIGHT_MIN, calculateMinfromMin1(sleepChangeEvent.getLightTime()));


                } else {

                    tv_light_sleep_hr.setText(String.valueOf(0));
                    tv_light_sleep_minute.setText(String.valueOf(0));

                    sharePrefClass.put(SharePrefClass.Key.SLEEP_LIGHT_HR, calculateHrfromMin1(0));
                    sharePrefClass.put(SharePrefClass.Key.SLEEP_LIGHT_MIN, calculateMinfromMin1(0));
                }

                // Awake time is only touched when the total is non-zero. An event with zero total
                // leaves the earlier awake views and preferences as they were.
                if (sleepChangeEvent.getTotalTime() != 0) {

                    if (sleepChangeEvent.getAwakeTime() != 0) {

                        tv_awake_hr.setText("" + calculateHrfromMin1(sleepChangeEvent.getAwakeTime()));
                        tv_awake_min.setText("" + calculateMinfromMin1(sleepChangeEvent.getAwakeTime()));

                        sharePrefClass.put(SharePrefClass.Key.AWAKE_HOURS_HR, calculateHrfromMin1(sleepChangeEvent.getAwakeTime()));
                        sharePrefClass.put(SharePrefClass.Key.AWAKE_HOURS_MIN, calculateMinfromMin1(sleepChangeEvent.getAwakeTime()));

                    } else {
                        tv_awake_hr.setText(String.valueOf(0));
                        tv_awake_min.setText(String.valueOf(0));

                        sharePrefClass.put(SharePrefClass.Key.AWAKE_HOURS_HR, calculateHrfromMin1(0));
                        sharePrefClass.put(SharePrefClass.Key.AWAKE_HOURS_MIN, calculateMinfromMin1(0));
                    }
                }


                // Float division avoids integer truncation. Example: 390 minutes against a target
                // of 480 gives 81.25, so the ring is set to 81.25 and the label shows "81 %" with
                // 81 stored. Anything at or above 100 is shown and stored as 100.
                float percentage = (float) sleepChangeEvent.getTotalTime() / (float) target * 100;
                if (percentage >= 100) {
                    tvCompletedPercent.setText("100 %");

                    circularSeekBar.setProgress(100);
                    sharePrefClass.put(SharePrefClass.Key.SLEEP_PERCENT, 100);
                } else {
                    Log.d("FragmentDetails", " :setDataFragment " + percentage);
                    circularSeekBar.setProgress(percentage);
                    tvCompletedPercent.setText("" + (int) (percentage) + " %");

                    sharePrefClass.put(SharePrefClass.Key.SLEEP_PERCENT, (int) (percentage));
                }



                // Stamping the sync day here is what lets resetData detect a new day on a later
                // resume.
                lastSyncSleepTime();

                sendLiveDataToServer( sleepChangeEvent.getLightTime(), sleepChangeEvent.getRestfulTime(), sleepChangeEvent.getAwakeTime(), sleepChangeEvent.getTotalTime(),  sleepChangeEvent.getStartTime(), sleepChangeEvent.getEndTime());

                // Redrawing from preferences after writing them keeps the screen identical to what
                // showDataFromLocal shows on the next resume.
                showDataFromLocal();
            }
        });
    }

    /**
     * Stores the current time as an hour-minute text for the "Last updated" label, and the day of
     * the month that resetData compares against.
     */
    private void lastSyncSleepTime() {

        sharePrefClass.put(SharePrefClass.Key.SLEEP_LAST_SYNCED, DateUtils.dateToHourMin(new Date()));
        sharePrefClass.put(SharePrefClass.Key.SYNCED_DATE, Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Each field shows its stored string, or "--" when the key is null or empty; resetData's "0"
     * strings therefore show as 0. The percent is read as an int for both the label and the ring.
     * Any exception is printed and the views keep whatever they showed before.
     */
    private void showDataFromLocal() {

        try {
            if (sharePrefClass.getString(SharePrefClass.Key.SLEEP_COMPLETED_HR) != null
                    && !sharePrefClass.getString(SharePrefClass.Key.SLEEP_COMPLETED_HR).equals("")) {
                tv_sleep_hr_completed.setText(sharePrefClass.getString(SharePrefClass.Key.SLEEP_COMPLETED_HR));
            } else {
                tv_sleep_hr_completed.setText("--");
            }

            if (sharePrefClass.getString(SharePrefClass.Key.SLEEP_COMPLETED_MIN) != null
                    && !sharePrefClass.getString(SharePrefClass.Key.SLEEP_COMPLETED_MIN).equals("")) {
                tv_sleep_min_completed.setText(sharePrefClass.getString(SharePrefClass.Key.SLEEP_COMPLETED_MIN));
            } else {
                tv_sleep_min_completed.setText("--");
            }

            if (sharePrefClass.getString(SharePrefClass.Key.SLEEP_DEEP_HR) != null
                    && !sharePrefClass.getString(SharePrefClass.Key.SLEEP_DEEP_HR).equals("")) {
                tv_deep_sleep_hr.setText(sharePrefClass.getString(SharePrefClass.Key.SLEEP_DEEP_HR));
            } else {
                tv_deep_sleep_hr.setText("--");
            }

            if (sharePrefClass.getString(SharePrefClass.Key.SLEEP_DEEP_MIN) != null
                    && !sharePrefClass.getString(SharePrefClass.Key.SLEEP_DEEP_MIN).equals("")) {
                tv_deep_sleep_minute.setText(sharePrefClass.getString(SharePrefClass.Key.SLEEP_DEEP_MIN));
            } else {
                tv_deep_sleep_minute.setText("--");
            }

            if (sharePrefClass.getString(SharePrefClass.Key.SLEEP_LIGHT_HR) != null
                    && !sharePrefClass.getString(SharePrefClass.Key.SLEEP_LIGHT_HR).equals("")) {
                tv_light_sleep_hr.setText(sharePrefClass.getString(SharePrefClass.Key.SLEEP_LIGHT_HR));
            } else {
                tv_light_sleep_hr.setText("--");
            }

            if (sharePrefClass.getString(SharePrefClass.Key.SLEEP_LIGHT_MIN) != null
                    && !sharePrefClass.getString(SharePrefClass.Key.SLEEP_LIGHT_MIN).equals("")) {
                tv_light_sleep_minute.setText(sharePrefClass.getString(SharePrefClass.Key.SLEEP_LIGHT_MIN));
            } else {
                tv_light_sleep_minute.setText("--");
            }

            if (sharePrefClass.getString(SharePrefClass.Key.AWAKE_HOURS_HR) != null
                    && !sharePrefClass.getString(SharePrefClass.Key.AWAKE_HOURS_HR).equals("")) {
                tv_awake_hr.setText(sharePrefClass.getString(SharePrefClass.Key.AWAKE_HOURS_HR));
            } else {
                Log.d("FragmentDetails", "setData: AWAKE_HOURS_HR" + sharePrefClass.getString(SharePrefClass.Key.AWAKE_HOURS_HR));
                tv_awake_hr.setText("--");
            }

            if (sharePrefClass.getString(SharePrefClass.Key.AWAKE_HOURS_MIN) != null
                    && !sharePrefClass.getString(SharePrefClass.Key.AWAKE_HOURS_MIN).equals("")) {
                tv_awake_min.setText(sharePrefClass.getString(SharePrefClass.Key.AWAKE_HOURS_MIN));
            } else {
                tv_awake_min.setText("--");
            }
            tvCompletedPercent.setText(sharePrefClass.getInt(SharePrefClass.Key.SLEEP_PERCENT) + " %");
            circularSeekBar.setProgress(sharePrefClass.getInt(SharePrefClass.Key.SLEEP_PERCENT));

            Log.d("FragmentDetails", "setDataFragment " + sharePrefClass.getInt(SharePrefClass.Key.SLEEP_PERCENT));

            // Only null falls back to the placeholder time; an empty stored string would show as
            // "Last updated " with nothing after it.
            if (sharePrefClass.getString(SharePrefClass.Key.SLEEP_LAST_SYNCED) != null) {
                last_updated_sleep.setText("Last updated " + sharePrefClass.getString(SharePrefClass.Key.SLEEP_LAST_SYNCED));
            } else {
                last_updated_sleep.setText("Last updated --:--");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps the fraction. Example: 135 minutes gives "2.25", unlike calculateHrfromMin1, which
     * gives "2".
     */
    private String calculateHrfromMin(double totalTime) {
        return String.valueOf((totalTime / 60));
    }

    /**
     * Truncates toward zero to whole hours. Example: 135.0 gives "2", and 59 gives "0".
     */
    private String calculateHrfromMin1(double totalTime) {
        return String.valueOf((int) (totalTime / 60));
    }

    /**
     * Remainder after whole hours, truncated. Example: 135.0 gives "15"; used with
     * calculateHrfromMin1 to split a minute count.
     */
    private String calculateMinfromMin1(double totalTime) {
        return String.valueOf((int) (totalTime % 60));
    }

    /**
     * Remainder as a double text. Example: 135 gives "15.0".
     */
    private String calculateMinfromMin(double totalTime) {
        return String.valueOf(totalTime % 60);
    }

    /**
     * Captures the whole window, not just this fragment's view, and hands the bitmap to
     * saveImageExternal. Any Throwable, including a missing activity or drawing cache, is printed
     * and no share happens.
     */
    private void takeScreenshotAndShare() {

        Date now = new Date();
        DateFormat.format("yyyy-MM-dd_hh:mm:ss", now);

        try {
            // allow sharing a file:// Uri on API 24+
            if (Build.VERSION.SDK_INT >= 24) {
                // The StrictMode method is looked up by name through reflection. If it can't be
                // found or invoked, the error is printed and the capture still goes ahead.
                try {
                    Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                    m.invoke(null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // create bitmap screen capture

            View v1 = getActivity().getWindow().getDecorView().getRootView();
            v1.setDrawingCacheEnabled(true);
            // createBitmap copies the cache bitmap, so the cache can be destroyed and disabled
            // right after without losing the image.
            Bitmap bitmap = Bitmap.createBitmap(v1.getDrawingCache());
            v1.destroyDrawingCache();
            v1.setDrawingCacheEnabled(false);

            saveImageExternal(bitmap);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes to one fixed file in the app's external pictures folder, overwriting the previous
     * screenshot each time. The file is then exposed through FileProvider with the authority
     * package name plus ".fileProvider". PNG is lossless, so the quality argument of 90 has no
     * effect on the output.
     */
    private void saveImageExternal(Bitmap image) {
        Uri uri = null;
        try {
            File file = new File(getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES), "to-share.png");
            FileOutputStream stream = new FileOutputStream(file);
            image.compress(Bitmap.CompressFormat.PNG, 90, stream);
            stream.close();
            uri = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".fileProvider", file);
        } catch (IOException e) {
            Log.d("FragmentDetails", "IOException while trying to write file for sharing: " + e.getMessage());
            Toast.makeText(getActivity(), "Unable to share the screenshot", Toast.LENGTH_SHORT).show();
            return;
        }
        // If writing fails, a message is shown and no share intent is started.
        shareImageUri(uri);
    }

    private void shareImageUri(Uri uri) {
        // The read grant lets the receiving app open the content URI. The chooser is left to the
        // system through a plain ACTION_SEND with an image/png type.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setType("image/png");
        startActivity(intent);
    }

    /**
     * Runs first in setData. When the stored sync day differs from today's day of the month, it
     * zeroes every stored sleep figure. Example: last synced on the 14th and resumed on the 15th,
     * so all figures become 0 until new data arrives.
     */
    private void resetData() {
        Calendar calTime = Calendar.getInstance();
        // A stored 0 means no day has been recorded yet, so nothing is cleared. Only the day of
        // the month is compared; lastSyncSleepTime writes SYNCED_DATE.
        if (sharePrefClass.getInt(SharePrefClass.Key.SYNCED_DATE) != 0) {

            if (calTime.get(Calendar.DAY_OF_MONTH) != sharePrefClass.getInt(SharePrefClass.Key.SYNCED_DATE)) {

                // The texts are stored as the string "0" so the display shows 0 rather than the "--"
                // used for a missing value; the percent is an int. SLEEP_LAST_SYNCED is left as it was.
                sharePrefClass.put(SharePrefClass.Key.SLEEP_COMPLETED_HR, "0");
                sharePrefClass.put(SharePrefClass.Key.SLEEP_COMPLETED_MIN, "0");
                sharePrefClass.put(SharePrefClass.Key.SLEEP_PERCENT, 0);
                sharePrefClass.put(SharePrefClass.Key.SLEEP_DEEP_HR, "0");
                sharePrefClass.put(SharePrefClass.Key.SLEEP_DEEP_MIN, "0");
                sharePrefClass.put(SharePrefClass.Key.SLEEP_LIGHT_HR, "0");
                sharePrefClass.put(SharePrefClass.Key.SLEEP_LIGHT_MIN, "0");
                sharePrefClass.put(SharePrefClass.Key.AWAKE_HOURS_HR, "0");
                sharePrefClass.put(SharePrefClass.Key.AWAKE_HOURS_MIN, "0");

            }
        }
    }

    /**
     * Builds one JSON body from the sleep figures, the current date, location, phone and watch
     * details, and sends it with an asynchronous Retrofit call. The reply or failure is only
     * logged. Nothing is retried or stored, and any exception while building is printed and the
     * send is skipped.
     */
    public void sendLiveDataToServer(long lightSleepMins, long deepSleepMins, long awakeSleepMins, long totalSleepMins , long sleepStartTime, long sleepEndTime) {
        try {
            JSONObject sleepSummaryJson = new JSONObject();

            // Values go in as passed by the caller. The start and end times are the event's raw
            // values, not reformatted here.
            sleepSummaryJson.put("light_sleep_mins", lightSleepMins); // in mins
            sleepSummaryJson.put("deep_sleep_mins", deepSleepMins);
            sleepSummaryJson.put("awake_sleep_mins", awakeSleepMins);
            sleepSummaryJson.put("total_sleep_mins", totalSleepMins);
            sleepSummaryJson.put("sleep_start_time", sleepStartTime);
            sleepSummaryJson.put("sleep_end_time", sleepEndTime);

            sleepSummaryJson.put("date", DateUtils.getCurrentDateIn());
            JSONObject gpsObject = new JSONObject();
            if (sharePrefClass.getString(SharePrefClass.Key.COUNTRY_NAME) != null) {
                countryName = sharePrefClass.getString(SharePrefClass.Key.COUNTRY_NAME).toUpperCase();
            }
            if (sharePrefClass.getString(SharePrefClass.Key.STATE_NAME) != null) {
                stateName = sharePrefClass.getString(SharePrefClass.Key.STATE_NAME).toUpperCase();
            }
            if (sharePrefClass.getString(SharePrefClass.Key.CITY_NAME) != null) {
                cityName = sharePrefClass.getString(SharePrefClass.Key.CITY_NAME).toUpperCase();
            }

            // Tries the cached fix first, then the best last known fix from enabled providers; a
            // found fix is cached in the field for later sends.
            if (location != null) {
                gpsObject.put("lat", location.getLatitude());
                gpsObject.put("lon", location.getLongitude());
            } else {
                location = getLastKnownLocation();
                if (location != null) {

                    gpsObject.put("lat", location.getLatitude());
                    gpsObject.put("lon", location.getLongitude());
                }

            }

            // With no fix, lat and lon are sent as the strings "0.0", while a real fix sends them
            // as numbers.
            if (location == null) {
                gpsObject.put("lat", "0.0");
                gpsObject.put("lon", "0.0");
            }

            gpsObject.put("country", countryName);
            gpsObject.put("state", stateName);
            gpsObject.put("city", cityName);

            JSONObject deviceObject = new JSONObject();

            // Watch name and MAC come from the preferences instance for the activity. A missing
            // key is passed to JSONObject.put as returned, and put removes the key when the value
            // is null.
            deviceObject.put("device_name", SharePrefClass.getInstance(getActivity()).getString(SharePrefClass.Key.DEVICE_NAME));
            deviceObject.put("device_mac", SharePrefClass.getInstance(getActivity()).getString(SharePrefClass.Key.MAC_ADDRESS));

            JSONObject deviceMobileObject = new JSONObject();

            deviceMobileObject.put("model", Build.MODEL);
            deviceMobileObject.put("OS_version", Build.VERSION.RELEASE);
            deviceMobileObject.put("OS", "Android");
            deviceMobileObject.put("brand", Build.BRAND);
            sleepSummaryJson.put("gps", gpsObject);
            sleepSummaryJson.put("mobile_device", deviceMobileObject);
            sleepSummaryJson.put("device", deviceObject);

            // The media type is given as "application/json" with no charset. The string body is
            // encoded by OkHttp.
            RequestBody body = RequestBody.create(
                    MediaType.parse("application/json"),
                    sleepSummaryJson.toString());

            Call<ResponseBody> calls = createRetroFit().sendSleepDBRetro(body);
            calls.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    Log.v("FragmentDetails", "resp:" + response.toString());
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    Log.v("FragmentDetails", "resp:" + t.getMessage());
                }

            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Walks the providers that are currently enabled and keeps the fix with the smallest accuracy
     * radius. Example: a 5 m fix beats a 30 m one. It returns null when no provider has a fix or
     * the location permission is not granted. An exception part way through returns the best fix
     * found so far.
     */
    private Location getLastKnownLocation() {
        LocationManager mLocationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        List<String> providers = mLocationManager.getProviders(true);
        Location bestLocation = null;
        try {
            for (String provider : providers) {
                // Permission is checked per provider; without it no fix is read and the result
                // stays null.
                if (permissionHelperJava.checkSelfPermission(permissions)) {
                    Location l = mLocationManager.getLastKnownLocation(provider);
                    if (l == null) {
                        continue;
                    }
                    // keep the most accurate fix
                    if (bestLocation == null || l.getAccuracy() < bestLocation.getAccuracy()) {
                        bestLocation = l;
                    }
                }
            }
            return bestLocation;
        } catch (Exception e) {
            return bestLocation;
        }
    }


}
