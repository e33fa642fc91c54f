package com.drarilia.wallpaper.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Guesses the install source from the APK's source path.
 */
public class AppSourceUtil {

    public static String getAppSource(Context context) {
        String apkPath = "";
        try {
            // Returns an empty string if the lookup fails, so getAppMarket then reports an unknown
            // source.
            apkPath = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).applicationInfo.sourceDir;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return apkPath;
    }

    public static String getAppMarket(Context context) {
        String apkPath = getAppSource(context);
        // The first substring that matches wins, so the order of these checks decides overlapping
        // cases.
        if (apkPath.contains("com.android.vending")) {
            return "Google Play Store";
        } else if (apkPath.contains("com.xiaomi.market")) {
            return "小米应用商店";
        } else if (apkPath.contains("com.huawei.appmarket")) {
            return "华为应用市场";
        } else if (apkPath.contains("com.qihoo.appstore")) {
            return "360手机助手";
        } else if (apkPath.contains("com.oppo.market")) {
            return "OPPO应用商店";
        } else if (apkPath.contains("com.bbk.appstore")) {
            return "vivo应用商店";
        } else if (apkPath.contains("com.tencent.android.qqdownloader")) {
            return "应用宝应用商店";
        } else {
            return "未知来源";
        }
    }
}
