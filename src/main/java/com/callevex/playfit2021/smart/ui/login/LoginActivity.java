/*
 * Runs the email-and-password login screen. On first launch a one-time location disclosure leads
 * to a runtime permission request. A denied permission leads to a dialog that opens the app's
 * system settings. A login tap builds a JSON body and sends it through DataManager on an IO
 * thread, with the reply handled on the main thread. A SUCCESS reply is stored in SharePrefClass
 * by saveAndOpenActivity, which also opens the next screen and closes this one. Every request
 * subscription goes into one CompositeDisposable that onDestroy disposes, and a Google account
 * path reuses the same save step.
 */
package com.callevex.playfit2021.smart.ui.login;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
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
import com.callevex.playfit2021.smart.ui.connection.connectionfrag.PermissionUtils;
import com.callevex.playfit2021.smart.ui.forgotpassword.RequestOtpActivity;
import com.callevex.playfit2021.smart.ui.login.model.LoginResponse;
import com.callevex.playfit2021.smart.ui.signup.SignUpActivity;
import com.callevex.playfit2021.smart.util.AESEncryption;
import com.callevex.playfit2021.smart.util.CommonUtils;
import com.callevex.playfit2021.smart.util.DateUtils;
import com.callevex.playfit2021.smart.util.ValidationUtil;
import com.synnapps.carouselview.CarouselView;
import com.synnapps.carouselview.ImageListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.Calendar;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.HttpException;

import timber.log.Timber;

/**
 * All of its own clickable views are routed through the single onClick switch, which tells them
 * apart by view id.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    @Inject
    DataManager dataManager;
    private static final int RC_SIGN_IN = 2001;
    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult; results
     * carrying any other code are ignored.
     */
    private static int permissionRequestCode = 1003;
    /**
     * Holds every login request subscription; it is created in initViews and disposed in
     * onDestroy, which checks it for null first.
     */
    CompositeDisposable compositeDisposable;
    private TextInputEditText etLoginEmail, etLoginPassword;
    private ProgressDialog progressDialog;
    /**
     * Kept as a field so showSettingDialog can see whether its dialog is already on screen and
     * avoid opening a second one.
     */
    private Dialog dialogSettings;
    /**
     * Carousel slides in display order; the array length sets the carousel page count, so
     * positions 0 to 3 map onto these four drawables.
     */
    private int[] carouselImages = {R.drawable.carousel1,
            R.drawable.carousel2, R.drawable.carousel3,
            R.drawable.carousel4};

    @Override
    protected int getLayout() {
        return R.layout.activity_login;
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
        setContentView(R.layout.activity_login);

        // Must run before any tap can reach onClick, since onClick uses the fields and the
        // disposable container set up here.
        initViews();

        showDialg();

    }

    /**
     * Shows the full-screen disclosure only while the LOCATION_DISCLOSURE flag is false. The flag
     * is set before the dialog is shown, so the dialog appears at most once even if the user
     * leaves without choosing.
     */
    private void showDialg() {

        boolean permission = sharePrefClass.getBoolean(SharePrefClass.Key.LOCATION_DISCLOSURE, false);
        if (!permission) {
            sharePrefClass.put(SharePrefClass.Key.LOCATION_DISCLOSURE, true);
            Rect displayRectangle = new Rect();
            Window window = getWindow();
            window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
            AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this, R.style.CustomAlertDialog);
            ViewGroup viewGroup = findViewById(android.R.id.content);
            View dialogView = LayoutInflater.from(this).inflate(R.layout.popup_location_disclousre, viewGroup, false);

            // The minimum size equals the visible display frame measured above (factor 1f), so the
            // disclosure covers the whole visible area.
            dialogView.setMinimumWidth((int) (displayRectangle.width() * 1f));
            dialogView.setMinimumHeight((int) (displayRectangle.height() * 1f));
            builder.setView(dialogView);

            AlertDialog alertDialog = builder.create();

            MaterialButton btnDisAgree = dialogView.findViewById(R.id.btnDisAgree);
            MaterialButton btnAgree = dialogView.findViewById(R.id.btnAgree);

            // Agreeing starts the runtime permission request before the dialog closes.
            btnAgree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkPermissions();
                    alertDialog.dismiss();
                }
            });
            // Disagreeing closes the dialog and finishes the login screen as well.
            btnDisAgree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                    finish();
                }
            });

            alertDialog.show();
        }
    }

    /**
     * Picks the permission set by API level. Before Android 12 (S) only the two location
     * permissions are requested. From S on, Bluetooth connect and scan are added, which matches
     * what checkIdfAllPermissionGranted verifies later.
     */
    private void checkPermissions() {
        String[] PERMISSIONS = {
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
        };
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            requestPermission(new String[]{
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.BLUETOOTH_CONNECT,
                    Manifest.permission.BLUETOOTH_SCAN,
            });
        } else {
            requestPermission(PERMISSIONS);
        }
    }

    /**
     * If every permission in the set is already held, no prompt opens and the disclosure flag is
     * stored. Otherwise the system prompt opens and its answer arrives in
     * onRequestPermissionsResult under permissionRequestCode.
     */
    private void requestPermission(String[] permissions) {
        if (PermissionUtils.hasSelfPermissions(this, permissions)) {
            sharePrefClass.put(SharePrefClass.Key.LOCATION_DISCLOSURE, true);
        } else {
            ActivityCompat.requestPermissions(this, permissions, permissionRequestCode);
        }
    }

    private void initViews() {
        etLoginEmail = findViewById(R.id.etLoginEmail);
        etLoginPassword = findViewById(R.id.etLoginPassword);
        MaterialTextView tvSignUp = findViewById(R.id.tvSignUp);
        MaterialTextView tvLogin = findViewById(R.id.tvLogin);
        MaterialTextView forgotPassword = findViewById(R.id.forgotPassword);
        MaterialButton btnLogin = findViewById(R.id.btnLogin);
        CarouselView carouselView = findViewById(R.id.carouselView);

        btnLogin.setOnClickListener(this::onClick);
        tvSignUp.setOnClickListener(this::onClick);
        ((AppCompatImageView) findViewById(R.id.ivGoogleLogin)).setOnClickListener(this::onClick);
        ((AppCompatImageView) findViewById(R.id.ivFacebookLogin)).setOnClickListener(this::onClick);
        forgotPassword.setOnClickListener(this::onClick);
        tvLogin.setOnClickListener(this::onClick);

        compositeDisposable = new CompositeDisposable();

        carouselView.setPageCount(carouselImages.length);
        // imageListener is a field initialiser, so it is already assigned when onCreate calls this
        // method, even though it is declared further down.
        carouselView.setImageListener(imageListener);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only this screen's own request is checked, and the grant arrays are not read; the
        // current grant state is queried again instead.
        if (requestCode == permissionRequestCode) {
            checkIdfAllPermissionGranted();
        }
    }

    private void checkIdfAllPermissionGranted() {
        // Location permissions are checked on every API level, Bluetooth ones from Android 12 on.
        // If any one is not granted, the user
        // is pointed to the app's system settings page instead of being asked again.
        if (
                (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S &&
                        (ContextCompat.checkSelfPermission(LoginActivity.this, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED ||
                        ContextCompat.checkSelfPermission(LoginActivity.this, Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED)) ||
                        ContextCompat.checkSelfPermission(LoginActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED ||
                        ContextCompat.checkSelfPermission(LoginActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
        ) {
            showSettingDialog();
        }
    }

    /**
     * Returns early while a settings dialog is still showing, so repeated denials never stack
     * dialogs; otherwise a new dialog is built each time.
     */
    void showSettingDialog() {
        if (dialogSettings != null && dialogSettings.isShowing())
            return;
        dialogSettings = new Dialog(LoginActivity.this, R.style.RoundedCornersDialog);
        dialogSettings.setContentView(R.layout.popup_connection_check);
        MaterialButton btn_Ok = dialogSettings.findViewById(R.id.tvOk);
        TextView tv_Desc = dialogSettings.findViewById(R.id.tv_Desc);
        TextView tv_title = dialogSettings.findViewById(R.id.tv_title);
        tv_Desc.setText(R.string.required_permissions_txt);
        tv_title.setText(R.string.required_permissions);
        btn_Ok.setText(R.string.open_settings);
        btn_Ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens this app's details page in system settings, addressed by package name,
                // where the user can grant the permissions by hand.
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                dialogSettings.dismiss();
            }
        });
        // Only a tap outside is blocked; setCancelable keeps its default, so the back key can
        // still cancel the dialog.
        dialogSettings.setCanceledOnTouchOutside(false);
        dialogSettings.show();
    }

    @Override
    protected void inject(ActivityComponent component) {
        // Lets the component assign dataManager, which both the email and Google login requests
        // call.
        component.inject(this);
    }

    @Override
    protected void onDestroy() {
        // Disposing stops pending login callbacks, so a reply that arrives after the screen is
        // gone does not touch its views or start another activity.
        super.onDestroy();

        if (compositeDisposable != null) {
            compositeDisposable.dispose();
        }
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.btnLogin:
                // An offline tap stops here with a toast, before any request body is built.
                boolean networkConnected = NetworkUtil.isNetworkConnected(getApplicationContext());
                if (networkConnected) {

                    Log.e("TAG", "onClick: ");
                    String email = etLoginEmail.getText().toString();
                    String password = etLoginPassword.getText().toString();

                    if (email != null) {
                        email = email.trim();
                    }
                    if (password != null) {
                        password = password.trim();
                    }
                    // The body uses the keys email_id and password, and the password goes in as
                    // returned by AESEncryption.stringToSHA, not as typed.
                    JSONObject object = new JSONObject();
                    try {
                        object.put("email_id", email.trim());
                        object.put("password", AESEncryption.stringToSHA(password.trim()));

                        // Validation comes after the body is built but before the loading dialog,
                        // so an invalid address sends nothing and shows no spinner.
                        if (ValidationUtil.isValidEmail(this, email)) {
                            progressDialog = CommonUtils.showLoadingDialog(this);
                            // Re-parses the org.json text into a Gson JsonObject, the type passed
                            // to doLogin.
                            JsonObject gsonObject = new JsonParser().parse(object.toString()).getAsJsonObject();
                            // The request runs on an IO thread and its result is delivered on the
                            // main thread, so the callbacks can update views and start activities.
                            Disposable disposable = dataManager.doLogin(gsonObject)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribeWith(new DisposableSingleObserver<LoginResponse>() {
                                        @Override
                                        public void onSuccess(LoginResponse loginResponse) {

                                            // The loading dialog is closed first on both outcomes.
                                            // An IllegalArgumentException from closing it is
                                            // replaced by a new one with the message Please Wait.
                                            try {
                                                hideProgressDialog(progressDialog);
                                            } catch (IllegalArgumentException e) {
                                                throw new IllegalArgumentException("Please Wait");
                                            }

                                            Log.d("TAG", "onSuccess: " + loginResponse.toString());
                                            // Only a status equal to SUCCESS, ignoring case,
                                            // counts; for example "success" passes. A null status
                                            // or "FAILED" shows the server message instead, and +
                                            // "" turns a null message into the text null.
                                            if ((loginResponse.getStatus() != null) && (loginResponse.getStatus().equalsIgnoreCase("SUCCESS"))) {
                                                saveAndOpenActivity(loginResponse);
                                            } else {
                                                Toast.makeText(LoginActivity.this, loginResponse.getMsg() + "", Toast.LENGTH_SHORT).show();
                                            }
                                        }


                                        @Override
                                        public void onError(Throwable e) {
                                            try {
                                                hideProgressDialog(progressDialog);
                                            } catch (IllegalArgumentException argumentException) {
                                                throw new IllegalArgumentException("Please Wait");
                                            }

                                            Timber.d(e.getMessage());
                                            // For HTTP error responses the error body is read as
                                            // JSON and its msg field is shown. A body without msg,
                                            // or text that cannot be read, is only printed. Other
                                            // errors, such as a timeout, are only logged.
                                            if (e instanceof HttpException) {
                                                HttpException exception = (HttpException) e;
                                                JSONObject jObjError = null;
                                                try {
                                                    jObjError = new JSONObject(exception.response().errorBody().string());
                                                    showToast(jObjError.getString("msg"));
                                                } catch (JSONException jsonException) {
                                                    jsonException.printStackTrace();
                                                } catch (IOException ioException) {
                                                    ioException.printStackTrace();
                                                }
                                            } else {
                                                Log.d("error", String.valueOf(e.getMessage()));
                                            }

                                        }

                                    });
                            // Tracked so that onDestroy can cancel it.
                            compositeDisposable.add(disposable);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    showToast("No internet connection");
                }
                break;
            // Forgot password leaves this screen on the back stack, whereas sign up finishes it.
            case R.id.forgotPassword:
                openActivity(RequestOtpActivity.class);
                break;
            case R.id.tvSignUp:
                openActivity(SignUpActivity.class);
                finish();
                break;
            // A tap on tvLogin only writes a log line.
            case R.id.tvLogin:
                Log.d("TAG", "onClick: signup");
                break;
        }
    }

    /**
     * Stores the token, user id, name and password flag for every successful login, then branches
     * on isDeviceAdded. With a device, the profile is stored, ISLOGGEDIN is set and
     * ReconnectActivity opens. Without one, only ConnectionActivity opens and ISLOGGEDIN is not
     * written here.
     */
    private void saveAndOpenActivity(LoginResponse loginResponse) {


        //shared prefs
        sharePrefClass.put(SharePrefClass.Key.TOKEN, loginResponse.getToken());

        sharePrefClass.put(SharePrefClass.Key.USER_ID, loginResponse.getUserId());
        sharePrefClass.put(SharePrefClass.Key.NAME, loginResponse.getName());
        sharePrefClass.put(SharePrefClass.Key.IS_PASSWORD, loginResponse.isPassword());

        if (loginResponse.isDeviceAdded()) {


            sharePrefClass.put(SharePrefClass.Key.DOB, loginResponse.getDob());
            sharePrefClass.put(SharePrefClass.Key.GENDER, loginResponse.getGender());
            // Maps gender to an int: "Male" in any case, e.g. "MALE", gives 0, and every other
            // value, such as "Female", gives 1.
            if (loginResponse.getGender().toLowerCase().equalsIgnoreCase("Male")) {
                sharePrefClass.put(SharePrefClass.Key.GENDER_INT, 0);
            } else {
                sharePrefClass.put(SharePrefClass.Key.GENDER_INT, 1);
            }
            // Age is derived from the date-of-birth string via DateUtils.convertDate and
            // DateUtils.age, then saved next to it.
            Calendar dob = Calendar.getInstance();
            dob.setTime(DateUtils.convertDate(loginResponse.getDob()));
            sharePrefClass.put(SharePrefClass.Key.AGE, DateUtils.age(dob));
            // A missing height or weight leaves any earlier stored value in place. intValue drops
            // a fraction if the value has one, so 172.6 would be stored as 172.
            if (loginResponse.getHeight() != null)
                sharePrefClass.put(SharePrefClass.Key.HEIGHT, loginResponse.getHeight().intValue());

            if (loginResponse.getWeight() != null)
                sharePrefClass.put(SharePrefClass.Key.WEIGHT, loginResponse.getWeight().intValue());
            sharePrefClass.put(SharePrefClass.Key.PROFILE_IMAGE, loginResponse.getImageUrl());

            sharePrefClass.put(SharePrefClass.Key.ISDEVICE_ADDED, loginResponse.isDeviceAdded());
            sharePrefClass.put(SharePrefClass.Key.ISLOGGEDIN, true);
            startActivity(new Intent(LoginActivity.this, ReconnectActivity.class));
        } else {
            startActivity(new Intent(this, ConnectionActivity.class));
        }
        // Finishing removes the login screen, so pressing back on the next screen does not return
        // here.
        finish();
    }

    /**
     * Gives the carousel the drawable for each page position, indexed directly into
     * carouselImages.
     */
    ImageListener imageListener = new ImageListener() {
        @Override
        public void setImageForPosition(int position, ImageView imageView) {
            imageView.setImageResource(carouselImages[position]);
        }
    };

    /**
     * Sends a Google account to the server in a body with name, email_id, the ID token as
     * google_token and the photo URL as img_url. A SUCCESS reply goes through the same
     * saveAndOpenActivity as the email login, and a null account is only logged.
     */
    private void updateUI(GoogleSignInAccount account) {

        if (account != null) {

            Timber.d("Account=====>" + account.getDisplayName());
            Timber.d("Account=====>" + account.getEmail());
            Timber.d("Account=====>" + account.getId());
            String bitmapGoogle = account.getPhotoUrl().toString();
            try {
                JSONObject object = new JSONObject();
                object.put("name", account.getDisplayName());
                object.put("email_id", account.getEmail());
                object.put("google_token", account.getIdToken());
                object.put("img_url", bitmapGoogle);
                Log.d("TAG", "onCompleted: google" + account.getPhotoUrl());

                progressDialog = CommonUtils.showLoadingDialog(this);
                JsonObject gsonObject = new JsonParser().parse(object.toString()).getAsJsonObject();
                Disposable disposable = dataManager.doGoogleLogin(gsonObject)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new DisposableSingleObserver<LoginResponse>() {
                            @Override
                            public void onSuccess(LoginResponse loginResponse) {

                                try {
                                    hideProgressDialog(progressDialog);
                                } catch (IllegalArgumentException e) {
                                    throw new IllegalArgumentException("Please Wait");
                                }

                                Timber.d("Success");
                                if ((loginResponse.getStatus() != null) && (loginResponse.getStatus().equalsIgnoreCase("SUCCESS"))) {
                                    saveAndOpenActivity(loginResponse);
                                } else {
                                    Toast.makeText(LoginActivity.this, loginResponse.getMsg() + "", Toast.LENGTH_SHORT).show();
                                }
                            }


                            // A failed Google request only closes the loading dialog; no message
                            // is shown.
                            @Override
                            public void onError(Throwable e) {


                                try {
                                    hideProgressDialog(progressDialog);
                                } catch (IllegalArgumentException ie) {
                                    throw new IllegalArgumentException("Please Wait");
                                }
                            }

                        });
                compositeDisposable.add(disposable);
            } catch (JSONException e) {
                // If building the body fails, the loading dialog is closed the same way as in the
                // callbacks.
                try {
                    hideProgressDialog(progressDialog);
                } catch (IllegalArgumentException ie) {
                    throw new IllegalArgumentException("Please Wait");
                }
            }


        } else {
            Timber.d("Account is null ");
        }


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only forwards to the superclass; no request code is handled here.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * getResult with ApiException.class throws that exception when sign-in failed, in which case
     * the status code is logged and updateUI is not reached. A successful task passes its account
     * on to updateUI.
     */
    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            Timber.d("Google login");
            updateUI(account);
        } catch (ApiException e) {
            Log.e("Login", "handleSignInResult: " + e.getMessage());
            Timber.d("signInResult:failed code=" + e.getStatusCode());
        }
    }
}
