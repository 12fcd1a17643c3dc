/*
 * Reads this app's own version name and version code from the package manager. MyApp.context must
 * already be set.
 */
package com.syrodex.android.utils;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.syrodex.android.app.MyApp;

/**
 * 应用版本信息
 */
public class SystemUtils {

    public static String getVersionName() {
        return getPackageInfo().versionName;
    }

    public static int getVersionCode() {
        return getPackageInfo().versionCode;
    }

    /**
     * Queries the package manager again on every call, and nothing is cached.
     */
    private static PackageInfo getPackageInfo() {
        try {
            return MyApp.context.getPackageManager().getPackageInfo(MyApp.context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // Looking up the app's own package name is expected to succeed, so the checked
            // exception is wrapped in an unchecked one instead of forcing callers to handle it.
            throw new IllegalStateException(e);
        }
    }
}
