package com.dordevio.google.mt;

import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Intent;
import android.os.Looper;

import com.android.billingclient.api.PlayStore;
import com.dordevio.common.library.EventTrack;
import com.dordevio.common.util.Cache;
import com.dordevio.common.util.UUIDHelper;
import com.dordevio.googleLibrary.obb.ObbUtil;
import com.facebook.AccessToken;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.vending.expansion.downloader.impl.DownloaderService;
import com.adjust.sdk.Adjust;

import cn.thinkingdata.android.ThinkingAnalyticsSDK;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the app as Android does and reads what the game hears. Robolectric keeps one class
 * loader for all tests, so what a process holds in memory is cleared after each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {
  protected ActivityController<MainActivity> controller;
  protected MainActivity activity;

  /** MainActivity created, started and resumed, then each service that the app started is run. */
  protected MainActivity start() {
    controller = Robolectric.buildActivity(MainActivity.class).setup();
    activity = controller.get();
    runStartedServices();
    return activity;
  }

  /** Robolectric only records a started service; this runs it, as Android would. */
  protected static void runStartedServices() {
    Intent intent;
    while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
      try {
        Class<? extends Service> service = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
        Robolectric.buildService(service, intent).create().startCommand(0, 1);
      } catch (ClassNotFoundException e) {
        throw new AssertionError(e);
      }
    }
    idle();
  }

  protected static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** The params of each message the game heard for method, oldest first. */
  protected static List<String> heard(String method) {
    String prefix = "Platform." + method + "(";
    List<String> params = new ArrayList<>();
    for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
      if (item.msg.startsWith(prefix)) {
        params.add(item.msg.substring(prefix.length(), item.msg.length() - 1));
      }
    }
    return params;
  }

  protected static String lastHeard(String method) {
    List<String> params = heard(method);
    return params.isEmpty() ? null : params.get(params.size() - 1);
  }

  /** The messages logged under tag, oldest first. */
  protected static List<String> logged(String tag) {
    List<String> messages = new ArrayList<>();
    for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
      messages.add(item.msg);
    }
    return messages;
  }

  /** The activity paused, stopped and destroyed. */
  protected void stopActivity() {
    if (controller != null) {
      controller.pause().stop().destroy();
      controller = null;
    }
  }

  @After
  public void stopApp() throws Exception {
    stopActivity();
    newProcess(UUIDHelper.class, Cache.class, ObbUtil.class, EventTrack.class, ThinkingAnalyticsSDK.class,
        Adjust.class, PlayStore.class, GoogleSignIn.class, AccessToken.class, DownloaderService.class);
  }

  /** The buyer pays in the store's next purchase flow: the test sets the store's own flag. */
  protected static void payNextFlow() throws Exception {
    Field paid = PlayStore.class.getDeclaredField("sNextFlowPaid");
    paid.setAccessible(true);
    paid.setBoolean(null, true);
  }

  /** The prefs file name can no longer be written, as on a full or failing disk. */
  protected static void prefsCannotBeWritten(String name) {
    File prefs = new File(RuntimeEnvironment.getApplication().getDataDir(), "shared_prefs/" + name + ".xml");
    prefs.delete();
    new File(prefs, "x").mkdirs();
    new File(prefs.getPath() + ".bak", "x").mkdirs();
  }

  /** Clears what these classes hold in memory, as a new process would have it. */
  protected static void newProcess(Class<?>... classes) throws Exception {
    for (Class<?> type : classes) {
      for (Field field : type.getDeclaredFields()) {
        int modifiers = field.getModifiers();
        if (!Modifier.isStatic(modifiers) || field.isSynthetic()) {
          continue;
        }
        field.setAccessible(true);
        Object value = field.get(null);
        if (value instanceof Map) {
          ((Map<?, ?>) value).clear();
        } else if (value instanceof Collection) {
          ((Collection<?>) value).clear();
        } else if (!Modifier.isFinal(modifiers)) {
          field.set(null, field.getType() == boolean.class ? (Object) false
              : field.getType() == int.class ? (Object) 0 : null);
        }
      }
    }
  }
}
