/*
 * Edits a GloryFit watch's custom face: a background and a time colour, shown live in the preview.
 * The picture comes from the album or the camera and is cropped by UCrop to the watch's screen
 * ratio. The result returns through `onActivityResult` into `background`. Sync draws the
 * background and the time text onto a bitmap at the watch's resolution, writes it as a PNG and
 * sends that file. `onProgress` saves background and colour to the prefs only once the transfer
 * reaches 100, while reset writes the prefs at once.
 */
package com.callevex.playfit2021.smart.ui.dialcentre;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import butterknife.ButterKnife;

import com.makeramen.roundedimageview.RoundedImageView;
import com.callevex.playfit2021.smart.R;
import com.callevex.playfit2021.smart.SmartApplication;
import com.callevex.playfit2021.smart.data.local.SharePrefClass;
import com.callevex.playfit2021.smart.util.SdKManager;
import com.callevex.playfit2021.smart.watchessdk.glorifit.BleConnectGloryHelper;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.yalantis.ucrop.UCrop;
import com.yc.pedometer.utils.SPUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Custom watch-face editor (GloryFit): a background picked from the album or the camera and cropped
 * to the watch's screen, and a time colour; sync sends the face to the watch and, once installed,
 * saves both (BitmapUtil) for the preview.
 */
public class CustomDialActivity extends AppCompatActivity {
    public GridView xxListView;
    public TextView dial_select_pic;
    public TextView dial_reset;
    public TextView syncWathch;
    public ProgressBar progressBar;
    public RoundedImageView mergeBitmap;

    /**
     * The three request codes must stay distinct from each other and from UCrop's crop code,
     * because `onActivityResult` tells results apart by the code alone.
     */
    private static final int ALBUM_REQUEST_CODE = 1000;
    private static final int CAMERA_REQUEST_CODE = 1;
    /**
     * The camera writes its photo to this name in the external cache, and `onActivityResult` reads
     * it back from there, so both places must use the same file.
     */
    private static final String DIAL_BG = "dial_bg.png";
    /**
     * The last resource is the picker slot: tapping it opens the colour dialog, and its own colour
     * is never used as the time colour.
     */
    private final int[] fontColorIdList = {R.color.dialFontColor0, R.color.dialFontColor1, R.color.dialFontColor2,
            R.color.dialFontColor3, R.color.dialFontColor4, R.color.dialFontColor5, R.color.dialFontColor6,
            R.color.dialFontColor7, R.color.dialFontColor8, R.color.dialFontColor9, R.color.dialFontColor10,
            R.color.dialFontColor11};
    protected SharePrefClass prefs;
    /** The chosen background; null: the watch's default one. */
    protected Bitmap background;
    /**
     * Zero means no colour chosen; `showPreview` turns it into white, and that white is what
     * `send` then draws with.
     */
    protected int color;
    private FontColorGirdAdapter colorAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_dial);
        ButterKnife.bind(this);
        prefs = SmartApplication.sharePrefClass;
        // Null when no background was saved, so the preview starts on the watch's default face.
        background = BitmapUtil.getBitmapFromLocal(prefs);
        color = BitmapUtil.getSavedColorCode(prefs);
        colorAdapter = new FontColorGirdAdapter(this, fontColorIdList);
        xxListView.setAdapter(colorAdapter);
        xxListView.setOnItemClickListener((parent, view, position, id) -> {
            // The tick is set before the colour changes, so the picker swatch is ticked even if
            // the dialog is cancelled.
            colorAdapter.setSeclection(position);
            if (position == fontColorIdList.length - 1) {
                showColorPicker();
            } else {
                setColor(ContextCompat.getColor(this, fontColorIdList[position]));
            }
        });
        showPreview();
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.dial_select_pic:
                selectPicture();
                break;
            case R.id.dial_reset:
                reset();
                break;
            case R.id.syncWathch:
                // The button stays disabled until `onSyncEnd` restores it or the editor closes, so
                // a second tap cannot start another transfer.
                syncWathch.setClickable(false);
                syncWathch.setText(R.string.syncing);
                progressBar.setProgress(0);
                send();
                break;
        }
    }

    /** The view that shows the background. */
    protected ImageView previewView() {
        return mergeBitmap;
    }

    protected void showPreview() {
        if (background != null) {
            previewView().setImageBitmap(background);
        } else {
            previewView().setImageDrawable(null);
        }
        // The zero-to-white swap writes the field itself, so the preview, the next save and `send`
        // all use the same colour.
        if (color == 0) {
            color = ContextCompat.getColor(this, R.color.white);
        }
        ((TextView) findViewById(R.id.tv_time)).setTextColor(color);
    }

    private void setColor(int newColor) {
        color = newColor;
        showPreview();
    }

    private void showColorPicker() {
        // The dialog reports an index into this same array, so `colors[which]` is the colour that
        // was tapped.
        int[] colors = getResources().getIntArray(R.array.colorPickerList);
        DialColorPickerDialog.Builder builder = new DialColorPickerDialog.Builder(this, colors)
                .setChooseButton((dialog, which) -> setColor(colors[which]))
                .setCancelButton((dialog, which) -> dialog.dismiss());
        builder.create().show();
    }

    /** Back to the watch's default face: no background, white time. */
    protected void reset() {
        background = null;
        color = 0;
        // Unlike a chosen picture or colour, which is only saved after a finished sync, reset
        // clears the saved face at once.
        prefs.put(SharePrefClass.Key.DIAL_PHOTO, "");
        prefs.put(SharePrefClass.Key.DIAL_COLOR_CODE, 0);
        showPreview();
    }

    private void selectPicture() {
        new DialSelectPicDialog.Builder(this)
                .setAlbumonButton((dialog, which) -> {
                    dialog.dismiss();
                    // A refused permission does nothing: no picker opens and no message appears.
                    new RxPermissions(this).request(Manifest.permission.READ_EXTERNAL_STORAGE).subscribe(granted -> {
                        if (granted) {
                            startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), ALBUM_REQUEST_CODE);
                        }
                    });
                })
                .setPhotoButton((dialog, which) -> {
                    dialog.dismiss();
                    new RxPermissions(this).request(Manifest.permission.CAMERA).subscribe(granted -> {
                        if (granted) {
                            // The authority must match the file provider declared for the package.
                            // The camera saves its full-size photo to that file rather than
                            // returning it in the intent.
                            Uri output = FileProvider.getUriForFile(this, getPackageName() + ".fileProvider", new File(getExternalCacheDir(), DIAL_BG));
                            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, output), CAMERA_REQUEST_CODE);
                        }
                    });
                })
                .setCancelButton((dialog, which) -> dialog.dismiss())
                .create().show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker, camera or crop leaves the current background as it was.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == ALBUM_REQUEST_CODE && data != null) {
            crop(data.getData());
        } else if (requestCode == CAMERA_REQUEST_CODE) {
            // With EXTRA_OUTPUT the camera may return no data, so the photo is read back from the
            // known file instead.
            crop(Uri.fromFile(new File(getExternalCacheDir(), DIAL_BG)));
        } else if (requestCode == UCrop.REQUEST_CROP && data != null) {
            Uri cropped = data.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
            // decodeFile returns null for an unreadable file, and the preview then falls back to
            // the default face.
            background = BitmapFactory.decodeFile(cropped.getPath());
            showPreview();
        }
    }

    private void crop(Uri source) {
        // The crop ratio is the watch's screen; for example 240 x 240 gives a square crop. The
        // timestamp gives each crop its own output file.
        int[] size = screenSize();
        UCrop.of(source, Uri.fromFile(new File(getCacheDir(), "custom_pic" + System.currentTimeMillis() + ".jpg")))
                .withAspectRatio(size[0], size[1])
                .start(this);
    }

    /** The watch's screen in pixels (240 x 240 while unknown). */
    protected int[] screenSize() {
        SPUtil sp = SPUtil.getInstance(this);
        int width = sp.getResolutionWidth();
        int height = sp.getResolutionHeight();
        // A width or height of zero or less counts as unknown, and both sides fall back to 240.
        return width > 0 && height > 0 ? new int[]{width, height} : new int[]{240, 240};
    }

    /** GloryFit: the face, the background with the time drawn in its colour, goes to the watch as a picture file. */
    protected void send() {
        // Not connected: alert type 1 is shown and the sync button comes back at once.
        if (!SdKManager.isGloryfitConnected()) {
            ShowAlphaDialog.show(1, this);
            onSyncEnd();
            return;
        }
        int[] size = screenSize();
        // The canvas is filled black first, so with no background the face is black behind the
        // time.
        Bitmap face = Bitmap.createBitmap(size[0], size[1], Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(face);
        canvas.drawColor(Color.BLACK);
        if (background != null) {
            // The background is scaled to the exact screen size; it was already cropped to this
            // ratio, so it is not distorted.
            canvas.drawBitmap(Bitmap.createScaledBitmap(background, size[0], size[1], true), 0, 0, null);
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        // Text height is a fifth of the screen, 48 px on a 240 px screen. It is centred across the
        // width, and half the height is its baseline, so the text sits just above the middle.
        paint.setTextSize(size[1] / 5f);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(((TextView) findViewById(R.id.tv_time)).getText().toString(), size[0] / 2f, size[1] / 2f, paint);
        File file = new File(getCacheDir(), "custom_dial.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            face.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            onSyncEnd();
            return;
        }
        // The SDK reports transfer progress through `onProgress`.
        BleConnectGloryHelper.getInstance().getBleConnection().sendWatchFaceFile(file.getPath(), this::onProgress);
    }

    /** The transfer's progress; at 100 the face is on the watch: saved, and the editor closes. */
    protected void onProgress(int percent) {
        progressBar.setProgress(percent);
        // Only a complete transfer saves the face. A transfer that stops short leaves the
        // previously saved face in place.
        if (percent >= 100) {
            BitmapUtil.saveBitmapImageIntoLocal(background, prefs, color);
            syncWathch.setText(R.string.sync_finish);
            finish();
        }
    }

    /**
     * Puts the sync button back to tappable with its normal label.
     */
    protected void onSyncEnd() {
        syncWathch.setClickable(true);
        syncWathch.setText(R.string.syncWathch);
    }
}
