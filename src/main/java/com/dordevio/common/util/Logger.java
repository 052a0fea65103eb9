/*
 * Wraps android.util.Log behind one static level threshold. Each d, i, w and e overload forwards
 * to Log only when the current level is at or below that call's priority, and otherwise returns 0.
 * Tags other than the game tag get the game tag as a prefix, so all output can be filtered by one
 * tag. Overloads without a tag use the game tag itself.
 */
package com.dordevio.common.util;

import android.util.Log;

public class Logger
{

    public static final String GAME_TAG = "FF_Unity";
    /**
     * Defaults to Log.ERROR, so only e calls print until setLogLevel lowers it; for example, level
     * Log.WARN lets w and e through while d and i return 0.
     */
    private static int logLevel = Log.ERROR;

    private Logger()
    {
    }

    public static void setLogLevel(int logLevel)
    {
        Logger.logLevel = logLevel;
        // This message itself prints only when the new level is at or below Log.INFO.
        i("Log level is " + logLevel);
    }

    public static int getLogLevel()
    {
        return logLevel;
    }

    private static String combineTag(String tag)
    {
        String newTag = GAME_TAG;
        // Example: tag "Cache" becomes "FF_Unity | Cache", while the game tag is left as is
        // instead of appearing twice.
        if (!tag.equals(GAME_TAG))
        {
            newTag += " | " + tag;
        }
        return newTag;
    }

    // DEBUG
    public static int d(String msg)
    {
        return d(GAME_TAG, msg);
    }

    public static int d(String tag, String msg)
    {
        int ret = 0;
        if (logLevel <= Log.DEBUG)
        {
            ret = Log.d(combineTag(tag), msg);
        }
        return ret;
    }

    public static int d(String msg, Throwable tr)
    {
        return d(GAME_TAG, msg, tr);
    }

    public static int d(String tag, String msg, Throwable tr)
    {
        int ret = 0;
        if (logLevel <= Log.DEBUG)
        {
            ret = Log.d(combineTag(tag), msg, tr);
        }
        return ret;
    }

    // INFO
    public static int i(String msg)
    {
        return i(GAME_TAG, msg);
    }

    public static int i(String tag, String msg)
    {
        int ret = 0;
        if (logLevel <= Log.INFO)
        {
            ret = Log.i(combineTag(tag), msg);
        }
        return ret;
    }

    public static int i(String msg, Throwable tr)
    {
        int ret = 0;
        if (logLevel <= Log.INFO)
        {
            // Uses the game tag directly, which is the same tag combineTag would produce for it.
            ret = Log.i(GAME_TAG, msg, tr);
        }
        return ret;
    }

    public static int i(String tag, String msg, Throwable tr)
    {
        int ret = 0;
        if (logLevel <= Log.INFO)
        {
            ret = Log.i(combineTag(tag), msg, tr);
        }
        return ret;
    }

    // WARN
    public static int w(String msg)
    {
        return w(GAME_TAG, msg);
    }

    public static int w(String tag, String msg)
    {
        int ret = 0;
        if (logLevel <= Log.WARN)
        {
            ret = Log.w(combineTag(tag), msg);
        }
        return ret;
    }

    public static int w(String msg, Throwable tr)
    {
        return w(GAME_TAG, msg, tr);
    }

    public static int w(String tag, String msg, Throwable tr)
    {
        int ret = 0;
        if (logLevel <= Log.WARN)
        {
            ret = Log.w(combineTag(tag), msg, tr);
        }
        return ret;
    }

    // ERROR
    public static int e(String msg)
    {
        return e(GAME_TAG, msg);
    }

    public static int e(String tag, String msg)
    {
        int ret = 0;
        if (logLevel <= Log.ERROR)
        {
            ret = Log.e(combineTag(tag), msg);
        }
        return ret;
    }

    public static int e(String msg, Throwable tr)
    {
        return e(GAME_TAG, msg, tr);
    }

    public static int e(String tag, String msg, Throwable tr)
    {
        int ret = 0;
        if (logLevel <= Log.ERROR)
        {
            ret = Log.e(combineTag(tag), msg, tr);
        }
        return ret;
    }
}
