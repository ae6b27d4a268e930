/*
 * Turns app actions such as time sync, call and message alerts, weather, alarms, reminders, watch
 * faces, volume and file transfer into K6 SDK structures and hands them to the shared proxy. Every
 * call goes through BleFactory.getInstance().k6Proxy, either directly or through its sendHelper.
 * Many methods first ask isDisconnected and silently return when the proxy reports a disconnect.
 * Others send with no check, and syncRaise2Wake asks SdKManager instead. The object holds no
 * mutable state: its weekday constants are single-bit flags that are ORed into an alarm repeat
 * mask.
 */
package com.callevex.playfit2021.smart.watchessdk.coolwear

import android.util.Log

import ce.com.cenewbluesdk.entity.CEDevData
import ce.com.cenewbluesdk.entity.k6.K6_CESyncTime
import ce.com.cenewbluesdk.entity.k6.K6_DATA_TYPE_DRINK_ALARM
import ce.com.cenewbluesdk.entity.k6.K6_DATA_TYPE_FIND_PHONE_OR_DEVICE
import ce.com.cenewbluesdk.entity.k6.K6_DATA_TYPE_HAND_RISE_SWITCH
import ce.com.cenewbluesdk.entity.k6.K6_DATA_TYPE_HEART_AUTO_SWITCH
import ce.com.cenewbluesdk.entity.k6.K6_DATA_TYPE_MESSAGE_ALARM
import ce.com.cenewbluesdk.entity.k6.K6_DATA_TYPE_MUSIC_CONTROL
import ce.com.cenewbluesdk.entity.k6.K6_DATA_TYPE_WOMAN_STAGE_INFO
import ce.com.cenewbluesdk.entity.k6.K6_MessageNoticeStruct
import ce.com.cenewbluesdk.entity.k6.K6_MixInfoStruct
import ce.com.cenewbluesdk.entity.k6.K6_SEND_APP_SPORT_STRUCT
import ce.com.cenewbluesdk.entity.k6.K6_SendAlarmInfoStruct
import ce.com.cenewbluesdk.entity.k6.K6_SendWeatherStruct
import ce.com.cenewbluesdk.entity.k6.K6_SittingRemind
import ce.com.cenewbluesdk.proxy.BleFactory
import ce.com.cenewbluesdk.uitl.TimeUtil

import com.callevex.playfit2021.smart.util.SdKManager

import java.io.File
import java.util.ArrayList
import java.util.TimeZone

import org.json.JSONObject

object CoolWearCommand {

    /**
     * Sends one mix-info packet holding two properties in a fixed order: first the current time
     * with its zone offset, then a property with an empty payload. Nothing is sent while
     * disconnected.
     */
    fun requestAllSettings() {
        if (isDisconnected()) {
            return
        }
        // getOffset returns the zone's offset in milliseconds for that instant, daylight saving
        // included, so the offset matches the moment being sent.
        val time = K6_CESyncTime(TimeUtil.now(), TimeZone.getDefault().getOffset(TimeUtil.now()), 1.toByte(), 1.toByte())
        val property = K6_MixInfoStruct.Property(124.toByte(), byteArrayOf())
        val property1 = K6_MixInfoStruct.Property(104.toByte(), time.bytes)
        BleFactory.getInstance().k6Proxy.sendHelper.sendMixInfo(K6_MixInfoStruct(listOf(property1, property)))
    }

    /**
     * Has no disconnect check, unlike most senders here. All four values pass to the struct
     * unchanged.
     */
    fun syncSportsData(type:Int,status:Int,time:Int,distance:Int){
        var struct =K6_SEND_APP_SPORT_STRUCT(type,status,time,distance)
        BleFactory.getInstance().k6Proxy.sendHelper.sendAppSport(struct)
    }
    fun sendAppINFront() {
        if (isDisconnected()) {
            return
        }
        // 109: app-in-front data type
        val data =
            CEDevData(1, 109)
        data.setData(byteArrayOf(1))
        BleFactory.getInstance().k6Proxy.sendData(data)
    }
    /**
     * Sunday is bit 0 through Saturday bit 6, so Monday plus Wednesday is 2 or 8 = 10.
     */
    val sunRepeat = 1
    val monRepeat = 2
    val tueRepeat = 4
    val wedRepeat = 8
    val thuRepeat = 16
    val firRepeat = 32
    val satRepeat = 64
    fun pushSettings() {

        val property = K6_MixInfoStruct.Property(124.toByte(), byteArrayOf())
    }
    /**
     * onOff is narrowed to a byte, so values outside -128..127 wrap.
     */
    fun syncSMSSetting(onOff: Int){
        val message_alarm = K6_DATA_TYPE_MESSAGE_ALARM()
        message_alarm.onoff=onOff.toByte()
        BleFactory.getInstance().k6Proxy.sendData(message_alarm.toCEDevData())
    }

    /**
     * Sends an incoming-call notice with a timestamp of 0 and an empty third field, so the watch
     * gets only the display text.
     */
    fun syncCall(contentText:String) {
        if (isDisconnected()) {
            return
        }
        val K6MessageNotice =

            K6_MessageNoticeStruct(0, 1.toByte())
        K6MessageNotice.setSendContext(contentText, 0.toByte() , "")
        BleFactory.getInstance().k6Proxy.sendHelper.sendMessage_notice(K6MessageNotice)


    }
    /**
     * Same as the one-argument overload, but the contact goes in the first slot and the number in
     * the third.
     */
    fun syncCall(phonenumber:String, contact:String) {
        if (isDisconnected()) {
            return
        }

        val K6MessageNotice =

            K6_MessageNoticeStruct(0, 1.toByte())

        K6MessageNotice.setSendContext(contact, 0.toByte() , phonenumber)
        BleFactory.getInstance().k6Proxy.sendHelper.sendMessage_notice(K6MessageNotice)


    }

    fun syncTakePhoto(enable:Boolean){
        BleFactory.getInstance().k6Proxy.sendHelper.sendPhotoSwitch(enable)
    }
    /**
     * The timestamp is whole seconds, made by dividing TimeUtil.now() by 1000 and truncating to
     * Int.
     */
    fun syncWeather(weathers:ArrayList<K6_SendWeatherStruct.K6WeatherInfoItem>) {
        if (isDisconnected()) {
            return
        }
        val K6SendWeather =
            K6_SendWeatherStruct((TimeUtil.now() / 1000).toInt(), weathers)
        BleFactory.getInstance().k6Proxy.sendHelper.sendWeatherInfo(K6SendWeather)
    }

    /**
     * The values 1 and 62 are always passed between the on/off flag and the time window. Callers
     * control only the switch and the start and end times.
     */
    fun sedentaryReminder(onOff: Int,
                          startTimeHour:Int,
                          startTimeMinute:Int,
                          endTimeHour:Int,
                          endTimeMinute:Int){
        val test = K6_SittingRemind(onOff, 1,62, startTimeHour, startTimeMinute, endTimeHour, endTimeMinute)
        BleFactory.getInstance().k6Proxy.sendHelper.sendSittingRemind(test)
    }


    /**
     * Wraps one alarm, with a fixed fourth argument of 1 and the label "AlarmA", in a one-element
     * list. setAlarmList then sends the whole list.
     */
    fun syncAlarm(selectedDay: Int, timeInHour: Int, timeInMinute: Int){
        val k6SendAlarmInfoStruct = K6_SendAlarmInfoStruct(selectedDay,timeInHour,timeInMinute,1,"AlarmA")

        val alarmList = arrayListOf<K6_SendAlarmInfoStruct>(k6SendAlarmInfoStruct)
        setAlarmList(alarmList)
    }
    fun setAlarmList(alarms:ArrayList<K6_SendAlarmInfoStruct>){
        BleFactory.getInstance().k6Proxy.sendHelper.sendAlarmInfo(alarms)
    }
    /**
     * ORs all seven weekday bits: 1+2+4+8+16+32+64 = 127.
     */
    fun setAllDayAlarm():Int{
        return sunRepeat or monRepeat or tueRepeat or wedRepeat or thuRepeat or
                firRepeat or satRepeat
    }
    /**
     * Calls startPair, as startSyncData does, but only while connected.
     */
    fun syncStep(){
        if (isDisconnected()) {
            return
        }
        BleFactory.getInstance().k6Proxy.startPair()
    }

    fun syncCancelCall() {
        if (isDisconnected()) {
            return
        }
        BleFactory.getInstance().k6Proxy.sendHelper.sendCall()
    }
    /**
     * A fixed two-byte array {0x00, 0x09} is inserted between remindermaster and the day counts.
     * Every other argument is forwarded in order.
     */
    fun setMensurationCycle( nonPregnent:Int,
                             startTIme:Long,
                             dayNumberCycle:Int,
                             totCycle:Int,
                             remindermaster:Int,
                             day_before_menstruation:Int,
                             day_before_ovulation:Int,
                             daybeforeovulation:Int,
                             daybeforeovulationends:Int){
        val woman_stage_info = K6_DATA_TYPE_WOMAN_STAGE_INFO(
            nonPregnent,
            startTIme,
            dayNumberCycle,
            totCycle,
            remindermaster,
            byteArrayOf(0x00,0x09),
            day_before_menstruation,
            day_before_ovulation,
            daybeforeovulation,
            daybeforeovulationends)
        BleFactory.getInstance().k6Proxy.sendHelper.sendK6_DATA_TYPE_WOMAN_STAGE_INFO(woman_stage_info)
    }
//1.修改表盘 输入path,width,height,time_pos,time_up,time_down,color,rgb
    fun startSyncCustomWatchFace(filePath:String,width:Int,height:Int,
                                 time_pos:Int,
                                 time_up:Int,
                                 time_down:Int,
                                 color:Int,
                                 rgb:Int){
        BleFactory.getInstance().k6Proxy.modifyDial(filePath,width,height,time_pos,time_up,
            time_down, color,rgb)
    }
    /**
     * The volume travels as one byte under control code 0x0a, so values above 127 become negative
     * bytes.
     */
    fun increaseDecreaseVolume(volume:Int){
        var bs = byteArrayOf(volume.toByte())
        val music = K6_DATA_TYPE_MUSIC_CONTROL(0x0a, bs)
        BleFactory.getInstance().k6Proxy.sendHelper.sendK6_DATA_TYPE_MUSIC_CONTROL(music)
    }
    /**
     * Builds the same time struct as requestAllSettings, but with a caller-chosen format byte. It
     * is sent alone through sendTime, with no disconnect check.
     */
    fun synTimeFormat(timeFomrat:Int) {
        val time = K6_CESyncTime(TimeUtil.now(), TimeZone.getDefault().getOffset(TimeUtil.now()), timeFomrat.toByte(), 1.toByte())
        BleFactory.getInstance().k6Proxy.sendHelper.sendTime(time)
    }
//    2. 修改表盘 输入time_pos,time_up,time_down,color,isDefaultImg
    fun startSyncCustomWatchFaceImage( isDefaultImg:Boolean,
                                       time_pos:Int,
                                       time_up:Int,
                                       time_down:Int,
                                       color:Int) {
        BleFactory.getInstance().k6Proxy.modifyDial(time_pos, time_up,
            time_down, color,
            isDefaultImg)
    }
    fun startSyncData() {
        BleFactory.getInstance().k6Proxy.startPair()
    }

    /**
     * Unlike syncCall, stamps the notice with TimeUtil.now() and uses type byte 2. The app type is
     * narrowed to a byte.
     */
    fun syncMessage(appType: Int, name: String, message: String) {
        if (isDisconnected()) {
            return
        }
        val K6MessageNotice =

            K6_MessageNoticeStruct(TimeUtil.now(), appType.toByte())
        K6MessageNotice.setSendContext(name, 2.toByte() , message)


        BleFactory.getInstance().k6Proxy.sendHelper.sendMessage_notice(K6MessageNotice)



    }

    /**
     * Backs the early-return guard shared by most senders in this object.
     */
    private fun isDisconnected(): Boolean {
        return BleFactory.getInstance().k6Proxy.isDisconnect
    }

    fun findMyWatch(status: Int) {
        if (isDisconnected()) {
            return
        }
        val findPhoneOrFrontK6 = K6_DATA_TYPE_FIND_PHONE_OR_DEVICE(status)
        BleFactory.getInstance().k6Proxy.sendHelper.sendK6_SEND_DATA_TYPE_FIND_PHONE(findPhoneOrFrontK6)
    }
    /**
     * The wake window is fixed at 0:00 to 23:59. Only status comes from the caller.
     */
    fun syncRaise2Wake(status: Int) {
        if(!SdKManager.isCoolWearConnected()) return
        val kdataTypeHandRiseSwitchK6 = K6_DATA_TYPE_HAND_RISE_SWITCH(status, 0,0,23,59)
        BleFactory.getInstance().k6Proxy.sendHelper.sendK6_DATA_TYPE_HAND_RISE_SWITCH(kdataTypeHandRiseSwitchK6)

    }
    /**
     * Produces a JSON string such as {"cmd":3,"index":3,"filePath":...} from the file's path, logs
     * it, and passes the text to startFileTrans.
     */
    fun syncDialFile(file: File){
        val path = file.getPath()
        val json = JSONObject()
        json.put("cmd", 3)
        json.put("index", 3)
        json.put("filePath", path)
        Log.d("KK","" +json)
        BleFactory.getInstance().k6Proxy.startFileTrans(json.toString())
    }
    /**
     * Always sends 0x01, so this method can only switch automatic heart rate on.
     */
    fun syncHeartRate() {
        if (isDisconnected()) {
            return
        }
        val kdataTypeHeartAutoSwitchK6 = K6_DATA_TYPE_HEART_AUTO_SWITCH(0x01)
        BleFactory.getInstance().k6Proxy.sendHelper.sendK6_DATA_TYPE_HEART_AUTO_SWITCH(kdataTypeHeartAutoSwitchK6)
    }
    fun syncSleep() {
        if (isDisconnected()) {
            return
        }
        K6_DATA_TYPE_HEART_AUTO_SWITCH(0x01)
        BleFactory.getInstance().k6Proxy.sendHelper.sendK6_DATA_TYPE_REAL_BP(0x01)

    }

    /**
     * Returns nothing. It only registers a listener keyed by "SEND_K6_DATA_TYPE_DRINK_ALARM" that
     * logs each result and returns false.
     */
    fun getSavedDrinkWaterReminderValue() {
        if (isDisconnected()) {
            return
        }
        BleFactory.getInstance().k6Proxy.sendHelper.addSendDataResultListner("SEND_K6_DATA_TYPE_DRINK_ALARM"){
            Log.v("KK","SEND_DRInk_WATER = " + it)
            false
        }
    }
    /**
     * The end time is fixed at 23:00. The caller sets the switch, start time and period.
     */
    fun drinkWater(isEnable:Int,startHour:Int,startMinute:Int,period:Int) {
        val k6DataTypeDrinkAlarm = K6_DATA_TYPE_DRINK_ALARM(isEnable,startHour,startMinute,23,0,period)

        BleFactory.getInstance().k6Proxy.sendHelper.sendK6_DATA_TYPE_DRINK_ALARM(k6DataTypeDrinkAlarm)
    }
}
