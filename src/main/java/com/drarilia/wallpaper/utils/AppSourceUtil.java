/*
 * Reads two facts about the install from PackageManager: the APK's path on the device, and a store
 * name chosen from the installer's package name.
 */
package com.drarilia.wallpaper.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Tells the APK's source path, and the store that installed the app from the installer's package
 * name.
 */
public class AppSourceUtil {

    public static String getAppSource(Context context) {
        String apkPath = "";
        try {
            // Returns an empty string if the lookup fails.
            apkPath = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).applicationInfo.sourceDir;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return apkPath;
    }

    public static String getAppMarket(Context context) {
        // String.valueOf turns a null installer into the text "null", which matches no entry below
        // and falls through to the last branch.
        String installer = String.valueOf(context.getPackageManager().getInstallerPackageName(context.getPackageName()));
        // contains is used rather than equals, so any installer name that includes one of these
        // ids matches. The checks run in order, and the first match wins.
        if (installer.contains("com.android.vending")) {
            return "Google Play Store";
        } else if (installer.contains("com.xiaomi.market")) {
            return "小米应用商店";
        } else if (installer.contains("com.huawei.appmarket")) {
            return "华为应用市场";
        } else if (installer.contains("com.qihoo.appstore")) {
            return "360手机助手";
        } else if (installer.contains("com.oppo.market")) {
            return "OPPO应用商店";
        } else if (installer.contains("com.bbk.appstore")) {
            return "vivo应用商店";
        } else if (installer.contains("com.tencent.android.qqdownloader")) {
            return "应用宝应用商店";
        } else {
            return "未知来源";
        }
    }
}
