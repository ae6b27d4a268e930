/*
 * Turns a notification's source package into the numeric type code sent to the watch.
 * matchNotificationCode compares the package name with the constants in ApplicationPackageNames.
 * It returns the matching TYPE_ value, or OTHER_NOTIFICATIONS_CODE for a package that is not
 * listed. The codes are not contiguous and are not declared in numeric order. For example,
 * VKONTAKTE is 16 but is listed after TELEGRAM at 23, and values such as 5 and 15 are not
 * declared. The numeric values themselves, not the constant names, are what reach the receiver.
 */
package com.callevex.playfit2021.smart.service.notifications;

import android.service.notification.StatusBarNotification;

public final class InterceptedNotificationCode {

    /**
     * The values are fixed ids. Changing one changes what every caller of matchNotificationCode
     * receives for that app.
     */
    public static final int TYPE_SMS = 1;
    public static final int TYPE_EMAIL = 2;
    public static final int TYPE_WECHAT = 3;
    public static final int TYPE_QQ = 4;
    public static final int TYPE_FACEBOOK = 6;
    public static final int TYPE_TWITTER = 7;
    public static final int TYPE_WHATSAPP = 8;
    public static final int TYPE_MESSENGER = 9;
    public static final int TYPE_INSTAGRAM = 10;
    public static final int TYPE_LINKEDIN = 11;
    public static final int TYPE_CALENDAR = 12;
    public static final int TYPE_SKYPE = 13;
    public static final int TYPE_ALARM = 14;
    public static final int TYPE_LINE = 17;
    public static final int TYPE_VIBER = 18;
    public static final int TYPE_KAKAO_TALK = 19;
    public static final int TYPE_GMAIL = 20;
    public static final int TYPE_OUTLOOK = 21;
    public static final int TYPE_SNAPCHAT = 22;
    public static final int TYPE_TELEGRAM = 23;
    public static final int TYPE_VKONTAKTE = 16;
    public static final int TYPE_CHATWORK = 32;
    public static final int TYPE_SLACK = 33;
    public static final int TYPE_PHONE = 34;


    /**
     * Fallback code for any package not listed. 900 is far above every TYPE_ value, so it cannot
     * collide with them.
     */
    public static final int OTHER_NOTIFICATIONS_CODE = 900;

    public static int matchNotificationCode(StatusBarNotification statusBarNotification) {
        String packName = statusBarNotification.getPackageName();

        // A String switch compares with equals, so the match is exact and case-sensitive. For
        // example, "com.whatsapp.w4b" falls through to 900, and Slack matches only as "com.Slack".
        switch (packName) {

            case ApplicationPackageNames.WHATSAPP_PACK_NAME:
                return InterceptedNotificationCode.TYPE_WHATSAPP;

            case ApplicationPackageNames.WECHAT_PACK_NAME:
                return InterceptedNotificationCode.TYPE_WECHAT;

            // Only Samsung's messaging package maps to TYPE_SMS; notifications from other SMS apps
            // get 900.
            case ApplicationPackageNames.SAMSUNG_SMS:
                return InterceptedNotificationCode.TYPE_SMS;

            case ApplicationPackageNames.INSTAGRAM_PACK_NAME:
                return InterceptedNotificationCode.TYPE_INSTAGRAM;

            case ApplicationPackageNames.GMAIL_PACK_NAME:
                return InterceptedNotificationCode.TYPE_GMAIL;

            case ApplicationPackageNames.OUTLOOK_PACK_NAME:
                return InterceptedNotificationCode.TYPE_OUTLOOK;

            case ApplicationPackageNames.SKYPE_PACK_NAME:
                return InterceptedNotificationCode.TYPE_SKYPE;

            case ApplicationPackageNames.LINKEDIN_PACK_NAME:
                return InterceptedNotificationCode.TYPE_LINKEDIN;

            case ApplicationPackageNames.FACEBOOK_MESSENGER_PACK_NAME:
                return InterceptedNotificationCode.TYPE_MESSENGER;

            case ApplicationPackageNames.TWITTER_PACK_NAME:
                return InterceptedNotificationCode.TYPE_TWITTER;

            case ApplicationPackageNames.FACEBOOK_PACK_NAME:
                return InterceptedNotificationCode.TYPE_FACEBOOK;

            case ApplicationPackageNames.CALENDAR_PACK_NAME:
                return InterceptedNotificationCode.TYPE_CALENDAR;

            case ApplicationPackageNames.QQ_PACK_NAME:
                return InterceptedNotificationCode.TYPE_QQ;

            // The literal 22 equals TYPE_SNAPCHAT but is not tied to it, so editing the constant
            // leaves this case unchanged.
            case ApplicationPackageNames.SNAPCHAT_PACK_NAME:
                return 22;

            case ApplicationPackageNames.TELEGRAM_PACK_NAME:
                return InterceptedNotificationCode.TYPE_TELEGRAM;

            case ApplicationPackageNames.SLACK_PACK_NAME:
                return InterceptedNotificationCode.TYPE_SLACK;


            // Notifications from Samsung's in-call screen map to TYPE_PHONE (34).
            case ApplicationPackageNames.SAMSUNG_CALL:
                return TYPE_PHONE;

            default:
                return InterceptedNotificationCode.OTHER_NOTIFICATIONS_CODE;

        }

    }

    /**
     * Case labels need compile-time constants, which is why these are static final String
     * literals. Two fields hold the same value, so using both as case labels in one switch would
     * fail to compile as a duplicate label.
     */
    private static final class ApplicationPackageNames {
        public static final String FACEBOOK_PACK_NAME = "com.facebook.katana";
        public static final String FACEBOOK_MESSENGER_PACK_NAME = "com.facebook.orca";
        public static final String WHATSAPP_PACK_NAME = "com.whatsapp";
        public static final String INSTAGRAM_PACK_NAME = "com.instagram.android";
        public static final String OUTLOOK_PACK_NAME = "com.microsoft.office.outlook";
        public static final String GMAIL_PACK_NAME = "com.google.android.gm";
        public static final String WECHAT_PACK_NAME = "com.tencent.mm";
        public static final String TWITTER_PACK_NAME = "com.twitter.android";
        public static final String LINKEDIN_PACK_NAME = "com.linkedin.android";
        public static final String CALENDAR_PACK_NAME = "com.google.android.calendar";
        public static final String SKYPE_PACK_NAME = "com.skype.raider";
        public static final String MESSANGER_PACK_NAME = "com.facebook.orca";
        public static final String QQ_PACK_NAME = "com.tencent.mobileqq";
        public static final String SNAPCHAT_PACK_NAME = "com.snapchat.android";
        public static final String TELEGRAM_PACK_NAME = "org.telegram.messenger";
        public static final String SLACK_PACK_NAME = "com.Slack";
        public static final String SAMSUNG_CALL = "com.samsung.android.incallui";
        public static final String SAMSUNG_SMS = "com.samsung.android.messaging";



    }


}
