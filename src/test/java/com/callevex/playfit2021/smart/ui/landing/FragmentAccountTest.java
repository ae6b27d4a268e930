/*
 * Opens the account tab of the main screen with a DaFit watch connected and checks where each card
 * leads. It also checks the refusals when the watch is off or no password is set, and logging out.
 * The runner and @Config make System.exit inside FragmentAccount set EXIT_STATUS instead of ending
 * the JVM, so the logout test can read the exit status.
 */
package com.callevex.playfit2021.smart.ui.landing;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;

import com.callevex.playfit2021.smart.MainActivity;
import com.callevex.playfit2021.smart.R;
import com.callevex.playfit2021.smart.data.local.SharePrefClass.Key;
import com.callevex.playfit2021.smart.ui.mywatches.MyWatchesActivity;
import com.callevex.playfit2021.smart.ui.setting.Screens;
import com.crrepa.ble.conn.StandInWatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;

/** The account tab of the main screen (bottom-bar item bnAccount), with a DaFit watch. */
@RunWith(ExitInterceptingRunner.class)
@Config(instrumentedPackages = "com.callevex.playfit2021.smart.ui.landing.FragmentAccount")
public class FragmentAccountTest extends Screens {
    /**
     * Signs up, connects a watch of family 1 named "PLAYFIT XL" and opens the account tab.
     */
    private MainActivity account() {
        app.signUp("Ann", "ann@example.com");
        connect(1, "PLAYFIT XL");
        return mainTab(R.id.bnAccount);
    }

    @Test
    public void cardsOpenTheirScreens() {
        MainActivity main = account();
        // Marks the account as having a password, so the reset-password card opens its screen too.
        prefs().put(Key.IS_PASSWORD, true);
        assertCardsOpen(main, new int[]{R.id.cardProfile, R.id.cardHelp, R.id.cardSettings, R.id.cardThirdPartyApps,
                        R.id.cardWeightRecord, R.id.cardMyWatches, R.id.cardTargetSetting, R.id.cardResetPassword},
                "ui.profile.ProfileActivity", "ui.webactivity.MoreActivity", "ui.setting.SettingActivity",
                "ui.thirdpartyapps.ThirdPartyApps", "weightrecord.WeightRecordActivity", "ui.mywatches.MyWatchesActivity",
                "ui.targetsetting.TargetSetting", "ui.resetpassword.ResetPasswordActivity");
    }

    @Test
    public void myWatchesShowsTheConnectedWatch() {
        MainActivity main = account();
        click(main, R.id.cardMyWatches);
        // Builds the screen from the intent the card started, so it reads the watch just
        // connected.
        Activity watches = Robolectric.buildActivity(MyWatchesActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("PLAYFIT XL", text(watches, R.id.tvWatchName));
        // The address that connect gave the watch.
        assertEquals("AA:BB:CC:DD:EE:01", text(watches, R.id.tvWatchAddress));
    }

    @Test
    public void autoStartCardOpensThePhoneMakersScreen() {
        MainActivity main = account();
        // The auto-start card picks its screen by the phone maker, and the activity is registered
        // so the intent resolves.
        ShadowBuild.setManufacturer("Xiaomi");
        ComponentName autoStart = new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity");
        shadowOf(main.getPackageManager()).addActivityIfNotPresent(autoStart);
        click(main, R.id.cardBatterySettings);
        assertEquals(autoStart, shadowOf(main).getNextStartedActivity().getComponent());
    }

    @Test
    public void watchCardsRefuseWithoutTheWatchAndPasswordCardWithoutAPassword() {
        MainActivity main = account();
        // Turns the watch link off, so the watch cards must refuse.
        StandInWatch.link.off();
        click(main, R.id.cardMyWatches);
        assertEquals("OK", dialogText(R.id.tvOk));
        click(main, R.id.cardTargetSetting);
        click(main, R.id.cardResetPassword);
        // Neither the target card nor the reset-password card started anything.
        assertNull(started(main));
        // Pressing yes closes the dialog.
        assertFalse(clickInDialog(R.id.tvYes).isShowing());
    }

    @Test
    public void logOutDropsTheWatchClearsTheSessionAndOpensLogin() {
        MainActivity main = account();
        click(main, R.id.cardLogout);
        clickInDialog(R.id.tvYes);
        assertTrue(daFit().contains("disconnect()"));
        assertFalse(StandInWatch.link.isConnected());
        assertFalse(prefs().getBoolean(Key.ISLOGGEDIN));
        assertEquals("", prefs().getString(Key.CONNECTED_DEVICE));
        assertEquals(0, prefs().getInt(Key.SELECTED_WATCH_SDK));
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals("com.callevex.playfit2021.smart.ui.login.LoginActivity", login.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK, login.getFlags());
        // clearProperty returns the status and removes it in one step, so no later test sees it;
        // "0" means exit was asked with status 0.
        assertEquals("0", System.clearProperty(ExitInterceptingRunner.EXIT_STATUS));
        // The main screen finishes after starting login.
        assertTrue(main.isFinishing());
    }

    @Test
    public void logOutRefusedKeepsTheSession() {
        MainActivity main = account();
        click(main, R.id.cardLogout);
        clickInDialog(R.id.tvNo);
        // Pressing no leaves the login and the watch link as they were.
        assertTrue(prefs().getBoolean(Key.ISLOGGEDIN) && StandInWatch.link.isConnected());
        assertNull(started(main));
    }
}
