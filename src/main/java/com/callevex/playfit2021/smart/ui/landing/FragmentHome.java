/*
 * Shows the home screen: a four-tab pager of health pages and, below it, the list of saved workout
 * activities that StepManager reads from shared preferences. attachView builds the pager and its
 * page listener, and onViewCreated binds the remaining views and the pull-to-refresh header;
 * getDataForActivity needs views from both. Selecting a tab sends a sync or measurement command to
 * whichever watch SDK SdKManager reports, and the current tab index is copied into
 * MainActivity.detailsPosition. Saved activities arrive through EventBus while the fragment is
 * started. Each is appended to the stored list unless its start time is already there, and the
 * list is redrawn, or the empty-state view is shown when nothing is stored.
 */
package com.callevex.playfit2021.smart.ui.landing;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textview.MaterialTextView;
import com.callevex.playfit2021.smart.MainActivity;
import com.callevex.playfit2021.smart.R;
import com.callevex.playfit2021.smart.base.BaseFragment;
import com.callevex.playfit2021.smart.data.DataManager;
import com.callevex.playfit2021.smart.data.activitydata.HealthActivity;
import com.callevex.playfit2021.smart.events.RefreshWorkoutListEvent;
import com.callevex.playfit2021.smart.events.SavedActivityListEvents;
import com.callevex.playfit2021.smart.injection.component.FragmentComponent;
import com.callevex.playfit2021.smart.ui.landing.home.adapter.TabsFragmentPagerAdapter;
import com.callevex.playfit2021.smart.ui.landing.home.fragment.FragmentHeartRate;
import com.callevex.playfit2021.smart.ui.landing.home.fragment.FragmentHomeActivity;
import com.callevex.playfit2021.smart.ui.landing.home.fragment.FragmentSleep;
import com.callevex.playfit2021.smart.ui.landing.home.fragment.FragmentSpo2;
import com.callevex.playfit2021.smart.ui.landing.listener.OnPageChanged;
import com.callevex.playfit2021.smart.util.SdKManager;
import com.callevex.playfit2021.smart.util.StepManager;
import com.callevex.playfit2021.smart.watchessdk.DaFitSDk;
import com.callevex.playfit2021.smart.watchessdk.GloryFit;
import com.callevex.playfit2021.smart.watchessdk.Logger;
import com.callevex.playfit2021.smart.watchessdk.coolwear.CoolWearCommand;
import com.callevex.playfit2021.smart.watchessdk.dafit.BleConnectHelper;
import com.callevex.playfit2021.smart.watchessdk.glorifit.BleConnectGloryHelper;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.yc.pedometer.utils.GetFunctionList;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import me.toptas.fancyshowcase.FancyShowCaseQueue;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

/**
 * Serves as the pager adapter's OnPageChanged callback and as the pull-down header's
 * OnRefreshListener.
 */
public class FragmentHome extends BaseFragment implements OnPageChanged, OnRefreshListener {

    public static final String TAG = "FragmentHome";
    /**
     * FragmentHome_MembersInjector assigns this field directly when inject runs, which is why it
     * is package-private rather than private.
     */
    @Inject
    DataManager dataManager;

    @Override
    protected void inject(FragmentComponent fragmentComponent) {
        fragmentComponent.inject(this);
    }

    public static FragmentHome newInstance(String param1, String param2) {
        FragmentHome fragment = new FragmentHome();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public RefreshLayout refreshLayout;
    public ClassicsHeader classicsHeader;
    public TabLayout tabLayout;
    private RelativeLayout rlEmptyLayout;
    /**
     * The no-argument Handler uses the looper of the thread that constructs the fragment; onDetach
     * and onDestroy remove runnable from it.
     */
    private Handler mHandler = new Handler();
    private Runnable runnable;
    //activity list init
    private List<HealthActivity> healthActivityList = new ArrayList<>();
    private FragmentHomeActivity fragmentHomeActivity;
    private FragmentSleep fragmentSleep;
    private FragmentHeartRate fragmentHeartRate;
    private FragmentSpo2 mFragmentSpo2;
    public TabsFragmentPagerAdapter adapter;
    public ViewPager viewPager;
    private FloatingActionButton fabTest;
    private RecyclerView rc_view_activity_data;
    private MainActivityAdapter mainActivityAdapter;
    /**
     * Last page index reported by the pager; it is written to MainActivity.detailsPosition on
     * scroll and again in onResume, so the activity keeps the page the user left.
     */
    private int currPage = 0;
    private ImageView iv_gif_1, iv_gif_2;
    private View side_view;
    private RelativeLayout rl_rec_view;
    private MaterialTextView tvPercentage;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        fabTest = view.findViewById(R.id.fabTest);
        tvPercentage = view.findViewById(R.id.tvPercentage);
        classicsHeader = (ClassicsHeader) view.findViewById(R.id.header);
        // An empty string removes the time caption under the refresh header.
        classicsHeader.setLastUpdateText("");
        // tabLayout and viewPager are assigned in attachView, so this line needs attachView to
        // have run first; passing true makes the tabs rebuild when the adapter's content changes.
        tabLayout.setupWithViewPager(viewPager, true);
        rlEmptyLayout = view.findViewById(R.id.rlEmptyLayout);
        refreshLayout = (RefreshLayout) view.findViewById(R.id.refreshLayout);
        iv_gif_1 = (ImageView) view.findViewById(R.id.iv_gif_1);
        iv_gif_2 = (ImageView) view.findViewById(R.id.iv_gif_2);
        side_view = (View) view.findViewById(R.id.side_view);
        rl_rec_view = (RelativeLayout) view.findViewById(R.id.rl_rec_view);
        //Set listener for header view
        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_home;
    }

    /**
     * Stays null when the no-argument constructor is used, and that is the constructor the
     * framework calls when it recreates a fragment, so every use is null-checked.
     */
    private HomeFragmentPage homeFragmentPage;

    public FragmentHome(HomeFragmentPage homeFragmentPage) {
        this.homeFragmentPage = homeFragmentPage;
    }

    public FragmentHome() {

    }

    @Override
    protected void attachView(View view) {
        // getDataForActivity later fills rc_view_activity_data, and onViewCreated needs tabLayout
        // and viewPager, so these three views must be found here.
        viewPager = view.findViewById(R.id.viewPager);
        tabLayout = view.findViewById(R.id.tabHome);
        rc_view_activity_data = view.findViewById(R.id.rc_view_activity_data);
        // The adapter is attached before the listener is added, so page positions map onto the
        // four tabs in the order addFragmentsToViewPager adds them.
        addFragmentsToViewPager(viewPager);
        setViewPagerChangeListener();
    }

    private void setViewPagerChangeListener() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                Logger.i("onPageScrolled: " + position + "  " + positionOffset);
                // ViewPager reports the page at the left edge while a swipe is in progress, so
                // moving from page 1 to page 2 keeps reporting 1 until the offset reaches the new
                // page.
                currPage = position;
                if (getActivity() instanceof MainActivity) {
                    MainActivity mainActivity = ((MainActivity) getActivity());
                    mainActivity.detailsPosition = currPage;
                    Log.d(TAG, "onPageScrolled: mainActivity" + mainActivity.detailsPosition);
                }
                if (homeFragmentPage != null) {
                    homeFragmentPage.currentPage(position);
                }

            }

            @Override
            public void onPageSelected(int position) {
                Log.d(TAG, "onPageSelected: " + position);

                // Indexes follow the addFragment order: 0 Activity, 1 Sleep, 2 Heart Rate, 3 Spo2.
                // Each page asks the connected watch for fresh data when it is selected.
                if (position == 0) {
                    SdKManager.syncStep();
                }
                if (position == 1) {
                    if (SdKManager.isConnectedToDevice()) {
                        // In this listener, SDK 0 is driven through BleConnectGloryHelper, SDK 1
                        // through BleConnectHelper and SDK 2 through CoolWearCommand; for sleep,
                        // only SDKs 0 and 2 get a command.
                        if (SdKManager.selectedSdk() == 0) {

                            if (BleConnectGloryHelper.getInstance().getBleConnection() != null) {
                                BleConnectGloryHelper.getInstance().getBleConnection().syncAllSleepData();
                            }

                        }
                        if (SdKManager.selectedSdk() == 2) {
                            CoolWearCommand.INSTANCE.syncSleep();
                        }
                    }
                } else if (position == 2) {
                    // Heart rate is measured only for SDKs 0 and 1, and only when a BLE connection
                    // object exists.
                    if (SdKManager.isConnectedToDevice() && SdKManager.selectedSdk() == 0) {
                        if (BleConnectGloryHelper.getInstance().getBleConnection() != null) {
                            Logger.i("GLORY is support" + GetFunctionList.isSupportFunction_Second(requireContext(), 16384));
                            if (SdKManager.isDeviceFlaunt()) {
                                BleConnectGloryHelper.getInstance().getBleConnection().sendRateTestCommand(2);
                            } else {
                                BleConnectGloryHelper.getInstance().getBleConnection().sendRateTestCommand(2);
                            }
                        }
                    }

                    if (SdKManager.isConnectedToDevice() && SdKManager.selectedSdk() == 1) {
                        if (BleConnectHelper.getInstance().getBleConnection() != null) {
                            BleConnectHelper.getInstance().getBleConnection().startMeasureOnceHeartRate();
                        }
                    }
                } else if (position == 3) {
                    // For SpO2, SDK 1 always gets a blood-oxygen request, while SDK 0 gets one
                    // only when SdKManager.isDeviceFlaunt is true.
                    if (SdKManager.isConnectedToDevice()) {
                        if (SdKManager.selectedSdk() == 1) {
                            if (BleConnectHelper.getInstance().getBleConnection() != null) {
                                BleConnectHelper.getInstance().startMeasureBloodOxygen();
                            }
                        }
                        if (SdKManager.selectedSdk() == 0) {
                            if (SdKManager.isDeviceFlaunt()) {
                                if (BleConnectGloryHelper.getInstance().getBleConnection() != null) {
                                    BleConnectGloryHelper.getInstance().mWriteCommand.startOxygenTest();
                                }
                            }
                        }
                    }

                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Puts the saved page back into MainActivity and reloads the list, which catches up on
        // events that were missed while the fragment was stopped and unregistered.
        if (getActivity() != null && getActivity() instanceof MainActivity) {
            MainActivity mainActivity = (MainActivity) getActivity();
            mainActivity.detailsPosition = currPage;
            Log.d(TAG, "onResume: " + mainActivity.detailsPosition);
        }
        getDataForActivity();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);


    }

    private FancyShowCaseQueue fancyShowCaseQueue;

    private void addFragmentsToViewPager(ViewPager viewPager2) {
        fragmentHomeActivity = new FragmentHomeActivity();
        fragmentSleep = new FragmentSleep();
        fragmentHeartRate = new FragmentHeartRate();
        mFragmentSpo2 = new FragmentSpo2();
        // this::onChanged is handed to the adapter as its change callback.
        adapter = new TabsFragmentPagerAdapter(getChildFragmentManager(), this::onChanged);

        // The order of these calls sets the page indexes that onPageSelected checks.
        adapter.addFragment(fragmentHomeActivity, "Activity");
        adapter.addFragment(fragmentSleep, "Sleep");
        adapter.addFragment(fragmentHeartRate, "Heart Rate");
        adapter.addFragment(mFragmentSpo2, "Spo2");
        viewPager2.setAdapter(adapter);
    }

    void onLoadGIF() {
        // checking the activity's lifecycle.
        if (getActivity() == null) return;

        // The activity check above comes first because Glide needs a live context; each call plays
        // an animated drawable in one of the empty-state image views.
        Glide.with(getContext())
                .asGif()
                .load(R.drawable.workout_2)
                .into(iv_gif_1);

        Glide.with(getContext())
                .asGif()
                .load(R.drawable.workout)
                .into(iv_gif_2);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Subscription lasts only from onStart to onStop, so both subscriber methods run only
        // while the fragment is visible.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loadActivitiesFromWatch(SavedActivityListEvents savedActivityListEvents) {
        // A watch may report the same workout again; an activity whose start time is already
        // stored is ignored, so nothing is saved or redrawn.
        if (isAlreadyActivityExist(savedActivityListEvents.getCurrentStartTimeInMillis()))
            return;

        // The stored list is read, extended by one item and written back as a whole, and then the
        // view is redrawn from storage.
        List<HealthActivity> healthActivities = StepManager.getHealthList(sharePrefClass);
        healthActivities.add(savedActivityListEvents.getHealthActivity());
        StepManager.saveHealListIntoLocal(sharePrefClass, healthActivities);
        getDataForActivity();
    }

    private boolean isAlreadyActivityExist(long currentStartTimeInMillis) {
        // Matches on exact equality of start time in milliseconds; for example, a stored start of
        // 1000 and an event start of 1000 return true. An empty stored list returns false.
        for (int i = 0; i < StepManager.getHealthList(sharePrefClass).size(); i++) {

            if (StepManager.getHealthList(sharePrefClass).get(i).getStartTimeInMilli() == currentStartTimeInMillis)
                return true;

        }
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshData(RefreshWorkoutListEvent event) {
        getDataForActivity();

    }

    public void getDataForActivity() {

        if (refreshLayout != null) {
            // The delay argument keeps the refresh header open for 1000 ms before it closes,
            // whether or not a refresh is in progress.
            refreshLayout.finishRefresh(1000);
        }

        Log.d(TAG, "getDataForActivity: method called");
        healthActivityList.clear();
        // The field now refers to whatever list StepManager returns, so the adapter created below
        // shows that list.
        healthActivityList = StepManager.getHealthList(sharePrefClass);

        // getActivity is not null-checked here, so this method must run only while the fragment is
        // attached.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (healthActivityList != null && !healthActivityList.isEmpty()) {
                    Timber.d("Size List" + healthActivityList.size());
                    mainActivityAdapter = new MainActivityAdapter(healthActivityList, null, getActivity(), sharePrefClass);
                    LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
                    // Combined with stackFromEnd, a reversed layout draws the last list item at
                    // the top, so the activity appended most recently by loadActivitiesFromWatch
                    // appears first.
                    layoutManager.setReverseLayout(true);
                    layoutManager.setStackFromEnd(true);
                    rc_view_activity_data.setLayoutManager(layoutManager);
                    rc_view_activity_data.setItemAnimator(new DefaultItemAnimator());
                    rc_view_activity_data.setAdapter(mainActivityAdapter);
                    if (mainActivityAdapter != null) {
                        mainActivityAdapter.notifyDataSetChanged();
                    }
                    if (healthActivityList.isEmpty()) {
                        onLoadGIF();
                        rlEmptyLayout.setVisibility(View.VISIBLE);
                        side_view.setVisibility(View.GONE);
                        rl_rec_view.setVisibility(View.GONE);
                    } else {
                        rlEmptyLayout.setVisibility(View.GONE);
                        side_view.setVisibility(View.VISIBLE);
                        rl_rec_view.setVisibility(View.VISIBLE);
                    }
                } else {
                    // A null or empty stored list shows the empty-state layout with its GIFs and
                    // hides the divider and the list container.
                    onLoadGIF();
                    rlEmptyLayout.setVisibility(View.VISIBLE);
                    side_view.setVisibility(View.GONE);
                    rl_rec_view.setVisibility(View.GONE);
                }

            }
        });
    }


    /**
     * A single pull requests DaFit sports-mode heart rate and past sleep data and GloryFit
     * seven-day sleep data, and redraws the stored activity list.
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        //query sports mode heart rate from the watch
        fetchDafitSportsModeData();
        //reload the saved activities
        getDataForActivity();
        //get sleep data in gloria
        GloryFit.get7DaySleepData();

        //fetch previous sleep data
        DaFitSDk.synPastSleepData(sharePrefClass);

    }


    private void fetchDafitSportsModeData() {
        // The query is sent only when a DaFit BLE connection object exists; otherwise the refresh
        // skips it.
        if (BleConnectHelper.getInstance().getBleConnection() != null) {
            BleConnectHelper.getInstance().getBleConnection().queryMovementHeartRate();
        }
    }


    /**
     * The body is empty, so adapter change notifications have no effect here.
     */
    @Override
    public void onChanged() {

    }

    /**
     * Receives each position that onPageScrolled reports, but only when passed to the one-argument
     * constructor.
     */
    public interface HomeFragmentPage {
        void currentPage(int position);
    }

    @Override
    public void onDetach() {
        // Removes any pending runnable from mHandler so that it cannot run against a detached
        // fragment.
        if (runnable != null) {
            Log.d(TAG, "onDestroy: runnable removed");
            mHandler.removeCallbacks(runnable);
        }
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        // Clears pending work again at destroy and drops the reference to the runnable.
        mHandler.removeCallbacks(runnable);
        runnable = null;
        super.onDestroy();
    }

    @Override
    protected void detachPresenter() {

    }
}
