/*
 * Stores the application context in a static field when the process starts, for code that has no
 * Context of its own, and turns on XLog output at every level.
 */
package com.syrodex.android.app;

import android.app.Application;
import android.content.Context;

import com.elvishew.xlog.LogLevel;
import com.elvishew.xlog.XLog;

public class MyApp extends Application {
    /**
     * 应用上下文，OkHttp、SystemUtils、DeviceId 从这里读取
     */
    public static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        // The application context lives as long as the process, so keeping it in a static does not
        // hold on to any activity.
        context = getApplicationContext();
        XLog.init(LogLevel.ALL);
    }
}
