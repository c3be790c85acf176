/*
 * Keeps the logged-in user's DetailInfo in SharedPreferences named by Constants.APPLICATION,
 * stored as a Java-serialized, Base64 string under one key, and caches it in memory.
 * initSharedPreference must run before getInstance, which otherwise returns null. getUser reads
 * lazily and falls back to an empty DetailInfo. putUser replaces the cache before writing.
 * DeleteUser removes the key and resets the cache to an empty object. All three lock on the
 * instance.
 */
package com.melretro.cstone.yicaisg.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.melretro.cstone.yicaisg.pojo.DetailInfo;
import com.pelnoza.framework.constants.Constants;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 保存用户信息: the DetailInfo is serialized, Base64 encoded, into the SharedPreferences
 * "ycsg" under the key "detail_info". getUser() always hands out the same cached object.
 */
public class SharedPreUtil {

    private static final String KEY_USER = "detail_info";

    private static SharedPreUtil instance;

    private Context context;
    private SharedPreferences preferences;
    private DetailInfo user;

    private SharedPreUtil(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences(Constants.APPLICATION, Context.MODE_PRIVATE);
    }

    /**
     * Made once per application; later calls keep the instance and its cached user.
     */
    public static synchronized void initSharedPreference(Context context) {
        // Prefers the application context so the singleton does not keep an Activity; otherwise it
        // falls back to the given context.
        Context appContext = context.getApplicationContext() != null
                ? context.getApplicationContext() : context;
        // Contexts are compared by identity, so another call with the same application keeps the
        // existing instance.
        if (instance == null || instance.context != appContext) {
            instance = new SharedPreUtil(appContext);
        }
    }

    public static SharedPreUtil getInstance() {
        return instance;
    }

    /**
     * 当前用户, never null: a new logged-out DetailInfo when none is stored.
     */
    public synchronized DetailInfo getUser() {
        if (user == null) {
            user = readUser();
        }
        return user;
    }

    /**
     * 保存用户; it becomes the cached object.
     */
    public synchronized void putUser(DetailInfo detailInfo) {
        // The cache is updated before serializing, so even when the write fails this process keeps
        // seeing the new user.
        user = detailInfo;
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            // writeObject needs DetailInfo and everything it references to be Serializable; on
            // failure the error is printed and nothing is stored.
            oos.writeObject(detailInfo);
            oos.close();
            String encoded = Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT);
            // commit writes synchronously on the calling thread, and its boolean result is
            // ignored.
            preferences.edit().putString(KEY_USER, encoded).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除用户 (退出登录)
     */
    public synchronized void DeleteUser() {
        preferences.edit().remove(KEY_USER).commit();
        // An empty object instead of null keeps getUser non-null without another read.
        user = new DetailInfo();
    }

    private DetailInfo readUser() {
        String encoded = preferences.getString(KEY_USER, null);
        if (encoded != null) {
            try {
                ObjectInputStream ois = new ObjectInputStream(
                        new ByteArrayInputStream(Base64.decode(encoded, Base64.DEFAULT)));
                // A corrupt string or an incompatible class form throws here; the error is printed
                // and an empty DetailInfo is returned, while the stored entry stays.
                DetailInfo info = (DetailInfo) ois.readObject();
                ois.close();
                return info;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return new DetailInfo();
    }
}
