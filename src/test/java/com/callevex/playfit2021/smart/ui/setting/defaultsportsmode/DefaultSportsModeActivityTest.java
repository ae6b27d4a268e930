/*
 * Checks the sports mode list. Stored boolean keys decide which sports are listed, and the add
 * popup ticks more sports and writes their keys. The adapter's onRowMoved reorders the rows. Save
 * needs at least one sport before it confirms and finishes.
 */
package com.callevex.playfit2021.smart.ui.setting.defaultsportsmode;

import static org.junit.Assert.*;

import androidx.recyclerview.widget.RecyclerView;

import com.callevex.playfit2021.smart.R;
import com.callevex.playfit2021.smart.data.local.SharePrefClass.Key;
import com.callevex.playfit2021.smart.ui.setting.Screens;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The sports modes offered on the watch and their order in the list. */
public class DefaultSportsModeActivityTest extends Screens {
    /**
     * Joins the featureTitle of each laid-out row, each followed by a semicolon; one Running row
     * gives "Running;". Order and count are then compared as one string.
     */
    private static String names(DefaultSportsModeActivity screen) {
        RecyclerView list = rows(screen, R.id.rvSportsLayout);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.append(text(list.getChildAt(i), R.id.featureTitle)).append(';');
        }
        return names.toString();
    }

    @Test
    public void chosenSportsAreSavedAndCanBeReordered() {
        prefs().put(Key.RUNNING, true);
        DefaultSportsModeActivity screen = Robolectric.setupActivity(DefaultSportsModeActivity.class);
        assertEquals("Running;", names(screen));
        click(screen, R.id.ivAddModes);
        // getLatestDialog is read before each click, so both clicks reach the popup opened by
        // ivAddModes.
        ShadowDialog.getLatestDialog().findViewById(R.id.cbWalk).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.cbYoga).performClick();
        clickInDialog(R.id.btDone);
        // the sport chosen before stays ticked in the popup, so it stays chosen
        assertTrue(prefs().getBoolean(Key.WALKING) && prefs().getBoolean(Key.YOGA) && prefs().getBoolean(Key.RUNNING));
        // The rows are not in click order: Walking comes before Running, and Yoga after it.
        assertEquals("Walking;Running;Yoga;", names(screen));

        ((DefaultSportsAdapter) ((RecyclerView) screen.findViewById(R.id.rvSportsLayout)).getAdapter()).onRowMoved(0, 1);
        assertEquals("Running;Walking;Yoga;", names(screen));
        click(screen, R.id.btnSave);
        assertEquals("Sports mode setting saved", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void savingWithoutASportIsRefused() {
        // No sport key is stored, so the list is empty and save is refused with a toast.
        DefaultSportsModeActivity screen = Robolectric.setupActivity(DefaultSportsModeActivity.class);
        click(screen, R.id.btnSave);
        assertEquals("Please select atleast one sport", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }
}
