/*
 * Lets the user build a custom watch dial and send it to the watch. Choosing the custom radio
 * button opens the gallery, crops the picked image with UCrop and stores its path in
 * modifyWatchInfo with imageStatus 2; choosing the default button clears the path and sets
 * imageStatus 1. The confirm button builds the dial file through the k6 proxy, keeps its name in
 * watchBin and starts the download. Two BluetoothManager LiveData streams then drive the rest: one
 * starts the file transfer with watchBin, the other moves and closes the progress HUD.
 */
package com.callevex.playfit2021.smart.ui.dialcentre.coolwear.coolweardemo

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import ce.com.cenewbluesdk.entity.ModifyWatchInfo
import ce.com.cenewbluesdk.proxy.BleFactory
import ce.com.cenewbluesdk.uitl.CEBlueSharedPreference

import com.kaopiz.kprogresshud.KProgressHUD
import com.callevex.playfit2021.smart.R
import com.callevex.playfit2021.smart.util.Constant
import com.callevex.playfit2021.smart.util.FileUtils2
import com.callevex.playfit2021.smart.watchessdk.coolwear.BluetoothManager
import com.yalantis.ucrop.UCrop
import com.yalantis.ucrop.UCropActivity

import java.io.File

class CoolWearDemo : AppCompatActivity() {
    /**
     * Request code that tells the gallery result apart from UCrop.REQUEST_CROP in
     * onActivityResult.
     */
    private val selectedImageResultCode:Int = 1000
    private var dialImageView: ImageView? = null
    private var imageInfoTextView: TextView? = null
    private var modifyWatchInfo: ModifyWatchInfo? = null
    private var hud: KProgressHUD? = null
    private var selectedImageUri: Uri? = null
    private var selectedImageWith = 0      //选中图片的宽度
    private var selectedImageHeight = 0   //选中图片的高度
    /**
     * Stays 0 until a radio choice is made, then is 1 for the default image or 2 after a
     * successful crop; it is passed to both getModifyCustomDial and startFileDownload.
     */
    private var imageStatus = 0
    private var RGB = 0
    private var defaultImg = true
    private var isChangePhoto = false
    /**
     * Set by the confirm button and read later by the supportAccelerateTransmit observer, so the
     * transfer uses the most recently built dial file.
     */
    private var watchBin:String = ""

    private fun chooseImageFromGallery() {
            val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
            startActivityForResult(intent, selectedImageResultCode)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled gallery pick or crop fails the RESULT_OK check, so no state changes.
        if (requestCode == selectedImageResultCode && resultCode == RESULT_OK) {
            selectedImageUri = if (data != null) {
                data.data
            } else {
                null
            }
            // The timestamp gives each crop its own output file in the files directory instead of
            // overwriting an earlier one.
            val fileOutput = "custom_pic" + System.currentTimeMillis() + ".jpg" //新产生的图片文件
            startPhotoCrop(selectedImageUri!!, fileOutput)
        } else if (requestCode == UCrop.REQUEST_CROP && resultCode == RESULT_OK && data != null) {
            val resultUri = data.getParcelableExtra<Uri>(UCrop.EXTRA_OUTPUT_URI)
            dialImageView!!.setImageURI(resultUri)
            // The cropped file's local path becomes the dial image source, and status 2 marks it
            // as a custom image.
            modifyWatchInfo!!.filePath = (if (resultUri != null) resultUri.path else null)
            imageStatus = 2
        }
    }

    private fun startPhotoCrop(uri: Uri, fileOutput: String) {
        val dirPath = File(getFilesDir().getAbsolutePath())
        if (!dirPath.exists()) {
            dirPath.mkdirs()
        }
        val options: UCrop.Options = UCrop.Options()
        val uCrop: UCrop = UCrop.of(uri, Uri.fromFile(File(dirPath, fileOutput)))

        val w: Int = CEBlueSharedPreference.getScreenWidth()
        val h: Int = CEBlueSharedPreference.getScreenHigh()
        // The crop frame follows the watch screen size saved in preferences, e.g. a 240 by 280
        // screen gives a 6:7 frame; if either size is zero or negative, a square frame is used.
        if (w > 0 && h > 0) {
            uCrop.withAspectRatio(w.toFloat(), h.toFloat())
        } else {
            uCrop.withAspectRatio(240f, 240f)
        }

        //设置被裁减图片可操作模式
        options.setAllowedGestures(UCropActivity.ALL, 0, UCropActivity.ALL)
        options.setToolbarTitle("提示")
        options.setCropGridStrokeWidth(2)
        options.setCropFrameStrokeWidth(2)
        options.setMaxScaleMultiplier(3f)
        options.setHideBottomControls(true)
        options.setShowCropGrid(false)
        // Caps the size of the bitmap UCrop decodes, which limits memory use for large photos.
        options.setMaxBitmapSize(800)
        options.setShowCropFrame(true)
        options.setToolbarWidgetColor(Color.parseColor("#ffffff")) //设置标题栏文字颜色
        options.setDimmedLayerColor(Color.parseColor("#AA000000")) //设置图片剪辑框外的颜色
        options.setToolbarColor(Color.parseColor("#000000")) //设置标题栏颜色
        options.setStatusBarColor(Color.parseColor("#000000")) //状态栏
        options.setCropGridColor(Color.YELLOW) //裁剪框内线的颜色
        options.setCropFrameColor(Color.YELLOW) //裁剪框边框颜色
        uCrop.withOptions(options)
        uCrop.start(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_coolwear_demo)
        RGB = 0
        dialImageView = findViewById(R.id.iv_dial)
        imageInfoTextView = findViewById(R.id.tv_image_info)

        // 初始化表盘信息
        modifyWatchInfo = ModifyWatchInfo()
        hud = KProgressHUD.create(this, KProgressHUD.Style.BAR_DETERMINATE)
            .setLabel("Please wait")
            .setMaxProgress(100)
        findViewById<View>(R.id.btn_sure).setOnClickListener { v: View? ->
            hud?.setLabel("Please wait")?.setProgress(0)
            hud?.show()
            //设置文件保存路径
            modifyWatchInfo?.savePath = FileUtils2.getCustomPath(Constant.customId)
            //调用方法修改自定义表盘bin文件
            val k6Proxy = BleFactory.getInstance().k6Proxy
            // The returned string is kept in watchBin and passed to startFileDownload here and
            // later to startFileTrans.
            watchBin = k6Proxy!!.getModifyCustomDial(modifyWatchInfo, imageStatus, 0)
            //发送准备传输自定义表盘bin文件命令
            BleFactory.getInstance().k6Proxy.startFileDownload(watchBin, imageStatus)
        }

        // Any value emitted on this stream starts the transfer; the value itself is unused.
        // Observing with the activity as owner stops updates once it is destroyed.
        BluetoothManager.supportAccelerateTransmit.observe(this@CoolWearDemo) { changeResolve ->
            val k6Proxy = BleFactory.getInstance().k6Proxy
            k6Proxy.startFileTrans(watchBin)
        }
        BluetoothManager.dialFileProgress.observe(this@CoolWearDemo) { progress ->
            if (hud?.isShowing!!) {
                hud?.setProgress(progress)
                hud?.setLabel("Progress: $progress%")
            }
            if (progress >= 100) {
                hud?.dismiss()
                Log.i("KK", "Hide HUD")
            }
        }

        val radioGroup = findViewById<RadioGroup>(R.id.rg_img)
        radioGroup.setOnCheckedChangeListener(RadioGroup.OnCheckedChangeListener { group: RadioGroup, checkedId: Int ->
            val index = group.checkedRadioButtonId
            when (group.checkedRadioButtonId) {
                R.id.rb_customimg -> {
                    isChangePhoto = true
                    defaultImg=false
                    chooseImageFromGallery()
                    return@OnCheckedChangeListener
                }
                // Restores the built-in image and clears the custom path and size, so the next
                // build uses status 1.
                R.id.rb_defaultimg -> {
                    isChangePhoto = false
                    defaultImg=true
                    dialImageView?.setImageResource(R.drawable.ic_medal)
                    imageInfoTextView?.text = ""
                    modifyWatchInfo!!.filePath = ""
                    selectedImageWith = 0
                    selectedImageHeight = 0
                    imageStatus = 1
                }
            }
        })
    }

    private fun createBinFile() {
    }
}
