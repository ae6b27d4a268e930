/*
 * Exercises the DaFit custom-face editor with a DaFit watch connected. The first test picks and
 * crops an album picture, chooses a colour and syncs. It expects a layout command carrying the
 * colour and a background checksum, then the background picture, with the colour and bitmap also
 * saved locally. The second test resets the face, then syncs with the watch disconnected and
 * expects a notice instead of a send.
 */
package com.callevex.playfit2021.smart.ui.dialcentre;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import com.callevex.playfit2021.smart.AppTestRule;
import com.callevex.playfit2021.smart.R;
import com.callevex.playfit2021.smart.SmartApplication;
import com.callevex.playfit2021.smart.data.local.SharePrefClass;
import com.callevex.playfit2021.smart.ui.dialcentre.dafit.DafitCustomDialActivity;
import com.crrepa.ble.conn.StandInWatch;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.RuleChain;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;
import java.util.List;

/** The DaFit custom watch-face editor, as the hub's custom page opens it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DafitCustomDialActivityTest {
    /**
     * Kept as the int that Color.parseColor returns, so it can be compared with preferences and
     * spliced into the command pattern as a decimal.
     */
    private static final int RED = Color.parseColor("#F44336");
    private final AppTestRule app = new AppTestRule();
    private final DialTests screens = new DialTests(app);
    @Rule
    public final RuleChain rules = RuleChain.outerRule(app).around(screens);

    @Test
    public void pictureAndColourGoToTheWatchAsLayoutAndBackground() throws Exception {
        screens.connect(1, "PLAYFIT XL");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        DafitCustomDialActivity editor = screens.start(DafitCustomDialActivity.class, null);
        // Clears the commands from connecting and opening, so the count of 2 below covers only the
        // sync.
        StandInWatch.link.clearCommands();

        DialTests.pickAndCropFromAlbum(editor);
        ((GridView) editor.findViewById(R.id.xxListView)).performItemClick(null, 2, 2);
        editor.findViewById(R.id.syncWathch).performClick();
        app.await(editor::isFinishing);

        assertTrue(editor.isFinishing());
        List<String> commands = StandInWatch.link.commands();
        assertEquals(2, commands.size());
        // backgroundPictureMd5 must be 32 lowercase hex digits, the length of an MD5 digest
        // written in hex.
        assertTrue(commands.get(0), commands.get(0).matches("sendWatchFaceLayout\\(CRPWatchFaceLayoutInfo\\{textColor=" + RED + ", backgroundPictureMd5=[0-9a-f]{32}}\\)"));
        // The 300x200 album picture arrives as 200x200, a square on its shorter side.
        assertEquals("sendWatchFaceBackground(200x200)", commands.get(1));
        assertEquals(RED, SmartApplication.sharePrefClass.getInt(SharePrefClass.Key.DIAL_COLOR_CODE));
        assertEquals(200, BitmapUtil.getBitmapFromLocal(SmartApplication.sharePrefClass).getWidth());
    }

    @Test
    public void resetSendsTheDefaultLayoutAndAWatchGoneKeepsTheEditorOpen() {
        screens.connect(1, "PLAYFIT XL");
        // A saved face with red text gives the reset something to clear.
        BitmapUtil.saveBitmapImageIntoLocal(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), SmartApplication.sharePrefClass, RED);
        DafitCustomDialActivity editor = screens.start(DafitCustomDialActivity.class, null);
        StandInWatch.link.clearCommands();

        editor.findViewById(R.id.dial_reset).performClick();
        // textColor=-1 is Color.WHITE, since 0xFFFFFFFF read as a signed int is -1. This agrees
        // with the white time text checked below.
        assertEquals(Arrays.asList("sendWatchFaceLayout(CRPWatchFaceLayoutInfo{textColor=-1, backgroundPictureMd5=00000000000000000000000000000000})"),
                StandInWatch.link.commands());
        assertNull(BitmapUtil.getBitmapFromLocal(SmartApplication.sharePrefClass));
        assertEquals(Color.WHITE, ((TextView) editor.findViewById(R.id.tv_time)).getCurrentTextColor());

        StandInWatch.link.off();
        // Runs the main looper so the disconnect is delivered before the sync button is pressed.
        shadowOf(Looper.getMainLooper()).idle();
        editor.findViewById(R.id.syncWathch).performClick();
        assertEquals("Connect your watch first.", DialTests.notice());
        // The button text is unchanged and the editor stays open after the refused sync.
        assertEquals("Sync to Watch", ((TextView) editor.findViewById(R.id.syncWathch)).getText().toString());
        assertFalse(editor.isFinishing());
    }
}
