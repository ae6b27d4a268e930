package com.callevex.playfit2021.smart.ui.setting.contacts;

import android.text.TextUtils;

/**
 * One phone contact as fetched from the phone and kept in the CONTACT_LIST pref (Gson). Contacts
 * are the same contact when their numbers match, whether selected or not.
 */
public class ContactDTO {

    private String firstName;
    private String lastname;
    private String number;
    private String countryCode;
    private String profilePic;
    private boolean selected;

    /** First name, then the last name when there is one. */
    public String getName() {
        String name = firstName == null ? "" : firstName.trim();
        return TextUtils.isEmpty(lastname) ? name : (name + " " + lastname.trim()).trim();
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setProfilePic(String profilePic) {
        this.profilePic = profilePic;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ContactDTO && TextUtils.equals(number, ((ContactDTO) o).number);
    }

    @Override
    public int hashCode() {
        return number == null ? 0 : number.hashCode();
    }
}
