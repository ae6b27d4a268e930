/*
 * Lets the user build a watch face from a photo and a time-text color, then push it to the
 * connected watch. onCreate binds the views, fills the font-color grid and shows either the saved
 * photo and color or a default remote image. Photo choice goes through a permission request to the
 * gallery or camera, and then onActivityResult. Both sources end in a uCrop crop whose output path
 * is stored in mModifyWatchInfo and decoded into mBitmap. Syncing sends only the color when no
 * crop exists; otherwise it builds a dial file and follows LiveData progress to 100, then saves
 * the bitmap and color and closes the screen.
 */
package com.callevex.playfit2021.smart.ui.dialcentre.coolwear;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.lifecycle.Observer;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import ce.com.cenewbluesdk.entity.ModifyWatchInfo;
import ce.com.cenewbluesdk.proxy.BleFactory;
import ce.com.cenewbluesdk.uitl.CEBlueSharedPreference;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.callevex.playfit2021.smart.R;
import com.callevex.playfit2021.smart.data.local.SharePrefClass;
import com.callevex.playfit2021.smart.ui.dialcentre.BitmapUtil;
import com.callevex.playfit2021.smart.ui.dialcentre.DialColorPickerDialog;
import com.callevex.playfit2021.smart.ui.dialcentre.DialSelectPicDialog;
import com.callevex.playfit2021.smart.ui.dialcentre.FontColorGirdAdapter;
import com.callevex.playfit2021.smart.util.Constant;
import com.callevex.playfit2021.smart.util.FileUtils2;
import com.callevex.playfit2021.smart.util.ImagePicker;
import com.callevex.playfit2021.smart.util.ToastUtils;
import com.callevex.playfit2021.smart.watchessdk.Logger;
import com.callevex.playfit2021.smart.watchessdk.coolwear.BleConnectCoolWearHelp;
import com.callevex.playfit2021.smart.watchessdk.coolwear.BluetoothManager;
import com.callevex.playfit2021.smart.watchessdk.coolwear.CoolWearCommand;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;
import com.yc.pedometer.dial.Rgb;
import com.yc.pedometer.utils.SPUtil;

import java.io.File;

import rx.functions.Action1;

public class CoolWearCustomDialActivity extends AppCompatActivity {

    @BindView(R.id.mergeBitmap)
    RoundedImageView mergeBitmap;
    @BindView(R.id.mergeBitmap_sqaure)
    ImageView mergeBitmapSqaure;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.dial_select_pic)
    TextView dial_select_pic;
    @BindView(R.id.dial_reset)
    TextView dial_reset;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;


    private final String TAG = "CustomDialActivity";
    /**
     * File name of the camera output in the external cache dir; the photo button writes it and the
     * camera result branch reads it back.
     */
    private final String DIAL_BG = "dial_bg.png";
    Unbinder unbinder;
    private Context mContext;
    private SharePrefClass mSharePrefClass;


    private DialColorPickerDialog mDialColorPickerDialog;
    private Uri imageUri;

    @BindView(R.id.sync_wathch)
    TextView syncWathch;
    /**
     * Looked up directly rather than through ButterKnife and made visible in onCreate, so the
     * square preview is the one shown.
     */
    private CardView cv_square;

    /**
     * Carries the chosen color and, after a crop, the cropped file path; a null path makes sync
     * send the color command alone instead of a dial file.
     */
    private ModifyWatchInfo mModifyWatchInfo;

    /**
     * Twelve grid entries; the last one (position 11) is not applied as a color but opens the full
     * color picker dialog.
     */
    public int[] fontColorIdList = new int[]{
            R.color.dialFontColor0,
            R.color.dialFontColor1,
            R.color.dialFontColor2,
            R.color.dialFontColor3,
            R.color.dialFontColor4,
            R.color.dialFontColor5,
            R.color.dialFontColor6,
            R.color.dialFontColor7,
            R.color.dialFontColor8,
            R.color.dialFontColor9,
            R.color.dialFontColor10,
            R.color.dialFontColor11,
    };

    /**
     * Filled from R.array.colorPickerList in colorSet and indexed by pickerPosition when the
     * picker opens or a color is chosen.
     */
    public int[] colorPickerList = null;

    private int RGB = 0;

    private FontColorGirdAdapter mFontColorGirdAdapter;
    @BindView(R.id.tooxx)
    GridView xxListView;

    /**
     * Decoded from the crop output; saved together with the color only when a file transfer
     * reaches 100.
     */
    Bitmap mBitmap = null;
    /**
     * Value returned by getModifyCustomDial; it is handed to startFileDownload and again to
     * startFileTrans when the accelerate-transmit LiveData fires.
     */
    private String watchBin = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_dial);
        cv_square = findViewById(R.id.cv_square);
        cv_square.setVisibility(View.VISIBLE);

        mContext = getApplicationContext();
        // Binding must come before mergeBitmap.setOval and colorSet, which use bound views and
        // would hit null fields otherwise.
        unbinder = ButterKnife.bind(this);
        mergeBitmap.setOval(true);
        mSharePrefClass = new SharePrefClass(this);

        mModifyWatchInfo = new ModifyWatchInfo();

        colorSet();

        // Runs after colorSet because it may call changeColorToByte, which tints the bound tvTime.
        setEditableWatchFace();

    }


    /**
     * Builds the font-color grid from fontColorIdList and selects fontColorPosition, which is
     * still 0 here because field initializers run before onCreate.
     */
    private void colorSet() {
        colorPickerList = getResources().getIntArray(R.array.colorPickerList);
        mFontColorGirdAdapter = new FontColorGirdAdapter(mContext, fontColorIdList);
        xxListView.setAdapter(mFontColorGirdAdapter);
        mFontColorGirdAdapter.setSeclection(fontColorPosition);
        RGB = 0;
        xxListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                fontColorPosition = position;
                mFontColorGirdAdapter.setSeclection(fontColorPosition);
                // Example: with twelve entries, tapping position 11 opens the picker dialog, while
                // position 3 resolves R.color.dialFontColor3 and applies it at once.
                if (position == (fontColorIdList.length - 1)) {
                    showDialColorPickerDialog();
                } else {
                    changeColorToByte(mContext.getResources().getColor(fontColorIdList[position]));
                }
            }

        });
    }

    private void setEditableWatchFace() {

        // When no photo is saved under the SW78 keys, a default image is loaded with Glide and the
        // text color stays as it is; otherwise the saved photo and its saved color are restored.
        if (BitmapUtil.getBitmapFromLocalSw78(mSharePrefClass) == null) {
            Glide.with(this).load("https://cdn.example/images/2637cf0cf9cf9d3e67b49eaa834c5eaa.png").into(mergeBitmapSqaure);
        } else {
            mergeBitmapSqaure.setImageBitmap(BitmapUtil.getBitmapFromLocalSw78(mSharePrefClass));
            changeColorToByte(BitmapUtil.getSavedColorCodeSw78(mSharePrefClass));
        }
    }
    /**
     * 0x00ffffff is white RGB with a zero alpha byte; it is what sync sends if no color was chosen
     * in this session.
     */
    int currentFontColor = 0x00ffffff;
    boolean isFontColorChange = false;
    /**
     * Records the color that sync will send and tints the time preview; a value of 0 is replaced
     * by the white resource, so a saved color code of 0 shows and syncs as white.
     */
    private void changeColorToByte(int color) {

        if (color==0) {
            color = ContextCompat.getColor(this, R.color.white);
        }
        currentFontColor = color;
        isFontColorChange = true;
        tvTime.setTextColor(color);
    }
    @OnClick({R.id.back, R.id.dial_select_pic, R.id.dial_reset, R.id.sync_wathch})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                doFinish();
                break;
            case R.id.dial_select_pic:
                showDialSelectPicDialog();
                break;
            case R.id.dial_reset:
                resetDial();
                break;

            case R.id.sync_wathch:
                syncCoolWearWatch(currentFontColor);
                break;
        }
    }
    /**
     * Does nothing without a watch connection. With no cropped photo it sends only the color;
     * otherwise it builds and transfers a dial file and wires up the progress observers.
     */
    private void syncCoolWearWatch(int color) {

        if (!BleConnectCoolWearHelp.Companion.isConnected())
            return;
        mModifyWatchInfo.setColor(color);
        if (mModifyWatchInfo.getFilePath() == null) {
            // Color-only path, using the same fixed arguments as resetDial except for the leading
            // false.
            CoolWearCommand.INSTANCE.startSyncCustomWatchFaceImage(false, 0, 8, 4, color);
            return;
        }
        mModifyWatchInfo.setSavePath( FileUtils2.getCustomPath(Constant.customId));
        watchBin = BleFactory.getInstance().getK6Proxy().getModifyCustomDial(mModifyWatchInfo, 2, 0);
        BleFactory.getInstance().getK6Proxy().startFileDownload(watchBin, 2);
        // The button is disabled and its text set to the syncing string; doFinish compares against
        // that text to block leaving during a transfer.
        syncWathch.setClickable(false);
        syncWathch.setText(mContext.getString(R.string.syncing));

        // Observers are bound to this activity's lifecycle; every change, whatever its Boolean
        // value, starts the file transfer of watchBin.
        BluetoothManager.supportAccelerateTransmit.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean supportAccelerate) {
                BleFactory.getInstance().getK6Proxy().startFileTrans(watchBin);
            }
        });

        BluetoothManager.INSTANCE.getDialFileProgress().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer progress) {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //因为进度一样的问题，只要设置一边就可以了
                        if (progressBar.getProgress() != progress) {
                            if (progress == 0) {
                                syncWathch.setTextColor(mContext.getResources().getColor(R.color.fontColor));
                            } else if (progress == 100) {


                                // The finish text is immediately replaced by the normal button
                                // label, so the label is what remains and doFinish no longer
                                // blocks.
                                syncWathch.setText(mContext.getString(R.string.sync_finish));
                                syncWathch.setTextColor(mContext.getResources().getColor(R.color.white));
                                syncWathch.setText(mContext.getString(R.string.syncWathch));
                                syncWathch.setClickable(true);

                                // The color saved here is the one captured when sync started, not
                                // any color picked later.
                                BitmapUtil.saveBitmapImageIntoLocalSw78(mBitmap,mSharePrefClass, color);
                                finish();
                            }
                            progressBar.setProgress(progress);
                        }
                    }
                });


            }
        });
    }
    /**
     * 选择图片的弹窗
     */
    private void showDialSelectPicDialog() {
        // Three-button chooser: gallery, camera or cancel; each button dismisses the dialog
        // itself.
        DialSelectPicDialog.Builder builder = new DialSelectPicDialog.Builder(this);
        builder.setAlbumonButton(new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // RxPermissions emits true only when every listed permission is granted; otherwise
                // the gallery is not opened and nothing is shown.
                new RxPermissions(CoolWearCustomDialActivity.this).request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        if (aBoolean == true) {
                            ImagePicker.captureImagefromGallery(CoolWearCustomDialActivity.this);
                        }
                    }
                });

                // The dialog is closed right away; the permission callback and the gallery launch
                // happen afterwards.
                dialog.dismiss();
            }
        });

        builder.setPhotoButton(new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                new RxPermissions(CoolWearCustomDialActivity.this).request(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        if (aBoolean == true) {
                            // With no mounted external storage the camera is not started and no
                            // message is shown.
                            if (hasSdcard()) {
                                File bgFile = new File(getExternalCacheDir(), DIAL_BG);
                                if (Build.VERSION.SDK_INT >= 24) {
                                    imageUri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileProvider", bgFile);
                                } else {
                                    imageUri = Uri.fromFile(bgFile);
                                }
                                // 启动相机程序
                                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                                startActivityForResult(intent, CAMERA_REQUEST_CODE);
                            }

                        }
                    }
                });
                dialog.dismiss();
            }
        });

        builder.setCancelButton(new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    // 判断手机是否有SD卡。
    private boolean hasSdcard() {
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Request code for the camera; it has to differ from 1000, 6002 and UCrop.REQUEST_CROP because
     * onActivityResult branches on it.
     */
    private final int CAMERA_REQUEST_CODE = 1;
    //剪裁图片的参数
    private int corpWidth = 240;
    private int corpHeigth = 240;
    private int selectedImageResultCode = 1000;
    private Uri selectedImageUri = null;
    private int imageStatus = 0;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent imageData) {
        super.onActivityResult(requestCode, resultCode, imageData);
        Logger.v("image requestCode=" + requestCode + ",image resultCode=" + resultCode);
        if (requestCode == selectedImageResultCode && resultCode == Activity.RESULT_OK) {
            selectedImageUri = imageData.getData();
            long currentTime = System.currentTimeMillis();
        } else if (requestCode == 6002) {

            if (resultCode == Activity.RESULT_OK && null != imageData) {

                Uri imageUri = imageData.getData();
                if (imageUri != null) {
                    // The resolved file path is used only to check that the file exists; the crop
                    // itself is started from the original content URI.
                    String realPathFromURI = ImagePicker.getRealPathFromURI(this, imageUri);
                    if (new File(realPathFromURI).exists()) {

                        try {
                            // The timestamp in "custom_pic" + millis + ".jpg" gives each crop its
                            // own output file in the cache dir.
                            String path = "custom_pic" + System.currentTimeMillis() + ".jpg";
                            startPhotoCrop(imageUri, path);
                        } catch (Exception e) {
                            Log.e(TAG, "data image" + e.getMessage());
                        }

                        // The uncropped image is previewed until the crop result replaces it.
                        Glide.with(this).load(imageUri).into(mergeBitmapSqaure);

                    } else {
                        Toast.makeText(this, "Selected file doesn't exists.", Toast.LENGTH_SHORT).show();

                    }
                }
            }
        } else if (requestCode == CAMERA_REQUEST_CODE && resultCode == Activity.RESULT_OK) {

            // Rebuilt from the known cache file instead of imageData, since a camera started with
            // EXTRA_OUTPUT can return no data Intent.
            selectedImageUri = Uri.fromFile(new File(mContext.getExternalCacheDir(), DIAL_BG));
            String path = "custom_pic" + System.currentTimeMillis() + ".jpg";
            startPhotoCrop(selectedImageUri, path);
            imageStatus = 2;
        } else if (requestCode == UCrop.REQUEST_CROP && resultCode == Activity.RESULT_OK && null != imageData) {
            // This is the file URI given to UCrop.of, so getPath yields a real filesystem path for
            // the watch info and the decoder.
            Uri resultUri = imageData.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
            mergeBitmapSqaure.setImageURI(resultUri);
            mModifyWatchInfo.setFilePath(resultUri.getPath());
            imageStatus = 2;

            BitmapFactory.Options options = new BitmapFactory.Options();
            // RGB_565 uses two bytes per pixel with no alpha; a 240x240 crop takes 240 * 240 * 2 =
            // 115,200 bytes.
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            mBitmap = BitmapFactory.decodeFile(resultUri.getPath(), options);
        }
    }

    /**
     * Starts uCrop writing into the external cache dir, with the frame shaped to the watch screen
     * reported by the watch SDK's stored preferences.
     */
    private void startPhotoCrop(Uri uUri, String fileName) {
        File filePath = new File(getExternalCacheDir().getAbsolutePath());
        if (!filePath.exists()) {
            filePath.mkdirs();
        }
        UCrop.Options options = new UCrop.Options();

        UCrop uCrop = UCrop.of(uUri, Uri.fromFile(new File(filePath, fileName)));
        int width = CEBlueSharedPreference.getScreenWidth();
        int height = CEBlueSharedPreference.getScreenHigh();
        // Example: a stored 240x280 screen gives a 240:280 frame; if either side is 0 or less the
        // frame falls back to a 240:240 square.
        if (width > 0 && height > 0) {
            uCrop.withAspectRatio(width, height);
        }else {
            uCrop.withAspectRatio(240, 240);
        }

        // Arguments are per uCrop tab (scale, rotate, aspect ratio); the rotate tab gets no
        // gestures.
        options.setAllowedGestures(UCropActivity.ALL, UCropActivity.NONE, UCropActivity.ALL);
        options.setToolbarTitle("Crop Photo");
        options.setCropGridStrokeWidth(2);
        options.setCropFrameStrokeWidth(2);
        //设置缩放比例
        options.setMaxScaleMultiplier(3);
        //隐藏底部容器，默认显示
        options.setHideBottomControls(true);
        //不显示网格
        options.setShowCropGrid(false);
        //设置图片最大尺寸
        options.setMaxBitmapSize(800);
        //展示方框
        options.setShowCropFrame(true);
        //标题栏字体颜色
        options.setToolbarWidgetColor(Color.parseColor("#ffffff"));
        //图片周围遮罩层颜色
        options.setDimmedLayerColor(Color.parseColor("#AA000000"));
        //标题栏背景色
        options.setToolbarColor(Color.parseColor("#000000"));
        //状态栏颜色
        options.setStatusBarColor(Color.parseColor("#000000"));
        //设置网格颜色
        options.setCropGridColor(0xFFFFFF00);
        //设置边框颜色
        options.setCropFrameColor(0xFFFFFF00);
        uCrop.withOptions(options);
        uCrop.start(this);
    }


    /**
     * Crops with the Android-Image-Cropper library to the resolution held by SPUtil; RESIZE_EXACT
     * and the equal minimum size force output of exactly that width and height.
     */
    private void startPhotoZoom(Uri uri) {
        corpWidth = SPUtil.getInstance(mContext).getResolutionWidth();
        corpHeigth = SPUtil.getInstance(mContext).getResolutionHeight();
        CropImage.activity(uri)
                .setGuidelines(CropImageView.Guidelines.ON)
                .setRequestedSize(corpWidth, corpHeigth, CropImageView.RequestSizeOptions.RESIZE_EXACT)
                .setMinCropResultSize(corpWidth, corpHeigth)
                .setAspectRatio(corpWidth, corpHeigth)
                .start(this);
    }

    //颜色选择器上一次选中的位置
    private int pickerPosition = 0;
    /**
     * Guards showDialColorPickerDialog against stacking dialogs; it is cleared by the cancel
     * button and the back-key listener.
     */
    private boolean isDialogShowing = false;


    /**
     * The default face with white text goes to the watch only when a CoolWear connection exists,
     * while the stored photo and color are cleared either way.
     */
    private void resetDial() {
        int white = ContextCompat.getColor(this, R.color.white);
        if (BleConnectCoolWearHelp.Companion.isConnected()) {
            CoolWearCommand.INSTANCE.startSyncCustomWatchFaceImage(true, 0, 8, 4, white);
        }

        mSharePrefClass.put(SharePrefClass.Key.DIAL_PHOTO_SW78, "");
        mSharePrefClass.put(SharePrefClass.Key.DIAL_COLOR_CODE_SW78, white);

        // The preview is reloaded from the updated keys so it matches what was just stored.
        setEditableWatchFace();
    }

    /**
     * Opens the color picker preselected at pickerPosition and applies that color to the preview
     * immediately, before the user picks anything.
     */
    private void showDialColorPickerDialog() {
        //防止重复打开弹窗
        if (isDialogShowing) {
            return;
        }
        isDialogShowing = true;
        DialColorPickerDialog.Builder builder = new DialColorPickerDialog.Builder(this, colorPickerList);
        builder.setChooseButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Rgb.LogD("ChooseButton position =" + which);
                pickerPosition = which;
                // Choosing applies the color but leaves the dialog open, so isDialogShowing stays
                // true until cancel or back.
                changeColorToByte(colorPickerList[pickerPosition]);
            }
        });

        builder.setCancelButton(new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                isDialogShowing = false;
            }
        });
        mDialColorPickerDialog = builder.create();
        mDialColorPickerDialog.show();

        // The selection is set on the builder after create and show, reusing the last picked
        // position.
        builder.setSeclection(pickerPosition);
        changeColorToByte(colorPickerList[pickerPosition]);
        mDialColorPickerDialog.setOnKeyListener(new backlistener());

    }


    /**
     * Consumes every back-key event while the picker is up, so the dialog's own cancel never runs
     * and the flag is reset here instead.
     */
    private class backlistener implements DialogInterface.OnKeyListener {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    if (isDialogShowing) {
                        if (mDialColorPickerDialog != null) {
                            mDialColorPickerDialog.dismiss();
                        }
                        isDialogShowing = false;
                    }
                    return true;
                default:
                    break;
            }
            return false;
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes through the same sync check as the back button.
        doFinish();
    }

    private void doFinish() {

        // While the button still reads the syncing text, leaving is refused and that text is shown
        // as a toast; it changes back when progress reaches 100.
        if (syncWathch.getText().toString().equals(mContext.getResources().getString(R.string.syncing))) {
            ToastUtils.showToast(mContext, syncWathch.getText().toString());
        } else {
            finish();
        }
    }

    //上一次切换的字体颜色position
    private int fontColorPosition = 0;
}
