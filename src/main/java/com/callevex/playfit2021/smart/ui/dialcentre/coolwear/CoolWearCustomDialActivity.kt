/*
 * Lets the user build a custom watch face: pick a background from the gallery or camera, crop it
 * to the watch's screen ratio, choose a text color, then generate a dial file and send it to the
 * watch. Picked images pass through onActivityResult into startPhotoCrop and back, where the
 * cropped path is stored in modifyWatchInfo. Every color choice goes through changeColorToByte,
 * which sets currentFontColor. syncCoolWearWatch builds the file into watchBin and starts the
 * download. Observers registered in onCreate start the transfer when BluetoothManager reports
 * accelerated-transfer support, and they drive the progress HUD.
 */
package com.callevex.playfit2021.smart.ui.dialcentre.coolwear

import android.Manifest
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.lifecycle.Observer

import ce.com.cenewbluesdk.entity.ModifyWatchInfo
import ce.com.cenewbluesdk.proxy.BleFactory
import ce.com.cenewbluesdk.uitl.CEBlueSharedPreference

import com.kaopiz.kprogresshud.KProgressHUD
import com.callevex.playfit2021.smart.R
import com.callevex.playfit2021.smart.SmartApplication
import com.callevex.playfit2021.smart.data.local.SharePrefClass
import com.callevex.playfit2021.smart.ui.dialcentre.BitmapUtil
import com.callevex.playfit2021.smart.ui.dialcentre.CustomDialGridView
import com.callevex.playfit2021.smart.ui.dialcentre.DialColorPickerDialog
import com.callevex.playfit2021.smart.ui.dialcentre.DialSelectPicDialog
import com.callevex.playfit2021.smart.ui.dialcentre.FontColorGirdAdapter
import com.callevex.playfit2021.smart.util.Constant
import com.callevex.playfit2021.smart.util.FileUtils2
import com.callevex.playfit2021.smart.util.ToastUtils
import com.callevex.playfit2021.smart.watchessdk.coolwear.BluetoothManager
import com.tbruyelle.rxpermissions.RxPermissions
import com.yalantis.ucrop.UCrop
import com.yalantis.ucrop.UCropActivity
import com.yc.pedometer.dial.Rgb

import java.io.File

class CoolWearCustomDialActivityKt : AppCompatActivity() {
    private var RGB: Int
    private var mFontColorGirdAdapter: FontColorGirdAdapter? = null
    var colorPickerList: IntArray? = null
    private var mDialColorPickerDialog: DialColorPickerDialog? = null
    /**
     * Background mode passed to getModifyCustomDial and startFileDownload. It is 1 after a default
     * or reset background, and 2 after a camera shot or a finished crop.
     */
    private var imageStatus : Int = 0
    private var isDefaultImg = true
    private var isChangePhoto = false
    private var modifyWatchInfo: ModifyWatchInfo? = null
    private var selectedImageUri: Uri? = null
    /**
     * Request code for the gallery pick. It differs from CAMERA_REQUEST_CODE (1) and
     * UCrop.REQUEST_CROP, so onActivityResult can tell the three results apart.
     */
    private val selectedImageResultCode: Int = 1000
    private var imageUri: Uri? = null
    var mergeBitmapSqaure: ImageView? = null
    var mBitmap: Bitmap? = null
    /**
     * Until changeColorToByte runs, this holds RGB bits with a zero alpha byte. Picked colors then
     * replace it with full ARGB ints.
     */
    var currentFontColor: Int = 0xFFFFFF
    var isFontColorChange : Boolean = false
    /**
     * Twelve color resource ids for the grid. Tapping the last position opens the free color
     * picker instead of applying that entry's color.
     */
    var fontColorIdList = intArrayOf(R.color.dialFontColor0, R.color.dialFontColor1, R.color.dialFontColor2, R.color.dialFontColor3,
            R.color.dialFontColor4, R.color.dialFontColor5, R.color.dialFontColor6, R.color.dialFontColor7,
            R.color.dialFontColor8, R.color.dialFontColor9, R.color.dialFontColor10, R.color.dialFontColor11
    )
    private var fontColorPosition: Int = 0
    private var pickerPosition: Int = 0
    private var isDialogShowing: Boolean = false
    var tvTime: TextView? = null
    /**
     * Shared file name in externalCacheDir. The camera writes the photo here and onActivityResult
     * reads it back.
     */
    private val DIAL_BG = "dial_bg.png"
    /**
     * Filled by syncCoolWearWatch and read by the supportAccelerateTransmit observer. It stays
     * empty until the first sync.
     */
    private var watchBin : String = ""
    private var hud: KProgressHUD? = null

    init {
        RGB = 0;
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == selectedImageResultCode && resultCode == RESULT_OK) {
            selectedImageUri = data?.data
            // The timestamp in the name makes each crop write a new file in filesDir instead of
            // overwriting the previous one.
            val fileOutput = "custom_pic" + System.currentTimeMillis() + ".jpg"
            startPhotoCrop(this!!.selectedImageUri!!, fileOutput)
        } else if (requestCode == CAMERA_REQUEST_CODE && resultCode == RESULT_OK) {
            // The camera result's data is ignored. The photo is read back from the cache file that
            // was passed as EXTRA_OUTPUT when the capture started.
            selectedImageUri = Uri.fromFile(File(externalCacheDir, DIAL_BG));
            val fileOutput = "custom_pic" + System.currentTimeMillis() + ".jpg"
            startPhotoCrop(this!!.selectedImageUri!!, fileOutput)
            imageStatus = 2
        } else if (requestCode == UCrop.REQUEST_CROP && resultCode == RESULT_OK && data != null) {
            // The cropped file's path becomes modifyWatchInfo.filePath, which getModifyCustomDial
            // later reads together with imageStatus.
            var resultUri = data.getParcelableExtra<Uri>(UCrop.EXTRA_OUTPUT_URI)
            mergeBitmapSqaure?.setImageURI(resultUri)
            modifyWatchInfo!!.filePath = resultUri?.path
            imageStatus = 2
        }
    }

    /**
     * Opens UCrop on the source image and writes the result into filesDir under fileOutput. The
     * result returns to onActivityResult with UCrop.REQUEST_CROP.
     */
    private fun startPhotoCrop(uri: Uri, fileOutput: String) {
        val file = File(this.filesDir.absolutePath)
        if (!file.exists()) {
            file.mkdirs()
        }
        val options = UCrop.Options()
        val crop = UCrop.of(uri, Uri.fromFile(File(file, fileOutput)))
        // The crop ratio follows the stored screen size; for example, 240 by 280 gives a 240:280
        // frame. If either value is zero or negative, a square 240:240 frame is used instead.
        val screenWidth = CEBlueSharedPreference.getScreenWidth()
        val screenHigh = CEBlueSharedPreference.getScreenHigh()
        if (screenWidth > 0 && screenHigh > 0) {
            crop.withAspectRatio(screenWidth.toFloat(), screenHigh.toFloat())
        } else {
            crop.withAspectRatio(240f, 240f)
        }
        // The first and third tab settings allow all gestures, while the middle one allows none.
        options.setAllowedGestures(UCropActivity.ALL, UCropActivity.NONE, UCropActivity.ALL)
        options.setToolbarTitle("提示")
        options.setCropGridStrokeWidth(2)
        options.setCropFrameStrokeWidth(2)
        options.setMaxScaleMultiplier(3f)
        options.setHideBottomControls(true)
        options.setShowCropGrid(false)
        // Caps the decoded bitmap size used inside the cropper at 800.
        options.setMaxBitmapSize(800)
        options.setShowCropFrame(true)
        options.setToolbarWidgetColor(Color.parseColor("#ffffff"))
        options.setDimmedLayerColor(Color.parseColor("#AA000000"))
        options.setToolbarColor(Color.parseColor("#000000"))
        options.setStatusBarColor(Color.parseColor("#000000"))
        options.setCropGridColor(Color.YELLOW)
        options.setCropFrameColor(Color.YELLOW)
        crop.withOptions(options)
        crop.start(this)
    }

    private fun chooseImageFromGallery() {
        val galleryIntent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        startActivityForResult(galleryIntent, selectedImageResultCode)
    }

    /**
     * modifyWatchInfo must exist before defaultIMgSetting runs, because that method dereferences
     * it with !!.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_custom_dial)
        mergeBitmapSqaure = findViewById(R.id.mergeBitmap_sqaure);
        tvTime = findViewById(R.id.tv_time);
        RGB = 0;
        modifyWatchInfo = ModifyWatchInfo()
        // A determinate bar HUD with a 0 to 100 range. The progress observer and syncCoolWearWatch
        // reuse this single instance.
        hud = KProgressHUD.create(this, KProgressHUD.Style.BAR_DETERMINATE)
                .setLabel("Please wait")
                .setMaxProgress(100);

        // Once the watch is ready for accelerated transfer, send the prepared dial file
        BluetoothManager.supportAccelerateTransmit.observe(this, Observer {
            BleFactory.getInstance().k6Proxy
                    .startFileTrans(watchBin)
        })

        // Converts each progress value to an Int. The HUD is updated only while it is showing, and
        // it is hidden once the value reaches 100 or more.
        BluetoothManager.dialFileProgress.observe(this, Observer {
            var v = it.toInt()
                if (hud?.isShowing!!) {
                    hud?.setProgress(v)
                    hud?.setLabel("Progress: " + v + "%")
                }
                if (v >= 100) {
                    hud?.dismiss()
                    Log.i("KK", "Hide HUD")
                }
        })

        // Shows the saved or default background first, then wires the buttons and the color grid.
        defaultIMgSetting()
        clickListener()
        colorSet()
    }

    /**
     * Returns to the default background state. An empty filePath and imageStatus 1 make the next
     * sync build from no custom photo.
     */
    private fun defaultIMgSetting() {
        isChangePhoto = false;
        isDefaultImg = true;
        modifyWatchInfo!!.filePath = ""
        selectedImageWith = 0
        selectedImageHeight = 0
        imageStatus = 1
        stLastUpdateImG()
    }

    private fun colorSet() {
        // The picker dialog reads its colors from this array, so it must be loaded before
        // showDialColorPickerDialog is called.
        colorPickerList = resources.getIntArray(R.array.colorPickerList)
        mFontColorGirdAdapter = FontColorGirdAdapter(this, fontColorIdList)
        var xxListView: CustomDialGridView = findViewById(R.id.xxListView);
        xxListView.setAdapter(mFontColorGirdAdapter);
        mFontColorGirdAdapter?.setSeclection(fontColorPosition)
        RGB = 0
        xxListView!!.setOnItemClickListener { parent, viewClicked, position, id ->
            fontColorPosition = position
            mFontColorGirdAdapter?.setSeclection(position)
            // The last grid cell opens the picker dialog. Any other cell resolves its resource id
            // to a color and applies it at once.
            if (position == fontColorIdList.size - 1) {
                showDialColorPickerDialog();
            } else {
                changeColorToByte(resources.getColor(fontColorIdList[position]));
            }
        }
    }


    /**
     * Always consumes the back key while attached to the dialog. It closes the picker only when
     * isDialogShowing is set and clears that flag, so the dialog can be opened again.
     */
    inner class backlistener : DialogInterface.OnKeyListener {
        override fun onKey(dialog: DialogInterface, keyCode: Int, event: KeyEvent): Boolean {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (isDialogShowing) {
                    mDialColorPickerDialog?.dismiss();
                    isDialogShowing = false;
                }
                return true;
            }
            return false;
        }
    }

    private fun showDialColorPickerDialog() {
        // The flag blocks a second picker while one is open. It is cleared only by the cancel
        // button or by the back key handler.
        if (isDialogShowing) {
            return;
        }
        isDialogShowing = true;

        val builder = DialColorPickerDialog.Builder(this, this!!.colorPickerList).apply {
            // Choosing a color applies it to the preview but leaves the dialog open, so the user
            // can try several colors before cancelling.
            setChooseButton { dialog: DialogInterface, position: Int ->
                Rgb.LogD("ChooseButton position =" + position)
                pickerPosition = position
                changeColorToByte(colorPickerList!!.get(position))

            }
            setCancelButton { dialog, position ->
                dialog.dismiss();
                isDialogShowing = false;
            }
        }
        mDialColorPickerDialog = builder.create()

        mDialColorPickerDialog?.show();
        // After showing the dialog, this restores the last picked position and applies that color
        // straight away. The preview therefore changes as soon as the picker opens.
        builder.setSeclection(pickerPosition)
        changeColorToByte(colorPickerList!!.get(pickerPosition));
        mDialColorPickerDialog?.setOnKeyListener(backlistener());
    }


    /**
     * If no photo has been saved, the default background is loaded asynchronously into the
     * preview, and the callback keeps the bitmap in mBitmap. Otherwise the saved photo and its
     * saved color code are applied.
     */
    private fun stLastUpdateImG() {

        if (BitmapUtil.getBitmapFromLocalSw78(SmartApplication.sharePrefClass) == null) {
            BitmapUtil.GetImageFromUrl(mergeBitmapSqaure,
                    BitmapUtil.OnLoadUrlBitmapListener { bitmap -> mBitmap = bitmap })
                    .execute("https://qcdn.moyoung.com/images/2637cf0cf9cf9d3e67b49eaa834c5eaa.png")
        } else {
            mergeBitmapSqaure!!.setImageBitmap(BitmapUtil.getBitmapFromLocalSw78(SmartApplication.sharePrefClass))
            changeColorToByte(BitmapUtil.getSavedColorCodeSw78(SmartApplication.sharePrefClass))
        }

    }

    private fun clickListener() {
        findViewById<ImageView>(R.id.back).setOnClickListener {
            doFinish()
        }
        findViewById<TextView>(R.id.dial_select_pic).setOnClickListener {
            showDialSelectPicDialog()
        }
        findViewById<TextView>(R.id.dial_reset).setOnClickListener {
            resetDial()
        }
        findViewById<View>(R.id.syncWathch).setOnClickListener {
            syncCoolWearWatch(currentFontColor)
        }
    }

    private fun syncCoolWearWatch(currentFontColor: Int) {
        // Resets the HUD to zero before showing it, so a second sync does not start from the
        // previous run's 100.
        hud?.setLabel("Please wait")?.setProgress(0);
        hud?.show()

        // -1 from resetDial reaches the watch here, as an opaque white ARGB value.
        modifyWatchInfo?.color=(currentFontColor)
        modifyWatchInfo?.savePath=(FileUtils2.getCustomPath(Constant.customId))

        // Build the dial file from the chosen background and font color, then start the download to the watch
        watchBin = BleFactory.getInstance().getK6Proxy().getModifyCustomDial(modifyWatchInfo,imageStatus,0)
        BleFactory.getInstance().getK6Proxy().startFileDownload(watchBin,imageStatus);
    }

    private fun doFinish() {
        // Leaving is blocked while the sync button's text equals the syncing string. In that case
        // the text is shown as a toast instead.
        if (findViewById<TextView>(R.id.syncWathch).text .toString() == this!!.resources!!.getString(R.string.syncing)) {
            ToastUtils.showToast(this@CoolWearCustomDialActivityKt, findViewById<TextView>(R.id.syncWathch).text .toString())
        } else {
            finish()
        }
    }

    /**
     * Clears the saved photo and color preferences and restores the default background state. The
     * preview text turns white, and the default dial is sent to the watch.
     */
    private fun resetDial() {
        isChangePhoto = false;
        isDefaultImg = true;
        modifyWatchInfo!!.filePath = ""
        selectedImageWith = 0
        selectedImageHeight = 0
        imageStatus = 1
        SmartApplication.sharePrefClass!!.put(SharePrefClass.Key.DIAL_PHOTO_SW78, "")
        SmartApplication.sharePrefClass!!.put(SharePrefClass.Key.DIAL_COLOR_CODE_SW78, getColor(R.color.white))
        tvTime?.setTextColor(getColor(R.color.white))

        setEditableWatchFace();
        syncCoolWearWatch(-1)
    }

    /**
     * Same branching as stLastUpdateImG, run after resetDial has rewritten the saved photo and
     * color preferences.
     */
    private fun setEditableWatchFace() {
        if (BitmapUtil.getBitmapFromLocalSw78(SmartApplication.sharePrefClass) == null) {
            BitmapUtil.GetImageFromUrl(mergeBitmapSqaure,
                    BitmapUtil.OnLoadUrlBitmapListener { bitmap -> mBitmap = bitmap })
                    .execute("https://qcdn.moyoung.com/images/2637cf0cf9cf9d3e67b49eaa834c5eaa.png")
        } else {
            mergeBitmapSqaure?.setImageBitmap(BitmapUtil.getBitmapFromLocalSw78(SmartApplication.sharePrefClass))
            changeColorToByte(BitmapUtil.getSavedColorCodeSw78(SmartApplication.sharePrefClass))
        }
    }

    /**
     * Every color choice passes through here. A value of 0 is replaced with white, so choosing 0
     * gives white text rather than fully transparent text. The result is then stored as
     * currentFontColor and shown on tvTime.
     */
    private fun changeColorToByte(newColor: Int){
        var color = newColor
        if (color == 0) {
            color = ContextCompat.getColor(this@CoolWearCustomDialActivityKt, R.color.white)
        }
        currentFontColor = color
        isFontColorChange = true
        tvTime?.setTextColor(color)
    }

    private fun showDialSelectPicDialog() {
        // These flags are set as soon as the chooser opens, even if the user later cancels.
        isChangePhoto = true;
        isDefaultImg = false;
        (DialSelectPicDialog.Builder(this)).apply {
            setAlbumonButton { dialog: DialogInterface, which: Int ->
                var rxPermissions = RxPermissions(this@CoolWearCustomDialActivityKt);
                // Opens the gallery only when the request emits true, which happens once every
                // listed permission has been granted.
                rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe({ aBoolean ->
                            if (aBoolean) {
                                chooseImageFromGallery()
                            }
                        })
                dialog.dismiss()
            }
            setPhotoButton { dialog: DialogInterface, which: Int ->
                var rxPermissions = RxPermissions(this@CoolWearCustomDialActivityKt);
                rxPermissions.request(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe({ aBoolean ->
                            if (aBoolean) {
                                val outputImage = File(externalCacheDir, DIAL_BG)
                                // From API 24 the capture target is shared as a FileProvider
                                // content URI with the packageName.fileProvider authority. Older
                                // versions pass a plain file URI.
                                if (Build.VERSION.SDK_INT >= 24) {
                                    imageUri = FileProvider.getUriForFile(
                                            this@CoolWearCustomDialActivityKt, "$packageName.fileProvider",
                                            outputImage)
                                } else {
                                    imageUri = Uri.fromFile(outputImage)
                                }
                                val takePhotoIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                                takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri)
                                startActivityForResult(takePhotoIntent, CAMERA_REQUEST_CODE)
                            }
                        })

                dialog.dismiss()
            }

            setCancelButton { dialog, which -> dialog.dismiss() }
        }.create().show()

    }

    /**
     * Request code for the camera capture, checked in onActivityResult.
     */
    private val CAMERA_REQUEST_CODE = 1

    /**
     * Reset to 0 by defaultIMgSetting and resetDial.
     */
    private var selectedImageWith: Int = 0
    private var selectedImageHeight: Int = 0
}
