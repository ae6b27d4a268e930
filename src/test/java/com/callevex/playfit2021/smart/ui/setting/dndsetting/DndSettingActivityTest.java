/*
 * Checks the do-not-disturb screen on a GloryFit watch. Turning the switch on requires both times
 * before save. The window is sent with sendDisturbToBle and stored under DND_MODE and the start
 * and end keys. Turning it off sends zeros.
 */
package com.callevex.playfit2021.smart.ui.setting.dndsetting;

import static org.junit.Assert.*;

import com.callevex.playfit2021.smart.R;
import com.callevex.playfit2021.smart.data.local.SharePrefClass.Key;
import com.callevex.playfit2021.smart.ui.setting.Screens;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/** The do-not-disturb window of a GloryFit watch, which confirms each change. */
public class DndSettingActivityTest extends Screens {
    @Test
    public void windowReachesTheWatchAndIsSaved() {
        connect(0, "PLAYFIT SLIM");
        DndSettingActivity screen = Robolectric.setupActivity(DndSettingActivity.class);
        // The switch starts off, so this click turns it on, and the save right after is refused
        // for lack of times.
        click(screen, R.id.scDndStatus);
        click(screen, R.id.iv_save);
        assertEquals("start and end time cannot be empty", ShadowToast.getTextOfLatestToast());
        click(screen, R.id.tvDndStartTime);
        // Each time is set on a Material time picker found by its title: 22:00 to start and 07:05
        // to end, a window across midnight that is accepted.
        pickMaterialTime(screen, "Start time", 22, 0);
        click(screen, R.id.tvDndEndTime);
        pickMaterialTime(screen, "End time", 7, 5);
        click(screen, R.id.iv_save);
        // The third flag is the on state, followed by start hour, start minute, end hour and end
        // minute: 22, 0, 7, 5.
        assertEquals(Collections.singletonList("sendDisturbToBle(false, false, true, 22, 0, 7, 5)"), gloryFit());
        assertTrue(prefs().getBoolean(Key.DND_MODE));
        assertEquals(22, prefs().getInt(Key.START_HOUR));
        assertEquals(5, prefs().getInt(Key.END_MINUTE));
        assertEquals("DND mode setting saved", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void switchingOffTellsTheWatch() {
        connect(0, "PLAYFIT SLIM");
        prefs().put(Key.DND_MODE, true);
        DndSettingActivity screen = Robolectric.setupActivity(DndSettingActivity.class);
        // With DND_MODE stored as true the switch starts on, so this click turns it off. Save then
        // sends false with every time at 0 and needs no times.
        click(screen, R.id.scDndStatus);
        click(screen, R.id.iv_save);
        assertFalse(prefs().getBoolean(Key.DND_MODE));
        assertEquals(Collections.singletonList("sendDisturbToBle(false, false, false, 0, 0, 0, 0)"), gloryFit());
        assertEquals("DND mode setting closed", ShadowToast.getTextOfLatestToast());
    }
}
