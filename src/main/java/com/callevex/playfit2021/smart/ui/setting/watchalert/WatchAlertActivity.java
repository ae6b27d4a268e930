/*
 * Lets the user pick which phone apps' notifications become watch alerts, and stores each choice
 * as a boolean flag in sharePrefClass. attachView runs initViews, which wires the check boxes,
 * restores their saved flags, shows rows only for installed packages, and asks for
 * notification-listener access when it is off; the permission helper is created only after that.
 * Most box changes write their flag at once through onCheckedChanged, while the save icon rewrites
 * the flags through onSaveData and then closes the screen. The SMS box is gated by a disclosure
 * dialog and an SMS and contacts permission request, whose result sets the box and the SMS flags.
 */
package com.callevex.playfit2021.smart.ui.setting.watchalert;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SwitchCompat;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.callevex.playfit2021.smart.R;
import com.callevex.playfit2021.smart.base.BaseActivity;
import com.callevex.playfit2021.smart.data.local.SharePrefClass;
import com.callevex.playfit2021.smart.injection.component.ActivityComponent;
import com.callevex.playfit2021.smart.util.CommonUtils;
import com.callevex.playfit2021.smart.util.PermissionHelperJava;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.ArrayList;

import timber.log.Timber;

/**
 * Serves as the one OnCheckedChangeListener for every app box and the master switch, telling them
 * apart by view id. It also acts as the PermissionCallback that the helper's result handling below
 * calls into.
 */
public class WatchAlertActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener , PermissionHelperJava.PermissionCallback {

    boolean checkAnyoneSelected;
    private MaterialCheckBox scCalendar;
    private MaterialCheckBox scEmail;
    private MaterialCheckBox scTwitter;
    private MaterialCheckBox scFacebook;
    private MaterialCheckBox scWhatsapp;
    private MaterialCheckBox scSms;
    private MaterialCheckBox scMessanger;
    private MaterialCheckBox scInstagram;
    private MaterialCheckBox scLinkedin;
    private MaterialCheckBox scGmail;
    private MaterialCheckBox scSkype;
    private MaterialCheckBox scOutlook;
    private MaterialCheckBox scSnapchat;
    private MaterialCheckBox scTelegram;
    private MaterialCheckBox scSlack;
    /**
     * Master switch: while it is off, the app list card is gone and saving skips the
     * at-least-one-app check.
     */
    private SwitchCompat scAllowNotification;
    private MaterialCardView cvContainerAppsList;
    /**
     * Built and shown from initViews only when the notification listener service is not enabled.
     */
    private AlertDialog enableNotificationListenerAlertDialog;
    private MaterialCheckBox scWechat;
    private MaterialCheckBox scQQ;
    /**
     * Stays null until attachView creates it after initViews, so nothing reached while initViews
     * runs may use it.
     */
    private PermissionHelperJava permissionHelper;
    /**
     * Request code that onRequestPermissionsResult answers; results with any other code are
     * ignored.
     */
    final int REQUEST_CODE = 129;
    /**
     * Permissions requested together by both checkPermission and the helper; the SMS box stays on
     * only when every one of them is granted.
     */
    String[] permissions = new String[]{Manifest.permission.RECEIVE_SMS,
            Manifest.permission.READ_SMS,
            Manifest.permission.READ_CONTACTS};
    /**
     * Holds the SMS disclosure dialog from showDialg; it is null until that dialog is first built,
     * hence the null checks before dismiss.
     */
    AlertDialog alertDialog = null;


    /**
     * Passes this activity to the injection component before the view is set up.
     */
    @Override
    protected void inject(ActivityComponent activityComponent) {
        activityComponent.inject(this);
    }


    /**
     * Nothing is attached here, so there is nothing to detach.
     */
    @Override
    protected void detachPresenter() {

    }

    /**
     * initViews must run first because it loads the views and restores state; the helper built
     * afterwards is needed only for later permission results.
     */
    @Override
    protected void attachView() {

        initViews();
        permissionHelper = new PermissionHelperJava( this, permissions, REQUEST_CODE);
    }



    /**
     * Layout that initViews looks up its views from.
     */
    @Override
    protected int getLayout() {
        return R.layout.activity_watch_alerts;
    }

    /**
     * Copies the current state of each box listed here into its flag, then stores the master
     * switch and matches the card to it. The save click calls it just before finish.
     */
    void onSaveData() {
        if (scCalendar.isChecked()) {
            sharePrefClass.put(SharePrefClass.Key.TYPE_CALENDAR, true);
        } else {
            sharePrefClass.put(SharePrefClass.Key.TYPE_CALENDAR, false);
        }
        if (scEmail.isChecked()) {
            sharePrefClass.put(SharePrefClass.Key.TYPE_EMAIL, true);
        } else {
            sharePrefClass.put(SharePrefClass.Key.TYPE_EMAIL, false);
        }
        if (scFacebook.isChecked()) {
            sharePrefClass.put(SharePrefClass.Key.TYPE_FACEBOOK, true);
        } else {
            sharePrefClass.put(SharePrefClass.Key.TYPE_FACEBOOK, false);
        }
        if (scWhatsapp.isChecked()) {
            sharePrefClass.put(SharePrefClass.Key.TYPE_WHATSAPP, true);
        } else {
            sharePrefClass.put(SharePrefClass.Key.TYPE_WHATSAPP, false);
        }
        if (scTwitter.isChecked()) {
            sharePrefClass.put(SharePrefClass.Key.TYPE_TWITTER, true);
        } else {
            sharePrefClass.put(SharePrefClass.Key.TYPE_TWITTER, false);
        }
        if (scMessanger.isChecked()) {
            sharePrefClass.put(SharePrefClass.Key.TYPE_MESSENGER, true);
        } else {
            sharePrefClass.put(SharePrefClass.Key.TYPE_MESSENGER, false);
        }
        if (scInstagram.isChecked()) {
            sharePrefClass.put(SharePrefClass.Key.TYPE_INSTAGRAM, true);
        } else {
            sharePrefClass.put(SharePrefClass.Key.TYPE_INSTAGRAM, false);
        }
        if (scLinkedin.isChecked()) {
            sharePrefClass.put(SharePrefClass.Key.TYPE_LINKEDIN, true);
        } else {
            sharePrefClass.put(SharePrefClass.Key.TYPE_LINKEDIN, false);
        }
        if (scSkype.isChecked()) {
            sharePrefClass.put(SharePrefClass.Key.TYPE_SKYPE, true);
        } else {
            sharePrefClass.put(SharePrefClass.Key.TYPE_SKYPE, false);
        }
        if (scGmail.isChecked()) {
            sharePrefClass.put(SharePrefClass.Key.TYPE_GMAIL, true);
        } else {
            sharePrefClass.put(SharePrefClass.Key.TYPE_GMAIL, false);
        }
        if (scOutlook.isChecked()) {
            sharePrefClass.put(SharePrefClass.Key.TYPE_OUTLOOK, true);
        } else {
            sharePrefClass.put(SharePrefClass.Key.TYPE_OUTLOOK, false);
        }
        if (scSnapchat.isChecked()) {
            sharePrefClass.put(SharePrefClass.Key.TYPE_SNAPCHAT, true);
        } else {
            sharePrefClass.put(SharePrefClass.Key.TYPE_SNAPCHAT, false);
        }
        if (scTelegram.isChecked()) {
            sharePrefClass.put(SharePrefClass.Key.TYPE_TELEGRAM, true);
        } else {
            sharePrefClass.put(SharePrefClass.Key.TYPE_TELEGRAM, false);
        }
        if (scSlack.isChecked()) {
            sharePrefClass.put(SharePrefClass.Key.TYPE_SLACK, true);
        } else {
            sharePrefClass.put(SharePrefClass.Key.TYPE_SLACK, false);
        }
        // Stored from the box state here because the SMS branch of onCheckedChanged writes nothing
        // when the user unchecks the box.
        if (scSms.isChecked()) {
            sharePrefClass.put(SharePrefClass.Key.TYPE_SMS, true);
        } else {
            sharePrefClass.put(SharePrefClass.Key.TYPE_SMS, false);
        }
        Log.d("TAG", "onCheckedChanged: scSms");
        // SHOW_NEW_MESSAGE is written only here and in initViews; toggling the switch alone
        // changes just the card, so leaving without saving keeps the stored value.
        if (scAllowNotification.isChecked()) {
            cvContainerAppsList.setVisibility(View.VISIBLE);
            sharePrefClass.put(SharePrefClass.Key.SHOW_NEW_MESSAGE, true);
        } else {
            cvContainerAppsList.setVisibility(View.GONE);
            sharePrefClass.put(SharePrefClass.Key.SHOW_NEW_MESSAGE, false);
        }
    }

    /**
     * Looks up the views, attaches listeners, and then restores saved state. Because the listeners
     * are attached before the setChecked calls, each restore fires onCheckedChanged, which writes
     * the same value back. For the SMS box, a stored true starts the disclosure or permission flow
     * as soon as the screen opens.
     */
    private void initViews() {
        AppCompatImageView icBack = findViewById(R.id.icBack);
        icBack.setOnClickListener(view -> finish());
        cvContainerAppsList = findViewById(R.id.cvContainerAppsList);
        // Each app row's visibility comes from the layout unless a package check below sets it
        // visible. The email and SMS rows are never changed here.
        RelativeLayout rlCalendarNotif = findViewById(R.id.rlCalendarNotif);
        RelativeLayout rlEmailNotif = findViewById(R.id.rlEmailNotif);
        RelativeLayout rlSMSNotif = findViewById(R.id.rlSmsNotif);
        RelativeLayout rlFacebookNotif = findViewById(R.id.rlFacebookNotif);
        RelativeLayout rlWhatsappNotif = findViewById(R.id.rlWhatsappNotif);
        RelativeLayout rlTwitterNotif = findViewById(R.id.rlTwitterNotif);
        RelativeLayout rlMessangerNotif = findViewById(R.id.rlMessangerNotif);
        RelativeLayout rlInstagramNotif = findViewById(R.id.rlInstagramNotif);
        RelativeLayout rlLinkedNotif = findViewById(R.id.rlLinkedNotif);
        RelativeLayout rlSkypeNotif = findViewById(R.id.rlSkypeNotif);
        RelativeLayout rlGmailNotif = findViewById(R.id.rlGmailNotif);
        RelativeLayout rlOutlookNotif = findViewById(R.id.rlOutlookNotif);
        RelativeLayout rlSnapchatNotif = findViewById(R.id.rlSnapchatNotif);
        RelativeLayout rlTelegramNotif = findViewById(R.id.rlTelegramNotif);
        RelativeLayout rlSlackNotif=findViewById(R.id.rlSlackNotif);
        RelativeLayout rlWechatNotif = findViewById(R.id.rlWechatNotif);
        RelativeLayout rlQQchatNotif = findViewById(R.id.rlQQchatNotif);

        // Box ids differ in case from the field names in places (scmessenger, scLinkedIn,
        // scSnapChat, scwechat, scqq), and onCheckedChanged switches on these same ids.
        scCalendar = findViewById(R.id.scCalendar);
        scEmail = findViewById(R.id.scEmail);
        scSms = findViewById(R.id.scSms);
        scFacebook = findViewById(R.id.scFacebook);
        scWhatsapp = findViewById(R.id.scWhatsapp);
        scTwitter = findViewById(R.id.scTwitter);
        scMessanger = findViewById(R.id.scmessenger);
        scInstagram = findViewById(R.id.scInstagram);
        scLinkedin = findViewById(R.id.scLinkedIn);
        scSkype = findViewById(R.id.scSkype);
        scGmail = findViewById(R.id.scGmail);
        scOutlook = findViewById(R.id.scOutlook);
        scSnapchat = findViewById(R.id.scSnapChat);
        scTelegram = findViewById(R.id.scTelegram);
        scSlack=findViewById(R.id.scSlack);
        scAllowNotification = findViewById(R.id.scAllowNotification);
        scWechat = findViewById(R.id.scwechat);
        scQQ = findViewById(R.id.scqq);
        AppCompatImageView ivSaveData = findViewById(R.id.iv_save);

        scCalendar.setOnCheckedChangeListener(this);
        scEmail.setOnCheckedChangeListener(this);
        scSms.setOnCheckedChangeListener(this);
        scFacebook.setOnCheckedChangeListener(this);
        scWhatsapp.setOnCheckedChangeListener(this);
        scTwitter.setOnCheckedChangeListener(this);
        scMessanger.setOnCheckedChangeListener(this);
        scInstagram.setOnCheckedChangeListener(this);
        scLinkedin.setOnCheckedChangeListener(this);
        scSkype.setOnCheckedChangeListener(this);
        scGmail.setOnCheckedChangeListener(this);
        scOutlook.setOnCheckedChangeListener(this);
        scSnapchat.setOnCheckedChangeListener(this);
        scTelegram.setOnCheckedChangeListener(this);
        scSlack.setOnCheckedChangeListener(this);
        scWechat.setOnCheckedChangeListener(this);
        scQQ.setOnCheckedChangeListener(this);

        // The listener is set before setChecked so that restoring the switch also sets the card's
        // visibility through onCheckedChanged.
        scAllowNotification.setOnCheckedChangeListener(this);
        scAllowNotification.setChecked(sharePrefClass.getBoolean(SharePrefClass.Key.SHOW_NEW_MESSAGE));

        // With the master switch on, saving needs at least one checked box and otherwise only
        // shows a toast and stays open. With it off, the flags are saved and the screen closes
        // with no check.
        ivSaveData.setOnClickListener(view -> {
            if (scAllowNotification.isChecked()) {
                if (isCheckAnyoneSelected()) {
                    onSaveData();
                    showToast("Notification alert saved");
                    finish();
                } else {
                    showToast("Select atleast one app");
                }
            } else {
                onSaveData();
                showToast("Notification alert saved");
                finish();
            }
        });
        // Sets the card from the restored switch and stores that same value back, so
        // SHOW_NEW_MESSAGE holds an explicit value from here on.
        try {
            if (scAllowNotification.isChecked()) {
                cvContainerAppsList.setVisibility(View.VISIBLE);
                sharePrefClass.put(SharePrefClass.Key.SHOW_NEW_MESSAGE, true);
            } else {
                cvContainerAppsList.setVisibility(View.GONE);
                sharePrefClass.put(SharePrefClass.Key.SHOW_NEW_MESSAGE, false);
            }
        } catch (Exception e) {
            CommonUtils.writeLog(e);
        }
        // These six boxes are restored whatever is installed. The boxes restored inside the
        // package checks below keep their layout default when the package is missing. For example,
        // Gmail stays at its default unless the matching package is found.
        scWhatsapp.setChecked(sharePrefClass.getBoolean(SharePrefClass.Key.TYPE_WHATSAPP));
        scFacebook.setChecked(sharePrefClass.getBoolean(SharePrefClass.Key.TYPE_FACEBOOK));
        scCalendar.setChecked(sharePrefClass.getBoolean(SharePrefClass.Key.TYPE_CALENDAR));
        scTwitter.setChecked(sharePrefClass.getBoolean(SharePrefClass.Key.TYPE_TWITTER));
        scInstagram.setChecked(sharePrefClass.getBoolean(SharePrefClass.Key.TYPE_INSTAGRAM));
        scLinkedin.setChecked(sharePrefClass.getBoolean(SharePrefClass.Key.TYPE_LINKEDIN));
        // CommonUtils.appInstalledOrNot is asked once per package name; a true result makes the
        // matching row visible.
        if (CommonUtils.appInstalledOrNot("com.google.android.calendar", WatchAlertActivity.this)) {
            Log.d("TAG", "initViews: 1");
            rlCalendarNotif.setVisibility(View.VISIBLE);
        }
        if (CommonUtils.appInstalledOrNot("com.google.android.gm", WatchAlertActivity.this)) {
            scGmail.setChecked(sharePrefClass.getBoolean(SharePrefClass.Key.TYPE_GMAIL));
            rlGmailNotif.setVisibility(View.VISIBLE);
        }
        // This row is also revealed by the next package check, so either installed package shows
        // it.
        if (CommonUtils.appInstalledOrNot("com.facebook.katana", WatchAlertActivity.this)) {
            scFacebook.setChecked(sharePrefClass.getBoolean(SharePrefClass.Key.TYPE_FACEBOOK));
            rlFacebookNotif.setVisibility(View.VISIBLE);
        }
        if (CommonUtils.appInstalledOrNot("com.facebook.lite", WatchAlertActivity.this)) {
            rlFacebookNotif.setVisibility(View.VISIBLE);
        }
        if (CommonUtils.appInstalledOrNot("com.whatsapp", WatchAlertActivity.this)) {
            rlWhatsappNotif.setVisibility(View.VISIBLE);
        }
        // The same row is revealed by either of two package names, and the second check also
        // restores the box.
        if (CommonUtils.appInstalledOrNot("com.twitter.android", WatchAlertActivity.this)) {
            rlTwitterNotif.setVisibility(View.VISIBLE);
        }
        if (CommonUtils.appInstalledOrNot("com.twitter.android.lite", WatchAlertActivity.this)) {
            scTwitter.setChecked(sharePrefClass.getBoolean(SharePrefClass.Key.TYPE_TWITTER));
            rlTwitterNotif.setVisibility(View.VISIBLE);
        }
        // The messenger box itself is restored further down whether or not this package is
        // installed.
        if (CommonUtils.appInstalledOrNot("com.facebook.orca", WatchAlertActivity.this)) {
            scFacebook.setChecked(sharePrefClass.getBoolean(SharePrefClass.Key.TYPE_FACEBOOK));
            rlMessangerNotif.setVisibility(View.VISIBLE);
        }
        if (CommonUtils.appInstalledOrNot("com.instagram.android", WatchAlertActivity.this)) {
            rlInstagramNotif.setVisibility(View.VISIBLE);
        }
        if (CommonUtils.appInstalledOrNot("com.linkedin.android", WatchAlertActivity.this)) {
            rlLinkedNotif.setVisibility(View.VISIBLE);
        }
        if (CommonUtils.appInstalledOrNot("com.skype.raider", WatchAlertActivity.this)) {
            rlSkypeNotif.setVisibility(View.VISIBLE);
            scSkype.setChecked(sharePrefClass.getBoolean(SharePrefClass.Key.TYPE_SKYPE));
        }
        if (CommonUtils.appInstalledOrNot("com.microsoft.office.outlook", WatchAlertActivity.this)) {
            rlOutlookNotif.setVisibility(View.VISIBLE);
            scOutlook.setChecked(sharePrefClass.getBoolean(SharePrefClass.Key.TYPE_OUTLOOK));
        }
        if (CommonUtils.appInstalledOrNot("com.snapchat.android", WatchAlertActivity.this)) {
            rlSnapchatNotif.setVisibility(View.VISIBLE);
            scSnapchat.setChecked(sharePrefClass.getBoolean(SharePrefClass.Key.TYPE_SNAPCHAT));
        }
        if (CommonUtils.appInstalledOrNot("org.telegram.messenger", WatchAlertActivity.this)) {
            rlTelegramNotif.setVisibility(View.VISIBLE);
            scTelegram.setChecked(sharePrefClass.getBoolean(SharePrefClass.Key.TYPE_TELEGRAM));
        }
        if (CommonUtils.appInstalledOrNot("com.Slack", WatchAlertActivity.this)) {
            rlSlackNotif.setVisibility(View.VISIBLE);
            scSlack.setChecked(sharePrefClass.getBoolean(SharePrefClass.Key.TYPE_SLACK));
        }
        // Builds the dialog on every open while listener access is off, so the user is asked again
        // each time the screen starts.
        if (!CommonUtils.isNotificationServiceEnabled(this)) {
            enableNotificationListenerAlertDialog = buildNotificationServiceAlertDialog();
            enableNotificationListenerAlertDialog.show();
        }
        // Each restore sits in its own try so that a failure is logged and the remaining boxes are
        // still restored.
        try {
            scCalendar.setChecked(sharePrefClass.getBoolean(SharePrefClass.Key.TYPE_CALENDAR));
        } catch (Exception e) {
            CommonUtils.writeLog(e);
        }
        try {
            scEmail.setChecked(sharePrefClass.getBoolean(SharePrefClass.Key.TYPE_EMAIL));
        } catch (Exception e) {
            CommonUtils.writeLog(e);
        }

        if (CommonUtils.appInstalledOrNot("com.tencent.mm", WatchAlertActivity.this)) {
            rlWechatNotif.setVisibility(View.VISIBLE);
            scWechat.setChecked(sharePrefClass.getBoolean(SharePrefClass.Key.TYPE_WECHAT));
        }
        if (CommonUtils.appInstalledOrNot("com.tencent.mobileqq", WatchAlertActivity.this)) {
            rlQQchatNotif.setVisibility(View.VISIBLE);
            scQQ.setChecked(sharePrefClass.getBoolean(SharePrefClass.Key.TYPE_QQ));
        }
        // Restoring true here fires the SMS listener, which shows the disclosure dialog when
        // SMS_DISCLOSURE is false and otherwise requests the permissions again.
        try {
            Timber.d("Switch status==>" + sharePrefClass.getBoolean(SharePrefClass.Key.TYPE_SMS));
            scSms.setChecked(sharePrefClass.getBoolean(SharePrefClass.Key.TYPE_SMS));
        } catch (Exception e) {
            CommonUtils.writeLog(e);
        }
        try {
            scMessanger.setChecked(sharePrefClass.getBoolean(SharePrefClass.Key.TYPE_MESSENGER));
        } catch (Exception e) {
            CommonUtils.writeLog(e);
        }
    }

    /**
     * Runs for user taps and for the setChecked calls made in this class. Most branches store
     * isChecked, which matches b, under the box's flag. The master switch branch changes
     * visibility only, and the SMS branch runs the consent flow.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        switch (compoundButton.getId()) {
            case R.id.scAllowNotification:
                if (scAllowNotification.isChecked()) {
                    cvContainerAppsList.setVisibility(View.VISIBLE);
                } else {
                    cvContainerAppsList.setVisibility(View.GONE);
                }
                break;
            case R.id.scCalendar:
                if (scCalendar.isChecked()) {
                    sharePrefClass.put(SharePrefClass.Key.TYPE_CALENDAR, true);
                } else {
                    sharePrefClass.put(SharePrefClass.Key.TYPE_CALENDAR, false);
                }
                break;
            case R.id.scEmail:
                if (scEmail.isChecked()) {
                    sharePrefClass.put(SharePrefClass.Key.TYPE_EMAIL, true);
                } else {
                    sharePrefClass.put(SharePrefClass.Key.TYPE_EMAIL, false);
                }
                break;
            // Acts only when the box turns on; unchecking stores nothing until onSaveData. With
            // SMS_DISCLOSURE false or unset, the disclosure dialog comes first. Once it is true,
            // the permissions are requested directly.
            case R.id.scSms:
                Log.d("TAG", "Switch status==> scSms");
                if (b) {
                    if (!sharePrefClass.getBoolean(SharePrefClass.Key.SMS_DISCLOSURE, false)) {
                        showDialg();
                    } else {
                        checkPermission();
                    }
                }
                break;
            case R.id.scFacebook:
                if (scFacebook.isChecked()) {
                    sharePrefClass.put(SharePrefClass.Key.TYPE_FACEBOOK, true);
                } else {
                    sharePrefClass.put(SharePrefClass.Key.TYPE_FACEBOOK, false);
                }
                break;
            case R.id.scWhatsapp:
                if (scWhatsapp.isChecked()) {
                    sharePrefClass.put(SharePrefClass.Key.TYPE_WHATSAPP, true);
                } else {
                    sharePrefClass.put(SharePrefClass.Key.TYPE_WHATSAPP, false);
                }
                break;
            case R.id.scTwitter:
                if (scTwitter.isChecked()) {
                    sharePrefClass.put(SharePrefClass.Key.TYPE_TWITTER, true);
                } else {
                    sharePrefClass.put(SharePrefClass.Key.TYPE_TWITTER, false);
                }
                break;
            case R.id.scInstagram:
                if (scInstagram.isChecked()) {
                    sharePrefClass.put(SharePrefClass.Key.TYPE_INSTAGRAM, true);
                } else {
                    sharePrefClass.put(SharePrefClass.Key.TYPE_INSTAGRAM, false);
                }
                break;
            case R.id.scmessenger:
                if (scMessanger.isChecked()) {
                    sharePrefClass.put(SharePrefClass.Key.TYPE_MESSENGER, true);
                } else {
                    sharePrefClass.put(SharePrefClass.Key.TYPE_MESSENGER, false);
                }
                break;
            case R.id.scqq:
                if (scQQ.isChecked()) {
                    sharePrefClass.put(SharePrefClass.Key.TYPE_QQ, true);
                } else {
                    sharePrefClass.put(SharePrefClass.Key.TYPE_QQ, false);
                }
                break;
            case R.id.scwechat:
                if (scWechat.isChecked()) {
                    sharePrefClass.put(SharePrefClass.Key.TYPE_WECHAT, true);
                } else {
                    sharePrefClass.put(SharePrefClass.Key.TYPE_WECHAT, false);
                }
                break;
            case R.id.scLinkedIn:
                if (scLinkedin.isChecked()) {
                    sharePrefClass.put(SharePrefClass.Key.TYPE_LINKEDIN, true);
                } else {
                    sharePrefClass.put(SharePrefClass.Key.TYPE_LINKEDIN, false);
                }
                break;
            case R.id.scSkype:
                if (scSkype.isChecked()) {
                    sharePrefClass.put(SharePrefClass.Key.TYPE_SKYPE, true);
                } else {
                    sharePrefClass.put(SharePrefClass.Key.TYPE_SKYPE, false);
                }
                break;
            case R.id.scGmail:
                if (scGmail.isChecked()) {
                    sharePrefClass.put(SharePrefClass.Key.TYPE_GMAIL, true);
                } else {
                    sharePrefClass.put(SharePrefClass.Key.TYPE_GMAIL, false);
                }
                break;
            case R.id.scOutlook:
                if (scOutlook.isChecked()) {
                    sharePrefClass.put(SharePrefClass.Key.TYPE_OUTLOOK, true);
                } else {
                    sharePrefClass.put(SharePrefClass.Key.TYPE_OUTLOOK, false);
                }
                break;
            case R.id.scSnapChat:
                if (scSnapchat.isChecked()) {
                    sharePrefClass.put(SharePrefClass.Key.TYPE_SNAPCHAT, true);
                } else {
                    sharePrefClass.put(SharePrefClass.Key.TYPE_SNAPCHAT, false);
                }
                break;
            case R.id.scTelegram:
                if (scTelegram.isChecked()) {
                    sharePrefClass.put(SharePrefClass.Key.TYPE_TELEGRAM, true);
                } else {
                    sharePrefClass.put(SharePrefClass.Key.TYPE_TELEGRAM, false);
                }
                break;
            case R.id.scSlack:
                if(scSlack.isChecked())
                {
                    sharePrefClass.put(SharePrefClass.Key.TYPE_SLACK,true);
                }
                else
                {
                    sharePrefClass.put(SharePrefClass.Key.TYPE_SLACK,false);
                }
                break;
        }
    }

    /**
     * RxPermissions asks for all three permissions and emits one boolean, which is true only when
     * each one is granted. On true, the box and both flags are set. On false, both are cleared, so
     * the next time the box is turned on the disclosure dialog is shown again. Either way the
     * disclosure dialog is closed if it exists.
     */
    private void checkPermission() {
        new RxPermissions(WatchAlertActivity.this).request(permissions).subscribe(aBoolean -> {
            if (aBoolean) {
                // When the box is already checked this setChecked changes nothing and fires no
                // listener, so the flow does not start again.
                scSms.setChecked(true);
                sharePrefClass.put(SharePrefClass.Key.TYPE_SMS, true);
                sharePrefClass.put(SharePrefClass.Key.SMS_DISCLOSURE, true);
            } else {
                scSms.setChecked(false);
                sharePrefClass.put(SharePrefClass.Key.TYPE_SMS, false);
                sharePrefClass.put(SharePrefClass.Key.SMS_DISCLOSURE, false);
            }
            if (alertDialog != null)
                alertDialog.dismiss();
        });
    }

    /**
     * Without the permissions and with b true, this starts the helper's request and unchecks the
     * box until a callback sets it. Otherwise it stores b as TYPE_SMS.
     */
    private void smsPermission(boolean b) {
        if (!permissionHelper.checkSelfPermission(permissions) && b) {
            permissionHelper.request(this);
            scSms.setChecked(false);
        } else if (b) {
            sharePrefClass.put(SharePrefClass.Key.TYPE_SMS, true);
        } else {
            sharePrefClass.put(SharePrefClass.Key.TYPE_SMS, false);
        }
    }

    /**
     * Builds the SMS disclosure dialog at the size of the window's visible frame. Agree starts
     * checkPermission, which closes the dialog once the result arrives. Disagree and cancel both
     * leave the box unchecked, and because that fires the listener with b false, no flag is
     * written.
     */
    private void showDialg() {
        Rect displayRectangle = new Rect();
        Window window = getWindow();
        // The visible display frame leaves out the areas covered by system bars, so the minimum
        // size below fills the usable window.
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
        AlertDialog.Builder alertadd = new AlertDialog.Builder(WatchAlertActivity.this, R.style.CustomAlertDialog);
        ViewGroup viewGroup = findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.popup_sms_disclousre, viewGroup, false);
        dialogView.setMinimumWidth((int) (displayRectangle.width() * 1f));
        dialogView.setMinimumHeight((int) (displayRectangle.height() * 1f));
        alertadd.setView(dialogView);
        alertDialog = alertadd.create();
        // Cancelling, for example with the back key, must undo the tap that turned the box on.
        alertDialog.setOnCancelListener(dialog -> scSms.setChecked(false));
        MaterialButton btnAgree = dialogView.findViewById(R.id.btnAgree);
        MaterialButton dis_agreeTv = dialogView.findViewById(R.id.btnDisAgree);
        btnAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkPermission();
            }
        });
        dis_agreeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                scSms.setChecked(false);
            }
        });
        alertDialog.show();
    }

    /**
     * Yes opens the system screen for notification listener access through its action string. No
     * only closes the dialog and leaves access off.
     */
    private AlertDialog buildNotificationServiceAlertDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle(R.string.notification_listener_service);
        alertDialogBuilder.setMessage(R.string.notification_listener_service_explanation);
        alertDialogBuilder.setPositiveButton(R.string.yes,
                (dialog, id) -> startActivity(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS")));
        alertDialogBuilder.setNegativeButton(R.string.no,
                (dialog, id) -> {
                    // If you choose to not enable the notification listener
                    // the app. will not work as expected
                });
        return (alertDialogBuilder.create());
    }

    /**
     * Reached from onRequestPermissionsResult when every result is granted; it matches
     * checkPermission's success branch, including recording that the disclosure was accepted.
     */
    @Override
    public void onPermissionGranted() {
        scSms.setChecked(true);
        sharePrefClass.put(SharePrefClass.Key.TYPE_SMS, true);
        sharePrefClass.put(SharePrefClass.Key.SMS_DISCLOSURE, true);
        if (alertDialog != null)
            alertDialog.dismiss();
        Log.d("TAG", "onPermissionGranted: onPermissionGranted");
    }

    /**
     * Granted subsets are passed here but not acted on; only the final onPermissionDenied changes
     * state.
     */
    @Override
    public void onIndividualPermissionGranted(String[] grantedPermission) {

    }

    /**
     * Unlike checkPermission's failure branch, this leaves SMS_DISCLOSURE unchanged, so the next
     * attempt skips the disclosure dialog if it had been accepted.
     */
    @Override
    public void onPermissionDenied() {
        scSms.setChecked(false);
        sharePrefClass.put(SharePrefClass.Key.TYPE_SMS, false);
        Log.d("TAG", "onPermissionGranted: onPermissionDenied");
    }

    /**
     * Empty, so a refusal classed as coming from the system leaves the box and the flags as they
     * are.
     */
    @Override
    public void onPermissionDeniedBySystem() {

    }


    /**
     * Handles results for the helper's REQUEST_CODE. Any refusal counts as denied, and each
     * granted entry is collected by its index. Example: results granted, denied, granted give
     * denied true and a list of the first and third permissions. Then the helper's showRational
     * and shouldShowRational choose the system-denied callback or the plain denied one. An empty
     * result array leaves denied false and takes the granted branch.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE:
                boolean showRationale = false;
                boolean denied = false;
                ArrayList<String> granted = new ArrayList<>();
                int i = 0;
                // The counter i pairs each result with the permission at the same index of the
                // parameter array, which shadows the field of the same name.
                for (int result : grantResults) {
                    if (result != PackageManager.PERMISSION_GRANTED) {
                        denied = true;
                    } else {
                        granted.add(permissions[i]);
                    }
                    i++;
                }

                if (denied) {
                    showRationale = permissionHelper.shouldShowRational(permissions);
                    if (!permissionHelper.showRational && showRationale == false) {
                        Timber.d("PERMISSION: Permission Denied By System");
                        onPermissionDeniedBySystem();
                    } else {
                        Timber.d("PERMISSION: Permission Denied");
                        // Partial grants are reported before the overall denial, and only when at
                        // least one permission was granted.
                        if (!granted.isEmpty())
                            onIndividualPermissionGranted(granted.toArray(new String[granted.size()]));
                        onPermissionDenied();
                    }
                } else {
                    Timber.d("PERMISSION: Permission Granted");
                    onPermissionGranted();
                }
                break;
        }
    }

    /**
     * Returns true as soon as any box in this chain is checked, in the order written, and false if
     * none is. A box can still count while its row is hidden, since some boxes are restored
     * whether or not their app is installed.
     */
    private boolean isCheckAnyoneSelected() {
        if (scCalendar.isChecked()) {
            return true;
        } else if (scGmail.isChecked()) {
            return true;
        } else if (scFacebook.isChecked()) {
            return true;
        } else if (scSms.isChecked()) {
            return true;
        } else if (scMessanger.isChecked()) {
            return true;
        } else if (scLinkedin.isChecked()) {
            return true;
        } else if (scSnapchat.isChecked()) {
            return true;
        } else if (scInstagram.isChecked()) {
            return true;
        } else if (scOutlook.isChecked()) {
            return true;
        } else if (scEmail.isChecked()) {
            return true;
        } else if (scQQ.isChecked()) {
            return true;
        } else if (scSkype.isChecked()) {
            return true;
        }else if (scSlack.isChecked()) {
            return true;
        }
        else if (scTelegram.isChecked()) {
            return true;
        } else if (scTwitter.isChecked()) {
            return true;
        } else if (scWechat.isChecked()) {
            return true;
        } else if (scWhatsapp.isChecked()) {
            return true;
        }
        return false;
    }
}
