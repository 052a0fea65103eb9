// Stand-in for the Play APK Expansion downloader library, which no registry here serves.
package com.google.android.vending.expansion.downloader;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import com.google.android.vending.expansion.downloader.impl.DownloaderService;

public class DownloaderClientMarshaller {
  /** Messages from the service to its client: arg1 the new state, or obj the progress. */
  public static final int MSG_ONDOWNLOADSTATE_CHANGED = 10;
  public static final int MSG_ONDOWNLOADPROGRESS = 11;

  public static final int NO_DOWNLOAD_REQUIRED = 0;
  public static final int LVL_CHECK_REQUIRED = 1;

  public static final String EXTRA_PENDING_INTENT = "EPI";

  /**
   * Starts the download service, which checks the licence before it fetches anything.
   */
  public static int startDownloadServiceIfRequired(Context context, PendingIntent notificationClient,
      Class<?> serviceClass) throws NameNotFoundException {
    context.startService(new Intent(context, serviceClass).putExtra(EXTRA_PENDING_INTENT, notificationClient));
    return LVL_CHECK_REQUIRED;
  }

  /** As the alarm receiver calls it, with the intent that woke it. */
  public static int startDownloadServiceIfRequired(Context context, Intent notificationClient,
      Class<?> serviceClass) throws NameNotFoundException {
    PendingIntent pendingIntent = notificationClient.getParcelableExtra(EXTRA_PENDING_INTENT);
    return startDownloadServiceIfRequired(context, pendingIntent, serviceClass);
  }

  public static IStub CreateStub(IDownloaderClient client, Class<?> downloaderService) {
    return new Stub(client);
  }

  private static class Stub implements IStub {
    private final IDownloaderClient mClient;
    private boolean mConnected;

    private final Messenger mMessenger = new Messenger(new Handler(Looper.getMainLooper()) {
      @Override
      public void handleMessage(Message msg) {
        if (msg.what == MSG_ONDOWNLOADSTATE_CHANGED) {
          mClient.onDownloadStateChanged(msg.arg1);
        } else if (msg.what == MSG_ONDOWNLOADPROGRESS) {
          mClient.onDownloadProgress((DownloadProgressInfo) msg.obj);
        }
      }
    });

    Stub(IDownloaderClient client) {
      mClient = client;
    }

    @Override
    public Messenger getMessenger() {
      return mMessenger;
    }

    /**
     * The service runs in this process, so nothing is bound: the client gets the service's
     * messenger on the main thread, as a bound service's client would.
     */
    @Override
    public void connect(Context c) {
      mConnected = true;
      new Handler(Looper.getMainLooper()).post(new Runnable() {
        @Override
        public void run() {
          if (mConnected) {
            mClient.onServiceConnected(DownloaderService.getMessenger());
          }
        }
      });
    }

    @Override
    public void disconnect(Context c) {
      mConnected = false;
    }
  }
}
