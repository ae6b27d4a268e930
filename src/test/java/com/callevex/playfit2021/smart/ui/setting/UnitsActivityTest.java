/*
 * Checks the units screen: a stored "km" ticks the kilometres box, ticking miles unticks it, and
 * saving stores "Miles", shows a toast and finishes.
 */
package com.callevex.playfit2021.smart.ui.setting.unitsetting;

import static org.junit.Assert.*;

import com.callevex.playfit2021.smart.R;
import com.callevex.playfit2021.smart.data.local.SharePrefClass.Key;
import com.callevex.playfit2021.smart.ui.setting.Screens;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class UnitsActivityTest extends Screens {
    @Test
    public void savedKilometresShowAndMilesAreSaved() {
        prefs().put(Key.UNITS, "km");
        UnitsActivity screen = Robolectric.setupActivity(UnitsActivity.class);
        assertTrue(checked(screen, R.id.cbKms));
        // The two boxes act as a pair, so clicking miles clears kilometres.
        click(screen, R.id.cbMiles);
        assertFalse(checked(screen, R.id.cbKms));
        click(screen, R.id.btnSave);
        // The value is read back as the word "Miles", not in the short form used for the seeded
        // "km".
        assertEquals("Miles", prefs().getString(Key.UNITS));
        assertEquals("Units settings saved", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }
}
