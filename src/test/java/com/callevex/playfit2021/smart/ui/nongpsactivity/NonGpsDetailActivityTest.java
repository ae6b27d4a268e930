/*
 * Drives the workout detail screen through its full lifecycle and clicks its share button. The
 * next started intent must be a PNG send whose stream is a content URI with readable bytes, and
 * the back button must then finish the activity.
 */
package com.callevex.playfit2021.smart.ui.nongpsactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.callevex.playfit2021.smart.AppTestRule;
import com.callevex.playfit2021.smart.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Workout detail: its screenshot is shared as a picture; back closes it. */
@RunWith(RobolectricTestRunner.class)
public class NonGpsDetailActivityTest {
    @Rule
    public final AppTestRule app = new AppTestRule();

    @Test
    public void shareSendsAPictureOfTheScreen() throws Exception {
        NonGpsDetailActivity activity = Robolectric.buildActivity(NonGpsDetailActivity.class).setup().get();

        activity.findViewById(R.id.ivShare).performClick();

        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/png", share.getType());
        // shared through the app's file provider, which the receiving app may read
        Uri picture = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", picture.getScheme());
        // Reading one byte through the activity's own resolver proves that the URI resolves to a
        // non-empty file, which the scheme check alone does not; read() returns -1 only for an
        // empty stream.
        assertTrue(activity.getContentResolver().openInputStream(picture).read() != -1);

        activity.findViewById(R.id.iv_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
