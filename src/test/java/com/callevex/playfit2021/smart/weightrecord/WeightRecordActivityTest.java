/*
 * Tests the weight log against the fake server. A helper adds an entry through the add dialog; the
 * test waits for the list to update after each add or delete, then checks row order and text and
 * what the server stored for the account.
 */
package com.callevex.playfit2021.smart.weightrecord;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.callevex.playfit2021.smart.AppTestRule;
import com.callevex.playfit2021.smart.R;
import com.callevex.playfit2021.smart.util.DateUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Date;

/**
 * Weight records: added through the dialog, listed newest first and deleted from the row, all
 * kept by the server.
 */
@RunWith(RobolectricTestRunner.class)
public class WeightRecordActivityTest {
    /**
     * The rule provides app.signUp, the fake server's weights(email) store and await.
     */
    @Rule
    public final AppTestRule app = new AppTestRule();

    /**
     * Types into the dialog's edt_weight and taps tv_save; it does not wait for the reply.
     */
    private void add(WeightRecordActivity activity, String weight) {
        activity.findViewById(R.id.btn_add).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.edt_weight)).setText(weight);
        dialog.findViewById(R.id.tv_save).performClick();
    }

    private static String row(RecyclerView list, int position, int id) {
        // findViewHolderForAdapterPosition returns null for rows not laid out, which is why the
        // await before reading row 1 checks it exists.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void addListAndDelete() {
        app.signUp("Ann", "ann@example.com");
        WeightRecordActivity activity = Robolectric.buildActivity(WeightRecordActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_weight_record);
        add(activity, "72");
        // Waiting between adds keeps 72 as the older entry.
        app.await(() -> list.getAdapter().getItemCount() == 1);
        add(activity, "75");
        app.await(() -> list.getAdapter().getItemCount() == 2 && list.findViewHolderForAdapterPosition(1) != null);

        // Newest first: 75 is at the top and 72 below it.
        assertEquals("75 Kg", row(list, 0, R.id.tv_weight));
        assertEquals("72 Kg", row(list, 1, R.id.tv_weight));
        // The row's date is today's date in DateUtils.dateToDisplayDate1's format.
        assertEquals(DateUtils.dateToDisplayDate1(new Date()), row(list, 0, R.id.tv_date));

        // Deleting the top row removes 75; the server then keeps only the 72 entry.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_delete).performClick();
        app.await(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(1, app.server.weights("ann@example.com").size());
        assertEquals(72, app.server.weights("ann@example.com").get(0).get("weight").getAsInt());
    }

    @Test
    public void emptyWeightIsNotSent() {
        app.signUp("Ann", "ann@example.com");
        WeightRecordActivity activity = Robolectric.buildActivity(WeightRecordActivity.class).setup().get();
        // Empty input is rejected on the device with a toast, and the server stores nothing.
        add(activity, "");
        assertEquals("Please enter weight first", ShadowToast.getTextOfLatestToast());
        assertEquals(0, app.server.weights("ann@example.com").size());
    }
}
