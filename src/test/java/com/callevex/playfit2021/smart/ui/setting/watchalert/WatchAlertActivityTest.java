/*
 * Drives the notification-forwarding settings screen under Robolectric, using the prefs() and
 * click() helpers inherited from Screens. Each test seeds preferences, taps switches and Save,
 * then checks what was written, the toast shown and whether the screen closed.
 */
package com.callevex.playfit2021.smart.ui.setting.watchalert;

import static org.junit.Assert.*;

import com.callevex.playfit2021.smart.R;
import com.callevex.playfit2021.smart.data.local.SharePrefClass.Key;
import com.callevex.playfit2021.smart.ui.setting.Screens;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Which apps' notifications the phone forwards to the watch. */
public class WatchAlertActivityTest extends Screens {
    @Test
    public void chosenAppsAreSaved() {
        // Facebook starts on, so the later click on scFacebook turns it off; the switches toggle
        // from their saved state rather than being set.
        prefs().put(Key.TYPE_FACEBOOK, true);
        WatchAlertActivity screen = Robolectric.setupActivity(WatchAlertActivity.class);
        // SHOW_NEW_MESSAGE is not seeded here, so this click is what turns forwarding on for the
        // first assertion.
        click(screen, R.id.scAllowNotification);
        click(screen, R.id.scWhatsapp);
        click(screen, R.id.scFacebook);
        click(screen, R.id.iv_save);
        assertTrue(prefs().getBoolean(Key.SHOW_NEW_MESSAGE));
        assertTrue(prefs().getBoolean(Key.TYPE_WHATSAPP));
        assertFalse(prefs().getBoolean(Key.TYPE_FACEBOOK));
        assertEquals("Notification alert saved", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void forwardingOnNeedsAnApp() {
        // Forwarding is on but no app is chosen, so Save must refuse with a toast and leave the
        // screen open.
        prefs().put(Key.SHOW_NEW_MESSAGE, true);
        WatchAlertActivity screen = Robolectric.setupActivity(WatchAlertActivity.class);
        click(screen, R.id.iv_save);
        assertEquals("Select atleast one app", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }
}
