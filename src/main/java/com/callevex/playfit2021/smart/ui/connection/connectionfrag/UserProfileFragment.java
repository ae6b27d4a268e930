/*
 * Collects the user's name, date of birth, gender and profile picture in the connection flow and
 * writes them into a ConnectionViewModel shared with the host activity, so later steps can read
 * them. onViewCreated wires the views and defaults gender to Male. Clicks go through onClick to
 * the photo-source dialog, the date picker or the Next step. The photo path runs from the dialog
 * to a permission check to ImagePicker, and onRequestPermissionsResult resumes it once the user
 * answers. s3Image uploads a bitmap as JPEG through DataManager on an IO thread, and the upload is
 * tracked by a CompositeDisposable created in onCreate and disposed in onDestroy.
 */
package com.callevex.playfit2021.smart.ui.connection.connectionfrag;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProviders;

import com.bumptech.glide.Glide;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textview.MaterialTextView;
import com.llollox.androidtoggleswitch.widgets.ToggleSwitch;
import com.makeramen.roundedimageview.RoundedImageView;
import com.callevex.playfit2021.smart.R;
import com.callevex.playfit2021.smart.base.BaseFragment;
import com.callevex.playfit2021.smart.data.DataManager;
import com.callevex.playfit2021.smart.injection.component.FragmentComponent;
import com.callevex.playfit2021.smart.ui.connection.ConnectionActivity;
import com.callevex.playfit2021.smart.ui.connection.viewmodel.ConnectionViewModel;
import com.callevex.playfit2021.smart.util.CommonUtils;
import com.callevex.playfit2021.smart.util.DateUtils;
import com.callevex.playfit2021.smart.util.ImagePicker;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import javax.inject.Inject;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Response;

import timber.log.Timber;

public class UserProfileFragment extends BaseFragment implements View.OnClickListener , DatePickerDialog.OnDateSetListener {
    /**
     * Set by UserProfileFragment_MembersInjector when inject runs; only s3Image uses it.
     */
    @Inject
    DataManager manager;

    private RoundedImageView uploadImage;
    private ToggleSwitch genderSwitch;
    private String gender;

    /**
     * Created in onCreate and disposed in onDestroy; an upload still pending at that point is
     * cancelled and its callbacks never run.
     */
    CompositeDisposable compositeDisposable;
    private boolean isProfileUploaded;
    private MaterialButton btnNext;
    private MaterialTextView tvDob;
    private ConnectionViewModel connectionViewModel;
    private String name;
    private String dob;
    private String profileUrl;
    private TextInputEditText etName;
    private String selectedImagePath = "";
    private AppCompatImageView genderImage;
    /**
     * Codes 1 and 2 are matched in onRequestPermissionsResult to decide which picker to open once
     * the user answers.
     */
    private static final int REQUEST_CAMERA_PERMISSION = 1;
    private static final int RESULT_LOAD_IMAGE = 1222;
    private static final int REQUEST_STORAGE_PERMISSION = 2;

    /**
     * Attaches an empty argument bundle; the fragment reads no arguments.
     */
    public static UserProfileFragment newInstance() {
        UserProfileFragment fragment = new UserProfileFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);

        return fragment;
    }
    @Override
    protected int getLayout() {
        return R.layout.fragment_user_profile;
    }

    @Override
    protected void attachView(View view) {

    }

    @Override
    protected void detachPresenter() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to the activity rather than the fragment, so the other fragments of the
        // connection flow share this same ConnectionViewModel instance.
        connectionViewModel = ViewModelProviders.of(getActivity()).get(ConnectionViewModel.class);
        compositeDisposable = new CompositeDisposable();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates the same layout that getLayout reports.
        View view = inflater.inflate(R.layout.fragment_user_profile, container, false);
        return view;
    }

    @Override
    protected void inject(FragmentComponent fragmentComponent) {
        fragmentComponent.inject(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvDob = view.findViewById(R.id.etDob);
        etName = view.findViewById(R.id.etName);
        uploadImage = view.findViewById(R.id.uploadImage);
        uploadImage.setOnClickListener(this::onClick);
        tvDob.setOnClickListener(this::onClick);
        genderSwitch = view.findViewById(R.id.genderSwitch);
        genderImage = view.findViewById(R.id.selectImage);
        // Male is written both locally and to the view model up front, so Next can pass even if
        // the switch is never touched; position 0 matches that default.
        connectionViewModel.setGender("Male");
        gender = "Male";
        genderSwitch.setCheckedPosition(0);
        // Positions 0 and 1 change the gender and its icon; any other position keeps the previous
        // gender but still sends it to the view model again.
        genderSwitch.setOnChangeListener(position -> {
            if(position == 0){
                gender = "Male";
                genderImage.setImageResource(R.drawable.male);
            }
            if(position == 1){
                gender = "Female";
                genderImage.setImageResource(R.drawable.female);
            }
            connectionViewModel.setGender(gender);
        });
        btnNext = view.findViewById(R.id.btnNext);
        btnNext.setOnClickListener(this::onClick);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

    }

    @Override
    public void onDetach() {
        super.onDetach();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(compositeDisposable != null){
            compositeDisposable.dispose();
        }

    }

    void s3Image(String bucketName, File imageSrc,HashMap<String,String> name,Bitmap bitmap) {
        try {
            RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), getByteArray(bitmap));
            MultipartBody.Part body = MultipartBody.Part.createFormData("image/*", imageSrc.getName(),requestFile);
            // The call runs on an IO thread and its callbacks arrive on the main thread, so
            // onSuccess can touch the view model directly; adding the disposable lets onDestroy
            // cancel it.
            Disposable disposable = manager.uploads3Image(bucketName,name,requestFile)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableSingleObserver<Response<Void>>() {
                        @Override
                        public void onSuccess(Response<Void> response) {
                            Timber.d("data" + response.code());
                            if(response.code() == 200){
                                isProfileUploaded = true;
                                connectionViewModel.setProfileImage(profileUrl);
                            }
                        }

                        @Override
                        public void onError(Throwable errorBody) {
                            Timber.d("error====" + errorBody.getMessage());

                        }

                    });
            compositeDisposable.add(disposable);
        } catch (Exception ex) {
            CommonUtils.writeLog(ex);
        }
    }
    /**
     * Gallery (positive button) and Camera (negative button) each start their own permission
     * check; dismissing the dialog does nothing.
     */
    private void showSelectionDialog() {
        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
        alert.setTitle("Upload Pictures Option");
        alert.setMessage("How do you want to set your picture?");

        alert.setPositiveButton("Gallery", (dialog, which) -> {
            initGalleryPermission();
        });

        alert.setNegativeButton("Camera", (dialog, which) -> {
            initCameraPermission();

        });
        alert.show();
    }
    private void initCameraPermission() {
        // If the camera permission is missing, a hint toast appears when the system says a
        // rationale is due, then the permission is requested and capture resumes in
        // onRequestPermissionsResult; if it is already granted the camera opens at once.
        int hasWriteCameraPermission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA);
        if (hasWriteCameraPermission != PackageManager.PERMISSION_GRANTED) {
            if (shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                Toast.makeText(getActivity(), "Permission to use Camera", Toast.LENGTH_SHORT).show();
            }
            requestPermissions(new String[]{Manifest.permission.CAMERA},
                    REQUEST_CAMERA_PERMISSION);
        } else {
            ImagePicker.captureImage(getActivity());
        }
    }
    private void initGalleryPermission() {
        // Same flow as the camera path, but for READ_EXTERNAL_STORAGE and the gallery picker.
        int hasWriteStoragePermission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE);
        if (hasWriteStoragePermission != PackageManager.PERMISSION_GRANTED) {
            if (shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                Toast.makeText(getActivity(), "Permission to read Storage", Toast.LENGTH_SHORT).show();
            }
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    REQUEST_STORAGE_PERMISSION);
        } else {
            ImagePicker.captureImagefromGallery(getActivity());
        }
    }

    /**
     * Only shows the image at the given uri in the round avatar view through Glide; it starts no
     * upload.
     */
    public void uploadIMage(Uri uri){

        Glide.with(getActivity())
                .load(uri)
                .into(uploadImage);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.uploadImage:{
                showSelectionDialog();

                break;
            }
            case R.id.etDob:{
                Calendar calendar = Calendar.getInstance();

                // Opens on today's date; months are zero-based in both Calendar and this picker,
                // so the value passes through unchanged.
                DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(
                        this,
                        calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH)
                );
                // Caps the selection at today, so a date of birth in the future cannot be picked.
                datePickerDialog.setMaxDate(calendar);

                datePickerDialog.show(getFragmentManager(), "Select Dob");
                break;
            }
            case R.id.btnNext:{
                // Advances only when validateData passes. The name is stored in the view model
                // just before ConnectionActivity is asked to show step 2, and the step change is
                // skipped if the host is any other activity.
                if(validateData()){
                   connectionViewModel.setUserName(etName.getText().toString());

                    if(getActivity() instanceof ConnectionActivity){
                        ((ConnectionActivity)getActivity()).setFragement(2);
                    }
                }

            }
        }
    }
    /**
     * Scales the image so its longer side becomes maxSize and the aspect ratio is kept. Example
     * with maxSize 1000: a 4000x3000 image has ratio 1.333, so width becomes 1000 and height
     * (int)(1000/1.333) = 750. A square image takes the else branch and becomes maxSize by
     * maxSize.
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
     * Encodes in memory at JPEG quality 100; JPEG has no alpha channel, so transparent pixels are
     * not kept.
     */
    public byte[] getByteArray(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        byte[] byteArray = stream.toByteArray();
        return byteArray;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CAMERA_PERMISSION:
                // Proceeds only when exactly one result comes back and it is granted; an empty
                // results array, which Android delivers when the request is interrupted, counts as
                // denied.
                if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    ImagePicker.captureImage(getActivity());
                } else {
                    Toast.makeText(getContext(), "Permission denied by user", Toast.LENGTH_SHORT).show();
                }
                break;

            case REQUEST_STORAGE_PERMISSION:
                if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    ImagePicker.captureImagefromGallery(getActivity());

                } else {
                    Toast.makeText(getActivity(), "Permission denied by user", Toast.LENGTH_SHORT).show();

                }
                break;
            // Request codes this fragment did not issue go to the superclass.
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        // Starts from the current time, so the time of day is kept and only year, month and day
        // are replaced.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.MONTH,monthOfYear);
        calendar.set(Calendar.DAY_OF_MONTH,dayOfMonth);
        calendar.set(Calendar.YEAR,year);
        Date date = calendar.getTime();
        Timber.d(date.toString());
        Timber.d(DateUtils.dateToString(date));
        Timber.d(DateUtils.newDobToString(date));
        // The view model gets the newDobToString form while the field shows the dateToDisplayDate1
        // form; validateData checks only that this text is not empty.
        connectionViewModel.setAge(DateUtils.newDobToString(date));
        tvDob.setText(DateUtils.dateToDisplayDate1(date));
    }

    /**
     * Checks run in order (name, then date of birth, then gender) and stop at the first failure,
     * so each press shows at most one toast.
     */
    private boolean validateData() {
        if(TextUtils.isEmpty(etName.getText().toString())){
            showToast("Please enter name");
            return false;
        }else if(TextUtils.isEmpty(tvDob.getText().toString())){
            showToast("Please select date of birth");
            return false;
        }else if(gender == null ){
            showToast("Please select gender");
            return false;
        }
        return true;
    }
}
