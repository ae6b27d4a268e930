/*
 * Checks that a stored brightness level of 80 ticks the moderate box, and that choosing dark and
 * saving stores 20.
 */
package com.callevex.playfit2021.smart.ui.setting.brightness;

import static org.junit.Assert.*;

import com.callevex.playfit2021.smart.R;
import com.callevex.playfit2021.smart.data.local.SharePrefClass.Key;
import com.callevex.playfit2021.smart.ui.setting.Screens;

import org.junit.Test;
import org.robolectric.Robolectric;

public class BrightnessActivityTest extends Screens {
    @Test
    public void savedLevelShowsAndTheChosenOneIsSaved() {
        prefs().put(Key.BRIGHTNESS_LEVEL, 80);
        BrightnessActivity screen = Robolectric.setupActivity(BrightnessActivity.class);
        assertTrue(checked(screen, R.id.cbModerate));
        // Ticking dark clears moderate, so only one level is chosen at a time.
        click(screen, R.id.cbDark);
        assertFalse(checked(screen, R.id.cbModerate));
        click(screen, R.id.btnSave);
        assertEquals(20, prefs().getInt(Key.BRIGHTNESS_LEVEL));
    }
}
