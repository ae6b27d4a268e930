/*
 * Drives the CoolWear custom-face editor from start to sync. With a CoolWear watch connected and
 * storage permissions granted, it picks and crops an album picture, chooses a colour from the grid
 * and presses sync. It then matches the commands captured on StandInWatch.link in order: first the
 * modify call with the cropped picture's path and the chosen colour, then the file download.
 */
package com.callevex.playfit2021.smart.ui.dialcentre;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Color;
import android.widget.GridView;
import android.widget.ImageView;

import com.callevex.playfit2021.smart.AppTestRule;
import com.callevex.playfit2021.smart.R;
import com.callevex.playfit2021.smart.ui.dialcentre.coolwear.CoolWearCustomDialActivityKt;

import ce.com.cenewbluesdk.proxy.StandInWatch;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.RuleChain;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

/** The CoolWear custom watch-face editor, as the hub's custom page opens it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CoolWearCustomDialActivityTest {
    private final AppTestRule app = new AppTestRule();
    private final DialTests screens = new DialTests(app);
    /**
     * The chain makes app the outer rule, so screens destroys its started activities before app's
     * own teardown runs.
     */
    @Rule
    public final RuleChain rules = RuleChain.outerRule(app).around(screens);

    @Test
    public void croppedPictureAndColourBuildTheFaceThatGoesToTheWatch() {
        screens.connect(2, "coolwear sw78");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        CoolWearCustomDialActivityKt editor = screens.start(CoolWearCustomDialActivityKt.class, null);
        // Drops the commands sent while connecting and opening the editor, so index 0 is the first
        // command the sync sends.
        StandInWatch.link.clearCommands();

        DialTests.pickAndCropFromAlbum(editor);
        assertTrue(((ImageView) editor.findViewById(R.id.mergeBitmap_sqaure)).getDrawable().getIntrinsicWidth() > 0);
        ((GridView) editor.findViewById(R.id.xxListView)).performItemClick(null, 2, 2);
        editor.findViewById(R.id.syncWathch).performClick();

        List<String> commands = StandInWatch.link.commands();
        // Color.parseColor("#F44336") returns an int, 0xFFF44336 with full alpha, so the pattern
        // expects the colour as that negative decimal number.
        assertTrue(commands.get(0), commands.get(0).matches("getModifyCustomDial\\(ModifyWatchInfo\\{filePath=\\S+/custom_pic\\d+\\.jpg, savePath=(\\S+), color="
                + Color.parseColor("#F44336") + ", .*}, 2, 0\\)"));
        assertTrue(commands.get(1), commands.get(1).startsWith("startFileDownload("));
    }
}
