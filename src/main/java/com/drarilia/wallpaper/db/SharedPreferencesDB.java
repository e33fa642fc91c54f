/*
 * Wraps one SharedPreferences file holding app-wide settings: a first-launch flag, the signed-in
 * user id and phone, the search history text, a show flag, an app id and several advertising
 * codes. getInstance creates the single instance on its first call, and later calls return the
 * same one. Each getter returns a default when its key is missing: true for the first-launch flag
 * and an empty string for every other key. Each setter writes one key and commits it
 * synchronously.
 */
package com.drarilia.wallpaper.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

public class SharedPreferencesDB {
    /**
     * Shared by every caller of getInstance, so all of them read and write the same preferences.
     */
    private static SharedPreferencesDB sharedPreferencesDB;
    private SharedPreferences prefs = null;
    private Context context;

    private SharedPreferencesDB(Context context) {
        this.context = context;
        try {
            // The preferences are opened through a package context for the app's own package; if
            // that lookup throws, only the stack trace is printed and prefs keeps its null value.
            prefs = context.createPackageContext(context.getPackageName(), Context.CONTEXT_IGNORE_SECURITY).getSharedPreferences("schoolhome.prefs", Context.MODE_PRIVATE);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /* 使用单例实例化类*/
    public synchronized static SharedPreferencesDB getInstance(Context context) {
        // The method is synchronized, so two threads calling at once cannot both see null and
        // build two instances.
        if (sharedPreferencesDB == null) {
            // The application context is stored, so the singleton does not hold on to any activity
            // that happens to be passed in.
            sharedPreferencesDB = new SharedPreferencesDB(
                    context.getApplicationContext());
        }
        return sharedPreferencesDB;
    }

    public boolean isFirst() {
        return prefs.getBoolean("isFirst", true);
    }

    public void setFirst(boolean isFirst) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("isFirst", isFirst);
        // commit writes to disk before returning and blocks the calling thread, and its boolean
        // success result is ignored here.
        editor.commit();
    }

    public String getUserId() {
        return prefs.getString("userId", "");
    }

    public void setUserId(String userId) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("userId", userId);
        editor.commit();
    }

    public String getPhone() {
        return prefs.getString("phone", "");
    }

    public void setPhone(String phone) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("phone", phone);
        editor.commit();
    }

    public String getHistorySearch() {
        return prefs.getString("key_search_history_keyword", "");
    }

    /**
     * The whole search history is one string under a single key, and this setter replaces it
     * entirely, so adding a keyword means passing the full new text.
     */
    public void setHistorySearch(String key_search_history_keyword) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("key_search_history_keyword", key_search_history_keyword);
        editor.commit();
    }

    public String getIsShow() {
        return prefs.getString("isShow", "");
    }

    public void setIsShow(String isShow) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("isShow", isShow);
        editor.commit();
    }

    public String getBannerCode() {
        return prefs.getString("banner_adv", "");
    }

    public void setBannerCode(String banner_adv) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("banner_adv", banner_adv);
        editor.commit();
    }

    public String getSplashCode() {
        return prefs.getString("kp_adv", "");
    }

    public void setSplashCode(String kp_adv) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("kp_adv", kp_adv);
        editor.commit();
    }

    public String getJiLiCode() {
        return prefs.getString("jili_adv", "");
    }

    public void setJiLiCode(String jili_adv) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("jili_adv", jili_adv);
        editor.commit();
    }

    public String getCPCode() {
        return prefs.getString("cp_adv", "");
    }

    public void setCPCode(String cp_adv) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("cp_adv", cp_adv);
        editor.commit();
    }

    public String getAppId() {
        return prefs.getString("appId", "");
    }

    public void setAppId(String appId) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("appId", appId);
        editor.commit();
    }
}
