package com.syrodex.android.constants;

import com.syrodex.android.R;

import java.util.HashMap;

/**
 * 公共变量：公共的资源引用
 *
 */
public class CommonValues {
    //性别 键值对 <>
    public static HashMap<String, Integer> genderMap = new HashMap<String, Integer>();

    static {    //静态的数据
        //key 0 ，value resid
        genderMap.put("0", R.string.user_gender_secret);   //保密
        // Keys are strings, so an int gender code must be turned into a String first. An unknown
        // key returns null, and unboxing that to int throws.
        genderMap.put("1", R.string.user_gender_male);  //男
        genderMap.put("2", R.string.user_gender_female);  //女
    }

    /**
     * 常量 1与-1 正常与回收
     */
    public static final int STATUS_NORMAL = 1;
    public static final int STATUS_RECYCLE = -1;

    /**
     * Static and mutable, so these flags are shared across the whole process until something
     * resets them.
     */
    public static boolean loginRefresh1 = false;
    public static boolean loginRefresh2 = false;
    public static boolean loginRefresh3 = false;
    public static boolean loginRefresh4 = false;

    public static String CHECK_IN = "Check in"; //签到


    // 国家 -> 时区
    public static HashMap<String, String> timeZoneMap = new HashMap<>();

    static {
        // The empty key gives a fallback when no country code is known. Etc zones invert the sign:
        // "Etc/GMT-8" is UTC+8, "Etc/GMT+4" is UTC−4.
        timeZoneMap.put("", "Etc/GMT-8");
        timeZoneMap.put("us", "Etc/GMT+4");
        timeZoneMap.put("ng", "Etc/GMT-1");
        timeZoneMap.put("pk", "Etc/GMT-5");
        timeZoneMap.put("ke", "Etc/GMT-3");
        timeZoneMap.put("gh", "Etc/GMT+0");
        timeZoneMap.put("bd", "Etc/GMT-6");
        timeZoneMap.put("ml", "Etc/GMT+0");
        timeZoneMap.put("tz", "Etc/GMT-3");
        timeZoneMap.put("gn", "Etc/GMT+0");
        timeZoneMap.put("cn", "Etc/GMT-8");
        timeZoneMap.put("sn", "Etc/GMT+0");
    }

    /**
     * Mutable default, looked up in timeZoneMap above, so it needs a matching key there.
     */
    public static String COUNTRYCODE = "us";  //国家
    public static String QAid = "41";
}
