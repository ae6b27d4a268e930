/*
 * Stores one StepInfo and a list of HealthActivity records as JSON strings in SharePrefClass under
 * two separate keys, and reads them back with Gson. Each save serializes the whole object or list
 * and overwrites the previous string, so callers must pass the complete list each time. The list
 * readers return empty results for blank storage, and clearing removes only the activity list,
 * leaving the step info in place.
 */
package com.callevex.playfit2021.smart.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.callevex.playfit2021.smart.data.activitydata.HealthActivity;
import com.callevex.playfit2021.smart.data.local.SharePrefClass;
import com.yc.pedometer.info.StepInfo;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class StepManager {

    public static void saveLocalStepInfo(StepInfo stepInfo, SharePrefClass mPref) {

        Gson gson = new Gson();
        String saveString = gson.toJson(stepInfo);
        mPref.put(SharePrefClass.Key.STEP_INFO, saveString);
    }


    public static StepInfo getCurrentStepInfo(SharePrefClass mPref) {
        String stepDataInals = mPref.getString(SharePrefClass.Key.STEP_INFO);
        Gson gson = new Gson();
        // If the stored string is null, Gson returns null here, so callers should be ready for a
        // null StepInfo.
        StepInfo mDayStepInfo = gson.fromJson(stepDataInals, StepInfo.class);
        return mDayStepInfo;
    }

    public static void saveHealListIntoLocal(SharePrefClass mPref, List<HealthActivity> listFilitered) {
        Gson gson = new Gson();
        String saveString = gson.toJson(listFilitered);
        mPref.put(SharePrefClass.Key.HEALTH_ACTIVITY_LIST, saveString);
    }

    public static List<HealthActivity> getHealthList(SharePrefClass mPref) {

        // A null or empty value read with a "" default yields a fresh empty list instead of being
        // passed to Gson.
        if (mPref.getString(SharePrefClass.Key.HEALTH_ACTIVITY_LIST, "") == null)
            return new ArrayList<>();
        else if (mPref.getString(SharePrefClass.Key.HEALTH_ACTIVITY_LIST, "").isEmpty())
            return new ArrayList<>();

        String json = mPref.getString(SharePrefClass.Key.HEALTH_ACTIVITY_LIST);
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
        // HealthActivity objects rather than untyped maps.
        Type type = new TypeToken<List<HealthActivity>>() {
        }.getType();
        List<HealthActivity> listFilitered = new Gson().fromJson(json, type);

        return listFilitered;
    }

    public static void clearLocalActivities(SharePrefClass mPref) {
        mPref.remove(SharePrefClass.Key.HEALTH_ACTIVITY_LIST);
    }

    /**
     * Counts stored activities by parsing the whole JSON list, returning 0 for null or empty text;
     * for example, a saved list of 3 items gives 3.
     */
    public static int getHealthListAccount(SharePrefClass mPref) {
        int count = 0;
        if (mPref.getString(SharePrefClass.Key.HEALTH_ACTIVITY_LIST, "") != null && !mPref.getString(SharePrefClass.Key.HEALTH_ACTIVITY_LIST, "").isEmpty()) {
            String json = mPref.getString(SharePrefClass.Key.HEALTH_ACTIVITY_LIST);
            Type type = new TypeToken<List<HealthActivity>>() {
            }.getType();
            List<HealthActivity> listFilitered = new Gson().fromJson(json, type);
            count = listFilitered.size();
        }
        return count;
    }
}
