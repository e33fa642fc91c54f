package com.drarilia.wallpaper.media.utils;

import android.app.Application;

import com.bytedance.sdk.openadsdk.TTAdSdk;

/**
 * Starts the ad SDK with the app id from the server's ad settings and reports to the callback.
 */
public enum CsjAdHolder {
    /**
     * The enum gives one shared instance.
     */
    INSTANCE;

    /**
     * Only forwards to the SDK, which reports success or failure to callback.
     */
    public void init(String appId, Application application, TTAdSdk.Callback callback) {
        TTAdSdk.init(application, appId, callback);
    }
}
