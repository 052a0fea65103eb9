/*
 * Static entry points that hand calls on to the payment, event-tracking, sign-in, Facebook,
 * expansion-file and Adjust helpers, mostly passing their string arguments through unchanged. Data
 * comes in and goes out as plain strings, some of them JSON: SetGameInfo parses a JSON object into
 * the cache, and GetSystemInfo builds a JSON object. Methods that go through
 * CommonActivity.getActivity() need that activity to exist when they are called.
 */
package com.dordevio.common.util;

import android.app.Activity;
import android.os.Build;

import com.dordevio.common.CommonActivity;
import com.dordevio.common.defination.ObbStatus;
import com.dordevio.common.facebook.Facebook;
import com.dordevio.common.library.AdjustUtil;
import com.dordevio.common.library.EventTrack;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class UnityToAndroid {
  private static final String TAG = "UnityToAndroid";
  public static UnityToAndroid unityToAndroid;

  /**
   * Each call replaces the shared instance with a new one.
   */
  public static void Init(Activity activity) {
    unityToAndroid = new UnityToAndroid();
  }

  public static String GetDeviceUuid() {
    String uuid = UUIDHelper.getUUID();
    Logger.d(TAG, "Device Uuid is " + uuid);
    return uuid;
  }

  public static void Purchase(String key, int accountId, long profileId) {
    Logger.d(TAG, "Purchase " + key);
    PaymentUtil.Purchase(key, accountId, profileId);
  }

  public static void TrackFirstPurchase(String data) {}

  public static void TrackLoginComplete(int complete) {}

  public static void Consume(String token) {
    Logger.d(TAG, "Consume " + token);
    PaymentUtil.Consume(token);
  }

  public static void QueryUnConsumeOrders() {
    Logger.d(TAG, "QueryUnConsumeOrders");
    PaymentUtil.QueryUnConsumeOrders();
  }

  public static void QuerySkuDetails(String data) {
    Logger.d(TAG, "QuerySkuDetails " + data);
    PaymentUtil.QuerySkuDetails(data);
  }

  /**
   * With MainActivity as the activity, this returns BuildConfig.PUBLISH_CHANNEL, which is "google"
   * in that build.
   */
  public static String GetPublishChannel() {
    return CommonActivity.getActivity().getPublishChannel();
  }

  /**
   * Expects a flat JSON object of string pairs: {"a":"1","b":"2"} becomes two Cache.set calls,
   * made in the map's iteration order. Malformed JSON makes Gson throw, and the JSON literal null
   * yields a null map, which makes the loop throw NullPointerException.
   */
  public static void SetGameInfo(String info) {
    Logger.d(TAG, "SetGameInfo " + info);
    Map<String, String> gameInfos =
        (new Gson()).fromJson(info, new TypeToken<Map<String, String>>() {}.getType());
    for (Map.Entry<String, String> entry : gameInfos.entrySet()) {
      Cache.set(entry.getKey(), entry.getValue());
    }
  }

  /**
   * Keys are single letters, and their values are shown below. An example result is
   * {"c":"US","l":"en","b":...,"m":...,"v":...}. Key order in the output follows the HashMap, not
   * the order of the puts, and the country is an empty string when the default locale has no
   * region.
   */
  public static String GetSystemInfo() {
    Logger.d(TAG, "GetSystemInfo");
    String c = Locale.getDefault().getCountry();
    String l = Locale.getDefault().getLanguage();
    String b = Build.BRAND;
    String m = Build.MODEL;
    String v = Build.VERSION.RELEASE;

    Map<String, String> map = new HashMap<>();
    map.put("c", c);
    map.put("l", l);
    map.put("b", b);
    map.put("m", m);
    map.put("v", v);
    return (new Gson()).toJson(map);
  }

  /**
   * This method and those down to clearSuperProperties hand their arguments to EventTrack as they
   * are; the properties strings are not parsed or checked here.
   */
  public static void login(String gid) {
    EventTrack.login(gid);
  }

  public static void logout() {
    EventTrack.logout();
  }

  public static void track(String eventId, String properties) {
    EventTrack.track(eventId, properties);
  }

  public static void setSuperProperties(String properties) {
    EventTrack.setSuperProperties(properties);
  }

  public static void startTimeEvent(String eventId) {
    EventTrack.startTimeEvent(eventId);
  }

  public static void endTimeEvent(String eventId, String properties) {
    EventTrack.endTimeEvent(eventId, properties);
  }

  public static void setUserProperties(String properties) {
    EventTrack.setUserProperties(properties);
  }

  public static void setUserOnceProperties(String properties) {
    EventTrack.setUserOnceProperties(properties);
  }

  public static void unsetUserProperties(String properties) {
    EventTrack.unsetUserProperties(properties);
  }

  public static void enableTracking(boolean isEnable) {
    EventTrack.enableTracking(isEnable);
  }

  public static void optOutTracking() {
    EventTrack.optOutTracking();
  }

  public static void optInTracking() {
    EventTrack.optInTracking();
  }

  public static String getDistinctId() {
    return EventTrack.getDistinctId();
  }

  /**
   * Despite the different name, this maps to EventTrack.getDeviceId.
   */
  public static String getTdDeviceId() {
    return EventTrack.getDeviceId();
  }

  public static void clearSuperProperties() {
    EventTrack.clearSuperProperties();
  }

  /**
   * GoogleInstance is the channel class that MainActivity names, and it reports sign-in results by
   * sending OnPublishChannelSignIn to Unity rather than by returning them.
   */
  public static void PublishChannelSignIn() {
    CommonActivity.getActivity().publishChannelSignIn();
  }

  public static void PublishChannelSilentSignIn() {
    CommonActivity.getActivity().publishChannelSilentSignIn();
  }

  public static void FacebookSignIn() {
    Facebook.login();
  }

  public static void ContactCustomerService() {}

  /**
   * Returns an empty string, not null, while the activity has no status yet; otherwise it returns
   * the status serialized by ObbStatus.toJson.
   */
  public static String GetObbStatus() {
    ObbStatus obbStatus = CommonActivity.getActivity().getObbStatus();
    return obbStatus == null ? "" : obbStatus.toJson();
  }

  public static void AdjustTrackEvent(String token) {
    AdjustUtil.trackEvent(token);
  }

  public static void AdjustTrackRevenueEvent(float total, String orderId) {
    AdjustUtil.trackRevenue(total, orderId);
  }
}
