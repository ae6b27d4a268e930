/*
 * Stores the alarm list as a single Gson JSON string under the ALARM_LIST preference key. Saving
 * overwrites the whole string, and reading parses it back into a list. Deleting reads the list,
 * edits it and rewrites it, and clearing removes the key.
 */
package com.callevex.playfit2021.smart.util.alarm;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.callevex.playfit2021.smart.data.local.SharePrefClass;

import java.util.ArrayList;
import java.util.List;

public class AlarmManager {

    public static void saveAlarmListIntoLocal(List<Alarm> alarmList, SharePrefClass sharePrefClass) {
        Gson gson = new Gson();
        String alarmJson = gson.toJson(alarmList);
        sharePrefClass.put(SharePrefClass.Key.ALARM_LIST, alarmJson);
    }

    public static List<Alarm> getAlarm(SharePrefClass sharePrefClass) {
        List<Alarm> list;
        String alarmJson = sharePrefClass.getString(SharePrefClass.Key.ALARM_LIST);
        // A missing key gives a new empty list rather than null, so callers can add to it and save
        // it.
        if (alarmJson == null) {
            list = new ArrayList<>();
            return list;
        }
        Gson gson = new Gson();
        list = gson.fromJson(sharePrefClass.getString(SharePrefClass.Key.ALARM_LIST), new TypeToken<List<Alarm>>() { }.getType());

        return list;
    }


    public static void deleteAlarm(Alarm alarm, SharePrefClass sharePrefClass) {
        Gson gson = new Gson();
        String alarmJson = sharePrefClass.getString(SharePrefClass.Key.ALARM_LIST);
        List<Alarm> alarmList = gson.fromJson(alarmJson, new TypeToken<List<Alarm>>() {
        }.getType());
        // Matching uses Alarm.equals, and List.remove drops only the first equal entry; the list
        // is rewritten even when nothing matched.
        if (alarmList.contains(alarm)) {
            alarmList.remove(alarm);
        }
        saveAlarmListIntoLocal(alarmList,sharePrefClass);
    }

    public static void clearAlarm(SharePrefClass sharePrefClass) {
        sharePrefClass.remove(SharePrefClass.Key.ALARM_LIST);
    }

}
