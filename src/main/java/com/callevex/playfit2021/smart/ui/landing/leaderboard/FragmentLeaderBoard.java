/*
 * Fetches the all-time leaderboard and shows it as a list plus a header for the current user.
 * onViewCreated finds the header views, gives a LeaderboardAdapter the globalRank__list field and
 * starts getLeaderboardData. That method asks the injected DataManager for a Single on an io
 * thread and handles it on the main thread. On success it refills the list in place, notifies the
 * adapter and sets the avatar, rank, name and data value in the header. The subscription lives in
 * compositeDisposable, which onCreate makes and onDestroy disposes, so onCreate must run before
 * any fetch.
 */
package com.callevex.playfit2021.smart.ui.landing.leaderboard;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.textview.MaterialTextView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.callevex.playfit2021.smart.R;
import com.callevex.playfit2021.smart.base.BaseFragment;
import com.callevex.playfit2021.smart.data.DataManager;
import com.callevex.playfit2021.smart.injection.component.FragmentComponent;
import com.callevex.playfit2021.smart.ui.landing.leaderboard.model.LeaderboardResponse;
import com.callevex.playfit2021.smart.util.CommonUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import javax.inject.Inject;

public class FragmentLeaderBoard extends BaseFragment {

    public static final String TAG = "FragmentLeaderBoard";
    /**
     * Once onDestroy has disposed it, RxJava disposes anything added later at once, so a fetch
     * started after that delivers nothing.
     */
    CompositeDisposable compositeDisposable;
    /**
     * Assigned by FragmentLeaderBoard_MembersInjector.injectDataManager; getLeaderboardData calls
     * it, so it must be set before the view is created.
     */
    @Inject
    DataManager dataManager;
    private RecyclerView recyclerView;
    /**
     * The adapter holds this same list object, so rows are appended here and the adapter is
     * notified. Replacing the list would cut the adapter off from it. This class clears and refills
     * it in place.
     */
    private ArrayList<LeaderboardResponse.GlobalRank__> globalRank__list = new ArrayList<>();
    private LeaderboardAdapter leaderboardAdapter;
    /**
     * The dialog shown by the last showLoading call, or null before the first one; hideLoading
     * cancels it only while it is still showing.
     */
    private ProgressDialog mProgressDialog;
    private RoundedImageView rivUserImage;
    private MaterialTextView tvRank;
    private MaterialTextView tvName;
    private MaterialTextView tvCalorieBurn;

    public FragmentLeaderBoard() {
        // Required empty public constructor
    }

    /**
     * Builds a fragment whose arguments Bundle is empty.
     */
    public static FragmentLeaderBoard newInstance(String param1, String param2) {
        FragmentLeaderBoard fragment = new FragmentLeaderBoard();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void attachView(View view) {

    }

    @Override
    protected void detachPresenter() {

    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_fragment_leader_board;
    }

    @Override
    protected void inject(FragmentComponent activityComponent) {
        activityComponent.inject(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Made here, not with the view, so it lasts as long as the fragment and matches the
        // dispose in onDestroy.
        compositeDisposable = new CompositeDisposable();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerView = view.findViewById(R.id.leader_board_recycler_view);
        rivUserImage = view.findViewById(R.id.rivUserImage);
        tvRank = view.findViewById(R.id.tvRank);
        tvName = view.findViewById(R.id.tvName);
        tvCalorieBurn = view.findViewById(R.id.tvCalorieBurn);
        // The adapter gets the field's list object itself, so later clear and addAll calls on
        // globalRank__list change what it shows.
        leaderboardAdapter = new LeaderboardAdapter(globalRank__list);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(leaderboardAdapter);

        // Runs every time a view is created, so a recreated view sends a new request.
        getLeaderboardData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing drops the pending request, so onSuccess can no longer touch views. hideLoading
        // then closes the dialog that onSuccess or onError would have closed.
        if (compositeDisposable != null) compositeDisposable.dispose();
        hideLoading();
    }


    public void getLeaderboardData() {
        // The dialog stays up until onSuccess or onError calls hideLoading.
        showLoading();
        // getLeaderboard yields a Single, so exactly one of onSuccess or onError runs. observeOn
        // puts that call on the main thread, where the views may be changed.
        Disposable disposable = dataManager.getLeaderboard().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<LeaderboardResponse>() {
                    @Override
                    public void onSuccess(LeaderboardResponse leaderboardResponse) {
                        hideLoading();
                        Log.e(TAG, "onSuccess: leaderboardResponse " + leaderboardResponse.getStatus());
                        Log.e(TAG, "onSuccess: leaderboardResponse Size " + leaderboardResponse.getMsg().getAllTime().getGlobalRank().size());
                        // Clearing first stops a second fetch from stacking its rows on the old
                        // ones, and the adapter keeps the same list object.
                        globalRank__list.clear();
                        globalRank__list.addAll(leaderboardResponse.getMsg().getAllTime().getGlobalRank());
                        // Every row is redrawn because the whole content was replaced.
                        leaderboardAdapter.notifyDataSetChanged();
                        Glide.with(rivUserImage.getContext()).load(leaderboardResponse.getMsg().getAvatarUrl()).into(rivUserImage);
                        // Numbers go through String.valueOf because a bare int passed to setText
                        // would be read as a string resource id.
                        tvRank.setText(String.valueOf(leaderboardResponse.getMsg().getAllTime().getRank()));
                        tvName.setText(leaderboardResponse.getMsg().getName());
                        tvCalorieBurn.setText(String.valueOf(leaderboardResponse.getMsg().getAllTime().getDataValue()));
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // On failure only the dialog closes; the list and the header keep whatever
                        // they showed before.
                        hideLoading();
                        Log.e(TAG, "onError: leaderboardResponse " + e.getMessage());
                    }
                });
        compositeDisposable.add(disposable);

    }

    public void showLoading() {
        // Closing the old dialog first means repeated calls never leave a dialog on screen that
        // mProgressDialog no longer points to.
        hideLoading();
        mProgressDialog = CommonUtils.showLoadingDialog(getContext());
    }

    public void hideLoading() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            // cancel dismisses the dialog and also runs its cancel listener if one is set.
            mProgressDialog.cancel();
        }
    }
}
