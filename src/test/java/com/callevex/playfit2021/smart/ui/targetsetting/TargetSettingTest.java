/*
 * Tests the goals screen for two watch families. The Screens helper connect(sdk, name) picks the
 * watch, the test moves the sliders and saves, then compares the saved prefs with the command
 * lists from daFit() and gloryFit().
 */
package com.callevex.playfit2021.smart.ui.targetsetting;

import static org.junit.Assert.*;

import com.callevex.playfit2021.smart.R;
import com.callevex.playfit2021.smart.data.local.SharePrefClass.Key;
import com.callevex.playfit2021.smart.ui.setting.Screens;
import com.warkiz.tickseekbar.TickSeekBar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/** The goals screen: goals saved, the step goal sent to the watch. */
public class TargetSettingTest extends Screens {
    @Test
    public void goalsAreSavedAndTheStepGoalReachesTheDaFitWatch() {
        // SDK index 1 is the family whose commands daFit() collects.
        connect(1, "PLAYFIT XL");
        // The sleep goal is set beforehand and never touched here, so saving must keep 8.
        prefs().put(Key.SLEEP_COUNT, 8);
        TargetSetting screen = Robolectric.setupActivity(TargetSetting.class);
        ((TickSeekBar) screen.findViewById(R.id.sb_target_steps)).setProgress(12000);
        ((TickSeekBar) screen.findViewById(R.id.sb_target_calorie_burn)).setProgress(2500);
        click(screen, R.id.btnSave);
        assertEquals(12000, prefs().getInt(Key.STEPS_COUNT));
        // The step slider's value is written to both STEPS_COUNT and WALK_STEPS_TARGET.
        assertEquals(12000, prefs().getInt(Key.WALK_STEPS_TARGET));
        assertEquals(2500, prefs().getInt(Key.WALK_CALORIES_TARGET));
        assertEquals(8, prefs().getInt(Key.SLEEP_COUNT));
        // The save sends exactly one command to this watch, carrying the new step goal.
        assertEquals(Collections.singletonList("sendGoalSteps(12000)"), daFit());
        assertEquals("Target Setting saved", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void stepGoalReachesTheGloryFitWatch() {
        // Index 0 is saved without moving any slider. The default step goal of 10000 is sent
        // inside a parameter record whose other fields are all zero.
        connect(0, "PLAYFIT SLIM");
        click(Robolectric.setupActivity(TargetSetting.class), R.id.btnSave);
        assertEquals(Collections.singletonList("sendDeviceParametersInfoToBLE(DeviceParametersInfo{bodyHeight=0, bodyWeight=0, "
                        + "bodyGender=0, bodyAge=0, raisHandbrightScreenSwitch=0, offScreenTime=0, onlySupportEnCn=0, stepTask=10000})"),
                gloryFit());
    }
}
