/*
 * Returns a random identifier that is created on the first call and then read back from private
 * shared preferences. It needs MyApp.context to be set already, and a new value appears once the
 * app's data is cleared.
 */
package com.syrodex.android.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.syrodex.android.app.MyApp;

import java.util.UUID;

/**
 * 设备唯一标识：每次安装生成一个，保存在偏好设置里
 */
public class DeviceId {
    private static final String PREFS = "device";
    private static final String KEY_UUID = "uuid";

    public static String getUUID() {
        SharedPreferences preferences = MyApp.context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // null means no identifier has been stored yet, which is only the case before the first
        // call.
        String uuid = preferences.getString(KEY_UUID, null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            // apply writes to disk in the background, but the preferences object keeps the new
            // value in memory, so the next call in this process already returns it.
            preferences.edit().putString(KEY_UUID, uuid).apply();
        }
        return uuid;
    }
}
