/*
 * Forwards phone notifications to whichever watch connection is available. onReceive reads an app
 * code from the "Notification Code" extra and stops unless the SHOW_NEW_MESSAGE preference is on.
 * It then checks that app's own preference and maps the code to an internal message type.
 * sendNotification builds a NewMessageInfo from the "title" and "text" extras and strips symbol
 * and control characters. It sends the result to the Glory connection with the internal type, to
 * the Dafit connection with a type from getDafitAlertType, and to CoolWear with a type from
 * getCoolWearAlertType when that SDK is selected.
 */
package com.callevex.playfit2021.smart.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.crrepa.ble.conn.bean.CRPMessageInfo;
import com.callevex.playfit2021.smart.data.local.SharePrefClass;
import com.callevex.playfit2021.smart.util.SdKManager;
import com.callevex.playfit2021.smart.watchessdk.coolwear.CoolWearCommand;
import com.callevex.playfit2021.smart.watchessdk.dafit.BleConnectHelper;
import com.callevex.playfit2021.smart.watchessdk.glorifit.BleConnectGloryHelper;

import java.io.Serializable;

import timber.log.Timber;

public class NotificationReceivedReceiver extends BroadcastReceiver {
    private Context mContext;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only IllegalStateException is caught; it is printed and the broadcast is dropped.
        try {
            mContext = context;
            Timber.d("Notification received");
            // -1 when the extra is missing. No case matches -1, so it reaches the default branch
            // and is still sent, with type 4.
            int receivedNotificationCode = intent.getIntExtra("Notification Code", -1);
            // Keep this context-taking call ahead of the argument-free getInstance() calls below.
            SharePrefClass.getInstance(context);
            Timber.d("Notification =>receivedNotificationCode" + receivedNotificationCode);
            // Master switch: when it is off, no code is forwarded, including codes that would
            // reach the default branch.
            boolean isAllAppNotificationOn = SharePrefClass.getInstance().getBoolean(SharePrefClass.Key.SHOW_NEW_MESSAGE);
            if (isAllAppNotificationOn) {
                switch (receivedNotificationCode) {

                    // app specific notification filtration
                    case 1:
                        // Code 1 is only logged and never forwarded.
                        Timber.d("Notification SMS received ");

                        break;
                    // Each app case follows the same pattern: the app's own preference gates the
                    // send, and the value passed on is the internal type, not the incoming code.
                    // For example, code 6 becomes type 5, which getDafitAlertType turns into 34
                    // and getCoolWearAlertType into 6.
                    case 6:
                        // Facebook
                        boolean showAlert = SharePrefClass.getInstance().getBoolean(SharePrefClass.Key.TYPE_FACEBOOK);
                        if (showAlert) {
                            sendNotification(intent, 5);
                        }
                        break;
                    // Gmail here and generic email (code 2) both map to type 19, which CoolWear
                    // receives as 5 and Dafit as 128.
                    case 20:
                        showAlert = SharePrefClass.getInstance().getBoolean(SharePrefClass.Key.TYPE_GMAIL);
                        Timber.d("Notification GMAIL received ");
                        if (showAlert) {
                            sendNotification(intent, 19);
                        }
                        break;

                    case 9:
                        showAlert = SharePrefClass.getInstance().getBoolean(SharePrefClass.Key.TYPE_MESSENGER);
                        if (showAlert) {
                            sendNotification(intent, 9);
                        }
                        break;
                    case 7:
                        showAlert = SharePrefClass.getInstance().getBoolean(SharePrefClass.Key.TYPE_TWITTER);
                        if (showAlert) {
                            sendNotification(intent, 6);
                        }
                        break;
                    case 8:
                        showAlert = SharePrefClass.getInstance().getBoolean(SharePrefClass.Key.TYPE_WHATSAPP);
                        if (showAlert) {
                            sendNotification(intent, 7);
                        }
                        break;

                    case 13:
                        showAlert = SharePrefClass.getInstance().getBoolean(SharePrefClass.Key.TYPE_SKYPE);
                        if (showAlert) {
                            sendNotification(intent, 8);
                        }
                        break;
                    case 10:
                        showAlert = SharePrefClass.getInstance().getBoolean(SharePrefClass.Key.TYPE_INSTAGRAM);
                        if (showAlert) {
                            sendNotification(intent, 13);
                        }
                        break;
                    case 2:
                        showAlert = SharePrefClass.getInstance().getBoolean(SharePrefClass.Key.TYPE_EMAIL);
                        if (showAlert) {
                            sendNotification(intent, 19);
                        }
                        break;
                    case 14:
                        showAlert = SharePrefClass.getInstance().getBoolean(SharePrefClass.Key.TYPE_ALARM);
                        if (showAlert) {
                            sendNotification(intent, 4);
                        }
                        break;
                    case 12:
                        showAlert = SharePrefClass.getInstance().getBoolean(SharePrefClass.Key.TYPE_CALENDAR);
                        if (showAlert) {
                            sendNotification(intent, 18);
                        }
                        break;
                    case 11:
                        showAlert = SharePrefClass.getInstance().getBoolean(SharePrefClass.Key.TYPE_LINKEDIN);
                        if (showAlert) {
                            sendNotification(intent, 12);
                        }
                        break;
                    case 22:
                        showAlert = SharePrefClass.getInstance().getBoolean(SharePrefClass.Key.TYPE_SNAPCHAT);
                        if (showAlert) {
                            sendNotification(intent, 17);
                        }
                        break;
                    case 23:
                        showAlert = SharePrefClass.getInstance().getBoolean(SharePrefClass.Key.TYPE_TELEGRAM);
                        if (showAlert) {
                            sendNotification(intent, 24);
                        }
                        break;
                    // Code 33 maps to type 4, the same type used for code 14 and for the default
                    // branch.
                    case 33:
                        showAlert = SharePrefClass.getInstance().getBoolean(SharePrefClass.Key.TYPE_SLACK);
                        if (showAlert) {
                            sendNotification(intent, 4);
                        }
                        break;
                    // Code 21 is forwarded with its own value as the type. Neither mapper lists
                    // 21, so Dafit and CoolWear receive 128.
                    case 21:
                        showAlert = SharePrefClass.getInstance().getBoolean(SharePrefClass.Key.TYPE_OUTLOOK);
                        if (showAlert) {
                            sendNotification(intent, receivedNotificationCode);
                        }
                        break;
                    case 4:
                        showAlert = SharePrefClass.getInstance().getBoolean(SharePrefClass.Key.TYPE_QQ);
                        if (showAlert) {
                            sendNotification(intent, 1);
                        }
                        break;

                    default:
                        // Any code without a case, such as -1 or 3, is sent without checking an
                        // app preference, as type 4, which both mappers turn into 128.
                        sendNotification(intent, 4);
                        break;


                }
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * One call can reach none, one or several connections. A null "text" extra sends nothing. The
     * title always gets " : " appended, so Glory and Dafit get "title : text" as one string, while
     * CoolWear gets sender and text separately.
     */
    private void sendNotification(Intent intent, int type) {
        NewMessageInfo info = new NewMessageInfo();
        info.setContent(intent.getStringExtra("text"));
        info.setName(intent.getStringExtra("title") + " : ");
        info.setType(type);
        // Only the stored type on info is rewritten to 2; the sends below pass the parameter type
        // unchanged. Type 20 gets no number, and every other type gets the fixed number string.
        if (type == 20) {
            info.setType(2);
        } else {
            info.setNumber("9999999999");
        }
        if (info.getContent() != null) {
            // The pattern keeps letters, marks, digits, punctuation, separators, format and
            // surrogate characters and whitespace, and removes everything else, such as symbols
            // and controls. For example, "Hi ☺ +1" becomes "Hi  1", because ☺ (So) and + (Sm) are
            // removed.
            String sender = info.name.replaceAll("[^\\p{L}\\p{M}\\p{N}\\p{P}\\p{Z}\\p{Cf}\\p{Cs}\\s]", "");
            String text = info.getContent().replaceAll("[^\\p{L}\\p{M}\\p{N}\\p{P}\\p{Z}\\p{Cf}\\p{Cs}\\s]", "");
            if (BleConnectGloryHelper.getInstance().getBleConnection() != null) {
                BleConnectGloryHelper.getInstance().getBleConnection().sendTextToBle(sender + text, type);
            }
            // sendDafitNoti fetches the connection again without a null check, so this check must
            // stay in front of the call.
            if (BleConnectHelper.getInstance().getBleConnection() != null) {
                sendDafitNoti(sender + text, getDafitAlertType(type));
            }
            // CoolWear is gated on the selected SDK value 2 rather than on a connection object.
            if (SdKManager.selectedSdk() == 2) {
                CoolWearCommand.INSTANCE.syncMessage(getCoolWearAlertType(type), sender, text);
            }

        }
    }

    /**
     * Maps an internal type to a CoolWear alert type. Any type not listed, such as 4 or 24,
     * returns 128.
     */
    private int getCoolWearAlertType(int type) {
        switch (type) {
            case 19:
                // email / gmail
                return 5;
            case 2:
                return 3;
            case 6:
                // twitter
                return 7;
            case 7:
                // whatsapp
                return 8;
            case 8:
                // skype
                return 9;
            case 11:
                return 11;
            case 13:
                // instagram
                return 18;

            case 5:
                // facebook
                return 6;

            default:
                return 128;


        }
    }

    /**
     * Maps an internal type to a Dafit alert type; for example, 7 gives 4 and 13 gives 6. Unlisted
     * types such as 19 return 128.
     */
    private int getDafitAlertType(int type) {
        switch (type) {
            case 7:
                return 4;
            case 13:
                return 6;
            case 6:
                return 35;
            case 2:
                return 5;
            case 5:
                return 34;
            case 11:
                return 9;
            case 8:
                return 7;
            default:
                return 128;
        }
    }

    /**
     * Expects a non-null Dafit connection, as checked in sendNotification. content is the
     * combined, cleaned sender and text.
     */
    private void sendDafitNoti(String content, int alertType) {
        CRPMessageInfo crpMessageInfo = new CRPMessageInfo();
        crpMessageInfo.setType(alertType);
        crpMessageInfo.setMessage(content);
        crpMessageInfo.setHs(false);
        crpMessageInfo.setSmallScreen(true);
        crpMessageInfo.setVersionCode(174);
        BleConnectHelper.getInstance().getBleConnection().sendMessage(crpMessageInfo);
    }

    /**
     * Holds one outgoing message built inside sendNotification. As an inner class, each instance
     * keeps a reference to the enclosing receiver, and sendNotification reads name directly.
     */
    private class NewMessageInfo implements Serializable {
        String name;
        int type;
        String number;
        String content;

        NewMessageInfo() {

        }

        public int getType() {
            return this.type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getName() {
            return this.name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getNumber() {
            return this.number;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public String getContent() {
            return this.content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
