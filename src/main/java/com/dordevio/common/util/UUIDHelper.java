/*
 * Supplies a persistent device identifier. It looks the id up in order from a static field, a
 * private SharedPreferences file and a file on external storage, and creates a random UUID only
 * when all three are empty. Any id found below the static field is written back to both persistent
 * stores, so an id that survives in only one of them is restored to the other. Reading and writing
 * the external file each need the storage to be available and the matching runtime permission;
 * without them that layer is skipped and the skip is logged. getUUID is the only public method,
 * and it needs CommonActivity to have a current activity for the preferences, permission checks
 * and package name.
 */
package com.dordevio.common.util;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.text.TextUtils;

import com.dordevio.common.CommonActivity;
import com.dordevio.common.permission.PermissionsUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

/**
 * 1、内存cache
 * 2、存在本地SharedPreferences数据中
 * 3、存在sd卡中
 * 4、第一次运行，生成uuid，然后加入2、3
 */
public class UUIDHelper
{
    private static final String TAG = "UUIDHelper";

    private static final String PREFS_NAME = "dordevio_openudid_prefs";
    private static final String PREF_KEY = "dordevio_openudid";
    private static final String DEFAULT_PACK = "default";

    /**
     * Holds the external file's content once it has been read as non-empty; while it is empty,
     * each lookup tries the file again.
     */
    private static String s_UUIDFromSDCard = "";
    /**
     * In-memory id; once set, getUUID returns it without touching either store.
     */
    private static String s_UUID = "";

    public static String getUUID()
    {
        String id = s_UUID;
        if (TextUtils.isEmpty(id))
        {
            id = getUUIDFromLocalCache();
            if (TextUtils.isEmpty(id))
            {
                id = getUUIDFromSDCard(DEFAULT_PACK);
            }
        }

        // Reached with an empty field only when the id came from preferences or the external file;
        // saving then copies it to both stores, so an id found only on the card is written into
        // preferences too.
        if (TextUtils.isEmpty(s_UUID) && !TextUtils.isEmpty(id))
        {
            saveUUID(id, DEFAULT_PACK);
        }

        if (!TextUtils.isEmpty(id))
        {
            Logger.d(TAG, "get UUID ok: " + id);
            s_UUID = id;
            return id;
        }

        // No stored id anywhere: a fresh random UUID with no prefix is created and persisted in
        // both stores.
        String uuid = createCustomUUID("");
        saveUUID(uuid, DEFAULT_PACK);
        s_UUID = uuid;
        Logger.d(TAG, "get UUID ok: " + uuid);
        return uuid;
    }

    private static void saveUUID(String uuid, String packageName)
    {
        if (!TextUtils.isEmpty(uuid))
        {
            saveUUIDToLocalCache(uuid);
            saveUUIDToSDCard(uuid, packageName);
            // Setting the field here means later getUUID calls skip both stores.
            s_UUID = uuid;
        }
    }

    private static String getUUIDFromLocalCache()
    {
        Logger.d(TAG, "get uuid from local cache begin");
        String ret = "";
        try
        {
            SharedPreferences sharedPreferences = CommonActivity.getActivity().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            // An empty stored string counts as absent, so ret stays "" and getUUID moves on to the
            // external file.
            if (sharedPreferences != null && sharedPreferences.contains(PREF_KEY))
            {
                String uuid = sharedPreferences.getString(PREF_KEY, "");
                if (!TextUtils.isEmpty(uuid))
                {
                    ret = uuid;
                }
            }
        } catch (Exception e)
        {
            Logger.e(TAG, "get uuid from local cache error", e.getCause());
        }

        Logger.d(TAG, "get uuid from local cache finish: " + ret);
        return ret;
    }

    /**
     * 获取sdcard存储的id
     */
    private static String getUUIDFromSDCard(String packageName)
    {
        Logger.d(TAG, "get uuid from sd card begin");

        if (TextUtils.isEmpty(s_UUIDFromSDCard))
        {
            if (EnvironmentUtil.isExternalStoreReadable()
                    && PermissionsUtil.hasPermission(CommonActivity.getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE))
            {
                // Example: package a.b with DEFAULT_PACK gives
                // <storage>/system/identity/a.bdefault.
                String path = Environment.getExternalStorageDirectory().getPath() + "/system/identity/" + CommonActivity.getActivity().getPackageName() + packageName;
                FileInputStream is = null;
                try
                {
                    File f = new File(path);
                    if (f.exists())
                    {
                        is = new FileInputStream(path);
                        // The buffer is sized from available(), and a zero-length file leaves the
                        // cached value empty so later calls try again.
                        int len = is.available();
                        if (len > 0)
                        {
                            byte[] buffer = new byte[len];
                            is.read(buffer);
                            // The bytes are decoded with the platform default charset, the same
                            // one getBytes() uses when saveUUIDToSDCard writes them.
                            s_UUIDFromSDCard = new String(buffer);
                        }
                    }
                } catch (FileNotFoundException e)
                {
                    e.printStackTrace();
                } catch (IOException e)
                {
                    e.printStackTrace();
                } finally
                {
                    if (is != null)
                    {
                        try
                        {
                            is.close();
                        } catch (Throwable e)
                        {
                        }
                    }
                }
            }
            else
            {
                Logger.e(TAG, "need sd card permission to get uuid");
            }
        }

        Logger.d(TAG, "get uuid from sd card finish: " + s_UUIDFromSDCard);
        return s_UUIDFromSDCard;
    }

    private static void saveUUIDToLocalCache(String uuid)
    {
        if (TextUtils.isEmpty(uuid))
        {
            return;
        }

        Logger.d(TAG, "save uuid " + uuid + " to local cache begin");
        try
        {
            SharedPreferences preferences = CommonActivity.getActivity().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = preferences.edit();
            edit.putString(PREF_KEY, uuid);
            if (edit.commit())
            {
                Logger.d(TAG, "saveUUIDToLocalCache ok");
            }
            else
            {
                Logger.e(TAG, "saveUUIDToLocalCache failed");
            }
        } catch (Exception e)
        {
            Logger.e(TAG, "saveUUIDToLocalCache error", e);
        }

        Logger.d(TAG, "save uuid to local cache finish");
    }

    /**
     * 保存id到sdcard上
     */
    private static void saveUUIDToSDCard(String uuid, String packageName)
    {
        if (TextUtils.isEmpty(uuid))
        {
            return;
        }

        Logger.d(TAG, "save uuid " + uuid + " to sd card begin");

        if (EnvironmentUtil.isExternalStoreWritable()
                && PermissionsUtil.hasPermission(CommonActivity.getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE))
        {
            String fileName = CommonActivity.getActivity().getPackageName() + packageName;
            String externalDir = Environment.getExternalStorageDirectory().getPath() + "/system/identity";
            File dir = new File(externalDir);
            if (!dir.exists())
            {
                // Creates missing directories before the file is opened; if this fails, opening
                // the file throws the FileNotFoundException handled below.
                dir.mkdirs();
            }
            File newFile = new File(dir.getPath(), fileName);
            FileOutputStream fos = null;
            try
            {
                // Opening truncates any existing file, so the new id replaces the old one instead
                // of being appended.
                fos = new FileOutputStream(newFile);
                fos.write(uuid.getBytes());
            } catch (FileNotFoundException e)
            {
                // A failed open or write deletes the file so no partial id is left to be read back
                // later.
                newFile.delete();
                e.printStackTrace();
            } catch (IOException e)
            {
                newFile.delete();
                e.printStackTrace();
            } finally
            {
                if (fos != null)
                {
                    try
                    {
                        fos.close();
                    } catch (Throwable e)
                    {
                    }
                }
            }
        }
        else
        {
            Logger.e(TAG, "need sd card permission to save uuid");
        }

        Logger.d(TAG, "save uuid to sd card finish");
    }

    private static String createCustomUUID(String customId)
    {
        // Prefixes customId to a random version 4 UUID; getUUID passes "", so the id is just the
        // 36-character UUID text.
        return customId + UUID.randomUUID().toString();
    }
}
