// Stand-in for the Play APK Expansion downloader library, which no registry here serves.
package com.google.android.vending.expansion.downloader.impl;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;
import com.google.android.vending.expansion.downloader.DownloaderServiceMarshaller;
import com.google.android.vending.expansion.downloader.IDownloaderClient;

import java.util.Arrays;

/**
 * Downloads nothing: when started it runs the licence check, which the stand-in for the licence
 * server always refuses, and reports STATE_FAILED_UNLICENSED to its client. It runs in the app's
 * process; the last client that asked for updates hears each state, the current one at once.
 */
public abstract class DownloaderService extends Service {
  private static final String TAG = "DownloaderService";
  private static Messenger sMessenger;
  private static Messenger sClient;
  private static int sState;

  public abstract String getPublicKey();

  public abstract byte[] getSALT();

  public abstract String getAlarmReceiverClassName();

  public static synchronized Messenger getMessenger() {
    if (sMessenger == null) {
      sMessenger = new Messenger(new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
          if (msg.what == DownloaderServiceMarshaller.MSG_REQUEST_CLIENT_UPDATE) {
            sClient = msg.replyTo;
            sendState();
          }
        }
      });
    }
    return sMessenger;
  }

  @Override
  public IBinder onBind(Intent intent) {
    return getMessenger().getBinder();
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    Log.w(TAG, "licence check of " + getPackageName() + " with key " + getPublicKey() + " and salt "
        + Arrays.toString(getSALT()) + ": refused");
    sState = IDownloaderClient.STATE_FAILED_UNLICENSED;
    sendState();
    stopSelf(startId);
    return START_NOT_STICKY;
  }

  private static void sendState() {
    if (sClient == null || sState == 0) {
      return;
    }
    try {
      sClient.send(Message.obtain(null, DownloaderClientMarshaller.MSG_ONDOWNLOADSTATE_CHANGED, sState, 0));
    } catch (RemoteException e) {
      Log.e(TAG, "client gone", e);
    }
  }
}
