/*
 * Follows a GloryFit custom face from the settings tab into its editor and out to the watch. A
 * 16x16 face is saved first so the custom page has something to show. The test then opens that
 * page and clicks the face to start the editor. In the editor it takes a camera picture, crops it,
 * picks a colour through the dialog behind grid item 11 and syncs. The checks are a single
 * watch-face file command, the colour stored in preferences and the cropped bitmap saved locally.
 */
package com.callevex.playfit2021.smart.ui.dialcentre;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.ImageView;

import com.callevex.playfit2021.smart.AppTestRule;
import com.callevex.playfit2021.smart.R;
import com.callevex.playfit2021.smart.SmartApplication;
import com.callevex.playfit2021.smart.data.local.SharePrefClass;
import com.callevex.playfit2021.smart.ui.dialcentre.glorifit.CustomDialDialActivity;
import com.yc.pedometer.sdk.StandInWatch;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.RuleChain;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

/** The GloryFit custom watch face: its page (CustomDialDialActivity, from the settings tab) with the saved face, and its editor. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CustomDialActivityTest {
    private final AppTestRule app = new AppTestRule();
    private final DialTests screens = new DialTests(app);
    @Rule
    public final RuleChain rules = RuleChain.outerRule(app).around(screens);

    @Test
    public void cameraPictureAndPickedColourGoToTheWatchAndAreSaved() throws Exception {
        app.signUp("Ann", "ann@example.com");
        // Battery and screen size are set on StandInWatch before connecting, so they are in place
        // when the app connects.
        StandInWatch.battery = 80;
        StandInWatch.resolutionWidth = 240;
        StandInWatch.resolutionHeight = 280;
        screens.connect(0, "PLAYFIT SLIM");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        BitmapUtil.saveBitmapImageIntoLocal(Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888), SmartApplication.sharePrefClass, 0);
        // the hub, visited first, shows the same custom page as its second tab
        screens.close(screens.start(DialActivity.class, null));
        CustomDialDialActivity page = screens.start(screens.openFromSettings(R.id.cvCustomDialSlim));
        // The page shows the 16x16 bitmap saved above, read back through the same preferences.
        assertEquals(16, ((ImageView) page.findViewById(R.id.ivBiaoPan)).getDrawable().getIntrinsicWidth());
        page.findViewById(R.id.ivBiaoPan).performClick();
        CustomDialActivity editor = screens.start(shadowOf(page).getNextStartedActivity());
        // Clears earlier commands so that only what the sync sends is compared at the end.
        StandInWatch.link.clearCommands();

        editor.findViewById(R.id.dial_select_pic).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_photo).performClick();
        Intent capture = shadowOf(editor).peekNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // Writes the picture the camera would have taken into the editor's external cache as
        // dial_bg.png. The capture is then answered with RESULT_OK and no data intent.
        try (FileOutputStream out = new FileOutputStream(new File(editor.getExternalCacheDir(), "dial_bg.png"))) {
            Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        DialTests.answer(editor, Activity.RESULT_OK, null);
        DialTests.crop(editor);
        ((GridView) editor.findViewById(R.id.xxListView)).performItemClick(null, 11, 11);
        ((GridView) ShadowDialog.getLatestDialog().findViewById(R.id.gv_colors)).performItemClick(null, 1, 1);
        editor.findViewById(R.id.syncWathch).performClick();
        // The checks below run only once the editor is finishing.
        app.await(editor::isFinishing);

        assertTrue(editor.isFinishing());
        assertEquals(Arrays.asList("sendWatchFaceFile(custom_dial.png)"), StandInWatch.link.commands());
        assertEquals(0xFFF44336, SmartApplication.sharePrefClass.getInt(SharePrefClass.Key.DIAL_COLOR_CODE));
        Bitmap saved = BitmapUtil.getBitmapFromLocal(SmartApplication.sharePrefClass);
        // 257 matches 300 × 240 / 280 rounded down, which is the 300x300 picture cut to the
        // watch's 240x280 proportion at its full height.
        assertEquals(257 + "x" + 300, saved.getWidth() + "x" + saved.getHeight());
    }
}
