/*
 * Base of the password screens. Subclasses call setUp from attachView to fill the shared layout,
 * read the field through input, and pass a Single request to send. send runs the request on the io
 * scheduler, handles the result on the main thread and hides the loading view on both outcomes. On
 * error it shows the server's "msg" when the error is an HttpException with a JSON body, and the
 * exception message otherwise. All subscriptions join one CompositeDisposable, which
 * detachPresenter disposes.
 */
package com.callevex.playfit2021.smart.ui.forgotpassword;

import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.google.gson.JsonObject;
import com.callevex.playfit2021.smart.R;
import com.callevex.playfit2021.smart.base.BaseActivity;
import com.callevex.playfit2021.smart.databinding.ActivityOtpBinding;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.HttpException;

import timber.log.Timber;

/**
 * The password screens on activity_otp: a title, one input and one button that sends the input's
 * request. A failed request shows the "msg" of the HTTP error body, as the login screen does.
 */
public abstract class BaseOtpActivity extends BaseActivity {

    protected ActivityOtpBinding binding;
    /**
     * Disposing it in detachPresenter drops results that arrive after the screen has gone, so
     * callbacks don't run against a closed activity.
     */
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();

    @Override
    protected int getLayout() {
        return R.layout.activity_otp;
    }

    @Override
    protected void detachPresenter() {
        compositeDisposable.dispose();
    }

    protected void setUp(String title, String hint, int inputType, String button, View.OnClickListener onSubmit) {
        // Replaces the content view with a bound one. binding stays null until setUp runs, so
        // input must not be called before then.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_otp);
        binding.tvTitle.setText(title);
        binding.etInput.setHint(hint);
        binding.etInput.setInputType(inputType);
        binding.btnSubmit.setText(button);
        binding.btnSubmit.setOnClickListener(onSubmit);
        binding.ivBack.setOnClickListener(v -> finish());
    }

    protected String input() {
        // Trimmed, so input made only of spaces comes back empty.
        return binding.etInput.getText().toString().trim();
    }

    protected void send(Single<JsonObject> request, Consumer<JsonObject> onSuccess) {
        showLoading();
        compositeDisposable.add(request
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<JsonObject>() {
                    @Override
                    public void onSuccess(JsonObject jsonObject) {
                        hideLoading();
                        // An exception from the success consumer is only logged, leaving the
                        // screen open with loading hidden.
                        try {
                            onSuccess.accept(jsonObject);
                        } catch (Exception e) {
                            Timber.d(e);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                        Timber.d(e);
                        if (e instanceof HttpException) {
                            try {
                                // Parses the HTTP error body as JSON and shows its "msg"; a body
                                // of {"msg":"Invalid code"} shows "Invalid code". A body that is
                                // not JSON, or that lacks "msg", falls back to the exception
                                // message.
                                showToast(new JSONObject(((HttpException) e).response().errorBody().string()).getString("msg"));
                            } catch (JSONException | IOException exception) {
                                exception.printStackTrace();
                                showToast(e.getMessage());
                            }
                        } else {
                            showToast(e.getMessage());
                        }
                    }
                }));
    }
}
