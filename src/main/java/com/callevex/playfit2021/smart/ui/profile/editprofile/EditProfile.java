/*
 * Lets the user view and edit their profile. On creation it loads the profile from the server into
 * the form, and on save it validates the fields and posts them back as JSON. A new picture goes
 * through a permission check and camera or gallery capture. It then takes two network steps: a
 * request for a signed upload URL, then an upload of the JPEG bytes to that URL. The fields
 * isProfileUploaded, currentUrl and updatedUrl are shared across these asynchronous callbacks and
 * decide which image URL is saved. Every RxJava call runs on the IO scheduler, delivers on the
 * main thread, and is added to compositeDisposable so onDestroy can dispose it.
 */
package com.callevex.playfit2021.smart.ui.profile.editprofile;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textview.MaterialTextView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.makeramen.roundedimageview.RoundedImageView;
import com.callevex.playfit2021.smart.R;
import com.callevex.playfit2021.smart.base.BaseActivity;
import com.callevex.playfit2021.smart.data.DataManager;
import com.callevex.playfit2021.smart.data.local.SharePrefClass;
import com.callevex.playfit2021.smart.data.remote.ServerUrl;
import com.callevex.playfit2021.smart.injection.component.ActivityComponent;
import com.callevex.playfit2021.smart.ui.profile.model.UserProfileResponse;
import com.callevex.playfit2021.smart.util.CommonUtils;
import com.callevex.playfit2021.smart.util.DateUtils;
import com.callevex.playfit2021.smart.util.FileUtils;
import com.callevex.playfit2021.smart.util.ImagePicker;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import javax.inject.Inject;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

import timber.log.Timber;

/**
 * The activity itself is the click listener for save, back, picture and date-of-birth views, and
 * the callback for the date picker, so onClick and onDateSet are the entry points for user
 * actions.
 */
public class EditProfile extends BaseActivity implements View.OnClickListener, DatePickerDialog.OnDateSetListener {
    public static final String TAG = EditProfile.class.getSimpleName();

    /**
     * Request codes passed to requestPermissions and matched in onRequestPermissionsResult to
     * decide whether to open the camera or the gallery once permission is granted.
     */
    private static final int REQUEST_CAMERA_PERMISSION = 1;
    private static final int REQUEST_STORAGE_PERMISSION = 2;

    @Inject
    DataManager dataManager;
    /**
     * Filesystem path resolved from a gallery URI; only used to build a File whose existence and
     * extension are checked before upload.
     */
    private String selectedImagePath = "";

    private MaterialTextView tvDob, tvEmail;
    private TextInputEditText etName, etWeight, etHeight;
    private RadioButton rbMale, rbFemale;
    private RoundedImageView ivProfilePic;
    /**
     * Holds "Male" or "Female" once a radio button is checked; the loaded server value is copied
     * here first, and checking a button afterwards overwrites it. validateData rejects null.
     */
    private String gender;
    /**
     * dob is set only by onDateSet in DateUtils.dateToString form; the date loaded from the server
     * is written only to tvDob. If no date is picked this session, dob stays null and org.json's
     * put drops the key from the save request.
     */
    private String dob, currentUrl;
    private UserProfileResponse profileResponse;
    private ProgressDialog progressDialog;
    CompositeDisposable compositeDisposable;
    /**
     * updatedUrl is the URL the new upload will have, and isProfileUploaded is true only while
     * that URL is known to be live. Both are written by the load, request-URL and upload
     * callbacks.
     */
    private String updatedUrl;
    private boolean isProfileUploaded;

    @Override
    protected int getLayout() {
        return R.layout.activity_edit_profile;
    }

    @Override
    protected void inject(ActivityComponent activityComponent) {
        activityComponent.inject(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);
        initViews();
        compositeDisposable = new CompositeDisposable();
        getUserProfile();
    }

    @Override
    protected void attachView() {
        // Creates the container that every network subscription in this activity is added to.
        compositeDisposable = new CompositeDisposable();
    }

    private void initViews() {
        tvEmail=findViewById(R.id.tvEmail);
        etName = findViewById(R.id.etName);
        etWeight = findViewById(R.id.etWeight);
        etHeight = findViewById(R.id.etHeight);
        tvDob = findViewById(R.id.tvDob);
        ivProfilePic = findViewById(R.id.ivProfilePic);
        RadioGroup rgGender = findViewById(R.id.rgGender);
        rbMale = findViewById(R.id.rbMale);
        rbFemale = findViewById(R.id.rbFemale);
        AppCompatImageView ivBack=findViewById(R.id.ivBack);
        ivBack.setOnClickListener(this::onClick);
        tvDob.setOnClickListener(this);

        MaterialButton btnSave = findViewById(R.id.btnSave);
        btnSave.setOnClickListener(this::onClick);
        ivProfilePic.setOnClickListener(this::onClick);
        // Fires both for user taps and for the setChecked calls in the profile-load callback, so
        // loading a profile also normalises gender to one of the two literal values.
        rgGender.setOnCheckedChangeListener((radioGroup, i) -> {
            switch (radioGroup.getCheckedRadioButtonId()) {
                case R.id.rbFemale:
                    rbFemale.setSelected(true);
                    gender = "Female";
                    break;
                case R.id.rbMale:
                    rbMale.setSelected(true);
                    gender = "Male";
                    break;
            }
        });
    }

    @Override
    protected void detachPresenter() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing cancels in-flight requests so their callbacks do not touch views or dialogs
        // after the activity is gone.
        if (compositeDisposable != null)
            compositeDisposable.dispose();
    }

    /**
     * Shows a loading dialog, fetches the profile, and fills the form on success. On error it only
     * logs and dismisses the dialog, leaving the form empty.
     */
    private void getUserProfile() {
        progressDialog = CommonUtils.showLoadingDialog(this);
        Disposable disposable = dataManager.getProfile().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<UserProfileResponse>() {
                    @Override
                    public void onSuccess(UserProfileResponse userProfileResponse) {
                        hideProgressDialog(progressDialog);
                        profileResponse = userProfileResponse;
                        Timber.d(userProfileResponse.getStatus());
                        // The date is shown only when present. A ParseException is logged and
                        // leaves tvDob with its existing text, which validateData may then read as
                        // "no date chosen".
                        if (userProfileResponse.getMsg().getDob() != null) {
                            try {
                                tvDob.setText(DateUtils.formatDateFromDateString(userProfileResponse.getMsg().getDob()));
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }

                        tvEmail.setText(userProfileResponse.getMsg().getEmailId());
                        gender = userProfileResponse.getMsg().getGender();
                       // A null gender, or anything other than "Male" in any letter case, checks
                       // Female; the change listener then sets gender to "Female".
                       if( gender!=null&&gender.equalsIgnoreCase("Male")){
                           rbMale.setChecked(true);
                       }else {
                           rbFemale.setChecked(true);
                       }

                       // The existing image counts as uploaded, so the user can save without
                       // picking a new photo; updatedUrl starts equal to currentUrl.
                       currentUrl=userProfileResponse.getMsg().getImgUrl();
                       updatedUrl=currentUrl;
                       isProfileUploaded=true;
                        if (userProfileResponse.getMsg().getHeight() != null) {
                            // Appending "" turns the height or weight value into text for the
                            // field; a null value leaves the field empty, which validateData
                            // rejects.
                            etHeight.setText(userProfileResponse.getMsg().getHeight() + "");
                        } else etHeight.setText("");

                        if (userProfileResponse.getMsg().getWeight() != null) {
                            etWeight.setText(userProfileResponse.getMsg().getWeight() + "");
                        } else etWeight.setText("");

                        etName.setText(userProfileResponse.getMsg().getName());
                        // currentUrl may be null here; Glide then shows the error drawable, the
                        // same default icon used as the placeholder.
                        setProfileImage(userProfileResponse.getMsg().getImgUrl());
                    }

                    @Override
                    public void onError(Throwable e) {
                        Timber.d(e.getCause());
                        hideProgressDialog(progressDialog);
                    }
                });

        compositeDisposable.add(disposable);
    }

    /**
     * Positive button is Gallery and negative is Camera; each path goes through its own permission
     * check before launching a picker.
     */
    private void showSelectionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Upload Pictures Option");
        builder.setMessage("How do you want to set your picture?");
        builder.setPositiveButton("Gallery", (dialog, which) -> initGalleryPermission());
        builder.setNegativeButton("Camera", (dialog, which) -> initCameraPermission());
        builder.show();
    }

    private void setProfileImage(String imgUrl) {
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.fitCenter();
        requestOptions.override(300, 300);
        Glide.with(this)
                .load(imgUrl)
                .apply(requestOptions)
                .fitCenter()
                .override(300, 300)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .placeholder(R.drawable.ic_user_profile)
                .error(R.drawable.ic_user_profile)
                .into(ivProfilePic);
    }

    /**
     * Reads the EXIF orientation tag: above API 23 from a content-resolver stream, otherwise from
     * the URI's path. Tags for 90, 180 and 270 degrees rotate the bitmap by that amount; any other
     * value, including a missing tag (read as normal), returns the input bitmap as is.
     */
    private static Bitmap rotateImageIfRequired(Context context, Bitmap img, Uri selectedImage) throws IOException {
        InputStream input = context.getContentResolver().openInputStream(selectedImage);
        ExifInterface ei;
        if (Build.VERSION.SDK_INT > 23) {
            ei = new ExifInterface(input);
        } else {
            ei = new ExifInterface(selectedImage.getPath());
        }
        int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return rotateImage(img, 90);
            case ExifInterface.ORIENTATION_ROTATE_180:
                return rotateImage(img, 180);
            case ExifInterface.ORIENTATION_ROTATE_270:
                return rotateImage(img, 270);

            default:
                return img;
        }
    }

    /**
     * Returns a new filtered bitmap rotated about the origin by angle degrees; createBitmap sizes
     * it to hold the rotated image, e.g. 400x300 at 90 gives 300x400.
     */
    public static Bitmap rotateImage(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    /**
     * Encodes the bitmap to JPEG and sends the bytes with headerMap to the signed url. Only an
     * HTTP 200 sets isProfileUploaded back to true; any other code leaves it false, so
     * validateData blocks saving until a later upload succeeds.
     */
    void s3Image(String url, File finalFile, HashMap<String, String> headerMap, Bitmap bitmap) {
        ProgressDialog progressDialogS3 = CommonUtils.showLoadingDialog(this);
        progressDialogS3.show();
        try {
            MediaType mediaType = MediaType.parse("image/*");
            byte[] byteArray = getByteArray(bitmap);
            RequestBody profileImage = RequestBody.create(mediaType, byteArray);
            Disposable disposable = dataManager.uploads3Image(url, headerMap,
                    profileImage).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableSingleObserver<Response<Void>>() {

                        @Override
                        public void onSuccess(Response<Void> value) {
                            Timber.d("getUploadImageUrl response " + value.code());
                            progressDialogS3.dismiss();
                            if (value.code() == 200) {
                                isProfileUploaded = true;
                            }

                        }

                        @Override
                        public void onError(Throwable e) {
                            progressDialogS3.dismiss();
                            showToast("Something went wrong, please try gain");
                            Timber.d("error====" + e.getMessage());
                        }
                    });
            compositeDisposable.add(disposable);
        } catch (Exception e) {
            progressDialogS3.dismiss();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 6001: camera capture result
        if (requestCode == 6001 && resultCode == RESULT_OK) {
            // The camera writes into ImagePicker.tempFileFromSource, so its existence confirms a
            // capture before the bitmap is decoded from tempUriFromSource.
            if (ImagePicker.tempFileFromSource.exists()) {
                try {
                    try {
                        Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), ImagePicker.tempUriFromSource);
                        File finalFile = ImagePicker.tempFileFromSource;
                        bitmap = ImagePicker.compressBitmap(bitmap);
                        uploadImageNameToServer(bitmap, finalFile);
                    } catch (IOException e) {
                        Log.e(TAG, "file not created" + e.getMessage());
                    }
                    // The preview is loaded from the local file even when decoding or starting the
                    // upload failed, so the shown picture may differ from what will be saved.
                    Glide.with(this).load(ImagePicker.tempFileFromSource.getAbsolutePath()).into(ivProfilePic);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(this, "Selected file doesn't exists.", Toast.LENGTH_SHORT).show();
            }

        }

        // 6002: gallery pick result
        if (requestCode == 6002 && resultCode == RESULT_OK && data != null) {
            Uri uri = data.getData();
            if (uri != null) {
                // The content URI is turned into a file path only to check the file exists and to
                // take its extension; the bitmap itself is read through the content resolver from
                // the URI.
                selectedImagePath = ImagePicker.getRealPathFromURI(this, uri);
                File finalFile = new File(selectedImagePath);
                if (finalFile.exists()) {
                    try {
                        Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
                        bitmap = ImagePicker.compressBitmap(bitmap);
                        uploadImageNameToServer(bitmap, finalFile);
                    } catch (Exception e) {
                        Log.e(TAG, "data image" + e.getMessage());
                    }
                    Glide.with(this).load(uri).into(ivProfilePic);
                } else {
                    Toast.makeText(this, "Selected file doesn't exists.", Toast.LENGTH_SHORT).show();
                }


            }
        }

    }

    /**
     * First asks the server for a signed upload URL, sending the auth token from preferences and
     * the file extension. On success it takes msg.signed_url and msg.file_name from the response
     * and hands off to s3Image. The same bitmap and headerMap travel with it.
     */
    private void uploadImageNameToServer(Bitmap bitmap, File finalFile) {
        HashMap<String, String> map = new HashMap<>();
        map.put("x-access-token", sharePrefClass.getString(SharePrefClass.Key.TOKEN));
        map.put("x-file-type", FileUtils.getExtension(finalFile.getAbsolutePath()));

        HashMap<String, String> headerMap = new HashMap<>();
        headerMap.put("Content-Type", "image/" + FileUtils.getExtension(finalFile.getAbsolutePath()));
        headerMap.put("Content-Length", "" + bitmap.getByteCount());
        // Asks the storage service to store the uploaded object as publicly readable, so the
        // resolved updatedUrl can be loaded without credentials.
        headerMap.put("x-amz-acl", "public-read");
        Timber.d("Header====" + headerMap.toString());


        Disposable disposable = (Disposable) dataManager.getUploadImageUrl(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

                .subscribeWith(new DisposableSingleObserver<JsonObject>() {
                    @Override
                    public void onSuccess(JsonObject jsonObject) {
                        try {
                            // The Gson object is re-parsed as org.json to read nested keys; a
                            // missing msg, signed_url or file_name throws JSONException, which is
                            // logged, and no upload starts.
                            JSONObject jsonObject1 = new JSONObject(jsonObject.toString());
                            JSONObject objectFinal = jsonObject1.getJSONObject("msg");
                            String url = objectFinal.getString("signed_url");
                            // Clearing the flag before the upload starts means a save attempted
                            // while it is in progress fails validation instead of storing a URL
                            // whose file may not exist yet.
                            isProfileUploaded = false;
                            updatedUrl = ServerUrl.resolve("https://user-images.example/"+objectFinal.getString("file_name"));
                            s3Image(url, finalFile, headerMap, bitmap);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        showToast("Something went wrong, please try gain");
                        Timber.d(" gallery " + e.getMessage());
                    }
                });

        compositeDisposable.add(disposable);


    }

    /**
     * When permission is missing the rationale toast is only informational; the request is always
     * made, and the outcome arrives in onRequestPermissionsResult with REQUEST_CAMERA_PERMISSION.
     */
    private void initCameraPermission() {/**check the permissions**/
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // permission is not granted. if permission has been denied
            if (shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                Toast.makeText(this, "Permission to use Camera", Toast.LENGTH_SHORT).show();
            }
            requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
        } else {
            // permission is granted. captures image
            ImagePicker.captureImage(this);
        }
    }

    /**
     * Same flow as the camera check but for READ_EXTERNAL_STORAGE; on grant, the gallery intent is
     * opened directly or later from onRequestPermissionsResult.
     */
    private void initGalleryPermission() {
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // permission is not granted. if permission has been denied
            if (shouldShowRequestPermissionRationale(
                    Manifest.permission.READ_EXTERNAL_STORAGE)) {
                Toast.makeText(this, "Permission to read Storage", Toast.LENGTH_SHORT).show();
            }
            requestPermissions(
                    new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_STORAGE_PERMISSION);
        } else {
            // permission is granted. trigger gallery intent
            ImagePicker.captureImagefromGallery(this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_CAMERA_PERMISSION) {
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                ImagePicker.captureImage(this); // permission granted
            } else {
                Toast.makeText(this, "Permission denied by user", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == REQUEST_STORAGE_PERMISSION) {
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                ImagePicker.captureImagefromGallery(this); // permission granted
            } else {
                Toast.makeText(this, "Permission denied by user", Toast.LENGTH_SHORT).show();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnSave:

                // validateData requires isProfileUploaded, so a save is accepted only when no
                // upload is pending or the last one returned 200.
                if (validateData()) {
                    try {

                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("name", etName.getText().toString());
                        // Height and weight go out as the raw field strings, not numbers; dob is
                        // the value from onDateSet.
                        jsonObject.put("dob", dob);
                        jsonObject.put("gender", gender);
                        jsonObject.put("height", etHeight.getText().toString());
                        jsonObject.put("weight", etWeight.getText().toString());
                        if(isProfileUploaded) {
                            jsonObject.put("img_url", updatedUrl);
                        }else {
                            jsonObject.put("img_url", currentUrl);
                        }
                        // The JSON is built with org.json and converted to a Gson JsonObject
                        // because dataManager.updateProfile takes the Gson type; any failure is
                        // logged through CommonUtils and nothing is sent.
                        JsonParser jsonParser = new JsonParser();
                        JsonElement jsonElement = jsonParser.parse(jsonObject.toString());

                        JsonObject jsonObject1 = jsonElement.getAsJsonObject();
                        updateProfile(jsonObject1);
                    } catch (Exception e) {
                        CommonUtils.writeLog(e);
                    }
                }

                break;
            case R.id.ivBack:
                finish();
                break;
            case R.id.ivProfilePic:
                showSelectionDialog();
                break;
            case R.id.tvDob:
                // The picker opens on today and setMaxDate(now) stops future dates from being
                // chosen.
                Calendar now = Calendar.getInstance();
                DatePickerDialog dpd = DatePickerDialog.newInstance(
                        this,
                        now.get(Calendar.YEAR),
                        now.get(Calendar.MONTH),
                        now.get(Calendar.DAY_OF_MONTH)
                );

                dpd.setMaxDate(now);
                dpd.show(getSupportFragmentManager(), "Select Dob");

                break;
        }

    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        Log.d("TAG", "onDateSet: year " + year + " month " + monthOfYear + " day of month " + dayOfMonth);

        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, monthOfYear);
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

        Date date = calendar.getTime();
        Timber.d(date.toString());
        Timber.d(DateUtils.dateToString(date));
        dob = DateUtils.dateToString(date);
        Log.d("TAG", "onDateSet: " + date);
        tvDob.setText(DateUtils.dateToDisplayDate1(date));
    }

    /**
     * Checks run in a fixed order and only the first failure is reported. The date check compares
     * tvDob's text with the literal "Date of Birth", so any other text, even from a failed parse,
     * counts as a chosen date.
     */
    private boolean validateData() {
        if (TextUtils.isEmpty(etName.getText().toString())) {
            showToast("Please enter name");
            return false;
        } else if (tvDob.getText().toString().equals("Date of Birth")) {
            showToast("Please select dob");
            return false;
        } else if (!isProfileUploaded) {
            showToast("Please upload profile image");
            return false;
        } else if (gender == null) {
            showToast("Please select gender");
            return false;
        } else if (TextUtils.isEmpty(etHeight.getText().toString())) {
            showToast("Please enter height");
            return false;
        } else if (TextUtils.isEmpty(etWeight.getText().toString())) {
            showToast("Please enter weight");
            return false;
        }

        return true;
    }

    /**
     * On success it stores the same image URL the request sent in preferences under PROFILE_IMAGE
     * and closes the activity. On error it only logs, so the user stays on the form with no
     * message and no loading dialog.
     */
    private void updateProfile(JsonObject jsonObject) {
        Disposable disposable = dataManager.updateProfile(jsonObject).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<JsonObject>() {
                    @Override
                    public void onSuccess(JsonObject jsonObject) {
                        Timber.d(jsonObject.toString());
                        Toast.makeText(EditProfile.this, "Profile updated successfully", Toast.LENGTH_SHORT).show();
                        if(isProfileUploaded) {
                            sharePrefClass.put(SharePrefClass.Key.PROFILE_IMAGE, updatedUrl);

                        }else sharePrefClass.put(SharePrefClass.Key.PROFILE_IMAGE, currentUrl);
                        Timber.d("Profile url"+updatedUrl);
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Timber.d(e.getCause());
                    }
                });
        compositeDisposable.add(disposable);

    }

    /**
     * Scales so the longer side equals maxSize while keeping the aspect ratio: 4000x3000 with
     * maxSize 1000 gives ratio 1.333, width 1000 and height 750. A square image takes the else
     * branch and becomes maxSize x maxSize. Smaller images are scaled up.
     */
    public Bitmap getResizedBitmap(Bitmap image, int maxSize) {
        int width = image.getWidth();
        int height = image.getHeight();
        float bitmapRatio = (float) width / (float) height;
        if (bitmapRatio > 1) {
            width = maxSize;
            height = (int) (width / bitmapRatio);
        } else {
            height = maxSize;
            width = (int) (height * bitmapRatio);
        }
        return Bitmap.createScaledBitmap(image, width, height, true);
    }

    /**
     * Always produces JPEG at quality 100, whatever the source format, so the uploaded bytes are
     * JPEG even when the extension sent in the headers differs.
     */
    public byte[] getByteArray(Bitmap bmp) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, bos);
        byte[] bb = bos.toByteArray();
        return bb;
    }
}
