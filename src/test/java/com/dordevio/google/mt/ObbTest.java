/*
 * Checks the expansion-file flow on a started app. A main file of the configured size lets the
 * game hear status 4 at once, while a wrong-sized one starts the downloader, whose licence check
 * refuses it. Other tests drive the downloader's client messenger, restart the service from the
 * alarm, read the salt from manifest meta-data and check the unzipped-config flag. Statuses reach
 * the game as JSON in OnObbStatusChanged and must match GetObbStatus.
 */
package com.dordevio.google.mt;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Message;
import android.os.Messenger;

import com.dordevio.common.util.UnityToAndroid;
import com.dordevio.googleLibrary.BuildConfig;
import com.dordevio.googleLibrary.obb.DordeVioAlarmReceiver;
import com.dordevio.googleLibrary.obb.DordeVioDownloaderService;
import com.dordevio.googleLibrary.obb.DownloadHelper;
import com.google.android.vending.expansion.downloader.DownloadProgressInfo;
import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;
import com.google.android.vending.expansion.downloader.IDownloaderClient;
import com.google.android.vending.expansion.downloader.impl.DownloaderService;

import java.io.File;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class ObbTest extends AppHarness {
  private static void putObb(long size) throws Exception {
    File dir = new File(Environment.getExternalStorageDirectory(), "Android/obb/com.dordevio.google.mt");
    dir.mkdirs();
    // The name carries version 78, matching BuildConfig.OBB_VERSION, so only the length decides
    // between a present file and a wrong-sized one.
    try (RandomAccessFile file = new RandomAccessFile(new File(dir, "main.78.com.dordevio.google.mt.obb"), "rw")) {
      // setLength gives the file that size without writing its bytes.
      file.setLength(size);
    }
  }

  /** The messenger through which the downloader reaches its client. */
  private static Messenger downloaderClient() throws Exception {
    // The downloader keeps its client messenger in this static field, which is set once the
    // started app has connected.
    Field client = DownloaderService.class.getDeclaredField("sClient");
    client.setAccessible(true);
    return (Messenger) client.get(null);
  }

  @Test
  public void aPresentObbIsDone() throws Exception {
    putObb(BuildConfig.OBB_SIZE);
    start();
    JSONObject status = new JSONObject(lastHeard("OnObbStatusChanged"));
    // A file of exactly OBB_SIZE bytes gives status 4.
    assertEquals(4, status.getInt("status"));
    assertEquals(status.toString(), new JSONObject(UnityToAndroid.GetObbStatus()).toString());
    assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
  }

  @Test
  public void aWrongSizedObbStartsTheDownloadWhichTheLicenceCheckRefuses() throws Exception {
    putObb(10);
    // start() runs the downloader service that the app started, and its licence check then fails.
    start();
    JSONObject status = new JSONObject(lastHeard("OnObbStatusChanged"));
    // 10 bytes differ from OBB_SIZE, so the download path is taken and ends in status 1 with the
    // unlicensed sub-status.
    assertEquals(1, status.getInt("status"));
    assertEquals(IDownloaderClient.STATE_FAILED_UNLICENSED, status.getInt("subStatus"));
    assertEquals(status.toString(), new JSONObject(UnityToAndroid.GetObbStatus()).toString());

    // A second activity made before the first is destroyed hears the same status, not Done.
    Robolectric.buildActivity(MainActivity.class).setup();
    assertEquals(status.toString(), new JSONObject(lastHeard("OnObbStatusChanged")).toString());
    assertEquals(status.toString(), new JSONObject(UnityToAndroid.GetObbStatus()).toString());
  }

  @Test
  public void theAlarmStartsTheServiceAgain() throws Exception {
    start();
    // An empty intent is enough for the receiver to start the downloader service again.
    new DordeVioAlarmReceiver().onReceive(RuntimeEnvironment.getApplication(), new Intent());
    Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
    assertEquals(DordeVioDownloaderService.class.getName(), service.getComponent().getClassName());
  }

  @Test
  public void saltComesFromTheManifestWithExactlyTwentyValues() throws Exception {
    DordeVioDownloaderService service = Robolectric.setupService(DordeVioDownloaderService.class);
    assertArrayEquals(new byte[] {12, -46, 87, 3, -101, 66, -7, 120, 33, -58, 91, -4, 17, -77, 45, 102, -19, 8, -125, 60},
        service.getSALT());
    shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
        .getInternalMutablePackageInfo("com.dordevio.google.mt").applicationInfo.metaData
        .putString("com.dordevio.android.Salt", "1,2,3");
    assertNull(service.getSALT());
  }

  @Test
  public void progressReachesTheGameAndACompletedDownloadRestarts() throws Exception {
    start();
    Messenger client = downloaderClient();
    // 52428800 of 104857600 bytes, half the file, is reported as done. The message is handled on
    // the main looper, hence the idle call before reading.
    client.send(Message.obtain(null, DownloaderClientMarshaller.MSG_ONDOWNLOADPROGRESS,
        new DownloadProgressInfo(104857600L, 52428800L)));
    idle();
    JSONObject progress = new JSONObject(lastHeard("OnObbStatusChanged"));
    assertEquals(52428800L, progress.getLong("currentSize"));
    assertEquals(104857600L, progress.getLong("totalSize"));

    client.send(Message.obtain(null, DownloaderClientMarshaller.MSG_ONDOWNLOADSTATE_CHANGED,
        IDownloaderClient.STATE_COMPLETED, 0));
    // The completed state relaunches the app and exits the process. This manager turns the exit
    // into a SecurityException so the test JVM keeps running.
    SecurityManager keep = System.getSecurityManager();
    System.setSecurityManager(new SecurityManager() {
      // Every other check is allowed, including putting the old manager back.
      @Override
      public void checkPermission(java.security.Permission permission) {
      }

      @Override
      public void checkExit(int status) {
        throw new SecurityException("exit " + status);
      }
    });
    try {
      idle();
    } catch (SecurityException expected) {
      // The restart ends the process once the activity is relaunched.
    } finally {
      // Restored even when idle throws, so later tests run without this manager.
      System.setSecurityManager(keep);
    }
    assertEquals(IDownloaderClient.STATE_COMPLETED, new JSONObject(lastHeard("OnObbStatusChanged")).getInt("subStatus"));
    assertTrue(activity.isFinishing());
    Intent relaunch = shadowOf(activity).getNextStartedActivity();
    assertEquals(MainActivity.class.getName(), relaunch.getComponent().getClassName());
    // The relaunch starts MainActivity in a fresh task that replaces the old one.
    assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, relaunch.getFlags());
  }

  @Test
  public void unzippedObbFlags() throws Exception {
    DownloadHelper helper = new DownloadHelper(RuntimeEnvironment.getApplication(), null);
    assertTrue(helper.isNeedCheckOBB());
    // A saved version one above OBB_VERSION still needs a check. Only the matching version turns
    // the check off.
    helper.saveUnzipedOBBConfig(true, BuildConfig.OBB_VERSION + 1);
    assertTrue(helper.isNeedCheckOBB());
    helper.saveUnzipedOBBConfig(true, BuildConfig.OBB_VERSION);
    assertFalse(helper.isNeedCheckOBB());
  }
}
