/*
 * Robolectric tests for the firmware check screen and the upgrade screen it opens. serverFirmware
 * signs up and puts zip files, whose names carry versions, in the server's firmware folder. With
 * 1.9.zip and 2.0.zip there and the watch reporting 1.2, the check offers 2.0 and shows notes read
 * from 2.0.html. Downloading saves the zip, finishes the check, and starts UpgradeActivity with
 * latestVersion and zipPath. The other tests cover an empty folder, which leaves nothing to
 * download, and a failed download, which brings the button back without leaving the screen.
 */
package com.callevex.playfit2021.smart.ui.dfu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.callevex.playfit2021.smart.AppTestRule;
import com.callevex.playfit2021.smart.R;
import com.callevex.playfit2021.smart.ui.dfu.upgrade.UpgradeActivity;
import com.callevex.playfit2021.smart.ui.dialcentre.DialTests;
import com.crrepa.ble.conn.StandInWatch;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.RuleChain;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/** The firmware check (declared in the manifest for its host to start) and the upgrade screen it opens. */
@RunWith(RobolectricTestRunner.class)
public class CheckVersionUpdateActivityTest {
    private final AppTestRule app = new AppTestRule();
    private final DialTests screens = new DialTests(app);
    /**
     * outerRule(app).around(screens) sets up app before screens and tears it down after, since
     * screens is built on app.
     */
    @Rule
    public final RuleChain rules = RuleChain.outerRule(app).around(screens);

    @Test
    public void newerFirmwareIsShownWithItsNotesAndDownloadedForTheUpgrade() throws Exception {
        Path firmware = serverFirmware("1.9.zip", "2.0.zip");
        // serverFirmware gave every zip a one-byte body. 2.0.zip is rewritten with three bytes so
        // that the downloaded copy can be matched byte for byte.
        Files.write(firmware.resolve("2.0.zip"), new byte[]{9, 8, 7});
        // The notes file shares the zip's base name, and the dialog is expected to show its text
        // with the HTML tags removed.
        Files.writeString(firmware.resolve("2.0.html"), "<b>Faster sync</b>");
        StandInWatch.firmwareVersion = "1.2";
        StandInWatch.battery = 64;
        screens.connect(1, "PLAYFIT XL");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        CheckVersionUpdateActivity check = screens.start(CheckVersionUpdateActivity.class, null);
        // The check runs asynchronously, so the test waits for the download button before reading
        // the labels.
        app.await(() -> check.findViewById(R.id.btnDownload).getVisibility() == View.VISIBLE);
        assertEquals("Firmware 2.0 is available", text(check, R.id.tvfirmwarestatus));
        assertEquals("Latest firmware version : V2.0", text(check, R.id.tvLatestFirmwareVersion));
        assertEquals("Current firmware version : V1.2", text(check, R.id.tvFirmwareVersion));
        assertEquals("Battery status : 64 %", text(check, R.id.tvbatteryStatus));
        check.findViewById(R.id.tvwhatsnew).performClick();
        Dialog notes = ShadowDialog.getLatestDialog();
        assertEquals("Faster sync", ((TextView) notes.findViewById(R.id.tvWhatsnew)).getText().toString());
        notes.findViewById(R.id.bDone).performClick();

        check.findViewById(R.id.btnDownload).performClick();
        // The check finishes itself once the download is done, and only then is the upgrade intent
        // read.
        app.await(check::isFinishing);
        Intent upgrade = shadowOf(check).getNextStartedActivity();
        assertEquals(UpgradeActivity.class.getName(), upgrade.getComponent().getClassName());
        assertEquals("2.0", upgrade.getStringExtra("latestVersion"));
        // zipPath is a file path to the downloaded copy, so it can be read back directly.
        assertArrayEquals(new byte[]{9, 8, 7}, Files.readAllBytes(Paths.get(upgrade.getStringExtra("zipPath"))));

        UpgradeActivity upgradeScreen = screens.start(upgrade);
        upgradeScreen.findViewById(R.id.btnStartUpgrade).performClick();
        Dialog prompt = ShadowDialog.getLatestDialog();
        // The prompt shown by btnStartUpgrade must close when bDone is pressed.
        prompt.findViewById(R.id.bDone).performClick();
        assertFalse(prompt.isShowing());
    }

    /** Signs up and puts these firmware files in the server's firmware folder. */
    private Path serverFirmware(String... zips) throws Exception {
        // Every call signs up, so each test calls it once, before starting the check.
        app.signUp("Ann", "ann@example.com");
        // A new temporary folder is made on each call, so tests never share firmware files, and
        // the server is pointed at the folder that holds the firmware subfolder.
        Path files = Files.createTempDirectory("files");
        Path firmware = Files.createDirectories(files.resolve("firmware"));
        for (String zip : zips) Files.write(firmware.resolve(zip), new byte[]{1});
        app.server.setFilesFolder(files);
        return firmware;
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void withoutNewerFirmwareThereIsNothingToDownload() throws Exception {
        // With no zips at all, the status must settle on the no-update text and the download
        // button stays gone.
        serverFirmware();
        CheckVersionUpdateActivity check = screens.start(CheckVersionUpdateActivity.class, null);
        // The status starts with Checking while the check runs, so the test waits for it to
        // change.
        app.await(() -> !text(check, R.id.tvfirmwarestatus).startsWith("Checking"));

        assertEquals("No firmware update available", text(check, R.id.tvfirmwarestatus));
        assertEquals(View.GONE, check.findViewById(R.id.btnDownload).getVisibility());
    }

    @Test
    public void aFailedDownloadOffersTheButtonAgain() throws Exception {
        Path firmware = serverFirmware("2.0.zip");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        CheckVersionUpdateActivity check = screens.start(CheckVersionUpdateActivity.class, null);
        app.await(() -> check.findViewById(R.id.btnDownload).getVisibility() == View.VISIBLE);
        // The zip is deleted after the button appears, so the download asked for next fails. The
        // screen must then offer the button again, stay open and start nothing.
        Files.delete(firmware.resolve("2.0.zip"));

        check.findViewById(R.id.btnDownload).performClick();
        app.await(() -> check.findViewById(R.id.btnDownload).getVisibility() == View.VISIBLE);

        assertEquals(View.VISIBLE, check.findViewById(R.id.btnDownload).getVisibility());
        assertFalse(check.isFinishing());
        assertNull(shadowOf(check).getNextStartedActivity());
    }
}
