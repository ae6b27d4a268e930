/*
 * Checks three screens. Saving step length shows its toast and finishes. QuickModeActivity starts
 * with nothing focused. The call alert screen still finishes through its back arrow after its save
 * button has been pressed.
 */
package com.callevex.playfit2021.smart.ui.setting;

import static org.junit.Assert.*;

import com.callevex.playfit2021.smart.R;
import com.callevex.playfit2021.smart.ui.setting.callalert.CallAlertActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Step length, and the two screens that nothing opens (quick mode, call alert). */
public class StepLengthActivityTest extends Screens {
    @Test
    public void saveConfirmsAndCloses() {
        StepLengthActivity screen = Robolectric.setupActivity(StepLengthActivity.class);
        click(screen, R.id.btn_save);
        assertEquals("Step Length settings saved", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void quickModeOpensEmptyAndCallAlertClosesByItsBackArrow() {
        assertEquals(null, Robolectric.setupActivity(QuickModeActivity.class).getCurrentFocus());
        CallAlertActivity callAlert = Robolectric.setupActivity(CallAlertActivity.class);
        // Save is pressed first, so the back arrow is checked on a screen that has already handled
        // a save.
        click(callAlert, R.id.btnCallAlertSave);
        click(callAlert, R.id.iv_back);
        assertTrue(callAlert.isFinishing());
    }
}
