/*
 * Signs up, connects a CoolWear watch of family 2 named "coolwear sw78" and opens the custom face
 * screen from the settings tab. It then checks the two commands sent to the watch, first for a
 * picked 120 by 100 picture with the colour at index 2, then for the default picture. Each check
 * clears the recorded commands first, so only the commands from that press are compared.
 */
package com.callevex.playfit2021.smart.ui.dialcentre;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.Spinner;

import com.callevex.playfit2021.smart.AppTestRule;
import com.callevex.playfit2021.smart.R;
import com.callevex.playfit2021.smart.ui.dialcentre.coolwear.coolweardemo.ClockDialData;
import com.callevex.playfit2021.smart.ui.dialcentre.coolwear.coolweardemo.ModifyDialActivity;

import ce.com.cenewbluesdk.entity.k6.K6_DATA_TYPE_HARDWARE_INFO;
import ce.com.cenewbluesdk.proxy.StandInWatch;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.RuleChain;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/** The CoolWear custom watch face (ModifyDialActivity, from the settings tab). */
@RunWith(RobolectricTestRunner.class)
public class ModifyDialActivityTest {
    private final AppTestRule app = new AppTestRule();
    private final DialTests screens = new DialTests(app);
    /**
     * app is the outer rule, so it is set up before screens, which is built on it, and torn down
     * after it.
     */
    @Rule
    public final RuleChain rules = RuleChain.outerRule(app).around(screens);

    @Test
    public void pictureAndColourAreSentWithProgressTo100() throws Exception {
        app.signUp("Ann", "ann@example.com");
        // Set before connect so the watch that connects reports this hardware info.
        StandInWatch.hardwareInfo = new K6_DATA_TYPE_HARDWARE_INFO(1);
        screens.connect(2, "coolwear sw78");
        ModifyDialActivity screen = screens.start(screens.openFromSettings(R.id.cvCustomDialSlim));
        // Drops the commands sent while connecting and opening the screen.
        StandInWatch.link.clearCommands();

        screen.findViewById(R.id.rb_customimg).performClick();
        // Hands the screen a 120 by 100 picture as its activity result, as if the picker had
        // returned it.
        DialTests.answer(screen, Activity.RESULT_OK, DialTests.picture(120, 100));
        ((Spinner) screen.findViewById(R.id.spinner_color)).setSelection(2, false);
        // Runs the queued main-thread work so the spinner's new selection is handled before the
        // confirm button is pressed.
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.btn_sure).performClick();
        // The progress dialog closes once the send reaches 100.
        app.await(() -> !ShadowDialog.getLatestDialog().isShowing());

        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        int yellow = ClockDialData.TEXT_COLORS.get(2).getColor();
        // The picture is written to the file "temp" in the app's files folder, and its 120 by 100
        // size goes with the path.
        assertEquals(Arrays.asList("sendWatchFaceStart()", "modifyDial(" + screen.getFilesDir() + "/temp, 120, 100, 0, 0, 0, " + yellow + ", 1)"),
                StandInWatch.link.commands());

        StandInWatch.link.clearCommands();
        screen.findViewById(R.id.rb_defaultimg).performClick();
        screen.findViewById(R.id.btn_sure).performClick();
        app.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        // With the default picture the path is empty and the size is 0 by 0, while the colour
        // chosen earlier is still sent.
        assertEquals(Arrays.asList("sendWatchFaceStart()", "modifyDial(, 0, 0, 0, 0, 0, " + yellow + ", 1)"), StandInWatch.link.commands());
    }
}
