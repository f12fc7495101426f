/*
 * Caches Serializable objects as files, either in app-private storage through a Context or under
 * an explicit directory path. Reads return null instead of throwing, and it also reads the current
 * house id from shared preferences. Only the Context read applies the age limit.
 */
package com.aliyun.iot.homelink.demo.page.my.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class CacheManager {

    /**
     * 默认缓存失效时间
     */
    private static long other_cache_time = 5 * 60 * 60 * 1000;


    /**
     * MODE_PRIVATE replaces any existing file of that name. The result is true only once
     * writeObject and flush both completed.
     */
    public static boolean saveObject(Context context, Serializable ser, String file) {
        FileOutputStream fos = null;
        ObjectOutputStream oos = null;
        boolean isSucess = false;
        try {
            fos = context.openFileOutput(file, Context.MODE_PRIVATE);
            oos = new ObjectOutputStream(fos);
            oos.writeObject(ser);
            oos.flush();
            isSucess = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Close errors are swallowed and don't change the returned result.
            try {
                if (oos != null) {
                    oos.close();
                }
            } catch (Exception e) {
            }
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (Exception e) {
            }
        }
        return isSucess;
    }


    public static boolean saveObject(Serializable ser, String path, String file) {
        FileOutputStream fos = null;
        ObjectOutputStream oos = null;
        boolean isSucess = false;
        try {
            File dir = new File(path);
            // The mkdirs result isn't checked; if the directory can't be made, the
            // FileOutputStream constructor throws and the method returns false.
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File data = new File(path, file);
            fos = new FileOutputStream(data);
            oos = new ObjectOutputStream(fos);
            oos.writeObject(ser);
            oos.flush();
            isSucess = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (oos != null) {
                    oos.close();
                }
            } catch (Exception e) {
            }
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (Exception e) {
            }
        }
        return isSucess;
    }


    /**
     * Returns null when the file is missing, older than other_cache_time, or can't be
     * deserialized.
     */
    public static Serializable readObject(Context context, String file) {
        if (!isExistDataCache(context, file))
            return null;

        // An expired file is left on disk; it just isn't read.
        if (!isCacheDataFailure(context, file)) {
            FileInputStream fis = null;
            ObjectInputStream ois = null;
            try {
                fis = context.openFileInput(file);
                ois = new ObjectInputStream(fis);
                return (Serializable) ois.readObject();
            } catch (FileNotFoundException e) {
            } catch (Exception e) {
                e.printStackTrace();
                // This exception means the stored class no longer matches the current one.
                // Deleting the file makes later reads stop at the existence check.
                if (e instanceof InvalidClassException) {
                    File data = context.getFileStreamPath(file);
                    data.delete();
                }
            } finally {
                try {
                    if (ois != null)
                        ois.close();
                } catch (Exception e) {
                }
                try {
                    if (fis != null)
                        fis.close();
                } catch (Exception e) {
                }
            }
        }
        return null;
    }


    /**
     * Unlike the Context variant, this one applies no expiry check.
     */
    public static Serializable readObject(String path, String file) {
        if (!isExistDataCache(path, file))
            return null;
        FileInputStream fis = null;
        ObjectInputStream ois = null;
        try {
            fis = new FileInputStream(path + "/" + file);
            ois = new ObjectInputStream(fis);
            return (Serializable) ois.readObject();
        } catch (FileNotFoundException e) {
        } catch (Exception e) {
            e.printStackTrace();
            if (e instanceof InvalidClassException) {
                File data = new File(path, file);
                data.delete();
            }
        } finally {
            try {
                if (ois != null)
                    ois.close();
            } catch (Exception e) {
            }
            try {
                if (fis != null)
                    fis.close();
            } catch (Exception e) {
            }
        }
        return null;
    }


    public static boolean isExistDataCache(Context context, String cachefile) {
        if (context == null) {
            return false;
        }
        boolean exist = false;
        File data = context.getFileStreamPath(cachefile);
        if (data.exists())
            exist = true;
        return exist;
    }


    public static boolean isExistDataCache(String path, String cachefile) {
        if (path == null) {
            return false;
        }
        boolean exist = false;
        File data = new File(path, cachefile);
        if (data.exists())
            exist = true;
        return exist;
    }


    /**
     * Returns false for a missing file, so "not expired" alone doesn't mean readable; readObject
     * checks existence first.
     */
    public static boolean isCacheDataFailure(Context context, String cachefile) {
        File data = context.getFileStreamPath(cachefile);
        if (!data.exists())
            return false;
        boolean failure = false;
        // Example: a file last modified six hours ago has an age of 21,600,000, which is more than
        // 18,000,000, so it counts as expired.
        if (System.currentTimeMillis() - data.lastModified() > other_cache_time) {
            failure = true;
        }
        return failure;
    }

    /**
     * 获取家庭ID
     */
    public static String loadIndexHouseId(Context context) {
        if (context == null) {
            return null;
        }
        final String SHARED_PREFS_KEY = "INDEX_SHARED_KEY";
        final String HOUSE_CHECK_BEAN_SAVE_KEY = "HOUSE_CHECK_BEAN_SAVE_KEY";
        SharedPreferences sp = context.getSharedPreferences(SHARED_PREFS_KEY, Context.MODE_PRIVATE);
        // When nothing is stored the default "{}" parses, but getString throws JSONException on
        // the absent houseId, so the method returns null.
        String houseBeanStr = sp.getString(HOUSE_CHECK_BEAN_SAVE_KEY, "{}");
        try {
            JSONObject jso = new JSONObject(houseBeanStr);
            return jso.getString("houseId");
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

}
