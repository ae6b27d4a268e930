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

import com.callevex.playfit2021.smart.ui.splash.SplashActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The start example (not a test of a job): with the server stand-in running, it launches the
 * launcher, follows the screens it opens, prints the visible texts of each and saves a PNG of each
 * to target/screens/. Run it with the README's command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {
    static final File SCREENS = new File("target/screens");

    @Rule
    public final AppTestRule app = new AppTestRule();

    @Test
    public void run() throws IOException {
        follow();
    }

    /** From the launcher on, shows each screen that the one before opened. */
    static void follow() throws IOException {
        Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
        int step = 1;
        for (Intent next = shadowOf(screen).getNextStartedActivity(); next != null;
             next = shadowOf(screen).getNextStartedActivity()) {
            screen = Robolectric.buildActivity(activityClass(next), next).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            show(step++, screen);
        }
    }

    /** Prints the visible texts of the screen (and of a dialog over it) and saves its picture. */
    static void show(int step, Activity screen) throws IOException {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog != null && dialog.isShowing()
                ? dialog.getWindow().getDecorView() : screen.getWindow().getDecorView();
        String name = step + "-" + screen.getClass().getSimpleName();
        List<String> texts = new ArrayList<>();
        collectTexts(screen.getWindow().getDecorView(), texts);
        if (root != screen.getWindow().getDecorView()) {
            collectTexts(root, texts);
        }
        System.out.println("== " + name + ": " + String.join(" | ", texts));
        SCREENS.mkdirs();
        View content = screen.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(content.getWidth(), content.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(picture);
        canvas.drawColor(Color.WHITE);
        content.draw(canvas);
        if (root != content) {
            root.draw(canvas);
        }
        try (FileOutputStream out = new FileOutputStream(new File(SCREENS, name + ".png"))) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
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
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
