package com.callevex.playfit2021.smart.ui.forgotpassword;

import android.text.InputType;
import android.text.TextUtils;

import androidx.databinding.DataBindingUtil;

import com.google.gson.JsonObject;
import com.callevex.playfit2021.smart.R;
import com.callevex.playfit2021.smart.base.BaseActivity;
import com.callevex.playfit2021.smart.data.DataManager;
import com.callevex.playfit2021.smart.data.local.SharePrefClass;
import com.callevex.playfit2021.smart.databinding.ActivityOtpBinding;
import com.callevex.playfit2021.smart.injection.component.ActivityComponent;
import com.callevex.playfit2021.smart.ui.resetpassword.ResetPasswordActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

/**
 * Forgot password, second step: the code from the e-mail is checked by the server, whose token
 * then lets ResetPasswordActivity set the new password.
 */
public class VerifyOtpActivity extends BaseActivity {

    @Inject
    DataManager manager;
    private ActivityOtpBinding binding;
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();

    @Override
    protected int getLayout() {
        return R.layout.activity_otp;
    }

    @Override
    protected void inject(ActivityComponent activityComponent) {
        activityComponent.inject(this);
    }

    @Override
    protected void attachView() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_otp);
        binding.tvTitle.setText("Verify Code");
        binding.etInput.setHint("Code");
        binding.etInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        binding.btnSubmit.setText("Verify");
        binding.ivBack.setOnClickListener(v -> finish());
        binding.btnSubmit.setOnClickListener(v -> verifyOtp());
    }

    @Override
    protected void detachPresenter() {
        compositeDisposable.dispose();
    }

    private void verifyOtp() {
        String otp = binding.etInput.getText().toString().trim();
        if (TextUtils.isEmpty(otp)) {
            showToast("Please enter code");
            return;
        }
        JsonObject body = new JsonObject();
        body.addProperty(RequestOtpActivity.EMAIL_ID, getIntent().getStringExtra(RequestOtpActivity.EMAIL_ID));
        body.addProperty("otp", otp);
        showLoading();
        compositeDisposable.add(manager.verifyOtp(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<JsonObject>() {
                    @Override
                    public void onSuccess(JsonObject jsonObject) {
                        hideLoading();
                        sharePrefClass.put(SharePrefClass.Key.TOKEN, jsonObject.get("token").getAsString());
                        openActivity(ResetPasswordActivity.class);
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        RequestOtpActivity.showError(VerifyOtpActivity.this, e);
                    }
                }));
    }
}
