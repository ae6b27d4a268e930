/*
 * Reads every phone-number row from the device contacts and turns each into a ContactDTO with a
 * split first and last name, a number cut to its last ten digits, a dial code and a photo URI. The
 * sorted list then goes to a FetchContactInterface. FetchAllContacts runs the query inside a task
 * given to Executor and posts the result back with runOnUiThread, so the Context passed in must be
 * an Activity. getDialCode works out the country prefix from the normalized and raw numbers, and
 * StringIsNullOrEmpty is the blank check used throughout. A row is dropped when its name or number
 * is blank, its number is eight characters or fewer, or an earlier row already supplied the same
 * number.
 */
package com.callevex.playfit2021.smart.ui.setting.contacts;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.callevex.playfit2021.smart.data.local.SharePrefClass;
import com.callevex.playfit2021.smart.util.SdKManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class FetchContacts {

    public static String FILE = "ContactFile";
    public static String FOLDER = "ContactFolder";


    public void FetchAllContacts(Context context, SharePrefClass spc, FetchContactInterface listner) {

        ArrayList<ContactDTO> arrContacts = new ArrayList<> ();
        // Numbers already added. The first row with a given number wins, and later rows with the
        // same number are skipped.
        ArrayList<String> UniqueContacts = new ArrayList<> ();

        // Returns at once, without calling the listener, when READ_CONTACTS has not been granted.
        if (ContextCompat.checkSelfPermission (context, android.Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {

            return;
        }

        Executor executor=new Executor.Builder()
                .add(() -> {
                    ContactDTO objContactDTO = new ContactDTO();
                    // Each row of Phone.CONTENT_URI is one phone number, so a contact with several
                    // numbers gives several rows; contactid ties them to their contact.
                    Cursor phones = context.getContentResolver ().query (ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, null);

                    while (phones.moveToNext ()) {

                        String contactid = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID));
                        if (phones.getInt (phones.getColumnIndex
                                (ContactsContract.Contacts.HAS_PHONE_NUMBER)) > 0
                                && !FetchContacts.StringIsNullOrEmpty (phones.getString (phones.getColumnIndex (ContactsContract.Contacts.DISPLAY_NAME)))
                                && !FetchContacts.StringIsNullOrEmpty (phones.getString (phones.getColumnIndex (ContactsContract.CommonDataKinds.Phone.DATA)))) {

                            objContactDTO = new ContactDTO ();
                            String display_name_alt= phones.getString (phones.getColumnIndex (ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME_ALTERNATIVE));
                            // A DISPLAY_NAME_ALTERNATIVE in "Last, First" form is split on commas:
                            // "Doe, John" gives first name "John" and last name "Doe". A trailing
                            // comma, as in "Doe,", yields one part, which becomes the first name.
                            // Without a comma the plain display name is the first name and the
                            // last name is empty.
                            if(display_name_alt.contains (",")){
                                String[] strArry = display_name_alt.split(",");
                                if(strArry.length>1) {
                                    if (strArry[1].startsWith (" "))
                                        strArry[1] = strArry[1].replaceAll (" ", "");
                                    objContactDTO.setFirstName (strArry[1]);
                                    objContactDTO.setLastname (strArry[0]);
                                }else
                                if(strArry.length==1) {
                                    objContactDTO.setFirstName (strArry[0]);
                                }

                            }else{
                                objContactDTO.setFirstName(phones.getString (phones.getColumnIndex (ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)));
                                objContactDTO.setLastname("");
                            }
                            String number="";
                            number = phones.getString (phones.getColumnIndex (ContactsContract.CommonDataKinds.Phone.DATA));
                            // Spaces, dashes, brackets, plus signs, colons and the text tel are
                            // removed, so "+91 (98765) 43210" becomes "919876543210".
                            number=number.replaceAll (" ", "");
                            number=number.replaceAll ("\\-","");
                            number=number.replaceAll ("\\(","");
                            number=number.replaceAll ("\\)","");
                            number=number.replaceAll ("\\+","");
                            number=number.replaceAll (":","");
                            number=number.replaceAll ("tel","");
                            // Leading zeros are stripped, but at least one character is kept. If
                            // the cleaned number is longer than ten characters, its last ten
                            // replace that result, so "09876543210" and "919876543210" both give
                            // "9876543210".
                            String strnumber=number.replaceFirst("^0+(?!$)","");
                            if(number.length ()>10)
                                strnumber=number.substring (number.length ()-10);
                            objContactDTO.setNumber (strnumber);
                            // DATA4 is the Phone NORMALIZED_NUMBER column and DATA is the number
                            // as entered; both go to getDialCode.
                            String finaldialcode = getDialCode(phones.getString (phones.getColumnIndex (ContactsContract.CommonDataKinds.Phone.DATA4)),phones.getString (phones.getColumnIndex (ContactsContract.CommonDataKinds.Phone.DATA)));
                            finaldialcode=finaldialcode.replaceFirst("^0+(?!$)","");
                            // An empty dial code falls back to +91.
                            if(FetchContacts.StringIsNullOrEmpty (finaldialcode))
                                finaldialcode="+91";
                            objContactDTO.setCountryCode (finaldialcode);
                            // The photo URI is the contact's URI with photo appended, built from
                            // the contact id of the row.
                            Uri profileImage = Uri.withAppendedPath(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI,
                                    new Long(contactid)), "photo");
                            objContactDTO.setProfilePic (profileImage.toString ());

                            if(!TextUtils.isEmpty (objContactDTO.getFirstName ()) && !TextUtils.isEmpty (objContactDTO.getNumber ()) && objContactDTO.getNumber ().length ()>8 && !objContactDTO.getNumber ().equalsIgnoreCase("123") && !UniqueContacts.contains(objContactDTO.getNumber().trim())) {
                                // The selected flag comes from the stored favourites and is false
                                // whenever none are stored.
                                int cnt = SdKManager.getContactCount (spc);
                                if (cnt > 0){
                                    boolean isSelected = SdKManager.isAlreadySelectedContact (spc, objContactDTO);
                                    if (isSelected) objContactDTO.setSelected (true);
                                    else objContactDTO.setSelected (false);
                                }else objContactDTO.setSelected (false);
                                arrContacts.add (objContactDTO);
                                UniqueContacts.add(objContactDTO.getNumber().trim());
                            }
                        }
                    }
                    phones.close ();
                    Log.i("con size",""+arrContacts.size());
                    // Sorted by first name, ignoring case.
                    Collections.sort (arrContacts, new Comparator<ContactDTO> () {
                        @Override
                        public int compare(ContactDTO o1, ContactDTO o2) {
                            return o1.getFirstName().compareToIgnoreCase(o2.getFirstName());
                        }
                    });
                    ((Activity)context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                                listner.onFetchContactComplete(arrContacts);
                        }
                    });

                })
                .callback(() -> {
                })
                .build();

        executor.execute();

    }

    public interface FetchContactInterface {

        void onFetchContactComplete(ArrayList<ContactDTO> contactDTOArrayList);
    }

    /**
     * Returns the digits in front of the last ten, or an empty string when either input is blank
     * or anything throws.
     */
    public String getDialCode(String country, String number) {

        String dialCode = "";

        try {

            if (FetchContacts.StringIsNullOrEmpty(country) || FetchContacts.StringIsNullOrEmpty(number)) {
                return dialCode;
            }
            String str_country = country.trim();
            String str_number = number.trim();
            str_country = str_country.replaceAll(" ", "");
            str_country = str_country.replaceAll("\\-", "");
            str_country = str_country.replaceAll("\\(", "");
            str_country = str_country.replaceAll("\\)", "");
            str_country = str_country.replaceAll("\\+", "");
            str_country = str_country.replaceAll(":", "");
            str_country = str_country.replaceAll("tel", "");
            str_number = str_number.replaceAll(" ", "");
            str_number = str_number.replaceAll("\\-", "");
            str_number = str_number.replaceAll("\\(", "");
            str_number = str_number.replaceAll("\\)", "");
            str_number = str_number.replaceAll("\\+", "");
            str_number = str_number.replaceAll(":", "");
            str_number = str_number.replaceAll("tel", "");
            // Both branches keep what comes before the last ten digits, chosen by which original
            // string starts with a plus sign. A normalized "+919876543210" cleans to
            // "919876543210", length 12, giving "+91".
            if(country.startsWith("+") && str_country.length()>10){
                dialCode = "+"+str_country.substring(0,str_country.length()-10).toString();
            }else
            if(number.startsWith("+") && str_number.length()>10){
                dialCode = "+"+str_number.substring(0,str_number.length()-10).toString();
            }
            else {
                // Without a leading plus, the zero-stripped number is compared with the cleaned
                // normalized one, and the extra leading characters become the code. "919876543210"
                // against "09876543210", stripped to "9876543210", differs by 2 and gives "91",
                // with no plus sign.
                int diff = 0;
                str_number = str_number.replaceFirst("^0+(?!$)", "");
                diff = str_country.length() - str_number.length();
                if(diff>0)
                    dialCode=str_country.substring(0, diff);

            }
        }catch (Exception exc) {

        }
        return dialCode;

    }

    /**
     * Treats null and whitespace-only strings as empty, and returns false if the check throws.
     */
    public static Boolean StringIsNullOrEmpty(String stringValue) {

        boolean flagStatus = false;

        try {

            if (stringValue == null || stringValue.trim().equals("")) {

                flagStatus = true;

            } else {

                flagStatus = false;
            }

        } catch(Exception exc) {

            exc.toString();

            flagStatus = false;
        }

        return flagStatus;
    }
}
