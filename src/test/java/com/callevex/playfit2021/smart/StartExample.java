/*
 * Drives the app from the splash screen the way a returning user would, and records each screen it
 * reaches. follow first creates the account and its device record through the server's API and
 * readies the watch and Bluetooth, then starts the splash activity. Each loop turn takes the
 * intent the previous screen started, builds that activity, prints and draws it with show, and
 * lets act do the user's input so that screen starts the next one. StartExampleTest calls follow
 * and reads from SCREENS, so the file names show writes are part of what it relies on.
 */
package com.callevex.playfit2021.smart;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.callevex.playfit2021.smart.ui.connection.ReconnectActivity;
import com.callevex.playfit2021.smart.ui.login.LoginActivity;
import com.callevex.playfit2021.smart.ui.splash.SplashActivity;
import com.callevex.playfit2021.smart.util.AESEncryption;
import com.crrepa.ble.conn.bean.CRPStepInfo;
import com.google.gson.JsonParser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The start example (not a test of a job): with the server stand-in running and a stand-in watch
 * in range, it launches the launcher, follows the screens it opens, prints the visible texts of each and saves a PNG of each
 * to target/screens/. Run it with the README's command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class StartExample {
    /**
     * A path relative to the working directory; show creates the folder when it is needed, and
     * StartExampleTest looks for the login picture here.
     */
    static final File SCREENS = new File("target/screens");
    /**
     * The plain text typed into the login form; the signup request sends only its hash from
     * AESEncryption.stringToSHA, so the account holds the hash, not this text.
     */
    private static final String PASSWORD = "secret1";
    private static final String WATCH = "AA:BB:CC:DD:EE:01";

    @Rule
    public final AppTestRule app = new AppTestRule();

    @Test
    public void run() throws IOException {
        follow(app);
    }

    /**
     * A user with an account on the server and a DaFit stand-in watch in range: from the launcher
     * on, shows each screen the one before opened, after doing there what the user would.
     */
    static void follow(AppTestRule app) throws IOException {
        // Signs up through the server's API rather than through the app, and takes the token from
        // the JSON reply; the add-device request below needs that token.
        String token = new JsonParser().parse(app.server.request("POST", "/API/v1/user/signup", null,
                "{\"name\":\"Ann\",\"email_id\":\"ann@example.com\",\"password\":\""
                        + AESEncryption.stringToSHA(PASSWORD) + "\"}")).getAsJsonObject().get("token").getAsString();
        // Records a watch with the address WATCH on the account, the same address that
        // StandInWatch.link is switched on for next.
        app.server.request("POST", "/API/v1/user/add-device", token, "{\"user\":{\"name\":\"Ann\","
                + "\"dob\":\"1990-05-12\",\"gender\":\"Female\",\"height\":165,\"weight\":60},"
                + "\"device\":{\"device_name\":\"PLAYFIT Strength\",\"device_mac\":\"" + WATCH + "\"},\"age\":35}");
        // Makes the watch at WATCH reachable and sets the step and battery values it reports; all
        // of this static state is set before any screen is started.
        com.crrepa.ble.conn.StandInWatch.link.on(WATCH);
        com.crrepa.ble.conn.StandInWatch.steps = new CRPStepInfo(4321, 3100, 160, 40);
        com.crrepa.ble.conn.StandInWatch.battery = 80;
        app.bluetoothReady();
        SmartApplication.isAppInForeground = true;

        // The splash screen itself is not shown; numbering starts at 1 with the first screen it
        // opens, which is why the login picture is named 1-LoginActivity.png.
        Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // peekNextStartedActivity leaves the intent queued, so the check does not use it up and
        // getNextStartedActivity below still takes it. The step < 10 bound caps the run at nine
        // shown screens if screens keep starting one another.
        for (int step = 1; shadowOf(screen).peekNextStartedActivity() != null && step < 10; step++) {
            Intent next = shadowOf(screen).getNextStartedActivity();
            // Building with the intent keeps its extras, so the new screen gets what the previous
            // one sent it.
            screen = Robolectric.buildActivity(activityClass(next), next).setup().get();
            // Runs the work already posted to the main thread, such as dialogs and list updates,
            // before the screen is drawn.
            shadowOf(Looper.getMainLooper()).idle();
            show(step, screen);
            act(app, screen);
        }
    }

    /** What the user does on the screen; the app then opens the next one. */
    private static void act(AppTestRule app, Activity screen) {
        // The login screen opens with a dialog, which is closed with its agree button before the
        // form is filled and sent.
        if (screen instanceof LoginActivity) {
            ShadowDialog.getLatestDialog().findViewById(R.id.btnAgree).performClick();
            ((TextView) screen.findViewById(R.id.etLoginEmail)).setText("ann@example.com");
            ((TextView) screen.findViewById(R.id.etLoginPassword)).setText(PASSWORD);
            screen.findViewById(R.id.btnLogin).performClick();
        } else if (screen instanceof ReconnectActivity) {
            // Makes the watch turn up in a scan at signal strength -55 so the list has a row to
            // tap; the first row is taken to be that watch.
            app.advertise("PLAYFIT Strength", WATCH, -55);
            ((RecyclerView) screen.findViewById(R.id.recyclerView)).getChildAt(0).performClick();
        }
        // Copied into an effectively final local so the lambda below can capture it.
        Activity current = screen;
        // The main screen ends the run, so there is nothing to wait for; on any other screen this
        // waits until it has started its next activity, which the loop's check then finds.
        if (!(screen instanceof MainActivity)) {
            app.await(() -> shadowOf(current).peekNextStartedActivity() != null);
        }
    }

    /** Prints the visible texts of the screen (and of a dialog over it) and saves its picture. */
    static void show(int step, Activity screen) throws IOException {
        // A dialog has its own window; only the last one created is checked, and it counts only
        // while it is still showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog != null && dialog.isShowing()
                ? dialog.getWindow().getDecorView() : screen.getWindow().getDecorView();
        String name = step + "-" + screen.getClass().getSimpleName();
        List<String> texts = new ArrayList<>();
        // The screen's texts come first and the dialog's after, in the order the windows are
        // drawn.
        collectTexts(screen.getWindow().getDecorView(), texts);
        if (root != screen.getWindow().getDecorView()) {
            collectTexts(root, texts);
        }
        System.out.println("== " + name + ": " + String.join(" | ", texts));
        SCREENS.mkdirs();
        View content = screen.getWindow().getDecorView();
        // Sized from the decor view's laid-out width and height, which the w411dp-h891dp
        // qualifiers set; a width or height of zero would make createBitmap throw.
        Bitmap picture = Bitmap.createBitmap(content.getWidth(), content.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(picture);
        // Fills with white first, so areas the views leave transparent come out white in the file.
        canvas.drawColor(Color.WHITE);
        content.draw(canvas);
        // The dialog's window is drawn over the screen on the same canvas, from the canvas origin.
        if (root != content) {
            root.draw(canvas);
        }
        try (FileOutputStream out = new FileOutputStream(new File(SCREENS, name + ".png"))) {
            // Quality 100 has no effect for PNG, which is lossless.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * A depth-first walk; a view that is not VISIBLE is skipped together with all its children,
     * and empty texts are left out.
     */
    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Trimmed after the empty check, so a text of only spaces adds an empty string.
            texts.add(((TextView) view).getText().toString().trim());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            // Rebuilds the activity class from the intent's explicit component, so each intent
            // followed here is expected to name its target class.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            // Wrapped in an unchecked exception so callers need not declare
            // ClassNotFoundException.
            throw new IllegalStateException(e);
        }
    }
}
