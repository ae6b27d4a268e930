/*
 * Callback pair reporting whether a data sync finished or failed.
 */
package com.callevex.playfit2021.smart.dataupload.listener;

public interface DataSyncStatusListener {
  void onSuccess();
  void onFailed();
}
