/*
 * Tests the help hub. Each web card's click yields an intent that builds a WebActivity, whose
 * title and loaded URL are checked; the rate and refer cards must start the store view and share
 * intents.
 */
package com.callevex.playfit2021.smart.ui.webactivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.callevex.playfit2021.smart.AppTestRule;
import com.callevex.playfit2021.smart.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The help hub: its cards open their pages in the web screen under their titles, or start the
 * store and share intents.
 */
@RunWith(RobolectricTestRunner.class)
public class MoreActivityTest {
    @Rule
    public final AppTestRule app = new AppTestRule();

    @Test
    public void cardsOpenTheirPagesWithTitles() {
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        // cards and titles are parallel arrays: the title at each index belongs to the card at the
        // same index.
        int[] cards = {R.id.cvWorldofplay, R.id.cvFaq, R.id.cvConnectionhelp, R.id.cvContactus, R.id.cvPrivacyPolicy, R.id.cvTnc};
        String[] titles = {"Our World", "FAQ", "Connection Help", "Contact Us", "Privacy Policy", "Terms and Conditions"};
        for (int i = 0; i < cards.length; i++) {
            more.findViewById(cards[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass reads the one its
            // own click produced.
            Intent page = shadowOf(more).getNextStartedActivity();
            // Robolectric does not start the activity itself, so the web screen is built here with
            // the recorded intent.
            WebActivity web = Robolectric.buildActivity(WebActivity.class, page).setup().get();
            assertEquals(titles[i], ((TextView) web.findViewById(R.id.tvPageTitle)).getText().toString());
            // The page loaded is exactly the "url" extra that the card put in its intent.
            assertEquals(page.getStringExtra("url"), shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
        }
    }

    @Test
    public void rateUsAndReferAFriendStartTheirIntents() {
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        more.findViewById(R.id.cvRateus).performClick();
        Intent store = shadowOf(more).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store link uses the market scheme with this app's own package name.
        assertEquals("market://details?id=" + more.getPackageName(), store.getDataString());

        more.findViewById(R.id.cvReferafriend).performClick();
        Intent share = shadowOf(more).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // Only the action and plain-text type are checked, not the shared text.
        assertEquals("text/plain", share.getType());
    }
}
