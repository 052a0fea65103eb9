/*
 * Broadcast receiver that asks the expansion-file downloader library to start
 * DordeVioDownloaderService again if a download is still required. DordeVioDownloaderService names
 * this class as its alarm receiver. If the app's own package cannot be found, the stack trace is
 * only printed.
 */
package com.dordevio.googleLibrary.obb;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;

public class DordeVioAlarmReceiver extends BroadcastReceiver {
  @Override
  public void onReceive(Context context, Intent intent) {
    try {
      DownloaderClientMarshaller.startDownloadServiceIfRequired(
          context, intent, getDownloaderService());
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
  }

  /**
   * Override this for each service
   */
  public Class<?> getDownloaderService() {
    return DordeVioDownloaderService.class;
  }
}
