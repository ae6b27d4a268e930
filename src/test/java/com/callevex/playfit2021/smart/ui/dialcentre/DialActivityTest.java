/*
 * Tests the watch-face hub opened from the settings tab with a DaFit watch connected. It covers
 * the hub's two pages, paging in the store grid, installing a store face, the offline and
 * disconnected notices, and the custom page's saved-face preview. Most tests go through openHub,
 * which serves a number of face files and registers matching entries on StandInWatch before
 * connecting and opening the hub. The last test starts the hub with only the family and device
 * name in preferences. It checks that the pages, and the editor the custom page opens, follow that
 * family.
 */
package com.callevex.playfit2021.smart.ui.dialcentre;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.callevex.playfit2021.smart.AppTestRule;
import com.callevex.playfit2021.smart.R;
import com.callevex.playfit2021.smart.SmartApplication;
import com.callevex.playfit2021.smart.data.local.SharePrefClass;
import com.callevex.playfit2021.smart.watchessdk.dafit.BleConnectHelper;
import com.callevex.playfit2021.smart.ui.dialcentre.coolwear.CoolWearCustomDialActivityKt;
import com.callevex.playfit2021.smart.ui.dialcentre.coolwear.CoolWearWatchCenterFragment;
import com.callevex.playfit2021.smart.ui.dialcentre.dafit.DafitCustomDialActivity;
import com.callevex.playfit2021.smart.ui.dialcentre.dafit.DafitCustomWatchFragment;
import com.callevex.playfit2021.smart.ui.dialcentre.dafit.DafitWatchCenterFragment;
import com.crrepa.ble.conn.StandInWatch;
import com.crrepa.ble.conn.bean.CRPWatchFaceInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.RuleChain;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

/** The watch-face hub from the settings tab: the family's store and custom pages, with the DaFit watch's store and custom preview. */
@RunWith(RobolectricTestRunner.class)
public class DialActivityTest {
    private final AppTestRule app = new AppTestRule();
    private final DialTests screens = new DialTests(app);
    @Rule
    public final RuleChain rules = RuleChain.outerRule(app).around(screens);

    /**
     * Signs up and creates f1.bin to fN.bin, holding 1 to N bytes, in a temporary store folder
     * that the server serves. Each file is listed on StandInWatch.watchFaces with id i and a URL
     * under files/store. It then connects a DaFit watch and opens the hub from its settings card.
     * With 0, no face is registered.
     */
    private DialActivity openHub(int faces) throws Exception {
        app.signUp("Ann", "ann@example.com");
        Path files = Files.createTempDirectory("files");
        Files.createDirectories(files.resolve("store"));
        for (int i = 1; i <= faces; i++) {
            Files.write(files.resolve("store/f" + i + ".bin"), new byte[i]);
            StandInWatch.watchFaces.add(new CRPWatchFaceInfo.WatchFaceBean(i, "https://store.example/files/store/f" + i + ".bin", ""));
        }
        app.server.setFilesFolder(files);
        StandInWatch.battery = 80;
        // The firmware version reappears as the second argument of each store query checked below.
        StandInWatch.firmwareVersion = "1.2";
        screens.connect(1, "PLAYFIT XL");
        return screens.start(screens.openFromSettings(R.id.cvCustomDial));
    }

    @Test
    public void hubFromSettingsHoldsTheDafitStoreAndCustomPages() throws Exception {
        DialActivity hub = openHub(0);

        ViewPager pager = hub.findViewById(R.id.main_viewpager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("Watch Faces", pager.getAdapter().getPageTitle(0));
        assertEquals("Custom Dial", pager.getAdapter().getPageTitle(1));
        assertEquals(DafitWatchCenterFragment.class, ((SportsDetailsFragAdapter) pager.getAdapter()).getItem(0).getClass());
        assertEquals(DafitCustomWatchFragment.class, ((SportsDetailsFragAdapter) pager.getAdapter()).getItem(1).getClass());
    }

    @Test
    public void aLaterBatteryReportOpensNoSecondHub() throws Exception {
        openHub(0);

        // Requests a battery report after the hub is already open. No further activity may be
        // started on the application as a result, so the hub must not open a second time.
        BleConnectHelper.getInstance().getBleConnection().queryDeviceBattery();
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void storeListsTheWatchsPageAndPullUpAddsTheNext() throws Exception {
        DialActivity hub = openHub(21);

        GridView grid = hub.findViewById(R.id.xx_listView);
        // With 21 faces the first page holds 20, which matches the page size of 20 in the store
        // query.
        assertEquals(20, grid.getAdapter().getCount());
        // pullUp scrolls to the last item and drags the list up, which asks for page 2 holding the
        // 21st face.
        screens.pullUp(grid);
        app.await(() -> grid.getAdapter().getCount() == 21);

        assertEquals(21, grid.getAdapter().getCount());
        List<String> commands = StandInWatch.link.commands();
        // both pages are asked for with the watch's firmware version
        assertTrue(commands.contains("queryWatchFaceStore([19], 1.2, 20, 1)"));
        // The last command must be the second page's query, with the page number as its final
        // argument.
        assertEquals("queryWatchFaceStore([19], 1.2, 20, 2)", commands.get(commands.size() - 1));
    }

    @Test
    public void tappingAStoreFaceDownloadsItAndSendsItToTheWatch() throws Exception {
        DialActivity hub = openHub(2);
        GridView grid = hub.findViewById(R.id.xx_listView);
        // Clearing earlier commands leaves only what the install sends.
        StandInWatch.link.clearCommands();

        // Child 1 is the second face, so the install sends f2.bin with its id 2.
        grid.getChildAt(1).findViewById(R.id.ivBiaoPan).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_install).performClick();
        TextView status = dialog.findViewById(R.id.tv_transfer_status);
        app.await(() -> status.getText().toString().startsWith("Installed"));

        assertEquals("Installed on the watch.", status.getText().toString());
        // The progress bar must read 100 by the time the status says Installed.
        assertEquals(100, ((ProgressBar) dialog.findViewById(R.id.pb_transfer)).getProgress());
        assertEquals(Arrays.asList("sendWatchFace(f2.bin, 2)"), StandInWatch.link.commands());
    }

    @Test
    public void storeTellsWhenThePhoneIsOfflineOrTheWatchGone() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is kept so that it can be restored after the offline check.
        android.net.NetworkInfo online = connectivity.getActiveNetworkInfo();
        // With no active network the hub opens offline, and the store shows the no-network notice.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        DialActivity hub = openHub(1);
        assertEquals("No network connection. Please check your network settings.", DialTests.notice());

        shadowOf(connectivity).setActiveNetworkInfo(online);
        // With the network back but the watch link off, tapping a face must warn about the watch
        // instead of installing.
        StandInWatch.link.off();
        GridView grid = hub.findViewById(R.id.xx_listView);
        grid.getChildAt(0).findViewById(R.id.ivBiaoPan).performClick();
        assertEquals("Connect your watch first.", DialTests.notice());
    }

    @Test
    public void customPageShowsTheSavedFaceAndOpensTheEditor() throws Exception {
        // Saved before the hub opens: a 24x24 face with red text, which the custom page is
        // expected to show.
        BitmapUtil.saveBitmapImageIntoLocal(Bitmap.createBitmap(24, 24, Bitmap.Config.ARGB_8888), SmartApplication.sharePrefClass, Color.RED);
        DialActivity hub = openHub(0);
        ((ViewPager) hub.findViewById(R.id.main_viewpager)).setCurrentItem(1);
        // Idling lets the pager create the second page's fragment view, which getView reads next.
        shadowOf(Looper.getMainLooper()).idle();

        View page = ((SportsDetailsFragAdapter) ((ViewPager) hub.findViewById(R.id.main_viewpager)).getAdapter()).getItem(1).getView();
        assertEquals(24, ((ImageView) page.findViewById(R.id.mergeBitmap)).getDrawable().getIntrinsicWidth());
        assertEquals(Color.RED, ((TextView) page.findViewById(R.id.tv_time)).getCurrentTextColor());
        // Clicking the preview opens the DaFit editor for a DaFit watch.
        page.findViewById(R.id.rl_watch).performClick();
        assertEquals(DafitCustomDialActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void hubPagesFollowTheFamily() {
        // No watch is connected here, so the hub chooses its pages from the stored family and
        // device name alone.
        SmartApplication.sharePrefClass.put(SharePrefClass.Key.SELECTED_WATCH_SDK, 2);
        SmartApplication.sharePrefClass.put(SharePrefClass.Key.CONNECTED_DEVICE_NAME, "coolwear sw78");
        DialActivity coolWear = screens.start(DialActivity.class, null);
        SportsDetailsFragAdapter pages = (SportsDetailsFragAdapter) ((ViewPager) coolWear.findViewById(R.id.main_viewpager)).getAdapter();
        assertEquals(CoolWearWatchCenterFragment.class, pages.getItem(0).getClass());
        ((ViewPager) coolWear.findViewById(R.id.main_viewpager)).setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        pages.getItem(1).getView().findViewById(R.id.rl_watch).performClick();
        assertEquals(CoolWearCustomDialActivityKt.class.getName(), shadowOf(coolWear).getNextStartedActivity().getComponent().getClassName());

        // The values are changed before the second start, so each hub sees the family set just
        // before it.
        SmartApplication.sharePrefClass.put(SharePrefClass.Key.SELECTED_WATCH_SDK, 0);
        SmartApplication.sharePrefClass.put(SharePrefClass.Key.CONNECTED_DEVICE_NAME, "PLAYFIT FLAUNT");
        DialActivity gloryFit = screens.start(DialActivity.class, null);
        pages = (SportsDetailsFragAdapter) ((ViewPager) gloryFit.findViewById(R.id.main_viewpager)).getAdapter();
        assertEquals(com.callevex.playfit2021.smart.ui.dialcentre.glorifit.WatchCenterFragment.class, pages.getItem(0).getClass());
        // For GloryFit the custom page is CustomWatchFragment from this package.
        assertEquals(CustomWatchFragment.class, pages.getItem(1).getClass());
    }
}
