/*
 * Holds the connection screen's device and profile fields as LiveData strings, exposed only
 * through plain getters and setters that read or write the current value. The gender, dob,
 * userName and profileImage fields are static, so every instance shares them. Device MAC, device
 * name, height and weight belong to one instance.
 */
package com.callevex.playfit2021.smart.ui.connection.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class ConnectionViewModel extends ViewModel {
    /**
     * Per instance, so a newly created ViewModel returns null here until the setter runs, unlike
     * the static fields.
     */
    private MutableLiveData<String> deviceMac = new MutableLiveData<>();
    private MutableLiveData<String> deviceName = new MutableLiveData<>();
    // Static, so that ReconnectActivity's signup reads the profile entered in ConnectionActivity.
    private static MutableLiveData<String> gender = new MutableLiveData<>();
    private MutableLiveData<String> height = new MutableLiveData<>();
    private MutableLiveData<String> weight = new MutableLiveData<>();
    /**
     * Static like gender; setAge writes this field and getAge reads it back.
     */
    private static MutableLiveData<String> dob = new MutableLiveData<>();

    private static MutableLiveData<String> userName = new MutableLiveData<>();
    private static MutableLiveData<String> profileImage = new MutableLiveData<>();

    public ConnectionViewModel() {
    }

    public String getUserName() {
        return userName.getValue();
    }

    /**
     * setValue must be called on the main thread, and its value is visible to getUserName at once;
     * setProfileImage behaves the same way.
     */
    public void setUserName(String mUserName) {
        this.userName.setValue(mUserName);
    }

    public String getProfileImage() {
        return profileImage.getValue();
    }

    public void setProfileImage(String profileImage) {
        this.profileImage.setValue(profileImage);
    }

    public String getAge() {
        return dob.getValue();
    }

    /**
     * postValue hands the value to the main thread later, so a getter called right after may still
     * return the previous string; every other setter below that uses postValue behaves the same
     * way.
     */
    public void setAge(String age) {
        this.dob.postValue(age);
    }

    public String getDeviceName() {
        return deviceName.getValue();
    }

    public void setDeviceName(String deviceName) {
        this.deviceName.postValue(deviceName);
    }

    public String getGender() {
        return gender.getValue();
    }

    public void setGender(String gender) {
        this.gender.postValue(gender);
    }

    public String getHeight() {
        return height.getValue();
    }

    public void setHeight(String height) {
        this.height.postValue(height);
    }

    public String getWeight() {
        return weight.getValue();
    }

    public void setWeight(String weight) {
        this.weight.postValue(weight);
    }

    public String getDeviceMac() {
        return deviceMac.getValue();
    }

    public void setDeviceMac(String deviceMac) {
        this.deviceMac.postValue(deviceMac);
    }


}
