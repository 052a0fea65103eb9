// Stand-in for the ThinkingData analytics SDK, served only as an AAR for Gradle; it reports to a
// server that this machine can't reach.
package cn.thinkingdata.android;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the state that the calls set and, in place of sending an event, logs it as JSON under the
 * tag ThinkingAnalytics while the track log is on. A disabled or opted-out tracker sends nothing.
 */
public class ThinkingAnalyticsSDK {
  private static final String TAG = "ThinkingAnalytics";
  private static final Map<String, ThinkingAnalyticsSDK> sInstances = new HashMap<>();
  private static boolean sTrackLog;

  private final String mDeviceId = UUID.randomUUID().toString();
  private final String mDistinctId = UUID.randomUUID().toString();
  private final Map<String, Long> mTimedEvents = new HashMap<>();
  private JSONObject mSuperProperties = new JSONObject();
  private String mAccountId;
  private boolean mEnabled = true;
  private boolean mOptedOut;

  private ThinkingAnalyticsSDK() {}

  /** One instance for each app id. */
  public static synchronized ThinkingAnalyticsSDK sharedInstance(Context context, String appId, String serverUrl) {
    ThinkingAnalyticsSDK instance = sInstances.get(appId);
    if (instance == null) {
      instance = new ThinkingAnalyticsSDK();
      sInstances.put(appId, instance);
      Log.i(TAG, "instance for " + appId + " reports to " + serverUrl);
    }
    return instance;
  }

  public static void enableTrackLog(boolean enable) {
    sTrackLog = enable;
  }

  public void login(String accountId) {
    mAccountId = accountId;
  }

  public void logout() {
    mAccountId = null;
  }

  public String getDistinctId() {
    return mDistinctId;
  }

  public String getDeviceId() {
    return mDeviceId;
  }

  public void timeEvent(String eventName) {
    mTimedEvents.put(eventName, SystemClock.elapsedRealtime());
  }

  /** The super properties in force go with the event; a timed one gets its #duration in seconds. */
  public void track(String eventName, JSONObject properties) {
    JSONObject all = new JSONObject();
    merge(all, mSuperProperties);
    merge(all, properties);
    Long start = mTimedEvents.remove(eventName);
    if (start != null) {
      put(all, "#duration", (SystemClock.elapsedRealtime() - start) / 1000.0);
    }
    send("track", eventName, all);
  }

  public void setSuperProperties(JSONObject superProperties) {
    merge(mSuperProperties, superProperties);
  }

  public void clearSuperProperties() {
    mSuperProperties = new JSONObject();
  }

  public void user_set(JSONObject properties) {
    send("user_set", null, properties);
  }

  public void user_setOnce(JSONObject properties) {
    send("user_setOnce", null, properties);
  }

  public void user_unset(String... properties) {
    JSONObject unset = new JSONObject();
    for (String property : properties) {
      put(unset, property, 0);
    }
    send("user_unset", null, unset);
  }

  public void enableTracking(boolean enabled) {
    mEnabled = enabled;
  }

  /** Stops sending and forgets the account id, the super properties and the timed events. */
  public void optOutTracking() {
    mOptedOut = true;
    mAccountId = null;
    mSuperProperties = new JSONObject();
    mTimedEvents.clear();
  }

  public void optInTracking() {
    mOptedOut = false;
  }

  private void send(String type, String eventName, JSONObject properties) {
    if (!mEnabled || mOptedOut) {
      return;
    }
    JSONObject event = new JSONObject();
    put(event, "#type", type);
    put(event, "#time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date()));
    put(event, "#distinct_id", mDistinctId);
    put(event, "#account_id", mAccountId);
    put(event, "#event_name", eventName);
    put(event, "properties", properties == null ? new JSONObject() : properties);
    if (sTrackLog) {
      Log.i(TAG, event.toString());
    }
  }

  private static void merge(JSONObject into, JSONObject from) {
    if (from == null) {
      return;
    }
    for (Iterator<String> keys = from.keys(); keys.hasNext(); ) {
      String key = keys.next();
      put(into, key, from.opt(key));
    }
  }

  private static void put(JSONObject object, String key, Object value) {
    try {
      object.putOpt(key, value);
    } catch (JSONException e) {
      throw new IllegalArgumentException(e);
    }
  }
}
