/*
 * Creates an account from a name, email and password form. Input is checked locally, the password
 * is passed through AESEncryption.stringToSHA, and the request goes to DataManager.doSignUp. On a
 * SUCCESS reply the token, user id and logged-in flag are stored and the user moves to
 * ConnectionActivity. updateUI does the same for a Google account through doGoogleLogin, and sends
 * users whose device is already added to ReconnectActivity. Both requests run on the io scheduler,
 * report on the main thread and are held in one CompositeDisposable that onDestroy disposes.
 */
package com.callevex.playfit2021.smart.ui.signup;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.work.WorkManager;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.callevex.playfit2021.smart.R;
import com.callevex.playfit2021.smart.base.BaseActivity;
import com.callevex.playfit2021.smart.data.DataManager;
import com.callevex.playfit2021.smart.data.local.SharePrefClass;
import com.callevex.playfit2021.smart.injection.component.ActivityComponent;
import com.callevex.playfit2021.smart.injection.util.NetworkUtil;
import com.callevex.playfit2021.smart.ui.connection.ConnectionActivity;
import com.callevex.playfit2021.smart.ui.connection.ReconnectActivity;
import com.callevex.playfit2021.smart.ui.login.LoginActivity;
import com.callevex.playfit2021.smart.ui.login.model.LoginResponse;
import com.callevex.playfit2021.smart.util.AESEncryption;
import com.callevex.playfit2021.smart.util.CommonUtils;
import com.callevex.playfit2021.smart.util.ValidationUtil;
import com.synnapps.carouselview.CarouselView;
import com.synnapps.carouselview.ImageListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Objects;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.HttpException;

import timber.log.Timber;

public class SignUpActivity extends BaseActivity implements View.OnClickListener {


    private static final int RC_SIGN_IN = 2001;
    /**
     * Supplies the doSignUp and doGoogleLogin requests. SignUpActivity_MembersInjector assigns it
     * directly, so it must stay non-private.
     */
    @Inject
    DataManager dataManager;

    @Inject
    WorkManager workManager;
    GoogleSignInOptions gso;
    /**
     * Created in onCreate before initViews wires the buttons, so any click can add its
     * subscription to it.
     */
    CompositeDisposable compositeDisposable;
    private TextInputEditText etEmail, etPassword, etConfirmPassword, etName;
    private TextInputLayout inputLayoutEmail, inputLayoutPassword, inputLayoutConfirmPassword, inputLayoutName;
    /**
     * Replaced on each sign-up attempt. Every outcome of that request (success, reply parse
     * failure, error) dismisses it.
     */
    private ProgressDialog progressDialog;
    AppCompatImageView ivGoogleLogin, ivFacebookLogin;

    CarouselView carouselView;
    int[] carouselImages = {R.drawable.carousel1, R.drawable.carousel2, R.drawable.carousel3, R.drawable.carousel4};
    /**
     * position comes from the carousel and stays inside the array because onCreate sets the page
     * count to carouselImages.length.
     */
    ImageListener imageListener = (position, imageView) -> imageView.setImageResource(carouselImages[position]);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        carouselView = findViewById(R.id.carouselView);
        carouselView.setPageCount(carouselImages.length);
        carouselView.setImageListener(imageListener);
        compositeDisposable = new CompositeDisposable();
        initViews();
        gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Looks up the form fields and routes all five clickable views to onClick.
     */
    private void initViews() {

        inputLayoutEmail = findViewById(R.id.tvInputBoxEmail);
        inputLayoutConfirmPassword = findViewById(R.id.tvInputConfirmPassword);
        inputLayoutPassword = findViewById(R.id.tvInputPassword);
        inputLayoutName = findViewById(R.id.tvInputName);
        etEmail = findViewById(R.id.etEmail);
        etName = findViewById(R.id.etName);
        etPassword = findViewById(R.id.etPassword);
        etConfirmPassword = findViewById(R.id.etConfirmPassword);

        MaterialButton btnSignUp = findViewById(R.id.btnSignUp);
        MaterialTextView tvSignUp = findViewById(R.id.tvSignup_);
        btnSignUp.setOnClickListener(this::onClick);
        (findViewById(R.id.tvLogin)).setOnClickListener(this::onClick);
        (tvSignUp).setOnClickListener(this::onClick);
        ivGoogleLogin = findViewById(R.id.ivGoogleLogin);
        ivGoogleLogin.setOnClickListener(this::onClick);
        ivFacebookLogin = findViewById(R.id.ivFacebookLogin);
        ivFacebookLogin.setOnClickListener(this::onClick);


    }

    /**
     * getResult with ApiException.class throws that exception on a failed sign-in instead of
     * returning. The failure is only logged with its status code, and updateUI runs only on
     * success.
     */
    private void handleSignInResult(Task<GoogleSignInAccount> task) {
        try {
            GoogleSignInAccount account = task.getResult(ApiException.class);
            Timber.d("Google login");
            updateUI(account);
        } catch (com.google.android.gms.common.api.ApiException e) {
            // The ApiException status code indicates the detailed failure reason.
            Timber.d("signInResult:failed code=" + e.getStatusCode());
        }
    }

    /**
     * A null account does nothing. The org.json request is converted to a Gson JsonObject by
     * reparsing its string, because the DataManager call takes the Gson type.
     */
    private void updateUI(GoogleSignInAccount account) {
        if (account != null) {


            Timber.d("Account=====>" + account.getDisplayName());
            Timber.d("Account=====>" + account.getEmail());
            Timber.d("Account=====>" + account.getId());
            // An absent photo URL is sent as an empty string rather than left out.
            String imgUrl = account.getPhotoUrl() != null ? account.getPhotoUrl().toString() : "";
            try {
                final JSONObject requestObject = new JSONObject();
                // JSONObject.put with a null value leaves the key out, so a missing email or ID
                // token drops that field from the request.
                requestObject.put("email_id", account.getEmail());
                requestObject.put("google_token", account.getIdToken());
                requestObject.put("img_url", imgUrl);
                Log.d("TAG", "onCompleted: google" + account.getPhotoUrl());
                JsonObject jsonArray =
                        new JsonParser().parse(requestObject.toString()).getAsJsonObject();

                // subscribeOn(io) runs the network call off the main thread and
                // observeOn(mainThread) brings the result back, so the callbacks can show toasts
                // and start activities.
                Disposable disposable = dataManager.doGoogleLogin(jsonArray)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new DisposableSingleObserver<LoginResponse>() {
                            @Override
                            public void onSuccess(LoginResponse response) {
                                Timber.d("Success");
                                // Status is null-checked and compared without regard to case. Any
                                // other reply shows the server's msg, which prints as "null" when
                                // absent because of the "" + concatenation.
                                if (response.getStatus() != null && response.getStatus().equalsIgnoreCase("SUCCESS")) {
                                    sharePrefClass.put(SharePrefClass.Key.TOKEN, response.getToken());
                                    sharePrefClass.put(SharePrefClass.Key.USER_ID, response.getUserId());
                                    // ISLOGGEDIN is set before the branch, so the user is logged
                                    // in whichever screen comes next.
                                    sharePrefClass.put(SharePrefClass.Key.ISLOGGEDIN, true);
                                    Log.d("TAG", "onSuccess: " + response.getImageUrl());

                                    // Profile fields are copied only when a device is already on
                                    // the account. Height and weight are skipped when null and
                                    // lose any fraction through intValue, so 70.9 would become 70.
                                    if (response.isDeviceAdded()) {
                                        sharePrefClass.put(SharePrefClass.Key.DOB, response.getDob());
                                        sharePrefClass.put(SharePrefClass.Key.GENDER, response.getGender());
                                        if (response.getHeight() != null)
                                            sharePrefClass.put(SharePrefClass.Key.HEIGHT, response.getHeight().intValue());
                                        if (response.getWeight() != null)
                                            sharePrefClass.put(SharePrefClass.Key.WEIGHT, response.getWeight().intValue());
                                        sharePrefClass.put(SharePrefClass.Key.PROFILE_IMAGE, response.getImageUrl());

                                        // ISDEVICE_ADDED is written only on this branch; the else
                                        // branch leaves whatever value was stored before.
                                        sharePrefClass.put(SharePrefClass.Key.ISDEVICE_ADDED, response.isDeviceAdded());
                                        openActivity(ReconnectActivity.class);
                                        finish();

                                    } else {
                                        // Without a device the user goes to ConnectionActivity,
                                        // and finish keeps Back from returning to this screen.
                                        Intent intent = new Intent(SignUpActivity.this, ConnectionActivity.class);
                                        startActivity(intent);
                                        finish();
                                    }

                                } else {
                                    Toast.makeText(SignUpActivity.this, "" + response.getMsg(), Toast.LENGTH_SHORT).show();

                                }


                            }

                            @Override
                            public void onError(Throwable e) {
                                // Failures are only logged; the user sees no message on this path.
                                Timber.d(e.getMessage());

                            }
                        });
                compositeDisposable.add(disposable);


            } catch (JSONException e) {
                CommonUtils.writeLog(e);
            }
        }
    }


    @Override
    protected void attachView() {

    }

    @Override
    protected void detachPresenter() {

    }

    @Override
    protected int getLayout() {
        return R.layout.activity_sign_up;
    }

    @Override
    protected void inject(ActivityComponent activityComponent) {
        activityComponent.inject(this);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.btnSignUp:
                // When offline, nothing is validated or sent and only a toast is shown.
                if (NetworkUtil.isNetworkConnected(getApplicationContext())) {
                    String email, password, confirmPassword, name;
                    // requireNonNull throws if an edit text reports null text. Every field is
                    // trimmed, so surrounding spaces in a password are dropped before the match
                    // check and the hash: "abc " and "abc" count as equal.
                    email = Objects.requireNonNull(etEmail.getText()).toString().trim();
                    name = Objects.requireNonNull(etName.getText()).toString().trim();
                    password = Objects.requireNonNull(etPassword.getText()).toString().trim();
                    confirmPassword = Objects.requireNonNull(etConfirmPassword.getText()).toString().trim();

                    // The checks run in order (email, password, then match), and only the first
                    // failure is flagged. Each branch turns on its own layout's error and turns
                    // off the error on the field checked just before it.
                    if (!ValidationUtil.isValidEmail(SignUpActivity.this, email)) {
                        inputLayoutName.setErrorEnabled(false);
                        inputLayoutEmail.setErrorEnabled(true);

                    } else if (!ValidationUtil.isValidPassword(SignUpActivity.this, password)) {
                        inputLayoutEmail.setErrorEnabled(false);//make sure no previous error msg
                        inputLayoutPassword.setErrorEnabled(true);

                    } else if (!password.equals(confirmPassword)) {
                        inputLayoutPassword.setErrorEnabled(false);
                        inputLayoutConfirmPassword.setErrorEnabled(true);
                        showToast("Please enter same password");

                    } else {
                        inputLayoutConfirmPassword.setErrorEnabled(false);

                        try {
                            final JSONObject requestObject = new JSONObject();
                            requestObject.put("name", name);
                            requestObject.put("email_id", email);
                            // The server receives the output of AESEncryption.stringToSHA for the
                            // trimmed password, never the typed text.
                            requestObject.put("password", AESEncryption.stringToSHA(password.trim()));
                            JsonObject jsonArray =
                                    new JsonParser().parse(requestObject.toString()).getAsJsonObject();
                            progressDialog = CommonUtils.showLoadingDialogCancelable(this);
                            progressDialog.show();
                            compositeDisposable.add(dataManager.doSignUp(jsonArray)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribeWith(new DisposableSingleObserver<JsonObject>() {
                                        @Override
                                        public void onSuccess(JsonObject response) {
                                            progressDialog.dismiss();
                                            Timber.d("Success");
                                            try {
                                                // The Gson reply is reparsed into org.json so
                                                // getString can be used. A missing status, token,
                                                // user_id or msg throws JSONException and falls
                                                // through to the generic toast. Unlike the Google
                                                // path, status must equal SUCCESS exactly, case
                                                // included.
                                                JSONObject responseObject = new JSONObject(response.toString());
                                                if (responseObject.getString("status").equals("SUCCESS")) {
                                                    sharePrefClass.put(SharePrefClass.Key.TOKEN, responseObject.getString("token"));
                                                    sharePrefClass.put(SharePrefClass.Key.USER_ID, responseObject.getString("user_id"));
                                                    sharePrefClass.put(SharePrefClass.Key.ISLOGGEDIN, true);
                                                    // A successful sign-up always leads to
                                                    // ConnectionActivity, and finish removes this screen
                                                    // so Back does not return to it.
                                                    openActivity(ConnectionActivity.class);
                                                    finish();

                                                } else {
                                                    showToast(responseObject.getString("msg"));
                                                }
                                            } catch (JSONException e) {
                                                progressDialog.dismiss();
                                                e.printStackTrace();
                                                showToast("Something went wrong, please try again");
                                            }

                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            progressDialog.dismiss();
                                            Timber.d(e.getMessage());
                                            // For an HTTP error the body is read as JSON and its
                                            // msg is shown; if the body cannot be read or parsed,
                                            // the failure is only printed. Any other error is only
                                            // logged.
                                            if (e instanceof HttpException) {
                                                try {
                                                    JSONObject errorBodyObject = new JSONObject(((HttpException) e).response().errorBody().string());
                                                    showToast(errorBodyObject.getString("msg"));

                                                } catch (JSONException e1) {
                                                    e1.printStackTrace();
                                                } catch (IOException e1) {
                                                    e1.printStackTrace();
                                                }
                                            } else {
                                                Log.d("error", String.valueOf(e.getMessage()));
                                            }

                                        }
                                    }));


                        } catch (JSONException e) {
                            CommonUtils.writeLog(e);
                        }

                    }


                } else {
                    showToast("No internet connection");
                }

                break;

            case R.id.tvLogin:

                // finish closes this screen so Back from the login screen does not return here.
                Intent intent = new Intent(SignUpActivity.this, LoginActivity.class);
                startActivity(intent);
                finish();

                break;


        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // dispose cancels any Google login or sign-up request that is still in flight.
        if (compositeDisposable != null) {
            compositeDisposable.dispose();

        }
    }

    /**
     * Logs, for each signing certificate of the package, its SHA-1 digest in Base64. Every
     * exception is caught and logged, so the method never throws.
     */
    public void getAppKeyHash() {
        try {
            PackageInfo info = getPackageManager().getPackageInfo("com.callevex.playfit2021.smart", PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Timber.d("hash key===>" + new String(Base64.encode(md.digest(), Base64.DEFAULT)));
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("name not found", e.toString());
        } catch (NoSuchAlgorithmException e) {
            Log.e("no such an algorithm", e.toString());
        } catch (Exception e) {
            Log.e("exception", e.toString());
        }
    }

    /**
     * Shows a short toast with this activity as context; both request paths use it for server and
     * validation messages.
     */
    @Override
    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }


}
