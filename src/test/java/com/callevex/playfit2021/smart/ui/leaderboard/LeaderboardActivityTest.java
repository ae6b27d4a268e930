/*
 * Drives the leaderboard screen the way a user reaches it and checks what it shows against the
 * rule's test server. Each test signs users up and posts their uploads to that server, opens the
 * screen, then waits until the list, which loads asynchronously, is laid out before reading any
 * row. One test reaches the screen from the main screen's header tile and checks the ranked rows
 * and the user's own rank. The other builds the screen directly with no uploads and checks the
 * empty state.
 */
package com.callevex.playfit2021.smart.ui.leaderboard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.callevex.playfit2021.smart.AppTestRule;
import com.callevex.playfit2021.smart.MainActivity;
import com.callevex.playfit2021.smart.R;
import com.callevex.playfit2021.smart.SmartApplication;
import com.callevex.playfit2021.smart.data.local.SharePrefClass;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The leaderboard, opened from the main screen's header, ranks the users by the activity they
 * uploaded.
 */
@RunWith(RobolectricTestRunner.class)
public class LeaderboardActivityTest {
    @Rule
    public final AppTestRule app = new AppTestRule();

    /**
     * Returns the screen built from the very intent the main screen started, so any extras in that
     * intent reach the leaderboard; the class-name check fails early if the tile opens some other
     * screen.
     */
    private LeaderboardActivity open() {
        // The main screen of a user with a paired watch.
        SharePrefClass prefs = SmartApplication.sharePrefClass;
        prefs.put(SharePrefClass.Key.SELECTED_WATCH_SDK, 1);
        prefs.put(SharePrefClass.Key.CONNECTED_DEVICE, "AA:BB:CC:DD:EE:01");
        prefs.put(SharePrefClass.Key.CONNECTED_DEVICE_NAME, "W1");
        prefs.put(SharePrefClass.Key.DEVICE_NAME, "W1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rlContainerLeaderboard).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LeaderboardActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(LeaderboardActivity.class, next).setup().get();
    }

    private void upload(String token, int calories) {
        // Only the calories vary between uploads, while steps and date stay fixed; "calory" is the
        // key this request body uses.
        app.server.request("POST", "/api/v5/activity", token, "{\"steps\":1000,\"calory\":" + calories + ",\"date\":\"2024-05-01\"}");
    }

    private static String row(RecyclerView list, int position, int id) {
        // Assumes the row at that position is already laid out, because
        // findViewHolderForAdapterPosition gives null otherwise; callers wait for this first.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheUsersInTheServersOrderWithOwnRank() {
        // Uploads go in descending calories, 120, 80 and 50, so rows 1 to 3 are expected as Bob,
        // Cid and Ann.
        upload(app.signUp("Bob", "bob@example.com"), 120);
        upload(app.signUp("Cid", "cid@example.com"), 80);
        upload(app.signUp("Ann", "ann@example.com"), 50);
        LeaderboardActivity activity = open();
        RecyclerView list = activity.findViewById(R.id.leader_board_recycler_view);
        // Waits for three items and also for a laid-out third row, since row() would fail on a row
        // that is not yet bound.
        app.await(() -> list.getAdapter().getItemCount() == 3 && list.findViewHolderForAdapterPosition(2) != null);

        String[] names = {"Bob", "Cid", "Ann"};
        for (int i = 0; i < names.length; i++) {
            assertEquals(String.valueOf(i + 1), row(list, i, R.id.tvRank));
            assertEquals(names[i], row(list, i, R.id.tvName));
        }
        assertEquals("120", row(list, 0, R.id.tvCalorieBurn));
        // The screen's own tvRank and tvCalorieBurn, outside the list, show Ann, the last user
        // signed up, third with 50.
        assertEquals("3", ((TextView) activity.findViewById(R.id.tvRank)).getText().toString());
        assertEquals("50", ((TextView) activity.findViewById(R.id.tvCalorieBurn)).getText().toString());
    }

    @Test
    public void noUploadsShowNoData() {
        app.signUp("Ann", "ann@example.com");
        // Unlike open(), this builds the screen without the main screen's intent; the wait needs
        // the leaderboard GET to reach the server and the no-data view to appear.
        LeaderboardActivity activity = Robolectric.buildActivity(LeaderboardActivity.class).setup().get();
        app.await(() -> app.server.requests().contains("GET /API/v1/leaderboard/new")
                && activity.findViewById(R.id.tv_no_data_available).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.leader_board_recycler_view).getVisibility());
    }
}
