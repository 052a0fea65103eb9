// Stand-in for the Play APK Expansion downloader library, which no registry here serves.
package com.google.android.vending.expansion.downloader;

public class DownloadProgressInfo {
  public long mOverallTotal;
  public long mOverallProgress;

  public DownloadProgressInfo(long overallTotal, long overallProgress) {
    mOverallTotal = overallTotal;
    mOverallProgress = overallProgress;
  }
}
