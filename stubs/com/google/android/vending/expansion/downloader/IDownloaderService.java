// Stand-in for the Play APK Expansion downloader library, which no registry here serves.
package com.google.android.vending.expansion.downloader;

import android.os.Messenger;

public interface IDownloaderService {
  /** Tells the service where to send its state and progress. */
  void onClientUpdated(Messenger clientMessenger);
}
