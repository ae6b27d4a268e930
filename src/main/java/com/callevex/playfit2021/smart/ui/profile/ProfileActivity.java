/*
 * Shows the user's profile as returned by DataManager.getProfile. onCreate sets the layout,
 * creates the CompositeDisposable, binds the views and starts the request. onRestart repeats the
 * request, so the screen reloads after coming back from EditProfile or another screen. The request
 * runs on the io scheduler and reports on the main thread. On success it fills the text views,
 * writes the name and image URL through sharePrefClass, and loads the picture with Glide.
 * onDestroy closes a dialog that is still showing and disposes pending requests, so their
 * callbacks do not reach a destroyed activity.
 */
package com.callevex.playfit2021.smart.ui.profile;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.callevex.playfit2021.smart.R;
import com.callevex.playfit2021.smart.base.BaseActivity;
import com.callevex.playfit2021.smart.data.DataManager;
import com.callevex.playfit2021.smart.data.local.SharePrefClass;
import com.callevex.playfit2021.smart.injection.component.ActivityComponent;
import com.callevex.playfit2021.smart.ui.profile.editprofile.EditProfile;
import com.callevex.playfit2021.smart.ui.profile.model.UserProfileResponse;
import com.callevex.playfit2021.smart.util.CommonUtils;
import com.callevex.playfit2021.smart.util.DateUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.text.ParseException;

import javax.inject.Inject;

import timber.log.Timber;

public class ProfileActivity extends BaseActivity implements View.OnClickListener {
    private RoundedImageView ivProfile;
    private ProgressDialog progressDialog;
    private MaterialTextView tvEmail, tvName, tvGender, tvHeight, tvWeight, tvDOb;
    /**
     * Package-private so that ProfileActivity_MembersInjector, in the same package, can assign it
     * directly.
     */
    @Inject
    DataManager dataManager;
    CompositeDisposable compositeDisposable;

    @Override
    protected int getLayout() {
        return R.layout.activity_profile;
    }

    @Override
    protected void attachView() {

    }

    @Override
    protected void detachPresenter() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_profile);
        // Must exist before getUserProfile adds its subscription. initViews must also run first,
        // because onSuccess writes into those views.
        compositeDisposable = new CompositeDisposable();
        initViews();
        getUserProfile();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A dialog still showing when the activity is destroyed would leak its window.
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
        if (compositeDisposable != null)
            compositeDisposable.dispose();
    }

    private void getUserProfile() {
        progressDialog = CommonUtils.showLoadingDialog(this);
        Disposable disposable = dataManager.getProfile()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<UserProfileResponse>() {
                    @Override
                    public void onSuccess(UserProfileResponse userProfileResponse) {
                        // The dialog is closed first on both the success and the error path.
                        hideProgressDialog(progressDialog);
                        Timber.d(userProfileResponse.getStatus());
                        // The date of birth is optional. When it is null, or DateUtils fails to
                        // parse it, tvDOb keeps its previous text.
                        if (userProfileResponse.getMsg().getDob() != null) {
                            try {
                                tvDOb.setText(DateUtils.formatDateFromDateString(userProfileResponse.getMsg().getDob()));
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                        // The name and image URL are stored under the NAME and PROFILE_IMAGE keys
                        // before the views are filled.
                        sharePrefClass.put(SharePrefClass.Key.NAME, userProfileResponse.getMsg().getName());
                        sharePrefClass.put(SharePrefClass.Key.PROFILE_IMAGE, userProfileResponse.getMsg().getImgUrl());
                        tvEmail.setText(userProfileResponse.getMsg().getEmailId());
                        tvGender.setText(userProfileResponse.getMsg().getGender());
                        tvName.setText(userProfileResponse.getMsg().getName());
                        // A present height of 170 shows as "170 cm". A null height shows "__ cm".
                        // Weight follows the same rule with "kg".
                        if (userProfileResponse.getMsg().getHeight() != null) {
                            tvHeight.setText(userProfileResponse.getMsg().getHeight() + " cm");
                        } else {
                            tvHeight.setText("__ cm");
                        }
                        if (userProfileResponse.getMsg().getWeight() != null) {
                            tvWeight.setText(userProfileResponse.getMsg().getWeight() + " kg");
                        } else {
                            tvWeight.setText("__ kg");
                        }

                        Timber.d("Profile url===>" + userProfileResponse.getMsg().getImgUrl());
                        try {
                            // Shows ic_user_profile while loading and also on failure or a null
                            // URL. The image is decoded at 300x300 and fitted to the center.
                            // Glide.with throws IllegalArgumentException for an activity already
                            // destroyed, which is why the call sits in a try.
                            Glide.with(ProfileActivity.this)
                                    .load(userProfileResponse.getMsg().getImgUrl())
                                    .placeholder(R.drawable.ic_user_profile)
                                    .fitCenter()
                                    .override(300, 300)
                                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                                    .error(R.drawable.ic_user_profile)
                                    .into(ivProfile);
                        } catch (IllegalArgumentException e) {
                            Log.d("TAG", "onSuccess: " + e);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Logs only the cause of the error, which may be null.
                        Timber.d(e.getCause());
                        hideProgressDialog(progressDialog);
                    }
                });
        // Registered so that dispose in onDestroy cancels the request if it is still pending.
        compositeDisposable.add(disposable);
    }

    @Override
    protected void inject(ActivityComponent activityComponent) {
        activityComponent.inject(this);
    }

    private void initViews() {
        ivProfile = findViewById(R.id.ivProfilePic);
        tvEmail = findViewById(R.id.tvEmail);
        tvName = findViewById(R.id.tvName);
        tvDOb = findViewById(R.id.tvDob);
        tvWeight = findViewById(R.id.tvWeight);
        tvHeight = findViewById(R.id.tvHeight);
        tvGender = findViewById(R.id.tvGender);

        MaterialButton btnupdateprofile = findViewById(R.id.btnUpdateProfile);
        AppCompatImageView ivBack = findViewById(R.id.ivBack);
        ivBack.setOnClickListener(this);

        // A method reference to the same onClick, which behaves the same as passing this.
        btnupdateprofile.setOnClickListener(this::onClick);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnUpdateProfile:
                // openActivity starts EditProfile. When that screen closes, onRestart reloads the
                // profile.
                openActivity(EditProfile.class);
                break;
            case R.id.ivBack:
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onRestart() {
        // Starts a new request on every restart. Each request adds another disposable to the same
        // composite.
        getUserProfile();
        super.onRestart();
    }
}
