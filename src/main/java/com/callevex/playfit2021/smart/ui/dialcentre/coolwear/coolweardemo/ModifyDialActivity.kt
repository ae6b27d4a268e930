/*
 * Lets the user build a custom watch dial: pick a clock text color, keep the default image or
 * choose one from the gallery, then confirm to send it to the watch. A gallery pick returns
 * through onActivityResult, which records the image size, previews it, and writes it as PNG to a
 * private file whose path goes into modifyWatchInfo. Confirm shows a progress HUD and starts the
 * watch-face transfer. The modifyDial call itself runs whenever supportAccelerateTransmit emits,
 * using the fields gathered so far plus the RGB mode from hardwareInfo. Values from
 * dialFileProgress update the HUD, and 100 percent dismisses it.
 */
package com.callevex.playfit2021.smart.ui.dialcentre.coolwear.coolweardemo

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.Spinner
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import ce.com.cenewbluesdk.entity.ModifyWatchInfo
import ce.com.cenewbluesdk.entity.k6.K6_DATA_TYPE_HARDWARE_INFO
import ce.com.cenewbluesdk.proxy.BleFactory

import com.kaopiz.kprogresshud.KProgressHUD
import com.callevex.playfit2021.smart.R
import com.callevex.playfit2021.smart.watchessdk.coolwear.BluetoothManager

import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class ModifyDialActivity : AppCompatActivity() {
    private var selectedImageHeight = 0 //图片高度
    private var selectedImageWith = 0 //图片宽度
    private var modifyWatchInfo: ModifyWatchInfo? = null //表盘信息
    /**
     * Stays 0 until hardwareInfo delivers the watch's screen mode; it is passed as the last
     * argument to modifyDial.
     */
    private var RGB = 0 //表盘颜色模式
    /**
     * Set only by the image radio group and always given the opposite value of isDefaultImg.
     */
    private var isChangePhoto = false //是否自定义表盘
    private var isDefaultImg = true //是否使用默认图片更换表盘
    private var selectedImageUri: Uri? = null
    private var dialImageView: ImageView? = null
    private var imageInfoTextView: TextView? = null
    private var hud: KProgressHUD? = null
    /**
     * Request code that onActivityResult matches to recognise the gallery pick.
     */
    private val selectedImageResultCode = 1000

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == selectedImageResultCode && resultCode == Activity.RESULT_OK) {
            selectedImageUri = data?.data
            val options = BitmapFactory.Options()
            // The full decode fills outMimeType, outWidth and outHeight in options, so the reads
            // below come from this call; a null Uri or a failed decode leaves bitmap null.
            val bitmap = selectedImageUri?.let { contentResolver.openInputStream(it) }?.use { BitmapFactory.decodeStream(it, null, options) }
            options.inJustDecodeBounds = true
            val imageType = options.outMimeType
            selectedImageWith = options.outWidth
            selectedImageHeight = options.outHeight
            val info = "type = $imageType, width = $selectedImageWith, height = $selectedImageHeight"
            imageInfoTextView?.text = info
            dialImageView?.setImageURI(selectedImageUri)

            //将图片写入文件供SDK使用
            val temp_file = File(filesDir, "temp")
            // The file named "temp" is overwritten on each pick, so only the latest image is kept;
            // PNG at quality 100 keeps the pixels lossless.
            try {
                val fos = FileOutputStream(temp_file)
                bitmap?.compress(Bitmap.CompressFormat.PNG, 100, fos)
                fos.flush()
                fos.close()
                // The path is stored only after the write finishes; on IOException the earlier
                // filePath stays.
                modifyWatchInfo!!.filePath = temp_file.path
            } catch (e: IOException) {
                Log.e("KK", e.toString())
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_modifydial)
        RGB = 0
        dialImageView = findViewById(R.id.iv_dial)
        imageInfoTextView = findViewById(R.id.tv_image_info)
        modifyWatchInfo = ModifyWatchInfo()

        //显示进度的视图
        hud = KProgressHUD.create(this, KProgressHUD.Style.BAR_DETERMINATE)
            .setLabel("Please wait")
            .setMaxProgress(100)

        //表盘时钟颜色
        val colorSpinner = findViewById<Spinner>(R.id.spinner_color)
        colorSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // The spinner position indexes ClockDialData.TEXT_COLORS, so the spinner entries
                // must follow the same order as that array.
                if (modifyWatchInfo != null) modifyWatchInfo!!.color =
                    ClockDialData.TEXT_COLORS[position].color
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }

        //是否更换背景图片，图片
        val imageRadioGroup = findViewById<RadioGroup>(R.id.rg_img)
        // Branches on the group's checked id rather than the callback's id argument.
        imageRadioGroup.setOnCheckedChangeListener { group: RadioGroup, id: Int ->
            when (group.checkedRadioButtonId) {
                R.id.rb_customimg -> {
                    isChangePhoto = true
                    isDefaultImg = false
                    // Opens the gallery each time this option is checked; cancelling the picker
                    // leaves filePath and the stored size unchanged.
                    chooseImageFromGallery()
                }

                R.id.rb_defaultimg -> {
                    isChangePhoto = false
                    isDefaultImg = true
                    dialImageView?.setImageResource(R.mipmap.ic_launcher)
                    imageInfoTextView?.text = ""
                    // Clearing the path and zeroing the size means the next modifyDial call gets
                    // an empty path and 0 by 0.
                    modifyWatchInfo!!.filePath = ""
                    selectedImageWith = 0
                    selectedImageHeight = 0
                }
            }
        }
        //显示时间位置（选择未写入表盘信息）
        val posRadioGroup = findViewById<RadioGroup>(R.id.rg_time_pos)
        posRadioGroup.setOnCheckedChangeListener { _: RadioGroup, _: Int -> }

        //上方偏移量（选择未写入表盘信息）
        val upoffsetRadioGroup = findViewById<RadioGroup>(R.id.rg_time_up)
        upoffsetRadioGroup.setOnCheckedChangeListener { _: RadioGroup, _: Int -> }

        //下方偏移量（选择未写入表盘信息）
        val downoffsetRadioGroup = findViewById<RadioGroup>(R.id.rg_time_down)
        downoffsetRadioGroup.setOnCheckedChangeListener { _: RadioGroup, _: Int -> }

        //确定按钮
        val sureButton = findViewById<View>(R.id.btn_sure)
        sureButton.setOnClickListener {
            // The same HUD is reused for every send, so progress is reset to 0 before it is shown
            // again.
            hud?.setLabel("Please wait")?.setProgress(0)
            hud?.show()

            //开始表盘传输
            BleFactory.getInstance().k6Proxy.sendHelper.sendWatchFaceStart()
        }

        //订阅硬件信息，主要是屏幕颜色模式
        BluetoothManager.hardwareInfo.observe(this) { info: K6_DATA_TYPE_HARDWARE_INFO ->
            RGB = info.rgb
        }

        //订阅是否支持加速模式，决定是否开启快传模式
        BluetoothManager.supportAccelerateTransmit.observe(this) { isSupport: Boolean ->
            BleFactory.getInstance().k6Proxy.setSpeedUp(isSupport)
            if (modifyWatchInfo != null) {
                // Arguments go in this order: file path, width, height, time position, upper
                // offset, lower offset, color, then RGB mode.
                BleFactory.getInstance().k6Proxy.modifyDial(modifyWatchInfo!!.filePath, selectedImageWith, selectedImageHeight, modifyWatchInfo!!.time_pos, modifyWatchInfo!!.time_up, modifyWatchInfo!!.time_down, modifyWatchInfo!!.color, RGB)
            }
        }

        //订阅表盘传输进度
        BluetoothManager.dialFileProgress.observe(this) { percent: Int ->
            if (hud!!.isShowing) {
                hud?.setProgress(percent)
                hud?.setLabel("Progress: $percent%")
            }
            // Any value of 100 or more dismisses the HUD, even when it is not showing.
            if (percent >= 100) {
                //隐藏进度框
                hud?.dismiss()
                Log.i("KK", "Hide HUD")
            }
        }
    }

    private fun chooseImageFromGallery() {
        // The picked image comes back to onActivityResult under request code 1000.
        val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        startActivityForResult(intent, selectedImageResultCode)
    }
}
