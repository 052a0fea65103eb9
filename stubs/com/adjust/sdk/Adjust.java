// Stand-in for the Adjust SDK, served only as an AAR for Gradle; it reports to a server that this
// machine can't reach.
package com.adjust.sdk;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * In place of sending an event, logs it as JSON under the tag Adjust. Events wait while no
 * activity is resumed and go out at the next resume; before onCreate they are dropped.
 */
public final class Adjust {
  private static final String TAG = "Adjust";
  private static final List<JSONObject> sQueue = new ArrayList<>();
  private static AdjustConfig sConfig;
  private static boolean sResumed;

  private Adjust() {}

  public static void onCreate(AdjustConfig config) {
    sConfig = config;
    Log.i(TAG, "started for " + config.mAppToken + " in " + config.mEnvironment);
  }

  public static void onResume() {
    sResumed = true;
    for (JSONObject event : sQueue) {
      Log.i(TAG, event.toString());
    }
    sQueue.clear();
  }

  public static void onPause() {
    sResumed = false;
  }

  public static void trackEvent(AdjustEvent event) {
    if (sConfig == null) {
      Log.e(TAG, "not started: event " + event.mEventToken + " dropped");
      return;
    }
    JSONObject json = new JSONObject();
    try {
      json.put("app_token", sConfig.mAppToken)
          .put("environment", sConfig.mEnvironment)
          .put("event_token", event.mEventToken)
          .putOpt("revenue", event.mRevenue)
          .putOpt("currency", event.mCurrency)
          .putOpt("order_id", event.mOrderId);
    } catch (JSONException e) {
      throw new IllegalArgumentException(e);
    }
    sQueue.add(json);
    if (sResumed) {
      onResume();
    }
  }
}
