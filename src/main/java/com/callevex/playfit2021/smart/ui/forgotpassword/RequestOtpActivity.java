package com.callevex.playfit2021.smart.ui.forgotpassword;

import android.content.Intent;
import android.text.InputType;

import androidx.databinding.DataBindingUtil;

import com.google.gson.JsonObject;
import com.callevex.playfit2021.smart.R;
import com.callevex.playfit2021.smart.base.BaseActivity;
import com.callevex.playfit2021.smart.data.DataManager;
import com.callevex.playfit2021.smart.databinding.ActivityOtpBinding;
import com.callevex.playfit2021.smart.injection.component.ActivityComponent;
import com.callevex.playfit2021.smart.util.ValidationUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.HttpException;

import timber.log.Timber;

/**
 * Forgot password, first step: the server sends a reset code to the e-mail, then
 * VerifyOtpActivity asks for that code.
 */
public class RequestOtpActivity extends BaseActivity {

    static final String EMAIL_ID = "email_id";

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
        binding.tvTitle.setText("Forgot Password");
        binding.etInput.setHint("Email");
        binding.etInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        binding.btnSubmit.setText("Send Code");
        binding.ivBack.setOnClickListener(v -> finish());
        binding.btnSubmit.setOnClickListener(v -> requestOtp());
    }

    @Override
    protected void detachPresenter() {
        compositeDisposable.dispose();
    }

    private void requestOtp() {
        String email = binding.etInput.getText().toString().trim();
        if (!ValidationUtil.isValidEmail(this, email)) {
            return;
        }
        JsonObject body = new JsonObject();
        body.addProperty(EMAIL_ID, email);
        showLoading();
        compositeDisposable.add(manager.requestOtp(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<JsonObject>() {
                    @Override
                    public void onSuccess(JsonObject jsonObject) {
                        hideLoading();
                        Intent intent = new Intent(RequestOtpActivity.this, VerifyOtpActivity.class);
                        intent.putExtra(EMAIL_ID, email);
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        showError(RequestOtpActivity.this, e);
                    }
                }));
    }

    /**
     * Hides the loading dialog and shows the "msg" of an HTTP error body, as the login screen does.
     */
    public static void showError(BaseActivity activity, Throwable e) {
        activity.hideLoading();
        Timber.d(e);
        if (e instanceof HttpException) {
            try {
                activity.showToast(new JSONObject(((HttpException) e).response().errorBody().string()).getString("msg"));
            } catch (JSONException | IOException exception) {
                exception.printStackTrace();
            }
        }
    }
}
