// Stand-in for the Play APK Expansion downloader library, which no registry here serves.
package com.google.android.vending.expansion.downloader;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class Helpers {
  /** main.<version>.<package>.obb, or patch. for a patch file. */
  public static String getExpansionAPKFileName(Context c, boolean mainFile, int versionCode) {
    return (mainFile ? "main." : "patch.") + versionCode + "." + c.getPackageName() + ".obb";
  }

  /** True only for the file in <external storage>/Android/obb/<package>/ with exactly fileSize bytes. */
  public static boolean doesFileExist(Context c, String fileName, long fileSize, boolean deleteFileOnMismatch) {
    File file = new File(Environment.getExternalStorageDirectory(), "Android/obb/" + c.getPackageName() + "/" + fileName);
    if (file.exists()) {
      if (file.length() == fileSize) {
        return true;
      }
      if (deleteFileOnMismatch) {
        file.delete();
      }
    }
    return false;
  }
}
