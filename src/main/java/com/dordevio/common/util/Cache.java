/*
 * Keeps string settings in a static in-memory map backed by a private SharedPreferences file. init
 * loads every stored entry into the map. After that, get answers from memory and reads the file
 * only for keys not yet seen, while set writes through to both and skips the write when the value
 * is unchanged. init must run first, because both file helpers reach the preferences through the
 * stored application.
 */
package com.dordevio.common.util;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

public class Cache
{
    private static final String TAG = "Cache";
    public static final String CacheKey_DeviceId = "deviceId";
    public static final String CacheKey_ServerId = "serverId";
    public static final String CacheKey_UserId = "userId";
    private static final String PREFS_NAME = "dordevio_prefs";

    /**
     * Set by init; getFromLocal and saveToLocal reach preferences through it, so before init they
     * fail inside their try blocks and only log.
     */
    private static Application application;

    /**
     * In-memory copy of the preferences; a key present here, even with an empty value, is not read
     * from the file again.
     */
    private static Map<String, String> cache = new HashMap<>();

    public static void init(Application app)
    {
        application = app;

        Logger.d(TAG, "init from local cache begin");
        try
        {
            SharedPreferences sharedPreferences = application.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            if (sharedPreferences != null)
            {
                Map<String, ?> allValues = sharedPreferences.getAll();
                for (Map.Entry<String, ?> item : allValues.entrySet())
                {
                    // The cast assumes each stored value is a string; any other type throws, is
                    // caught below, and ends loading before the remaining entries.
                    cache.put(item.getKey(), (String) item.getValue());
                }
            }
        } catch (Exception e)
        {
            Logger.e(TAG, "init from local cache error", e.getCause());
        }

        Logger.d(TAG, "init from local cache finish");
    }

    public static void set(String key, String value)
    {
        String oldV = cache.get(key);
        // Example: after set("userId","42"), a second set("userId","42") finds equal values and
        // writes nothing, while set("userId","43") updates both the map and the file.
        if(oldV == null || !oldV.equals(value))
        {
            cache.put(key, value);
            saveToLocal(key, value);
        }
    }

    public static String get(String key)
    {
        if (cache.containsKey(key))
        {
            return cache.get(key);
        }
        else
        {
            // A key missing from the file yields "", and that empty string is what later get calls
            // for the key return from memory.
            String val = getFromLocal(key);
            cache.put(key, val);//无论如何都放进去，防止下次反复读
            return val;
        }
    }

    private static String getFromLocal(String key)
    {
        Logger.d(TAG, "get " + key + " from local cache begin");
        // Stays "" when the key is absent or the read throws.
        String ret = "";
        try
        {
            SharedPreferences sharedPreferences = application.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            if (sharedPreferences != null && sharedPreferences.contains(key))
            {
                ret = sharedPreferences.getString(key, "");
            }
        } catch (Exception e)
        {
            Logger.e(TAG, "get " + key + " from local cache error", e.getCause());
        }

        Logger.d(TAG, "get " + key + " from local cache finish: " + ret);
        return ret;
    }

    private static void saveToLocal(String key, String value)
    {
        Logger.d(TAG, "save " + key + ":" + value + " to local cache begin");
        try
        {
            SharedPreferences preferences = application.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = preferences.edit();
            // An empty value is stored too, so a cleared key stays cleared after a restart.
            edit.putString(key, value);
            // commit writes synchronously and reports success, so the outcome can be logged here;
            // the in-memory map was already updated whether or not this succeeds.
            if (edit.commit())
            {
                Logger.d(TAG, "save " + key + ":" + value + " ToLocalCache ok");
            }
            else
            {
                Logger.e(TAG, "save " + key + ":" + value + " ToLocalCache failed");
            }
        } catch (Exception e)
        {
            Logger.e(TAG, "save " + key + ":" + value + " ToLocalCache error", e);
        }

        Logger.d(TAG, "save " + key + ":" + value + " to local cache finish");
    }
}
