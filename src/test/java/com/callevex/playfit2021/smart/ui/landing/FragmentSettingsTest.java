/*
 * Opens the settings tab of the main screen, mostly with a GloryFit watch, and checks which cards
 * show for each watch family and device name. It also checks that each card opens its screen and
 * that switches and choices reach the watch and the stored preferences. The helpers it relies on
 * (app, connect, mainTab, click, prefs, gloryFit) come from Screens.
 */
package com.callevex.playfit2021.smart.ui.landing;

import static org.junit.Assert.*;

import android.view.View;

import com.callevex.playfit2021.smart.MainActivity;
import com.callevex.playfit2021.smart.R;
import com.callevex.playfit2021.smart.data.local.SharePrefClass.Key;
import com.callevex.playfit2021.smart.ui.setting.Screens;
import com.llollox.androidtoggleswitch.widgets.ToggleSwitch;
import com.yc.pedometer.sdk.StandInWatch;

import org.junit.Test;

import java.util.Arrays;

/** The settings tab of the main screen (bottom-bar item bnLeaderBoard). */
public class FragmentSettingsTest extends Screens {
    /**
     * The capability bits in functions[0] are set before connect, so the watch reports them when
     * the tab is built.
     */
    private MainActivity gloryFitSettings() {
        app.signUp("Ann", "ann@example.com");
        StandInWatch.functions[0] = 8 | 65536 | 524288 | 4194304;
        connect(0, "PLAYFIT SLIM");
        return mainTab(R.id.bnLeaderBoard);
    }

    /**
     * True only when the view is VISIBLE; a hidden or removed card counts as not shown.
     */
    private static boolean shown(MainActivity main, int id) {
        return main.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void cardsFollowFamilyAndDeviceName() {
        MainActivity main = gloryFitSettings();
        assertTrue(shown(main, R.id.cvUnits) && shown(main, R.id.cvDND) && shown(main, R.id.cvSportsModes));
        assertFalse(shown(main, R.id.cvCustomDial) || shown(main, R.id.cvFavContacts));

        // Reconnecting as a family 1 watch named "PLAYFIT CHAMP2" and reopening the tab changes
        // which cards show.
        connect(1, "PLAYFIT CHAMP2");
        main = mainTab(R.id.bnLeaderBoard);
        assertTrue(shown(main, R.id.cvCustomDial) && shown(main, R.id.cvHeartRateSetting));
        assertFalse(shown(main, R.id.cvUnits) || shown(main, R.id.cvSportsModes) || shown(main, R.id.cvFavContacts));
    }

    @Test
    public void daFitContactsCardOpensAndRefusesWhileTheWatchIsAway() {
        app.signUp("Ann", "ann@example.com");
        connect(1, "PLAYFIT XL");
        MainActivity main = mainTab(R.id.bnLeaderBoard);
        ((ToggleSwitch) main.findViewById(R.id.settingSwitch)).setCheckedPosition(1);
        assertCardsOpen(main, new int[]{R.id.cvFavContacts}, "ui.setting.contacts.FavContactsActivity");
        // The DaFit class is named in full because the imported StandInWatch is the GloryFit one.
        com.crrepa.ble.conn.StandInWatch.link.off();
        // Lets the disconnect reach the tab before the card is pressed.
        idle();
        click(main, R.id.cvFavContacts);
        assertNull(started(main));
        assertEquals("Watch Not Connected", dialogText(R.id.tv_title));
    }

    @Test
    public void eachCardOpensItsScreen() {
        MainActivity main = gloryFitSettings();
        ((ToggleSwitch) main.findViewById(R.id.settingSwitch)).setCheckedPosition(1);
        assertCardsOpen(main, new int[]{R.id.rl_music_control, R.id.cvSportsModes, R.id.cvTimeFormat, R.id.cvUnits,
                        R.id.cvHeartRateSetting, R.id.cvStepLength, R.id.cvSpo2, R.id.cvWatchSettings, R.id.cvInactivityAlert,
                        R.id.cvAlarmSettings, R.id.cvDND, R.id.cvDrinkWater, R.id.cvMenstrualSettings},
                "ui.setting.MusicControlActivity", "ui.setting.defaultsportsmode.DefaultSportsModeActivity",
                "ui.setting.timeformat.TimeFormatActivity", "ui.setting.unitsetting.UnitsActivity",
                "ui.setting.HeartRateDetectionActivity", "ui.setting.StepLengthActivity", "ui.setting.spo2.Spo2GloryFitActivity",
                "ui.setting.watchalert.WatchAlertActivity", "ui.setting.inactivealert.InactiveAlertActivity",
                "ui.setting.alarm.AlarmSettingActivity", "ui.setting.dndsetting.DndSettingActivity", "ui.water.DrinkWaterActivity",
                "ui.menstrual.MenstrualActivity");
    }

    @Test
    public void raiseToWakeOffReachesTheWatch() {
        MainActivity main = gloryFitSettings();
        click(main, R.id.scWristSense);
        // One click turns the switch off, so it started on.
        assertFalse(prefs().getBoolean(Key.WRIST_SENSE));
        // Turning it off sends the parameters with raisHandbrightScreenSwitch=0.
        assertEquals(Arrays.asList("sendDeviceParametersInfoToBLE(DeviceParametersInfo{bodyHeight=0, bodyWeight=0, bodyGender=0, bodyAge=0, "
                + "raisHandbrightScreenSwitch=0, offScreenTime=0, onlySupportEnCn=0, stepTask=0})"), gloryFit());
    }

    @Test
    public void findMyPhoneAndFindMyWatchReachTheWatch() {
        MainActivity main = gloryFitSettings();
        click(main, R.id.scFindPhone);
        click(main, R.id.scFindWatch);
        click(main, R.id.scFindWatch);
        // The first click on find watch sends findBand(10) and the second sends findBand(0), so
        // after the even number of clicks the stored value is off again.
        assertEquals(Arrays.asList("isOpenBandFindPhoneMode(true)", "findBand(10)", "findBand(0)"), gloryFit());
        assertTrue(prefs().getBoolean(Key.FND_MY_PHONE));
        assertFalse(prefs().getBoolean(Key.FND_MY_WATCH));
    }

    @Test
    public void screenOnTimeChoiceReachesTheWatch() {
        MainActivity main = gloryFitSettings();
        click(main, R.id.tvSelectedTime);
        // Choosing 10s in the dialog updates the label and the preference, and sends
        // offScreenTime=10.
        clickInDialog(R.id.rd10s);
        assertEquals("10s", text(main, R.id.tvSelectedTime));
        assertEquals("10s", prefs().getString(Key.SCREEN_TIME_OUT));
        assertTrue(gloryFit().get(0).contains("offScreenTime=10"));
    }

    @Test
    public void callAlertSwitchShowsTheDisclosureThenAsksForThePermissions() {
        MainActivity main = gloryFitSettings();
        click(main, R.id.scCallAlertStatus);
        // Agreeing to the disclosure leads to the permission request; once it is granted, both the
        // alert and the disclosure flags are stored.
        clickInDialog(R.id.btnAgree);
        allowRequestedPermissions(main);
        assertTrue(prefs().getBoolean(Key.CALL_ALERT_STATUS) && prefs().getBoolean(Key.PHONE_DISCLOSURE));
    }

    @Test
    public void callAlertDisclosureRefusedLeavesTheSwitchOff() {
        MainActivity main = gloryFitSettings();
        click(main, R.id.scCallAlertStatus);
        // Refusing the disclosure leaves the switch unchecked and the preference off.
        clickInDialog(R.id.btnDisAgree);
        assertFalse(checked(main, R.id.scCallAlertStatus) || prefs().getBoolean(Key.CALL_ALERT_STATUS));
    }

    @Test
    public void deleteDataShowsTheRequestDialog() {
        MainActivity main = gloryFitSettings();
        click(main, R.id.cvDeleteData);
        assertEquals(main.getString(R.string.delete_data_request), dialogText(R.id.tv_title));
    }
}
