/*
 * On process start, sets logging to info level and initializes event tracking, Adjust (with the
 * build's DEBUG flag) and the cache before any activity runs.
 */
package com.dordevio.google.mt;

import android.app.Application;
import android.util.Log;

import com.dordevio.common.library.AdjustUtil;
import com.dordevio.common.library.EventTrack;
import com.dordevio.common.util.Cache;
import com.dordevio.common.util.Logger;

public class MainApplication extends Application {
  @Override
  public void onCreate() {
    super.onCreate();
    Logger.setLogLevel(Log.INFO);
    EventTrack.init(this);
    EventTrack.sendEventDebug();
    AdjustUtil.init(this, BuildConfig.DEBUG);
    Cache.init(this);
  }
}
