/*
 * Checks whether the main expansion file for this build's version and size is present, starts the
 * library's download service when it is not, and reports download state and progress to an
 * ObbStatusListener as ObbStatus values. ObbUtil drives it by calling the constructor, createStub,
 * startCheck and onStart in that order. Once the service binds, onServiceConnected registers the
 * stub so state and progress callbacks arrive here, and a completed download restarts the app. The
 * class also builds storage paths and keeps SharedPreferences flags recording which expansion
 * versions were unzipped.
 */
package com.dordevio.googleLibrary.obb;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Messenger;

import com.dordevio.common.defination.ObbStatus;
import com.dordevio.common.util.CommonUtil;
import com.dordevio.common.util.Logger;
import com.dordevio.googleLibrary.BuildConfig;
import com.google.android.vending.expansion.downloader.DownloadProgressInfo;
import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;
import com.google.android.vending.expansion.downloader.DownloaderServiceMarshaller;
import com.google.android.vending.expansion.downloader.Helpers;
import com.google.android.vending.expansion.downloader.IDownloaderClient;
import com.google.android.vending.expansion.downloader.IDownloaderService;
import com.google.android.vending.expansion.downloader.IStub;

import java.io.File;

public class DownloadHelper implements IDownloaderClient {
  protected static final String TAG = "OBB";
  private static final float SMOOTHING_FACTOR = 0.005F;
  /**
   * Last download state reported; it starts at 0, so the first state that differs from 0 is sent
   * to the listener.
   */
  protected int mState;
  protected IDownloaderService mRemoteService;
  protected IStub mDownloaderClientStub;
  protected Context mContext;

  protected static final int TEXT_ID_VERIFY_DOING = 1;
  protected static final int TEXT_ID_VERIFY_SUCCESS = 2;
  protected static final int TEXT_ID_VERIFY_FAIL = 3;

  protected static final int TEXT_ID_UNZIP_DOING = 1;
  protected static final int TEXT_ID_UNZIP_SUCCESS = 2;
  protected static final int TEXT_ID_UNZIP_FAIL = 3;

  private boolean mCancelValidation;

  protected boolean mIsStopUnzip = false;

  /**
   * Values for the type field of each ObbStatus sent: download callbacks use DOWNLOAD, and
   * startCheck uses DONE when no download is needed.
   */
  protected static final int UPDATE_STATUS_TYPE_NONE = 0;
  protected static final int UPDATE_STATUS_TYPE_DOWNLOAD = 1;
  protected static final int UPDATE_STATUS_TYPE_VERIFY = 2;
  protected static final int UPDATE_STATUS_TYPE_UNZIP = 3;
  protected static final int UPDATE_STATUS_TYPE_DONE = 4;

  /**
   * startCheck casts the context to Activity, so it must be one; a null listener makes every
   * status update a no-op.
   */
  public DownloadHelper(Context context, ObbStatusListener listener) {
    mContext = context;
    m_obbStatusListener = listener;
  }

  /**
   * ObbUtil calls this before startCheck, and startCheck calls it again when a download starts,
   * replacing the first stub; onStart then connects whichever stub is current.
   */
  public void createStub() {
    mDownloaderClientStub =
        DownloaderClientMarshaller.CreateStub(this, DordeVioDownloaderService.class);
  }

  /**
   * Repeated states are not reported again; the status value sent is the library's state code.
   */
  private void setState(int newState) {
    if (mState != newState) {
      mState = newState;
      updateStatus(UPDATE_STATUS_TYPE_DOWNLOAD, mState);
    }
  }

  /**
   * One expected expansion file: main or patch, its version code and its size in bytes.
   */
  private static class XAPKFile {
    public final boolean mIsMain;
    public final int mFileVersion;
    public final long mFileSize;

    XAPKFile(boolean isMain, int fileVersion, long fileSize) {
      mIsMain = isMain;
      mFileVersion = fileVersion;
      mFileSize = fileSize;
    }
  }

  /**
   * A single entry: the main file, whose version and size come from the library BuildConfig.
   */
  private static final XAPKFile[] xAPKS = {
      new XAPKFile(true, BuildConfig.OBB_VERSION, BuildConfig.OBB_SIZE.intValue()),
  };

  // Go through each of the APK Expansion files defined in the structure
  // above and determine if the files are present and match the required
  // size.
  boolean expansionFilesDelivered() {
    for (XAPKFile xf : xAPKS) {
      String fileName = Helpers.getExpansionAPKFileName(mContext, xf.mIsMain, xf.mFileVersion);
      Logger.i("LVLDL", "expansionFilesDelivered " + fileName + " size " + xf.mFileSize);
      // Passing false keeps a file of the wrong size instead of deleting it; any missing or
      // mismatched file makes the result false.
      if (!Helpers.doesFileExist(mContext, fileName, xf.mFileSize, false)) {
        return false;
      }
    }
    return true;
  }

  /**
   * If the files are present, DONE is sent at once. Otherwise the download service is started if
   * the library says a download is required, and DONE is sent when it is not. If the app's own
   * package cannot be found, the error is logged and no status is sent.
   */
  public void startCheck() {
    if (!expansionFilesDelivered()) {
      try {
        Intent alarmIntent = ((Activity) mContext).getIntent();
        Intent launchIntent = new Intent(mContext, ((Activity) mContext).getClass());
        // These flags, together with the action and categories copied from the current intent,
        // make the download notification bring back this activity rather than stack a new copy.
        launchIntent.setFlags(
            Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        launchIntent.setAction(alarmIntent.getAction());
        if (alarmIntent.getCategories() != null) {
          for (String category : alarmIntent.getCategories()) {
            launchIntent.addCategory(category);
          }
        }
        Logger.i("LVLDL",  "startCheck 1");
        // Build PendingIntent used to open this activity when user
        // returns to application.
        PendingIntent pendingIntent = PendingIntent.getActivity(
            mContext, 0, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        Logger.i("LVLDL",  "startCheck 2");
        // Request to start the download
        int startResult = DownloaderClientMarshaller.startDownloadServiceIfRequired(
            mContext, pendingIntent, DordeVioDownloaderService.class);
        Logger.i("LVLDL",  "startCheck 3");
        if (startResult != DownloaderClientMarshaller.NO_DOWNLOAD_REQUIRED) {
          Logger.i("LVLDL",  "startCheck 4");
          // A download is needed; connect a stub to receive its progress.
          createStub();
        } else {
          Logger.i("LVLDL",  "startCheck 5");
          updateStatus(UPDATE_STATUS_TYPE_DONE, 0);
        }
      } catch (PackageManager.NameNotFoundException e) {
        Logger.e(TAG, "Cannot find own package! MAYDAY!");
        e.printStackTrace();
      }
    } else {
      Logger.i("LVLDL", "startCheck validateXAPKZipFiles");
      updateStatus(UPDATE_STATUS_TYPE_DONE, 0);
    }
  }

  public void onStart() {
    // Does nothing when no stub exists; onStop below follows the same rule.
    if (null != mDownloaderClientStub) {
      Logger.i("LVLDL", "onStart 1");
      mDownloaderClientStub.connect(mContext);
    }
  }

  public void onStop() {
    if (null != mDownloaderClientStub) {
      mDownloaderClientStub.disconnect(mContext);
    }
  }

  /**
   * Only sets the stop flags; disconnecting the stub is left to onStop.
   */
  public void onDestroy() {
    mCancelValidation = true;
    mIsStopUnzip = true;
  }

  @Override
  public void onServiceConnected(Messenger m) {
    mRemoteService = DownloaderServiceMarshaller.CreateProxy(m);
    mRemoteService.onClientUpdated(mDownloaderClientStub.getMessenger());
  }

  @Override
  public void onDownloadStateChanged(int newState) {
    Logger.i("LVLDL",  "onDownloadStateChanged " + newState);
    setState(newState);
    // The status update is sent before the restart, so the listener sees the final state first.
    if (newState == IDownloaderClient.STATE_COMPLETED) {
      CommonUtil.Restart();
    }
  }

  @Override
  public void onDownloadProgress(DownloadProgressInfo progress) {
    // Byte counts go into the progress and total fields, with status 0.
    updateProgress(UPDATE_STATUS_TYPE_DOWNLOAD, progress.mOverallProgress, progress.mOverallTotal);
  }

  /**
   * For example, a files directory of /data/data/<pkg>/files gives
   * /data/data/<pkg>/files/resources/ with a trailing separator.
   */
  public String getResourcesRootPath() {
    StringBuilder builder = new StringBuilder();
    builder.append(mContext.getFilesDir().getAbsolutePath());
    builder.append(File.separator);
    builder.append("resources");
    builder.append(File.separator);
    return builder.toString();
  }

  /**
   * Yields <external storage>/Android/obb/<package>/ with a trailing separator, for example
   * .../Android/obb/com.dordevio.google.mt/ for this app.
   */
  public String getOBBRootPath() {
    StringBuilder builder = new StringBuilder();
    builder.append(Environment.getExternalStorageDirectory().getAbsolutePath());
    builder.append(File.separator);
    builder.append("Android");
    builder.append(File.separator);
    builder.append("obb");
    builder.append(File.separator);
    builder.append(mContext.getPackageName());
    builder.append(File.separator);
    return builder.toString();
  }

  public SharedPreferences getOBBUnzipSharedPreferences() {
    return mContext.getSharedPreferences("obb_unzip", Context.MODE_PRIVATE);
  }

  /**
   * For example, (true, 5) gives "main_5" and (false, 3) gives "patch_3".
   */
  public String getKeyOfOBBConfig(boolean isMain, int version) {
    StringBuilder builder = new StringBuilder();
    if (isMain) {
      builder.append("main_");
    } else {
      builder.append("patch_");
    }
    builder.append(version);
    return builder.toString();
  }

  public boolean isUnzipedOBB(boolean isMain, int version) {
    SharedPreferences sp = getOBBUnzipSharedPreferences();
    String key = getKeyOfOBBConfig(isMain, version);
    // Versions never saved read as false.
    return sp.getBoolean(key, false);
  }

  public void saveUnzipedOBBConfig(boolean isMain, int version) {
    SharedPreferences sp = getOBBUnzipSharedPreferences();
    SharedPreferences.Editor editor = sp.edit();
    String key = getKeyOfOBBConfig(isMain, version);
    editor.putBoolean(key, true);
    // commit writes synchronously, so the flag is stored before this method returns.
    editor.commit();
  }

  private ObbStatusListener m_obbStatusListener;

  public void updateStatus(int type, int status) {
    if (m_obbStatusListener != null) {
      // Progress and total are 0 for plain status changes.
      m_obbStatusListener.onStatusUpdated(new ObbStatus(type, status, 0, 0));
    }
  }

  public void updateProgress(int type, long progress, long total) {
    if (m_obbStatusListener != null) {
      m_obbStatusListener.onStatusUpdated(new ObbStatus(type, 0, progress, total));
    }
  }

  /**
   * True if any expected file lacks its unzipped flag; with one main entry, that means its version
   * has never been saved.
   */
  public boolean isNeedCheckOBB() {
    if (xAPKS.length <= 0) {
      return false;
    } else {
      for (XAPKFile xf : xAPKS) {
        if (!isUnzipedOBB(xf.mIsMain, xf.mFileVersion)) {
          return true;
        }
      }
    }
    return false;
  }
}
