/*
 * Builds a per-day location upload payload. The constructor converts the stored last local sync
 * date once. Each getLocationDataByDay call then queries one day's location details and packs them
 * into a LocationObject with the stored MAC_ADDRESS and USER_ID values, the fixed status string
 * and that date.
 */
package com.callevex.playfit2021.smart.dataupload.datahelper;

import android.content.Context;

import com.callevex.playfit2021.smart.data.local.SharePrefClass;
import com.callevex.playfit2021.smart.localdatabase.DatabaseQuery;
import com.callevex.playfit2021.smart.model.LocationDetail;
import com.callevex.playfit2021.smart.model.LocationObject;
import com.callevex.playfit2021.smart.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class SyncDataProvider {

  final String TAG = SyncDataProvider.class.getSimpleName();
  SharePrefClass sharePrefClass;
  /**
   * Set only in the constructor, and stays null when no last local sync date is stored.
   */
  String lastDate = null;
  private String data_status;

  public SyncDataProvider(SharePrefClass sharePrefClass, String data_status){
    this.sharePrefClass = sharePrefClass;
    String date = sharePrefClass.getString(SharePrefClass.Key.LAST_LOCAL_SYNC_DATE);
    if (date != null) {
      lastDate = DateUtils.getUTCDate(DateUtils.convertStringDate(date));
    }
    this.data_status = data_status;
  }


  public LocationObject getLocationDataByDay(Context context, int year, int month, int day){
    List<LocationDetail> detailList =  DatabaseQuery.fetchLocationDetail(context, year, month, day);
    // A null query result is replaced by an empty list, so the payload never carries a null list.
    if (detailList == null){
      detailList = new ArrayList<>();
    }

    return new LocationObject(day, month, year ,data_status, sharePrefClass.getString(SharePrefClass.Key.MAC_ADDRESS), lastDate, sharePrefClass.getString(SharePrefClass.Key.USER_ID) ,detailList);
  }

}
