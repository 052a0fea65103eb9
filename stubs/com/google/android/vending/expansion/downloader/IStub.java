// Stand-in for the Play APK Expansion downloader library, which no registry here serves.
package com.google.android.vending.expansion.downloader;

import android.content.Context;
import android.os.Messenger;

public interface IStub {
  Messenger getMessenger();

  void connect(Context c);

  void disconnect(Context c);
}
