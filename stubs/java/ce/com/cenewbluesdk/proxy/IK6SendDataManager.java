// Stand-in for the vendor watch SDK (CoolWear) class of the same name.
package ce.com.cenewbluesdk.proxy;

import ce.com.cenewbluesdk.entity.k6.K6_CESyncTime;
import ce.com.cenewbluesdk.entity.k6.K6_DATA_TYPE_DRINK_ALARM;
import ce.com.cenewbluesdk.entity.k6.K6_DATA_TYPE_FIND_PHONE_OR_DEVICE;
import ce.com.cenewbluesdk.entity.k6.K6_DATA_TYPE_HAND_RISE_SWITCH;
import ce.com.cenewbluesdk.entity.k6.K6_DATA_TYPE_HEART_AUTO_SWITCH;
import ce.com.cenewbluesdk.entity.k6.K6_DATA_TYPE_MUSIC_CONTROL;
import ce.com.cenewbluesdk.entity.k6.K6_DATA_TYPE_WOMAN_STAGE_INFO;
import ce.com.cenewbluesdk.entity.k6.K6_MessageNoticeStruct;
import ce.com.cenewbluesdk.entity.k6.K6_MixInfoStruct;
import ce.com.cenewbluesdk.entity.k6.K6_SEND_APP_SPORT_STRUCT;
import ce.com.cenewbluesdk.entity.k6.K6_SendAlarmInfoStruct;
import ce.com.cenewbluesdk.entity.k6.K6_SendWeatherStruct;
import ce.com.cenewbluesdk.entity.k6.K6_SittingRemind;

import java.util.ArrayList;

/** Commands to the watch. */
public interface IK6SendDataManager {
    void addSendDataResultListner(String key, K6BleDataResult<Object> listener);

    void sendDevicePairFinish(byte finish);

    void sendTime(K6_CESyncTime time);

    void sendMixInfo(K6_MixInfoStruct info);

    void sendAppSport(K6_SEND_APP_SPORT_STRUCT sport);

    void sendMessage_notice(K6_MessageNoticeStruct notice);

    void sendPhotoSwitch(boolean on);

    void sendWeatherInfo(K6_SendWeatherStruct weather);

    void sendSittingRemind(K6_SittingRemind remind);

    void sendAlarmInfo(ArrayList<K6_SendAlarmInfoStruct> alarms);

    void sendCall();

    void sendK6_DATA_TYPE_WOMAN_STAGE_INFO(K6_DATA_TYPE_WOMAN_STAGE_INFO info);

    void sendK6_DATA_TYPE_MUSIC_CONTROL(K6_DATA_TYPE_MUSIC_CONTROL control);

    void sendK6_SEND_DATA_TYPE_FIND_PHONE(K6_DATA_TYPE_FIND_PHONE_OR_DEVICE find);

    void sendK6_DATA_TYPE_HAND_RISE_SWITCH(K6_DATA_TYPE_HAND_RISE_SWITCH handRise);

    void sendK6_DATA_TYPE_HEART_AUTO_SWITCH(K6_DATA_TYPE_HEART_AUTO_SWITCH heartAuto);

    void sendK6_DATA_TYPE_REAL_BP(int on);

    void sendK6_DATA_TYPE_DRINK_ALARM(K6_DATA_TYPE_DRINK_ALARM drinkAlarm);

    void sendWatchFaceStart();
}
