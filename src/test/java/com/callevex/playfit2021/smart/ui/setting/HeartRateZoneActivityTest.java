/*
 * Checks that the heart-rate zone labels are recomputed from the maximum rate on slider thumb 3,
 * and that the explanation dialog and the save work.
 */
package com.callevex.playfit2021.smart.ui.setting;

import static org.junit.Assert.*;

import com.callevex.playfit2021.smart.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import io.apptik.widget.MultiSlider;

/** Heart-rate zones worked out from the maximum rate on the last slider thumb. */
public class HeartRateZoneActivityTest extends Screens {
    @Test
    public void zonesFollowTheMaximumRate() {
        HeartRateZoneActivity screen = Robolectric.setupActivity(HeartRateZoneActivity.class);
        // The default boundaries 90, 126 and 153 are 50, 70 and 85 percent of a maximum of 180.
        assertEquals(" < 89|90 - 125|126 - 152| > 153", text(screen, R.id.tv_normal) + "|" + text(screen, R.id.tv_fat_burning)
                + "|" + text(screen, R.id.tv_cardio) + "|" + text(screen, R.id.tv_peak));
        MultiSlider slider = screen.findViewById(R.id.range_slider5);
        // With a maximum of 200 the same shares give 100, 140 and 170, and thumb 1 moves to 140 as
        // well.
        slider.getThumb(3).setValue(200);
        assertEquals(" < 99|100 - 139|140 - 169| > 170", text(screen, R.id.tv_normal) + "|" + text(screen, R.id.tv_fat_burning)
                + "|" + text(screen, R.id.tv_cardio) + "|" + text(screen, R.id.tv_peak));
        assertEquals("Max bpm - 200", text(screen, R.id.tv_max_hr));
        assertEquals(140, slider.getThumb(1).getValue());
    }

    @Test
    public void calculationLogicDialogAndSave() {
        HeartRateZoneActivity screen = Robolectric.setupActivity(HeartRateZoneActivity.class);
        click(screen, R.id.tv_calculation_logic);
        // The dialog's save button closes it.
        assertFalse(clickInDialog(R.id.tv_save).isShowing());
        click(screen, R.id.btnSave);
        assertEquals("Heart Rate Zone settings saved", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }
}
