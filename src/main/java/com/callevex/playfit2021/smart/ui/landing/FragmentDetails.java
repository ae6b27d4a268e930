/*
 * Details screen with a tab strip over a ViewPager of three child fragments: activity, sleep and
 * heart rate. The first page to show comes in as the openingPage argument, which onCreate reads
 * and every pager rebuild applies. The pager is rebuilt in attachView and again on every onResume,
 * each time with fresh fragments and a fresh adapter. uploadData asks DataManager on an io thread
 * for the last successful health-activity sync date and compares the following day with now. Its
 * subscription goes into a CompositeDisposable that onDestroy disposes.
 */
package com.callevex.playfit2021.smart.ui.landing;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.callevex.playfit2021.smart.R;
import com.callevex.playfit2021.smart.base.BaseFragment;
import com.callevex.playfit2021.smart.data.DataManager;
import com.callevex.playfit2021.smart.data.local.SharePrefClass;
import com.callevex.playfit2021.smart.dataupload.datahelper.SyncDataProvider;
import com.callevex.playfit2021.smart.injection.component.FragmentComponent;
import com.callevex.playfit2021.smart.injection.util.NetworkUtil;
import com.callevex.playfit2021.smart.ui.landing.details.FragmentActivityDetails;
import com.callevex.playfit2021.smart.ui.landing.details.FragmentHeartDetails;
import com.callevex.playfit2021.smart.ui.landing.details.FragmentSleepDetails;
import com.callevex.playfit2021.smart.ui.landing.home.adapter.TabsFragmentPagerAdapter;
import com.callevex.playfit2021.smart.ui.landing.listener.OnPageChanged;
import com.callevex.playfit2021.smart.util.DateUtils;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * A simple {@link Fragment} subclass.
 */
public class FragmentDetails extends BaseFragment implements OnPageChanged {
    public static final String TAG = "FragmentDetails";
    private ViewPager viewPager;
    DisposableObserver disposableObserver;
    @Inject
    DataManager dataManager;
    /**
     * Created in onCreate, so uploadData must not run before onCreate or add() hits null.
     */
    private CompositeDisposable compositeDisposable;
    private ProgressDialog progressDialog;
    private Gson gson = new Gson();
    /**
     * Index of the tab to select: 0 Activity, 1 Sleep, 2 Heart Rate.
     */
    private int openingPage=0;
    public FragmentDetails() {
        // Required empty public constructor
        openingPage = 0;
    }

    /**
     * The page is kept in the field and in the arguments, so a fragment the system recreates
     * through the no-arg constructor reads it back in onCreate.
     */
    public FragmentDetails(int page) {
        openingPage = page;
        Bundle args = new Bundle();
        args.putInt("openingPage", page);
        setArguments(args);
    }


    /**
     * The parameters are not stored, so openingPage stays 0 and the Activity tab opens first.
     */
    public static FragmentDetails newInstance(String param1, String param2) {
        FragmentDetails fragment = new FragmentDetails();
        Bundle args = new Bundle();

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_details;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The field serves as the default, so a bundle without the key keeps the constructor's
            // value.
            openingPage = getArguments().getInt("openingPage", openingPage);
        }
        compositeDisposable = new CompositeDisposable();
    }

    @Override
    protected void inject(FragmentComponent fragmentComponent) {
        fragmentComponent.inject(this);
    }


    @Override
    protected void attachView(View view) {
        // Reads the base class's sharePrefClass, which must already be set when attachView runs.
        syncDataProvider = new SyncDataProvider(sharePrefClass, "NORMAL");
        viewPager = view.findViewById(R.id.viewPager);
        TabLayout tabLayout = view.findViewById(R.id.tabHome);
        addFragmentsToViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // With autoRefresh true the tabs re-read their titles whenever the adapter changes, which
        // onResume relies on when it installs a new one.
        tabLayout.setupWithViewPager(viewPager, true);
        // The network check only warns; the tabs load either way.
        if (!NetworkUtil.isNetworkConnected(getContext())) {
            showToast("There is no internet connection. Please try again. ");
        }
    }

    @Override
    public void onChanged() {

    }

    SyncDataProvider syncDataProvider;


    @Override
    public void onResume() {
        super.onResume();
        Timber.d("Visible to user ");
        // Installs a new adapter and jumps back to openingPage, so a tab the user picked before
        // pausing is not kept.
        addFragmentsToViewPager(viewPager);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        if (compositeDisposable != null) {
            // Disposing cancels a pending sync request, so its callbacks do not fire after the
            // fragment is gone.
            compositeDisposable.dispose();
        }
    }

    private void addFragmentsToViewPager(ViewPager viewPager) {

        FragmentActivityDetails fragmentActivityDetails = new FragmentActivityDetails();
        FragmentSleepDetails fragmentSleepDetails = new FragmentSleepDetails();
        FragmentHeartDetails fragmentHeartDetails = new FragmentHeartDetails();

        // Uses the child fragment manager so the pages belong to this fragment. The order of
        // addFragment fixes the tab indexes, so an openingPage of 2 opens Heart Rate.
        TabsFragmentPagerAdapter adapter = new TabsFragmentPagerAdapter(getChildFragmentManager(), this::onChanged);
        adapter.addFragment(fragmentActivityDetails, "Activity");
        adapter.addFragment(fragmentSleepDetails, "Sleep");
        adapter.addFragment(fragmentHeartDetails, "Heart Rate");
        viewPager.setAdapter(adapter);
        Log.d(TAG, "addFragmentsToViewPager: "+openingPage);
        // ViewPager clamps out-of-range indexes, so a value of 5 lands on the last tab and a
        // negative one on the first.
        viewPager.setCurrentItem(openingPage);
    }

    public void uploadData() {
        String userID = sharePrefClass.getString(SharePrefClass.Key.USER_ID);

        HashMap<String, String> headerMap = new HashMap<>();
        // The header tells the server which data type's last sync date to return.
        headerMap.put("x-data-type", "HEALTH_ACTIVITY");

        // No observeOn is applied, so onSuccess and onError both run on the io scheduler thread.
        Disposable disposable = dataManager.getLastSyncDate(headerMap)
                .subscribeOn(Schedulers.io())
                .subscribeWith(new DisposableSingleObserver<JsonObject>() {
                    @Override
                    public void onSuccess(JsonObject jsonObject) {
                        try {
                            // A missing lastSuccessSyncDate or circuit_break key makes get()
                            // return null, and the chained call then throws into the catch below.
                            String lastSyncDate = jsonObject.get("lastSuccessSyncDate").getAsString();
                            boolean circuitBreak = jsonObject.get("circuit_break").getAsBoolean();
                            Timber.d("Last sync date" + lastSyncDate);
                            Date currentSyncDate = DateUtils.convertDate(lastSyncDate);
                            Date date = DateUtils.getNextDate(currentSyncDate);
                            // Example: a last success yesterday gives a next date of today,
                            // earlier than now, so its fields are computed. A last success today
                            // gives tomorrow, which is not yet past, so the completion toast is
                            // shown.
                            if (date.before(new Date())) {
                                if (date != null) {
                                    final String batchID = UUID.randomUUID().toString();
                                    Calendar calendar = Calendar.getInstance();
                                    calendar.setTime(date);
                                    final int year = calendar.get(Calendar.YEAR);
                                    // Calendar.MONTH counts from zero, so January logs as 0.
                                    final int month = calendar.get(Calendar.MONTH);
                                    final int day = calendar.get(Calendar.DATE);
                                    Timber.d("Current Year====> " + year + " Current month" + month + "1 Current date" + day);
                                }
                            } else {
                                showToast("Sync completed successfully");
                            }
                        } catch (Exception ex) {
                            // Parse and date errors end here and are only logged.
                            Timber.d("Exception==>" + ex.getMessage());
                        }
                    }


                    @Override
                    public void onError(Throwable e) {
                        // Request failures are only logged; nothing is retried.
                        Timber.d("Exception while requesting==>" + e.getMessage());

                    }
                });

        // Held so that onDestroy can cancel it.
        compositeDisposable.add(disposable);
    }

}
