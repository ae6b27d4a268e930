/*
 * Checks the music control screen on a connected watch: the switch's stored flag, which player
 * boxes show for the installed packages, the saved player choice, and the command sent on save.
 * Saving with the switch on sends controlBandMusic(1) and closes the screen; saving with it off
 * sends controlBandMusic(2) and keeps it open.
 */
package com.callevex.playfit2021.smart.ui.setting;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.view.View;

import com.callevex.playfit2021.smart.R;
import com.callevex.playfit2021.smart.data.local.SharePrefClass.Key;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** Music control on the watch and the player app that the watch's buttons start. */
public class MusicControlActivityTest extends Screens {
    @Test
    public void switchOnAndChosenPlayerAreSavedAndSentToTheWatch() {
        connect(0, "PLAYFIT SLIM");
        PackageInfo player = new PackageInfo();
        player.packageName = "com.jio.media.jiobeats";
        // Installing one player package makes its box available, while a box for a player that is
        // not installed stays hidden, as the GONE check shows.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(player);
        MusicControlActivity screen = Robolectric.setupActivity(MusicControlActivity.class);
        assertEquals(View.GONE, screen.findViewById(R.id.cbAmazonMusic).getVisibility());
        click(screen, R.id.scMusicControl);
        assertTrue(prefs().getBoolean(Key.MUSIC_CONTROL));
        // Turning the switch on reveals the container of player boxes.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.llContainerCustomCallAlert).getVisibility());
        click(screen, R.id.cbJioSaavn);
        click(screen, R.id.btnMusicSave);
        // The saved choice is the player's label, not its package name.
        assertEquals("jio saavn", prefs().getString(Key.DEFAULT_SELECTED_APPS));
        assertEquals(Arrays.asList("controlBandMusic(1)"), gloryFit());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void savingWithTheSwitchOffTellsTheWatchAndStays() {
        connect(0, "PLAYFIT SLIM");
        prefs().put(Key.MUSIC_CONTROL, true);
        MusicControlActivity screen = Robolectric.setupActivity(MusicControlActivity.class);
        click(screen, R.id.scMusicControl);
        // This save goes through the iv_save control rather than btnMusicSave; it sends the off
        // command and leaves the screen open.
        click(screen, R.id.iv_save);
        assertFalse(prefs().getBoolean(Key.MUSIC_CONTROL));
        assertEquals(Arrays.asList("controlBandMusic(2)"), gloryFit());
        assertFalse(screen.isFinishing());
    }
}
