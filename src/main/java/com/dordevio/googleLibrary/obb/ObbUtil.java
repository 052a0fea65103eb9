/*
 * Holds one process-wide DownloadHelper and the latest ObbStatus, sends each status to Unity as
 * OnObbStatusChanged JSON and exposes it through getObbStatus. OnStop and OnDestroy pass lifecycle
 * events to the helper. OnDestroy also drops the helper, so the next Init creates and starts a
 * fresh one.
 */
package com.dordevio.googleLibrary.obb;

import android.app.Activity;

import com.dordevio.common.defination.ObbStatus;
import com.dordevio.common.util.AndroidToUnity;
import com.dordevio.googleLibrary.BuildConfig;

public class ObbUtil {
  private static final String TAG = "ObbUtil";
  static private DownloadHelper m_downloadHelper;
  /**
   * Null until the first status arrives or Init takes its no-helper path; it is kept after
   * OnDestroy.
   */
  static private ObbStatus m_obbStatus;

  public static void Init(Activity activity) {
    // With CHECK_OBB off, Unity is told Done at once; a repeat call while a helper exists tells it
    // the stored status, if any has come yet.
    if (m_downloadHelper == null && BuildConfig.CHECK_OBB) {
      m_downloadHelper = new DownloadHelper(activity, new ObbStatusListener() {
        @Override
        public void onStatusUpdated(ObbStatus status) {
          m_obbStatus = status;
          AndroidToUnity.SendMessageToUnity("OnObbStatusChanged", m_obbStatus.toJson());
        }
      });
      // startCheck may replace this stub, so onStart must come last to connect the current one.
      m_downloadHelper.createStub();
      m_downloadHelper.startCheck();
      m_downloadHelper.onStart();
    } else {
      if (m_downloadHelper == null) {
        m_obbStatus = ObbStatus.Done;
      }
      if (m_obbStatus != null) {
        AndroidToUnity.SendMessageToUnity("OnObbStatusChanged", m_obbStatus.toJson());
      }
    }
  }

  static public ObbStatus getObbStatus() {
    return m_obbStatus;
  }

  public static void OnStop() {
    if (m_downloadHelper != null) {
      m_downloadHelper.onStop();
    }
  }

  public static void OnDestroy() {
    if (m_downloadHelper != null) {
      m_downloadHelper.onDestroy();
      m_downloadHelper = null;
    }
  }
}
