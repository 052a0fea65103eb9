/*
 * Configures the library's expansion-file download service: supplies the licensing public key,
 * reads a byte salt from manifest meta-data, and names DordeVioAlarmReceiver as the receiver the
 * service uses for its alarms.
 */
package com.dordevio.googleLibrary.obb;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.dordevio.common.util.Logger;
import com.google.android.vending.expansion.downloader.impl.DownloaderService;

public class DordeVioDownloaderService extends DownloaderService {
  private static final String TAG = "DordeVioDownloaderService";

  @Override
  public String getPublicKey() {
    return "YOUR_BASE64_LICENSE_PUBLIC_KEY";
  }

  /**
   * The manifest meta-data "com.dordevio.android.Salt" must hold exactly this many comma-separated
   * values, each within -128..127.
   */
  protected static final int SALT_LENGTH = 20;

  @Override
  public byte[] getSALT() {
    // Every failure path logs and returns null. These include a missing package, absent metaData
    // or key (NullPointerException), a wrong value count, and a non-numeric or out-of-range entry
    // (NumberFormatException from parseByte).
    try {
      ApplicationInfo appInfo =
          getPackageManager()
              .getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
      String saltString = appInfo.metaData.getString("com.dordevio.android.Salt");
      String[] split = saltString.split(",");
      if (split.length != SALT_LENGTH) {
        throw new Exception();
      }
      byte[] salt = new byte[split.length];
      for (int i = 0; i < split.length; i++) {
        salt[i] = Byte.parseByte(split[i]);
      }
      return salt;
    } catch (PackageManager.NameNotFoundException e) {
      Logger.e(TAG, "salt not found in manifest");
    } catch (Exception e) {
      Logger.e(TAG, "exception when get salt");
    }
    return null;
  }

  @Override
  public String getAlarmReceiverClassName() {
    return DordeVioAlarmReceiver.class.getName();
  }
}
