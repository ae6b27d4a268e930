/*
 * Drives the settings hub under Robolectric. The first test moves the top toggle to its second
 * position and checks that the alert container replaces the general one. It also checks that each
 * listed card opens its screen and that the back arrow finishes the hub. The second test checks
 * that the call alert switch stays off until every requested permission comes back granted.
 */
package com.callevex.playfit2021.smart.ui.setting;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.view.View;
import android.widget.CompoundButton;

import com.callevex.playfit2021.smart.R;
import com.llollox.androidtoggleswitch.widgets.ToggleSwitch;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The settings hub that the account tab's Settings card opens. */
public class SettingActivityTest extends Screens {
    @Test
    public void tabsSwitchAndCardsOpenTheirScreens() {
        SettingActivity hub = Robolectric.setupActivity(SettingActivity.class);
        ((ToggleSwitch) hub.findViewById(R.id.settingSwitch)).setCheckedPosition(1);
        assertEquals(View.GONE, hub.findViewById(R.id.llContainerGeneralSettings).getVisibility());
        assertEquals(View.VISIBLE, hub.findViewById(R.id.llContainerAlertSettings).getVisibility());
        // The eight card ids and the eight class names are written in the same order.
        assertCardsOpen(hub, new int[]{R.id.cvBraceletBrightness, R.id.cvInactivityAlert, R.id.cvAlarmSettings, R.id.cvDND,
                        R.id.cvMenstrualSettings, R.id.cvTimeFormat, R.id.cvUnits, R.id.cvWatchSettings},
                "ui.setting.brightness.BrightnessActivity", "ui.setting.inactivealert.InactiveAlertActivity",
                "ui.setting.alarm.AlarmSettingActivity", "ui.setting.dndsetting.DndSettingActivity", "ui.menstrual.MenstrualActivity",
                "ui.setting.timeformat.TimeFormatActivity", "ui.setting.unitsetting.UnitsActivity", "ui.setting.watchalert.WatchAlertActivity");
        click(hub, R.id.icBack);
        assertTrue(hub.isFinishing());
    }

    @Test
    public void callAlertSwitchTurnsOnOnlyWhenThePermissionsAreGranted() {
        SettingActivity hub = Robolectric.setupActivity(SettingActivity.class);
        CompoundButton callAlert = hub.findViewById(R.id.scCallAlertStatus);
        // The first click only asks for permissions, so the switch must still be unchecked.
        click(hub, R.id.scCallAlertStatus);
        assertFalse(callAlert.isChecked());
        String[] asked = shadowOf(hub).getLastRequestedPermission().requestedPermissions;
        // This result has three entries with the middle one denied, and that one denial is enough
        // to keep the switch off.
        hub.onRequestPermissionsResult(129, asked, new int[]{0, PackageManager.PERMISSION_DENIED, 0});
        assertFalse(callAlert.isChecked());
        shadowOf(hub.getApplication()).grantPermissions(asked);
        // new int[asked.length] is all zeros, which is PERMISSION_GRANTED for every entry. The
        // permissions are also granted on the application shadow just before, so the switch turns
        // on.
        hub.onRequestPermissionsResult(129, asked, new int[asked.length]);
        assertTrue(callAlert.isChecked());
    }
}
