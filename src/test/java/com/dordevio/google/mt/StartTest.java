/*
 * Covers what the app does at start and what stands behind the simple UnityToAndroid getters: the
 * OBB status and back key, the device id and where it is kept, game info in Cache, system info,
 * the publish channel and Logger's level filter. The persistence tests stop the activity, call
 * newProcess on the class that holds the value and sometimes clear its prefs before starting
 * again. The value must then be read back from whatever storage remains, and the tests read prefs
 * and the external file directly by name.
 */
package com.dordevio.google.mt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;

import com.dordevio.common.util.Cache;
import com.dordevio.common.util.Logger;
import com.dordevio.common.util.UUIDHelper;
import com.dordevio.common.util.UnityToAndroid;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

public class StartTest extends AppHarness {
  @Test
  public void startTellsTheGameTheObbStatusAndBackSendsExit() {
    start();
    // Start sends exactly one OBB status message.
    assertEquals(1, heard("OnObbStatusChanged").size());
    activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    // The back key reaches the game as an Exit message with an empty body.
    assertEquals("", lastHeard("Exit"));
  }

  @Test
  public void deviceIdStaysTheSameAcrossStartsAndComesBackFromTheFile() throws Exception {
    // Mounted storage and both storage permissions let the id also be written to a file on
    // external storage.
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    start();
    String id = UnityToAndroid.GetDeviceUuid();
    // 36 characters is the length of UUID.toString's form: 32 hex digits and 4 hyphens.
    assertEquals(36, id.length());
    assertEquals(id, UnityToAndroid.GetDeviceUuid());
    SharedPreferences prefs = activity.getSharedPreferences("dordevio_openudid_prefs", Context.MODE_PRIVATE);
    assertEquals(id, prefs.getString("dordevio_openudid", null));
    // The file is named after the package with default appended, under system/identity.
    File file = new File(Environment.getExternalStorageDirectory(), "system/identity/com.dordevio.google.mtdefault");
    assertEquals(id, new String(Files.readAllBytes(file.toPath())));

    stopActivity();
    newProcess(UUIDHelper.class);
    // With the class reset and the prefs cleared, the id can come only from the external file, and
    // reading it there writes it back to prefs.
    prefs.edit().clear().commit();
    start();
    assertEquals(id, UnityToAndroid.GetDeviceUuid());
    assertEquals(id, prefs.getString("dordevio_openudid", null));
  }

  @Test
  public void deviceIdWithoutStorageLivesInPrefsOnly() throws Exception {
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
    start();
    String id = UnityToAndroid.GetDeviceUuid();
    // Without mounted storage no identity folder is made.
    assertFalse(new File(Environment.getExternalStorageDirectory(), "system/identity").exists());

    stopActivity();
    newProcess(UUIDHelper.class);
    start();
    assertEquals(id, UnityToAndroid.GetDeviceUuid());
    stopActivity();
    newProcess(UUIDHelper.class);
    activity.getSharedPreferences("dordevio_openudid_prefs", Context.MODE_PRIVATE).edit().clear().commit();
    start();
    // With no storage and the prefs cleared, nothing holds the old id, so a new one is made.
    assertNotEquals(id, UnityToAndroid.GetDeviceUuid());
  }

  @Test
  public void deviceIdStaysTheSameWhenPrefsCannotBeWritten() {
    // Writing dordevio_openudid_prefs is made to fail, yet the id must hold within the run and the
    // failure must be logged.
    prefsCannotBeWritten("dordevio_openudid_prefs");
    start();
    String id = UnityToAndroid.GetDeviceUuid();
    assertEquals(id, UnityToAndroid.GetDeviceUuid());
    // Logger prefixes every tag with FF_Unity | .
    assertTrue(logged("FF_Unity | UUIDHelper").contains("saveUUIDToLocalCache failed"));
  }

  @Test
  public void gameInfoIsKeptInPrefsAndReadBackInANewProcess() throws Exception {
    start();
    // SetGameInfo takes a JSON object and stores each key it reads, here userId and serverId, both
    // in Cache and in dordevio_prefs.
    UnityToAndroid.SetGameInfo("{\"userId\":\"u7\",\"serverId\":\"s2\"}");
    assertEquals("u7", Cache.get(Cache.CacheKey_UserId));
    SharedPreferences prefs = activity.getSharedPreferences("dordevio_prefs", Context.MODE_PRIVATE);
    assertEquals("s2", prefs.getString(Cache.CacheKey_ServerId, null));

    // A cleared value stays cleared in a new process.
    UnityToAndroid.SetGameInfo("{\"serverId\":\"\"}");
    // An empty string is stored as a value, not treated as missing.
    assertEquals("", Cache.get(Cache.CacheKey_ServerId));
    newProcess(Cache.class);
    Cache.init(RuntimeEnvironment.getApplication());
    assertEquals("u7", Cache.get(Cache.CacheKey_UserId));
    assertEquals("", Cache.get(Cache.CacheKey_ServerId));
    // DeviceId was never set, so Cache gives an empty string, not null.
    assertEquals("", Cache.get(Cache.CacheKey_DeviceId));

    // A write that fails keeps the value in memory and is logged.
    prefsCannotBeWritten("dordevio_prefs");
    UnityToAndroid.SetGameInfo("{\"userId\":\"u8\"}");
    assertEquals("u8", Cache.get(Cache.CacheKey_UserId));
    // The log line names the key and the value that could not be saved.
    assertTrue(logged("FF_Unity | Cache").contains("save userId:u8 ToLocalCache failed"));
  }

  @Test
  public void systemInfoAndChannel() throws Exception {
    start();
    JSONObject info = new JSONObject(UnityToAndroid.GetSystemInfo());
    // The system info keys are c for country, l for language, b for brand, m for model and v for
    // the Android release.
    assertEquals(java.util.Locale.getDefault().getCountry(), info.getString("c"));
    assertEquals(java.util.Locale.getDefault().getLanguage(), info.getString("l"));
    assertEquals(Build.BRAND, info.getString("b"));
    assertEquals(Build.MODEL, info.getString("m"));
    assertEquals(Build.VERSION.RELEASE, info.getString("v"));
    // GetPublishChannel returns google.
    assertEquals("google", UnityToAndroid.GetPublishChannel());
  }

  @Test
  public void loggerDropsWhatIsBelowItsLevel() {
    // WARN lets w through and drops i, while ASSERT, the highest level, drops even e.
    Logger.setLogLevel(Log.WARN);
    Logger.i("T", "dropped");
    Logger.w("T", "kept");
    Logger.setLogLevel(Log.ASSERT);
    Logger.e("T", "dropped");
    // Only kept was logged, under the prefixed tag T.
    assertEquals(java.util.Arrays.asList("kept"), logged("FF_Unity | T"));
  }
}
