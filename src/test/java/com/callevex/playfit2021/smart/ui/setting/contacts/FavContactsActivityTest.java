/*
 * Covers the favourite contacts flow. A ContentProvider registered under the contacts authority
 * feeds the picker. The picked contact is returned to the favourites screen and stored through
 * SdKManager. The same button first adds contacts and, once one is stored, syncs the list to a
 * DaFit or GloryFit watch. Deleting a row sends a delete for the slot that contact was sent to and
 * removes it from storage.
 */
package com.callevex.playfit2021.smart.ui.setting.contacts;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.callevex.playfit2021.smart.R;
import com.callevex.playfit2021.smart.ui.setting.Screens;
import com.callevex.playfit2021.smart.util.SdKManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Favourite contacts: picked from the phone's contacts, synced to the watch, deleted. */
public class FavContactsActivityTest extends Screens {
    /** The phone's contacts: one row per number, as the contacts provider answers. */
    public static class PhoneContacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            // Returning true reports the provider as loaded, so queries reach it.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Every query gets the same three rows whatever the projection, selection or sort
            // order. The list asserted below shows Amy Lee before Zoe Hill and no Bob, so ordering
            // and filtering happen in the picker.
            MatrixCursor rows = new MatrixCursor(new String[]{"_id", "contact_id", "has_phone_number", "display_name", "data1", "display_name_alt", "data4"});
            // data4 holds the normalized number. Zoe's is +919876543210, and the stored number
            // later is 9876543210, without the +91.
            rows.addRow(new Object[]{1, 11, 1, "Zoe Hill", "+91 98765-43210", "Hill, Zoe", "+919876543210"});
            // Bob's data4 is empty, and he is missing from the picker's list below.
            rows.addRow(new Object[]{2, 12, 1, "Bob", "0123", "Bob", ""});
            rows.addRow(new Object[]{3, 13, 1, "Amy Lee", "02079460000", "Lee, Amy", "+442079460000"});
            return rows;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        /**
         * The write methods do nothing and report no rows changed.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static String name(Activity screen, int row) {
        // getChildAt counts laid-out children, so row is a position on screen, not an adapter
        // position.
        return text(rows(screen, R.id.rv_contacts).getChildAt(row), R.id.tv_name);
    }

    @Test
    public void pickedContactIsSavedAndShown() throws InterruptedException {
        connect(1, "PLAYFIT SW80");
        Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
        FavContactsActivity favourites = Robolectric.setupActivity(FavContactsActivity.class);
        // With no stored contact the button shows add_contacts, and clicking it starts the picker.
        assertEquals(favourites.getString(R.string.add_contacts), text(favourites, R.id.btn_save));
        click(favourites, R.id.btn_save);
        Intent pick = shadowOf(favourites).getNextStartedActivity();
        SelectsContactsActivity picker = Robolectric.buildActivity(SelectsContactsActivity.class, pick).setup().get();
        // The picker asks for permission as it starts. The request is read back so that exactly
        // that permission array is answered.
        String[] asked = shadowOf(picker).getLastRequestedPermission().requestedPermissions;
        shadowOf(picker.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        // new int[1] is one PERMISSION_GRANTED entry, and the permission is also granted on the
        // application shadow.
        picker.onRequestPermissionsResult(1, asked, new int[1]);
        // The rows appear asynchronously, so the loop sleeps 10 ms and drains the main looper up
        // to 200 times, about two seconds, until a row is laid out.
        for (int i = 0; i < 200 && rows(picker, R.id.rv_contacts).getChildCount() == 0; i++) {
            Thread.sleep(10);
            idle();
        }
        assertEquals("Amy Lee|Zoe Hill", name(picker, 0) + "|" + name(picker, 1));
        // Child 1 is Zoe Hill in the sorted list, and after the click the selected count reads
        // (1).
        rows(picker, R.id.rv_contacts).getChildAt(1).performClick();
        assertEquals("(1)", text(picker, R.id.tv_selected_number));
        click(picker, R.id.tv_done);
        // The picker's result is delivered to the favourites screen by hand, using the pick intent
        // it started.
        shadowOf(favourites).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        idle();

        // Zoe is stored as 9876543210, while the provider gave +91 98765-43210 and +919876543210.
        // The button then turns into Sync Contacts.
        assertEquals("9876543210", SdKManager.getContactList(prefs()).get(0).getNumber());
        assertEquals("Zoe Hill", name(favourites, 0));
        assertEquals("Sync Contacts", text(favourites, R.id.btn_save));
    }

    private static ContactDTO contact(String first, String last, String number) {
        ContactDTO contact = new ContactDTO();
        contact.setFirstName(first);
        contact.setLastname(last);
        contact.setNumber(number);
        return contact;
    }

    private static void storeContact(String first, String last, String number) {
        SdKManager.saveContact(Collections.singletonList(contact(first, last, number)), prefs());
    }

    @Test
    public void contactsSyncToTheDaFitWatchAndOneIsDeleted() {
        connect(1, "PLAYFIT XL");
        // Storing the contact directly skips the picker, so the button syncs at once.
        storeContact("Zoe", "Hill", "9876543210");
        FavContactsActivity favourites = Robolectric.setupActivity(FavContactsActivity.class);
        // On DaFit the sync sends clearContact, then the contact with id 0 and its avatar.
        click(favourites, R.id.btn_save);
        assertEquals("Syncing Done", ShadowToast.getTextOfLatestToast());
        rows(favourites, R.id.rv_contacts).getChildAt(0).findViewById(R.id.iv_delete).performClick();
        idle();
        // The delete of row 0 adds deleteContact(0), the id that contact was sent with.
        assertEquals(Arrays.asList("clearContact()",
                "sendContact(CRPContactInfo{id=0, width=0, height=0, address=0, name=Zoe Hill, number=9876543210})",
                "sendContactAvatar(0, 40x40, 30)", "deleteContact(0)"), daFit());
        assertEquals("Contact Deleted!", ShadowToast.getTextOfLatestToast());
        assertTrue(SdKManager.getContactList(prefs()).isEmpty());
    }

    @Test
    public void secondDeleteOnTheDaFitWatchClearsTheSlotThatContactWasSentTo() {
        connect(1, "PLAYFIT XL");
        // The two contacts are sent with ids 0 and 1 in list order.
        SdKManager.saveContact(Arrays.asList(contact("Zoe", "Hill", "9876543210"), contact("Amy", "Lee", "02079460000")), prefs());
        FavContactsActivity favourites = Robolectric.setupActivity(FavContactsActivity.class);
        click(favourites, R.id.btn_save);
        // The deletes start only after the sync's toast, so the ids from the sync are in place.
        app.await(() -> "Syncing Done".equals(ShadowToast.getTextOfLatestToast()));

        // Row 0 is deleted twice. First goes Zoe, sent to slot 0. Then Amy, who has moved up to
        // row 0 but was sent to slot 1, so the second delete must use slot 1 and not the row
        // position.
        for (int i = 0; i < 2; i++) {
            rows(favourites, R.id.rv_contacts).getChildAt(0).findViewById(R.id.iv_delete).performClick();
            idle();
        }

        List<String> sent = daFit();
        // Only the last two commands are compared, because the sync commands come first.
        assertEquals(Arrays.asList("deleteContact(0)", "deleteContact(1)"), sent.subList(sent.size() - 2, sent.size()));
    }

    @Test
    public void contactsSyncToTheGloryFitWatch() {
        connect(0, "PLAYFIT FLAUNT");
        storeContact("Zoe", "Hill", "9876543210");
        FavContactsActivity favourites = Robolectric.setupActivity(FavContactsActivity.class);
        click(favourites, R.id.btn_save);
        // GloryFit gets the whole list in one sendContactStart call, with the name joined from
        // first and last name.
        assertEquals(Collections.singletonList("sendContactStart([ContactsInfo{name=Zoe Hill, number=9876543210}])"),
                gloryFit());
        assertEquals("Syncing Done", ShadowToast.getTextOfLatestToast());
    }
}
