/*
 * Reads the external storage state afresh on each call.
 */
package com.dordevio.common.util;

import android.os.Environment;

/**
 * State of the external storage.
 */
public class EnvironmentUtil
{
    public static boolean isExternalStoreReadable()
    {
        String state = Environment.getExternalStorageState();
        // A read-only mount counts as readable but not as writable.
        return Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
    }

    public static boolean isExternalStoreWritable()
    {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
