/*
 * Checks that the third-party sync switch opens in its saved state and writes each change at once,
 * showing or hiding the card with it.
 */
package com.callevex.playfit2021.smart.ui.thirdpartyapps;

import static org.junit.Assert.*;

import android.view.View;

import com.callevex.playfit2021.smart.R;
import com.callevex.playfit2021.smart.data.local.SharePrefClass.Key;
import com.callevex.playfit2021.smart.ui.setting.Screens;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ThirdPartyAppsTest extends Screens {
    @Test
    public void switchOpensInItsSavedStateAndSavesEachChange() {
        // Sync is saved as on, so the card starts visible.
        prefs().put(Key.SYNC_THIRD_PARTY_APP, true);
        ThirdPartyApps screen = Robolectric.setupActivity(ThirdPartyApps.class);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.cv_third_party_app).getVisibility());
        // A single click writes false with no save step and hides the card.
        click(screen, R.id.sc_third_party_apps);
        assertFalse(prefs().getBoolean(Key.SYNC_THIRD_PARTY_APP));
        assertEquals(View.GONE, screen.findViewById(R.id.cv_third_party_app).getVisibility());
    }
}
