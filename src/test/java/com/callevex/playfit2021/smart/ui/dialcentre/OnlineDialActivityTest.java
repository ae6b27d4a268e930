/*
 * Serves a temporary folder of face files from the test server and opens the GloryFit online face
 * grid for a "PLAYFIT SLIM" watch. The tests check paging on pull-up, a download that is sent to
 * the watch, and a face the server cannot serve, which is never sent.
 */
package com.callevex.playfit2021.smart.ui.dialcentre;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.callevex.playfit2021.smart.AppTestRule;
import com.callevex.playfit2021.smart.R;
import com.callevex.playfit2021.smart.ui.dialcentre.glorifit.OnlineDialActivity;
import com.yc.pedometer.sdk.StandInWatch;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.RuleChain;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.stream.Collectors;

/** The GloryFit watch's online faces (api/v5/dial-center) from the settings tab. */
@RunWith(RobolectricTestRunner.class)
public class OnlineDialActivityTest {
    private final AppTestRule app = new AppTestRule();
    private final DialTests screens = new DialTests(app);
    @Rule
    public final RuleChain rules = RuleChain.outerRule(app).around(screens);

    /**
     * Folder that holds the face files; the last test deletes a file from it.
     */
    private Path dir;

    /**
     * Writes the given number of faces, connects the watch, opens the screen and returns the grid
     * once its first page has arrived.
     */
    private GridView open(int faces) throws Exception {
        app.signUp("Ann", "ann@example.com");
        // The faces sit under dials/PLAYFIT SLIM, named after the device, inside a new temporary
        // folder.
        dir = Files.createDirectories(Files.createTempDirectory("files").resolve("dials/PLAYFIT SLIM"));
        for (int i = 1; i <= faces; i++) {
            // Face i holds i bytes under a two-digit name, so face02.bin holds 2 bytes.
            Files.write(dir.resolve(String.format("face%02d.bin", i)), new byte[i]);
        }
        // Two levels up is the temporary root, so the server finds the faces at dials/PLAYFIT SLIM
        // beneath it.
        app.server.setFilesFolder(dir.getParent().getParent());
        // Battery level the watch reports, set before it connects.
        StandInWatch.battery = 80;
        screens.connect(0, "PLAYFIT SLIM");
        OnlineDialActivity screen = screens.start(screens.openFromSettings(R.id.cvOnlineDialSlim));
        GridView grid = screen.findViewById(R.id.content_view);
        app.await(() -> grid.getCount() > 0);
        return grid;
    }

    @Test
    public void listsTheServersFacesAndPullUpLoadsTheNextPage() throws Exception {
        // 21 faces with a page limit of 20 put 20 in the first page and 1 in the next.
        GridView grid = open(21);
        assertEquals(20, grid.getCount());

        // The second page is asked for with next_id=20, just after the 20 faces already shown.
        screens.pullUp(grid);
        app.await(() -> grid.getCount() == 21);

        assertEquals(21, grid.getCount());
        // A third pull-up after all 21 faces have loaded; the pause gives any request time to
        // reach the server, and the check below finds only the first two.
        screens.pullUp(grid);
        Thread.sleep(300);
        assertEquals(Arrays.asList("GET /new/api/v5/dial-center?limit=20&device=PLAYFIT%20SLIM&next_id=0",
                "GET /new/api/v5/dial-center?limit=20&device=PLAYFIT%20SLIM&next_id=20"),
                app.server.requests().stream().filter(r -> r.contains("dial-center")).collect(Collectors.toList()));
    }

    @Test
    public void tappingAFaceDownloadsItAndSendsItToTheWatch() throws Exception {
        GridView grid = open(2);
        StandInWatch.link.clearCommands();

        // Position 1 is the second face, face02.bin.
        grid.performItemClick(null, 1, 1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_install).performClick();
        TextView status = dialog.findViewById(R.id.tv_transfer_status);
        app.await(() -> status.getText().toString().startsWith("Installed"));

        assertEquals("Installed on the watch.", status.getText().toString());
        assertEquals(Arrays.asList("sendWatchFaceFile(face02.bin)"), StandInWatch.link.commands());
    }

    @Test
    public void aFaceTheServerCannotServeIsNotSent() throws Exception {
        GridView grid = open(1);
        // Deleted after the grid has listed it, so the list still shows the face but the download
        // fails.
        Files.delete(dir.resolve("face01.bin"));
        StandInWatch.link.clearCommands();

        grid.performItemClick(null, 0, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_install).performClick();
        TextView status = dialog.findViewById(R.id.tv_transfer_status);
        app.await(() -> status.getText().toString().startsWith("The watch face"));

        assertEquals("The watch face could not be installed.", status.getText().toString());
        // The install button stays visible, so the user can try again.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.tv_install).getVisibility());
        assertEquals(Arrays.asList(), StandInWatch.link.commands());
    }
}
