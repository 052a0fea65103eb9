package com.dordevio.google.mt;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/**
 * The app's start, as Android does it, with its log on the console:
 * mvn -q test -Dtest=AppStart
 */
public class AppStart extends AppHarness {
  @Test
  public void run() {
    start();
    for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
      System.out.println("VDIWEA".charAt(item.type - 2) + "/" + item.tag + ": " + item.msg);
    }
  }
}
