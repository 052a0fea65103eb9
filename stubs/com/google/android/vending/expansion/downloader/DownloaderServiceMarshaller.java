// Stand-in for the Play APK Expansion downloader library, which no registry here serves.
package com.google.android.vending.expansion.downloader;

import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

public class DownloaderServiceMarshaller {
  public static final int MSG_REQUEST_CLIENT_UPDATE = 1;

  /** The service, reached through its messenger. */
  public static IDownloaderService CreateProxy(final Messenger msg) {
    return new IDownloaderService() {
      @Override
      public void onClientUpdated(Messenger clientMessenger) {
        Message message = Message.obtain(null, MSG_REQUEST_CLIENT_UPDATE);
        message.replyTo = clientMessenger;
        try {
          msg.send(message);
        } catch (RemoteException e) {
          e.printStackTrace();
        }
      }
    };
  }
}
