/*
 * Routes the game's analytics calls to one ThinkingData SDK instance created in init, parsing
 * property strings into JSON objects first. init must run before every other method except
 * sendEventDebug, since each of them uses the shared instance. login(gid) remembers the account so
 * that login() can restore it. A timed event pairs startTimeEvent with a later endTimeEvent on the
 * same id.
 */
package com.dordevio.common.library;

import android.app.Application;
import android.text.TextUtils;

import com.dordevio.common.BuildConfig;
import com.dordevio.common.util.Logger;

import cn.thinkingdata.android.ThinkingAnalyticsSDK;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static wrapper over the ThinkingData analytics SDK; properties arrive as JSON object strings.
 */
public class EventTrack
{
    private static final String TAG = "EventTrack";
    private static final String TA_SERVER_URL = "YOUR_TA_SERVER_URL";

    private static ThinkingAnalyticsSDK instance;
    /**
     * The game's account id, kept so that login() can set it again after a logout on pause.
     */
    private static String accountId;

    public static void init(Application application)
    {
        instance = ThinkingAnalyticsSDK.sharedInstance(application, BuildConfig.TA_APP_ID, TA_SERVER_URL);
    }

    public static void sendEventDebug()
    {
        // Enables the SDK's logging through a static call, so it does not use the instance.
        ThinkingAnalyticsSDK.enableTrackLog(true);
    }

    public static void login(String gid)
    {
        accountId = gid;
        instance.login(gid);
    }

    public static void login()
    {
        // Does nothing before any login(gid), or after one given an empty id.
        if (!TextUtils.isEmpty(accountId))
        {
            instance.login(accountId);
        }
    }

    public static void logout()
    {
        instance.logout();
    }

    public static void track(String eventId, String properties)
    {
        instance.track(eventId, toJson(properties));
    }

    public static void setSuperProperties(String properties)
    {
        instance.setSuperProperties(toJson(properties));
    }

    public static void startTimeEvent(String eventId)
    {
        instance.timeEvent(eventId);
    }

    public static void endTimeEvent(String eventId, String properties)
    {
        // Same call as track. The SDK adds the time since startTimeEvent for this id as a
        // duration, about 2.0 after two seconds.
        instance.track(eventId, toJson(properties));
    }

    public static void setUserProperties(String properties)
    {
        instance.user_set(toJson(properties));
    }

    public static void setUserOnceProperties(String properties)
    {
        instance.user_setOnce(toJson(properties));
    }

    public static void unsetUserProperties(String property)
    {
        // Takes one property name, not a JSON string.
        instance.user_unset(property);
    }

    public static void clearSuperProperties()
    {
        instance.clearSuperProperties();
    }

    public static void enableTracking(boolean isEnable)
    {
        instance.enableTracking(isEnable);
    }

    public static void optOutTracking()
    {
        instance.optOutTracking();
    }

    public static void optInTracking()
    {
        instance.optInTracking();
    }

    public static String getDistinctId()
    {
        return instance.getDistinctId();
    }

    public static String getDeviceId()
    {
        return instance.getDeviceId();
    }

    /**
     * Null for empty or malformed properties, which then go without any.
     */
    private static JSONObject toJson(String properties)
    {
        // Covers both null and "", so a track with "" sends an event with no properties of its
        // own.
        if (TextUtils.isEmpty(properties))
        {
            return null;
        }
        try
        {
            return new JSONObject(properties);
        } catch (JSONException e)
        {
            // A valid JSON array such as [1] also ends up here, since only an object is accepted.
            Logger.e(TAG, "properties are not a JSON object: " + properties);
            return null;
        }
    }
}
