package com.callevex.playfit2021.smart.ui.resetpassword;

import android.text.InputType;

import androidx.databinding.DataBindingUtil;

import com.google.gson.JsonObject;
import com.callevex.playfit2021.smart.R;
import com.callevex.playfit2021.smart.base.BaseActivity;
import com.callevex.playfit2021.smart.data.DataManager;
import com.callevex.playfit2021.smart.databinding.ActivityOtpBinding;
import com.callevex.playfit2021.smart.injection.component.ActivityComponent;
import com.callevex.playfit2021.smart.ui.forgotpassword.RequestOtpActivity;
import com.callevex.playfit2021.smart.util.AESEncryption;
import com.callevex.playfit2021.smart.util.ValidationUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

/**
 * Sets a new password for the account of the saved token, after a verified reset code or from the
 * account tab. The password is sent hashed, as login and sign-up send it.
 */
public class ResetPasswordActivity extends BaseActivity {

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
        binding.tvTitle.setText("Reset Password");
        binding.etInput.setHint("New Password");
        binding.etInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        binding.btnSubmit.setText("Save");
        binding.ivBack.setOnClickListener(v -> finish());
        binding.btnSubmit.setOnClickListener(v -> resetPassword());
    }

    @Override
    protected void detachPresenter() {
        compositeDisposable.dispose();
    }

    private void resetPassword() {
        String password = binding.etInput.getText().toString().trim();
        if (!ValidationUtil.isValidPassword(this, password)) {
            return;
        }
        JsonObject body = new JsonObject();
        body.addProperty("password", AESEncryption.stringToSHA(password));
        showLoading();
        compositeDisposable.add(manager.resetPassword(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<JsonObject>() {
                    @Override
                    public void onSuccess(JsonObject jsonObject) {
                        hideLoading();
                        showToast("Password updated successfully");
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        RequestOtpActivity.showError(ResetPasswordActivity.this, e);
                    }
                }));
    }
}
