/*
 * Drives the analytics calls through UnityToAndroid on a started app and checks the records each
 * SDK logs, read from the ThinkingAnalytics and Adjust log tags and parsed as JSON. The tests
 * cover account and super properties on events, timed events, user property operations, the
 * account being cleared on pause and restored on resume, disabling and opting out, and Adjust
 * events held while paused.
 */
package com.dordevio.google.mt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.dordevio.common.util.UnityToAndroid;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowSystemClock;

public class AnalyticsTest extends AppHarness {
  /** The events that a tracker sent, as the JSON it logged under its tag. */
  private static List<JSONObject> sent(String tag) throws Exception {
    List<JSONObject> events = new ArrayList<>();
    for (String message : logged(tag)) {
      // Log lines that are not JSON objects are skipped, so only sent records count.
      if (message.startsWith("{")) {
        events.add(new JSONObject(message));
      }
    }
    return events;
  }

  private static JSONObject lastSent() throws Exception {
    List<JSONObject> events = sent("ThinkingAnalytics");
    // Fails with an index error when nothing has been sent.
    return events.get(events.size() - 1);
  }

  @Test
  public void eventsCarryTheAccountAndTheSuperProperties() throws Exception {
    start();
    UnityToAndroid.login("g42");
    UnityToAndroid.setSuperProperties("{\"server\":\"s1\"}");
    UnityToAndroid.track("battle", "{\"level\":3}");
    JSONObject battle = lastSent();
    assertEquals("track", battle.getString("#type"));
    assertEquals("battle", battle.getString("#event_name"));
    assertEquals("g42", battle.getString("#account_id"));
    assertEquals(UnityToAndroid.getDistinctId(), battle.getString("#distinct_id"));
    // The super property set before the event is merged with the event's own properties.
    assertEquals("s1", battle.getJSONObject("properties").getString("server"));
    assertEquals(3, battle.getJSONObject("properties").getInt("level"));

    UnityToAndroid.startTimeEvent("loading");
    // The shadow clock moves two seconds without waiting, so the duration is 2.0 within 0.01.
    ShadowSystemClock.advanceBy(java.time.Duration.ofSeconds(2));
    UnityToAndroid.endTimeEvent("loading", "{}");
    assertEquals(2.0, lastSent().getJSONObject("properties").getDouble("#duration"), 0.01);

    UnityToAndroid.clearSuperProperties();
    UnityToAndroid.logout();
    // The empty string sends no properties of its own. After the clear and the logout, neither the
    // account nor the super property remains.
    UnityToAndroid.track("idle", "");
    assertFalse(lastSent().has("#account_id"));
    assertFalse(lastSent().getJSONObject("properties").has("server"));
    assertFalse(UnityToAndroid.getTdDeviceId().isEmpty());
    assertNotEquals(UnityToAndroid.getTdDeviceId(), UnityToAndroid.getDistinctId());
  }

  @Test
  public void userPropertiesAreSetSetOnceAndUnset() throws Exception {
    start();
    UnityToAndroid.setUserProperties("{\"vip\":1}");
    assertEquals("user_set", lastSent().getString("#type"));
    assertEquals(1, lastSent().getJSONObject("properties").getInt("vip"));
    UnityToAndroid.setUserOnceProperties("{\"first\":\"2026\"}");
    assertEquals("user_setOnce", lastSent().getString("#type"));
    UnityToAndroid.unsetUserProperties("vip");
    assertEquals("user_unset", lastSent().getString("#type"));
    // The unset record names the removed key among its properties.
    assertTrue(lastSent().getJSONObject("properties").has("vip"));
  }

  @Test
  public void pauseClearsTheAccountAndResumeSetsItAgain() throws Exception {
    start();
    UnityToAndroid.login("g42");
    // Pausing logs the account out, and resuming sets the remembered g42 again.
    controller.pause();
    UnityToAndroid.track("background", "{}");
    assertFalse(lastSent().has("#account_id"));
    controller.resume();
    UnityToAndroid.track("foreground", "{}");
    assertEquals("g42", lastSent().getString("#account_id"));
  }

  @Test
  public void aDisabledOrOptedOutTrackerSendsNothing() throws Exception {
    start();
    UnityToAndroid.login("g42");
    UnityToAndroid.setSuperProperties("{\"server\":\"s1\"}");
    UnityToAndroid.enableTracking(false);
    UnityToAndroid.track("hidden", "{}");
    // While tracking is disabled, nothing reaches the ThinkingAnalytics log at all.
    assertTrue(sent("ThinkingAnalytics").isEmpty());
    UnityToAndroid.enableTracking(true);
    UnityToAndroid.track("shown", "{}");
    // Re-enabling keeps the account that was set before disabling.
    assertEquals("g42", lastSent().getString("#account_id"));

    UnityToAndroid.optOutTracking();
    UnityToAndroid.track("hidden", "{}");
    // The opted-out event is dropped, leaving only the earlier "shown" record.
    assertEquals(1, sent("ThinkingAnalytics").size());
    UnityToAndroid.optInTracking();
    UnityToAndroid.track("after", "{}");
    assertEquals("after", lastSent().getString("#event_name"));
    // Opting out cleared the account and the super property, and opting back in does not restore
    // them.
    assertFalse(lastSent().has("#account_id"));
    assertFalse(lastSent().getJSONObject("properties").has("server"));
  }

  @Test
  public void adjustSendsTheStartEventAndTheGamesEventsWhileResumed() throws Exception {
    start();
    assertEquals("ppc9bi", sent("Adjust").get(0).getString("event_token"));
    assertEquals("production", sent("Adjust").get(0).getString("environment"));
    UnityToAndroid.AdjustTrackEvent("abc123");
    controller.pause();
    UnityToAndroid.AdjustTrackRevenueEvent(4.99f, "GPA.1");
    // While paused, the revenue event is held: only the start event and abc123 have been logged.
    assertEquals(2, sent("Adjust").size());
    controller.resume();
    // After resume, the held revenue event is logged third.
    JSONObject revenue = sent("Adjust").get(2);
    assertEquals(4.99, revenue.getDouble("revenue"), 0.001);
    assertEquals("USD", revenue.getString("currency"));
    assertEquals("GPA.1", revenue.getString("order_id"));
  }
}
