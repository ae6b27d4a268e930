/*
 * Runs a two-page setup pager that is gated on runtime permissions, Bluetooth and location, and
 * uploads a picked or captured profile photo. On each resume, the location permissions are
 * checked, plus Bluetooth connect and scan on Android 12 and later. Any that are missing are
 * requested with code 1003. Once all are held, the flow asks to switch Bluetooth on, checks that
 * location services are on, and hands the fine-location request to PermissionHelperJava. Image
 * results for codes 6001 and 6002 go out in two steps: a server call returns a signed URL and file
 * name, then the JPEG bytes go to that URL. On HTTP 200 the resulting URL goes to
 * ConnectionViewModel, and both subscriptions live in one CompositeDisposable.
 */
package com.callevex.playfit2021.smart.ui.connection;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.util.LongSparseArray;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.button.MaterialButton;
import com.google.gson.JsonObject;
import com.callevex.playfit2021.smart.R;
import com.callevex.playfit2021.smart.SmartApplication;
import com.callevex.playfit2021.smart.data.DataManager;
import com.callevex.playfit2021.smart.data.local.SharePrefClass;
import com.callevex.playfit2021.smart.data.remote.ServerUrl;
import com.callevex.playfit2021.smart.injection.component.ConfigPersistentComponent;
import com.callevex.playfit2021.smart.injection.component.DaggerConfigPersistentComponent;
import com.callevex.playfit2021.smart.injection.module.ActivityModule;
import com.callevex.playfit2021.smart.ui.connection.connectionfrag.PermissionUtils;
import com.callevex.playfit2021.smart.ui.connection.connectionfrag.UserPreferenceFragment;
import com.callevex.playfit2021.smart.ui.connection.connectionfrag.UserProfileFragment;
import com.callevex.playfit2021.smart.ui.connection.viewmodel.ConnectionViewModel;
import com.callevex.playfit2021.smart.ui.profile.editprofile.EditProfile;
import com.callevex.playfit2021.smart.util.CommonUtils;
import com.callevex.playfit2021.smart.util.FileUtils;
import com.callevex.playfit2021.smart.util.ImagePicker;
import com.callevex.playfit2021.smart.util.PermissionHelperJava;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import javax.inject.Inject;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

import timber.log.Timber;

/**
 * Implements the helper's callback interface; of the four callbacks implemented here, only the
 * system-denial one acts, by opening the app details screen.
 */
public class ConnectionActivity extends BaseAutoConnectActivity implements PermissionHelperJava.PermissionCallback {
    /**
     * Holds both upload subscriptions; it is created in onCreate, so any upload must start after
     * onCreate has run.
     */
    CompositeDisposable compositeDisposable;
    /**
     * Request code for the system enable-Bluetooth screen; an OK result for it triggers the
     * fine-location request in onActivityResult.
     */
    final int REQUEST_ENABLE_BT = 100;
    public CardView page_first, page_second, page_third;
    ViewPager viewPager;
    BluetoothAdapter btAdapter;
    @Inject
    DataManager manager;
    private ConnectionViewModel connectionViewModel;
    private boolean isProfileUploaded;

    /**
     * Key for saving the activity id; with NEXT_ID and componentsArray it lets injectView look up
     * a component by id after the activity is recreated.
     */
    private static final String KEY_ACTIVITY_ID = "KEY_ACTIVITY_ID";
    /**
     * Process-wide counter; getAndIncrement gives 0, 1, 2 and so on to each fresh, not restored,
     * activity.
     */
    private static final AtomicLong NEXT_ID = new AtomicLong(0L);
    private static final LongSparseArray<ConfigPersistentComponent> componentsArray
            = new LongSparseArray<>();

    private long activityId;
    ViewPagerAdapter adapter;
    /**
     * Request code for the direct ActivityCompat request in requestPermission;
     * onRequestPermissionsResult reacts only to this code.
     */
    private static int permissionRequestCode = 1003;
    /**
     * Only fine location; this set goes to PermissionHelperJava and is separate from the wider
     * sets that checkPermissions requests.
     */
    String[] permissions = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION
    };
    /**
     * Kept so that image results can be shown on the first page.
     */
    UserProfileFragment mUserProfileFragment;
    /**
     * Set in the first upload step and read in the second, so it holds the URL from the most
     * recent signed-URL reply.
     */
    private String profileUrl;
    private String selectedImagePath = "";
    /**
     * Kept so that showSettingDialog can skip when a dialog is already visible.
     */
    private Dialog dialogSettings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connection);
        compositeDisposable = new CompositeDisposable();
        page_first = findViewById(R.id.page_first);
        page_second = findViewById(R.id.page_second);
        page_third = findViewById(R.id.page_third);
        viewPager = findViewById(R.id.viewPager);
        // Read by continueWithFlow to see whether Bluetooth is on.
        btAdapter = BluetoothAdapter.getDefaultAdapter();
        adapter = new ViewPagerAdapter(getSupportFragmentManager());
        // REQUEST_CODE is declared further down, but as an instance field initializer it already
        // holds 199 when onCreate runs.
        permissionHelperJava = new PermissionHelperJava(this, permissions, REQUEST_CODE);
        connectionViewModel = ViewModelProviders.of(this).get(ConnectionViewModel.class);

        // Fills the @Inject manager field, which both upload methods depend on.
        injectView(savedInstanceState);
        setUpViewPager();


    }

    /**
     * A restored activity reads back its saved id, and a new one takes the next counter value. If
     * componentsArray holds a component for that id it is reused; otherwise a new one is built on
     * the application component. Either way, an activity component built with this activity then
     * injects its fields.
     */
    private void injectView(Bundle savedInstanceState) {
        activityId = savedInstanceState != null
                ? savedInstanceState.getLong(KEY_ACTIVITY_ID)
                : NEXT_ID.getAndIncrement();

        ConfigPersistentComponent configPersistentComponent;
        if (componentsArray.get(activityId) == null) {
            Timber.i("Creating new ConfigPersistentComponent id=%d", activityId);
            configPersistentComponent = DaggerConfigPersistentComponent.builder()
                    .appComponent(SmartApplication.get(this).getComponent())
                    .build();
        } else {
            Timber.i("Reusing ConfigPersistentComponent id=%d", activityId);
            configPersistentComponent = componentsArray.get(activityId);
        }
        // This is the step that sets manager, through the generated members injector.
        configPersistentComponent.activityComponent(new ActivityModule(this)).inject(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so permissions granted in system settings are picked up when the
        // user comes back.
        checkPermissions();


    }

    /**
     * Chooses the permission set by platform level: Android 12 (S) and later adds Bluetooth
     * connect and scan to both location permissions.
     */
    private void checkPermissions() {
        String[] permissionsOld = new String[]{
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION

        };

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            requestPermission(new String[]{
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.BLUETOOTH_CONNECT,
                    Manifest.permission.BLUETOOTH_SCAN
            });
        } else {
            requestPermission(permissionsOld);
        }

    }

    /**
     * If any permission in perms is missing, the system request starts and the flow stops here;
     * only when all are held does continueWithFlow run.
     */
    private void requestPermission(String[] perms) {
        if (!PermissionUtils.hasSelfPermissions(this, perms)) {
            ActivityCompat.requestPermissions(this,
                    perms, permissionRequestCode);
        } else {
            continueWithFlow();
        }
    }

    /**
     * Runs after each result for code 1003 and checks the same set that checkPermissions asked
     * for; if even one is missing, the settings dialog appears. When all are granted it does
     * nothing, so the flow only continues once checkPermissions runs again.
     */
    private void checkIdfAllPermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.BLUETOOTH_CONNECT)
                    != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(this,
                    Manifest.permission.BLUETOOTH_SCAN)
                    != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(this,
                    Manifest.permission.ACCESS_COARSE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(this,
                    Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                showSettingDialog();
            }
        } else {
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.ACCESS_COARSE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(this,
                    Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                showSettingDialog();
            }
        }
    }

    /**
     * Shows a dialog that cannot be dismissed by an outside touch; its button opens this app's
     * system details page, where permissions can be granted by hand.
     */
    void showSettingDialog() {
        // Prevents stacking a second dialog when a new result arrives while one is still open.
        if (dialogSettings != null && dialogSettings.isShowing())
            return;
        dialogSettings = new Dialog(this, R.style.RoundedCornersDialog);
        dialogSettings.setContentView(R.layout.popup_connection_check);
        MaterialButton btn = dialogSettings.findViewById(R.id.tvOk);
        TextView desc = dialogSettings.findViewById(R.id.tv_Desc);
        TextView tvTitle = dialogSettings.findViewById(R.id.tv_title);
        desc.setText(R.string.required_permissions_txt);
        tvTitle.setText(R.string.required_permissions);
        btn.setText(R.string.open_settings);
        btn.setOnClickListener(view -> {
            // A package URI carrying this app's package name selects its own details page.
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            dialogSettings.dismiss();
        });
        dialogSettings.setCanceledOnTouchOutside(false);
        dialogSettings.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Reacts only to the direct request made with code 1003.
        if (requestCode == permissionRequestCode) {
            checkIdfAllPermissionGranted();
        }
    }

    /**
     * Request code handed to PermissionHelperJava in onCreate.
     */
    final int REQUEST_CODE = 199;

    /**
     * With Bluetooth off, it asks the system to turn it on with code 100 and stops; the rest of
     * the flow resumes through onActivityResult. With Bluetooth on, it requests fine location
     * through the helper if location services are enabled, and otherwise shows the location
     * settings dialog.
     */
    private void continueWithFlow() {
        if (!btAdapter.isEnabled()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // On Android 12 and later the enable request needs BLUETOOTH_CONNECT; without it
                // the method returns and does nothing.
                if (ActivityCompat.checkSelfPermission(ConnectionActivity.this, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), REQUEST_ENABLE_BT);
                Toast.makeText(getApplicationContext(), "Bluetooth Turned ON", Toast.LENGTH_SHORT).show();
            } else {
                startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), REQUEST_ENABLE_BT);
                Toast.makeText(getApplicationContext(), "Bluetooth Turned ON",
                        Toast.LENGTH_SHORT).show();
            }
        } else {
            if (CommonUtils.isLocationEnabled(this))
                this.requestLocationPermission();
            else
                showLocationDialog();
        }

    }

    /**
     * The helper's grant and denial callbacks take no action here; only onPermissionDeniedBySystem
     * acts.
     */
    @Override
    public void onIndividualPermissionGranted(String[] grantedPermission) {

    }

    @Override
    public void onPermissionDenied() {

    }

    @Override
    public void onPermissionGranted() {

    }

    /**
     * Asks through the helper only when fine location is not yet held; otherwise nothing happens.
     */
    public void requestLocationPermission() {
        if (!permissionHelperJava.checkSelfPermission(permissions)) {
            permissionHelperJava.request(this);
        }
    }

    /**
     * Page 0 is the profile fragment, kept in a field for image results, and page 1 is the
     * preference fragment; both titles are null.
     */
    void setUpViewPager() {
        mUserProfileFragment = UserProfileFragment.newInstance();
        adapter.addFrag(mUserProfileFragment, null);
        adapter.addFrag(UserPreferenceFragment.newInstance(), null);

        viewPager.setAdapter(adapter);
    }

    /**
     * Asks the user to open the system location settings; Cancel only closes the dialog, and
     * onRestart repeats the check when the activity comes back.
     */
    private void showLocationDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.gps_not_enabled)
                .setMessage(R.string.open_location_settings)
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        dialog.cancel();
                    }
                });
        final AlertDialog alert = builder.create();
        alert.setCancelable(false);//Prevent canceling popup by pressing outside
        alert.show();
    }

    PermissionHelperJava permissionHelperJava;

    @Override
    public void onPermissionDeniedBySystem() {
        // Called by the helper when the system will no longer show the request; it sends the user
        // to the app details page instead.
        permissionHelperJava.openAppDetailsActivity();
    }


    /**
     * Pages come from addFrag in call order, so position n is the nth fragment added.
     */
    private class ViewPagerAdapter extends FragmentStatePagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        /**
         * Parallel to mFragmentList, with one entry per addFrag call.
         */
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFrag(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }


    }

    /**
     * Moves the pager and fills the indicators up to pos: for example, pos 1 colours the first two
     * cards primary and leaves the third gray. Positions outside 0 to 2 move the pager but leave
     * the cards as they are.
     */
    public void setFragement(int pos) {
        viewPager.setCurrentItem(pos);
        if (pos == 0) {
            setPagerIndicatorFirst();
        } else if (pos == 1) {
            setPagerIndicatorSecond();
        } else if (pos == 2) {
            setPagerIndicatorThird();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK from the enable-Bluetooth screen moves on to the fine-location request; a
        // refusal ends the flow here.
        if (requestCode == REQUEST_ENABLE_BT) {
            if (resultCode == Activity.RESULT_OK) {
                permissionHelperJava.request(this);
            }
        }
        // picked image returned as a content URI
        if (requestCode == 6002) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                Uri selectedImageURI = data.getData();
                if (selectedImageURI != null) {
                    // Converts the content URI to a file path so the file can be checked for
                    // existence and its name and extension used for the upload.
                    selectedImagePath = ImagePicker.getRealPathFromURI(
                            this, selectedImageURI);
                    File imageToUpload = new File(selectedImagePath);
                    if (imageToUpload.exists()) {
                        try {
                            // The bitmap is decoded from the URI, not from the path.
                            Bitmap cameraImage = MediaStore.Images.Media.getBitmap(
                                    getContentResolver(), data.getData());
                            Bitmap b1 = ImagePicker.compressBitmap(cameraImage);
                            uploadImageNameToServer(b1, imageToUpload);
                        } catch (Exception e) {
                            Log.e(EditProfile.TAG, "data image" + e.getMessage());
                        }

                        // Only the first page shows the picked image, and the fragment gets the
                        // URI even when the upload step above threw.
                        if (viewPager.getCurrentItem() == 0) {
                            mUserProfileFragment.uploadIMage(selectedImageURI);
                        }
                    } else {
                        Toast.makeText(ConnectionActivity.this,
                                "Selected file doesn't exists.", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }

        // captured image written to ImagePicker's temp file
        if (requestCode == 6001) {
            if (resultCode == Activity.RESULT_OK) {
                // Uses ImagePicker's static temp file and URI as the capture result; the returned
                // intent's data is not read for this code.
                if (ImagePicker.tempFileFromSource.exists()) {

                    try {
                        // An IOException from decoding is logged and the preview still updates;
                        // any other exception jumps to the outer catch and skips the preview.
                        try {
                            Bitmap cameraImage = MediaStore.Images.Media.getBitmap(getContentResolver(), ImagePicker.tempUriFromSource);
                            Bitmap b1 = ImagePicker.compressBitmap(cameraImage);
                            uploadImageNameToServer(b1, ImagePicker.tempFileFromSource);
                        } catch (IOException e) {
                            Log.e(EditProfile.TAG, "file not created" + e.getMessage());
                        }
                        if (viewPager.getCurrentItem() == 0) {
                            mUserProfileFragment.uploadIMage(ImagePicker.tempUriFromSource);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(ConnectionActivity.this,
                            "Selected file doesn't exists.", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * First upload step: sends the stored token and the file extension to get a signed URL. The
     * header map built here is carried into s3Image for the second request. Errors from the call
     * or from JSON parsing are only logged, so the image is then simply not uploaded.
     */
    private void uploadImageNameToServer(Bitmap originalbBitmap, File imageToUpload) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("x-access-token", SmartApplication.sharePrefClass.getString(SharePrefClass.Key.TOKEN));
            // The same extension feeds x-file-type here and the Content-Type header below.
            params.put("x-file-type", FileUtils.getExtension(imageToUpload.getAbsolutePath()));
            HashMap<String, String> header = new HashMap<>();
            header.put("Content-Type", "image/" + FileUtils.getExtension(imageToUpload.getAbsolutePath()));
            header.put("Content-Length", originalbBitmap.getByteCount() + "");
            header.put("x-amz-acl", "public-read");
            Timber.d("Header====" + header.toString());
            Disposable disposable = manager.getUploadImageUrl(params).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).
                            subscribeWith(new DisposableSingleObserver<JsonObject>() {
                                @Override
                                public void onSuccess(JsonObject jsonObject) {
                                    Timber.d(jsonObject.toString());
                                    try {
                                        JSONObject responceObject = new JSONObject(jsonObject.toString());
                                        // The reply is read as an object msg holding signed_url
                                        // and file_name; a missing key throws JSONException and
                                        // stops before the second step.
                                        JSONObject messageObject = responceObject.getJSONObject("msg");
                                        String signedUrl = messageObject.getString("signed_url");
                                        // profileUrl is built from a fixed prefix plus the
                                        // returned file name and passed through ServerUrl.resolve;
                                        // it reaches the view model only after the second step
                                        // succeeds.
                                        profileUrl = ServerUrl.resolve("https://profile-images.example/" + messageObject.getString("file_name"));
                                        s3Image(signedUrl, imageToUpload, header, originalbBitmap);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                    Timber.d(e.getMessage());
                                }
                            });
            // Added so that this subscription is tracked with the others in the activity's
            // CompositeDisposable.
            compositeDisposable.add(disposable);
        } catch (Exception e) {
            Timber.d("Message==>" + e.getMessage());
        }
    }

    /**
     * Second upload step: re-encodes the bitmap as JPEG and sends the bytes, with the given
     * headers, to the signed URL through the data manager.
     */
    void s3Image(String SignedUrl, File selectedProfilePath, HashMap<String, String> header, Bitmap originalbBitmap) {
        try {
            RequestBody requestFile = RequestBody.create(
                    MediaType.parse("image/*"),
                    getByteArray(originalbBitmap));

            MultipartBody.Part body = MultipartBody.Part.createFormData("image/*",
                    selectedProfilePath.getName(), requestFile);

            Disposable d = manager.uploads3Image(SignedUrl, header, requestFile)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).
                            subscribeWith(new DisposableSingleObserver<Response<Void>>() {
                                @Override
                                public void onSuccess(Response<Void> voidResponse) {
                                    Timber.d("data" + voidResponse.code());
                                    // Only status 200 counts as success; other codes are logged
                                    // and leave isProfileUploaded and the view model unchanged.
                                    if (voidResponse.code() == 200) {
                                        isProfileUploaded = true;
                                        connectionViewModel.setProfileImage(profileUrl);
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                    Timber.d("error====" + e.getMessage());
                                }
                            });
            compositeDisposable.add(d);

        } catch (Exception e) {
            CommonUtils.writeLog(e);
        }
    }

    /**
     * Quality 100 is the highest JPEG setting, and the whole image is encoded into memory, so the
     * array grows with the bitmap size.
     */
    public byte[] getByteArray(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);

        return stream.toByteArray();
    }


    /**
     * Indicator state for page 0: only the first card is primary.
     */
    private void setPagerIndicatorFirst() {
        page_first.setCardBackgroundColor(getResources().getColor(R.color.colorPrimary));
        page_second.setCardBackgroundColor(getResources().getColor(R.color.gray));
        page_third.setCardBackgroundColor(getResources().getColor(R.color.gray));
    }

    private void setPagerIndicatorSecond() {
        page_first.setCardBackgroundColor(getResources().getColor(R.color.colorPrimary));
        page_second.setCardBackgroundColor(getResources().getColor(R.color.colorPrimary));
        page_third.setCardBackgroundColor(getResources().getColor(R.color.gray));
    }

    private void setPagerIndicatorThird() {
        page_first.setCardBackgroundColor(getResources().getColor(R.color.colorPrimary));
        page_second.setCardBackgroundColor(getResources().getColor(R.color.colorPrimary));
        page_third.setCardBackgroundColor(getResources().getColor(R.color.colorPrimary));
    }

    /**
     * Repeats the location check from continueWithFlow each time the activity returns from being
     * stopped, such as after the location settings screen, without rechecking Bluetooth.
     */
    @Override
    protected void onRestart() {
        if (CommonUtils.isLocationEnabled(this))
            this.requestLocationPermission();
        else
            showLocationDialog();
        super.onRestart();
    }
}
