/*
 * Ad SDK stand-in (stubs/): not the real SDK. It holds only the members this app calls and fills
 * each load with a blank ad view marked "广告", calling back in the order the real SDK does.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.text.TextUtils;

public class TTAdSdk {
    private static String appId;
    private static final TTAdManager MANAGER = new TTAdManager();

    public interface Callback {
        void success();

        void fail(int code, String msg);
    }

    /** Starts the SDK: success with an app id, failure without one (and then every load fails). */
    public static void init(Context context, String appId, Callback callback) {
        TTAdSdk.appId = TextUtils.isEmpty(appId) ? null : appId;
        if (TTAdSdk.appId == null) {
            callback.fail(4000, "app id is empty");
        } else {
            callback.success();
        }
    }

    static boolean isStarted() {
        return appId != null;
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
