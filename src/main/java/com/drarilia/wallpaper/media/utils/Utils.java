/*
 * Formats a count of seconds as zero-padded "minutes:seconds" text, and caches the app's version
 * name, version code and label in static fields. Each getter loads these from PackageManager
 * through init when the cached value it checks is empty, and falls back to a fixed default if
 * loading failed.
 */
package com.drarilia.wallpaper.media.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

public class Utils {

    private static String sVerName;
    private static int sVerCode;
    private static String sAppName;

    /**
     * Example: 125 becomes {2, 5}, which prints as "02:05"; 6000 becomes {100, 0}, which prints as
     * "100:00" because minutes are never truncated.
     */
    public static String second2MStr(long seconds){
        long[] temp = second2MS(seconds);
        StringBuilder sb =new StringBuilder();
        // Values 0 to 9 get a leading "0" so each part is at least two digits wide.
        if(temp[0]>9){
            sb.append(temp[0]).append(":");
        }else{
            sb.append(0).append(temp[0]).append(":");
        }

        if(temp[1]>9){
            sb.append(temp[1]);
        }else{
            sb.append(0).append(temp[1]);
        }
        return sb.toString();
    }

    // splits seconds into {minutes, seconds}
    public static long[] second2MS(long seconds) {
        long[] result = new long[2];
        result[0] = seconds / 60;
        result[1] = seconds % 60;
        return result;
    }

    /**
     * Any failure is swallowed, so the fields keep their previous values and the getters'
     * fallbacks apply.
     */
    private static void init(Context context) {
        try {
            String pkName = context.getPackageName();
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(pkName, 0);
            sVerName = pi.versionName;
            sVerCode = pi.versionCode;
            sAppName = pi.applicationInfo.loadLabel(pm).toString();
        } catch (Throwable ignored) {
        }
    }


    public static String getVersionName(Context context) {
        if (TextUtils.isEmpty(sVerName)) {
            init(context);
        }
        return TextUtils.isEmpty(sVerName) ? "1.0" : sVerName;
    }


    /**
     * Emptiness of sVerName, not of the code, decides whether to load; if loading fails, this
     * returns 0.
     */
    public static int getVersionCode(Context context) {
        if (TextUtils.isEmpty(sVerName)) {
            init(context);
        }
        return sVerCode;
    }


    public static String getAppName(Context context) {
        if (TextUtils.isEmpty(sAppName)) {
            init(context);
        }
        return TextUtils.isEmpty(sAppName) ? "dpdemo" : sAppName;
    }


    /**
     * Always returns the same constant and ignores the context.
     */
    public static String getChannel(Context context) {
        return "dpdemo-default";
    }

}
