/*
 * Shows the all-time leaderboard on its own screen. attachView finds the views, gives a
 * LeaderboardAdapter the globalRank__list field, starts getLeaderboardData and makes icBack finish
 * the activity. The fetch gets a Single from the injected DataManager on an io thread and handles
 * it on the main thread. A non-empty global rank list fills the rows and the user's header. A null
 * or empty list hides the RecyclerView and shows tv_no_data_available. The subscription is kept in
 * compositeDisposable, made in attachView and disposed in onDestroy.
 */
package com.callevex.playfit2021.smart.ui.leaderboard;

import android.app.ProgressDialog;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.textview.MaterialTextView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.callevex.playfit2021.smart.R;
import com.callevex.playfit2021.smart.base.BaseActivity;
import com.callevex.playfit2021.smart.data.DataManager;
import com.callevex.playfit2021.smart.injection.component.ActivityComponent;
import com.callevex.playfit2021.smart.ui.landing.leaderboard.LeaderboardAdapter;
import com.callevex.playfit2021.smart.ui.landing.leaderboard.model.LeaderboardResponse;
import com.callevex.playfit2021.smart.util.CommonUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import javax.inject.Inject;

public class LeaderboardActivity extends  BaseActivity{

    public static final String TAG = "FragmentLeaderBoard";
    /**
     * Made in attachView, which must run before getLeaderboardData adds to it. The null check in
     * onDestroy covers the case where attachView never ran.
     */
    CompositeDisposable compositeDisposable;
    @Inject
    DataManager dataManager;
    private RecyclerView recyclerView;
    /**
     * Shared with leaderboardAdapter, which reads this same object, so rows are added to it in
     * place.
     */
    private ArrayList<LeaderboardResponse.GlobalRank__> globalRank__list = new ArrayList<>();
    private LeaderboardAdapter leaderboardAdapter;
    /**
     * The dialog from the last showLoading call; it is closed through hideProgressDialog,
     * inherited from BaseActivity.
     */
    private ProgressDialog mProgressDialog;
    private RoundedImageView rivUserImage;
    private MaterialTextView tvRank;
    private MaterialTextView tvName;
    private MaterialTextView tvCalorieBurn;
    private AppCompatImageView icBack;
    private AppCompatTextView tv_no_data_available;


    @Override
    protected void inject(ActivityComponent activityComponent) {
        activityComponent.inject(this);
    }

    @Override
    protected void attachView() {

        // Created before getLeaderboardData below, because that call adds its subscription here.
        compositeDisposable = new CompositeDisposable();
        recyclerView = findViewById(R.id.leader_board_recycler_view);
        rivUserImage = findViewById(R.id.rivUserImage);
        tvRank = findViewById(R.id.tvRank);
        tvName = findViewById(R.id.tvName);
        icBack = findViewById(R.id.icBack);
        tvCalorieBurn = findViewById(R.id.tvCalorieBurn);
        tv_no_data_available = findViewById(R.id.tv_no_data_available);
        leaderboardAdapter = new LeaderboardAdapter(globalRank__list);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(leaderboardAdapter);

        getLeaderboardData();
        // Pressing back during loading finishes the activity, and onDestroy then disposes the
        // pending request.
        icBack.setOnClickListener(view1 -> finish());

    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing keeps a late callback from touching views after the activity is destroyed.
        if (compositeDisposable != null) compositeDisposable.dispose();
    }


    public void getLeaderboardData() {
        // The dialog stays up until onSuccess or onError closes it.
        showLoading();
        Disposable disposable = dataManager.getLeaderboard().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<LeaderboardResponse>() {
                    @Override
                    public void onSuccess( LeaderboardResponse leaderboardResponse) {
                        hideProgressDialog(mProgressDialog);
                        Log.e(TAG, "onSuccess: leaderboardResponse " + leaderboardResponse.getStatus());
                        // The logged size is 0 when getGlobalRank is null, so this log line does
                        // not throw on a missing list.
                        Log.e(TAG, "onSuccess: leaderboardResponse Size " + (leaderboardResponse.getMsg().getAllTime().getGlobalRank() != null
                                ? leaderboardResponse.getMsg().getAllTime().getGlobalRank().size() : 0));
                        // A null list and an empty list both go to the no-data branch; e.g. a
                        // response with zero ranks shows tv_no_data_available and hides the
                        // RecyclerView.
                        if (leaderboardResponse.getMsg().getAllTime().getGlobalRank() !=null
                                && leaderboardResponse.getMsg().getAllTime().getGlobalRank().size()!=0){
                            tv_no_data_available.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);

                            // Rows are added to the existing list object, so the adapter's
                            // reference to it stays valid.
                            globalRank__list.addAll(leaderboardResponse.getMsg().getAllTime().getGlobalRank());
                            leaderboardAdapter.notifyDataSetChanged();

                            // Any exception from this Glide call is swallowed, so the header text
                            // below is still set.
                            try {
                                Glide.with(rivUserImage.getContext()).load(leaderboardResponse.getMsg().getAvatarUrl()).into(rivUserImage);
                            }catch (Exception e){

                            }
                            tvRank.setText(String.valueOf(leaderboardResponse.getMsg().getAllTime().getRank()));
                            tvName.setText(leaderboardResponse.getMsg().getName());
                            // intValue drops any fraction before display, e.g. 250.7 becomes 250.
                            int resul=leaderboardResponse.getMsg().getAllTime().getDataValue().intValue();
                            tvCalorieBurn.setText(String.valueOf(resul));
                        }else {
                            // Only visibility changes here; rows and header text from an earlier
                            // success are left as they were.
                            tv_no_data_available.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }

                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // A failure only closes the dialog and logs; the list and the no-data text
                        // keep their current visibility.
                        hideProgressDialog(mProgressDialog);
                        Log.e(TAG, "onError: leaderboardResponse " + e.getMessage());
                    }
                });
        compositeDisposable.add(disposable);

    }
    @Override
    public void showLoading() {
        hideProgressDialog(mProgressDialog);
        mProgressDialog = CommonUtils.showLoadingDialog(this);
    }

    @Override
    protected void detachPresenter() {

    }

    @Override
    protected int getLayout() {
        return R.layout.activity_leaderboard;
    }
}
