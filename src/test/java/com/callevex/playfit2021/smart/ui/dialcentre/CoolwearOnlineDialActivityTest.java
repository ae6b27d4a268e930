/*
 * Checks the CoolWear online-face screen opened from the settings tab. The test serves one face
 * file from a temporary folder, waits for the grid to fill, taps the first face and installs it
 * from the dialog. It then checks the install status text, the exact request made for the list,
 * and that exactly one file transfer reached the watch.
 */
package com.callevex.playfit2021.smart.ui.dialcentre;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.GridView;
import android.widget.TextView;

import com.callevex.playfit2021.smart.AppTestRule;
import com.callevex.playfit2021.smart.R;
import com.callevex.playfit2021.smart.ui.dialcentre.coolwear.CoolwearOnlineDialActivity;

import ce.com.cenewbluesdk.proxy.StandInWatch;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.RuleChain;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

/** The CoolWear watch's online faces from the settings tab. */
@RunWith(RobolectricTestRunner.class)
public class CoolwearOnlineDialActivityTest {
    private final AppTestRule app = new AppTestRule();
    private final DialTests screens = new DialTests(app);
    @Rule
    public final RuleChain rules = RuleChain.outerRule(app).around(screens);

    @Test
    public void tappingAFaceDownloadsItAndSendsItToTheWatch() throws Exception {
        app.signUp("Ann", "ann@example.com");
        // The folder under dials is named after the connected device, the same name that is passed
        // to connect below.
        Path dir = Files.createDirectories(Files.createTempDirectory("files").resolve("dials/coolwear sw78"));
        Files.write(dir.resolve("cw1.bin"), new byte[]{7});
        // The server serves from the folder two levels up, so inside it the face sits at
        // dials/coolwear sw78/cw1.bin.
        app.server.setFilesFolder(dir.getParent().getParent());
        screens.connect(2, "coolwear sw78");
        CoolwearOnlineDialActivity screen = screens.start(screens.openFromSettings(R.id.cvOnlineDialSlim));
        GridView grid = screen.findViewById(R.id.content_view);
        app.await(() -> grid.getCount() > 0);
        // Clears the commands sent while connecting and loading, so the single command checked at
        // the end comes from the install.
        StandInWatch.link.clearCommands();

        grid.performItemClick(null, 0, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_install).performClick();
        TextView status = dialog.findViewById(R.id.tv_transfer_status);
        app.await(() -> status.getText().toString().startsWith("Installed"));

        assertEquals("Installed on the watch.", status.getText().toString());
        // The space in the device name is sent URL-encoded as %20.
        assertTrue(app.server.requests().contains("GET /new/api/v5/dial-center?limit=20&device=coolwear%20sw78&next_id=0"));
        List<String> commands = StandInWatch.link.commands();
        // Exactly one command means the install sent the file once and nothing else reached the
        // watch.
        assertEquals(1, commands.size());
        assertTrue(commands.get(0), commands.get(0).matches("startFileTrans\\(\\{\"cmd\":3,\"index\":3,\"filePath\":\".*cw1\\.bin\"}\\)"));
    }
}
