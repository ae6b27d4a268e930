/*
 * Checks that each time format choice is stored under TIME_FORMAT and reaches the connected watch.
 * After connect(0, ...) the command is read back through gloryFit(), and after connect(1, ...)
 * through daFit().
 */
package com.callevex.playfit2021.smart.ui.setting.timeformat;

import static org.junit.Assert.*;

import com.callevex.playfit2021.smart.R;
import com.callevex.playfit2021.smart.data.local.SharePrefClass.Key;
import com.callevex.playfit2021.smart.ui.setting.Screens;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/** 12/24-hour time on the watch. */
public class TimeFormatActivityTest extends Screens {
    @Test
    public void twelveHourReachesTheGloryFitWatchWhichConfirms() {
        connect(0, "PLAYFIT SLIM");
        TimeFormatActivity screen = Robolectric.setupActivity(TimeFormatActivity.class);
        click(screen, R.id.cb12Hour);
        // The 12-hour choice is stored as 2, and the same 2 appears as the second argument of the
        // GloryFit command.
        assertEquals(2, prefs().getInt(Key.TIME_FORMAT));
        assertEquals(Collections.singletonList("sendUnitAndHourFormatToBLE(2, 2)"), gloryFit());
        assertEquals("Time 12 hour Format enabled!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void twentyFourHourReachesTheDaFitWatch() {
        connect(1, "PLAYFIT XL");
        // Seeding the 12-hour value first makes the 24-hour click a real change, which is stored
        // as 1.
        prefs().put(Key.TIME_FORMAT, 2);
        TimeFormatActivity screen = Robolectric.setupActivity(TimeFormatActivity.class);
        click(screen, R.id.cb24Hour);
        assertEquals(1, prefs().getInt(Key.TIME_FORMAT));
        assertEquals(Collections.singletonList("sendTimeSystem(1)"), daFit());
    }
}
