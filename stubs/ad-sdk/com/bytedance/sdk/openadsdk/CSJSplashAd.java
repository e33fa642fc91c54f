/*
 * Ad SDK stand-in (stubs/): not the real SDK. It holds only the members this app calls and fills
 * each load with a blank ad view marked "广告", calling back in the order the real SDK does.
 */
package com.bytedance.sdk.openadsdk;

import android.view.View;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

/** A splash ad: shown once its view is on screen, then closed as when its countdown ends (type 2). */
public class CSJSplashAd {
    private final View splashView;
    private final MediationBaseManager manager = new MediationBaseManager();
    private SplashAdListener listener;

    public interface SplashAdListener {
        void onSplashAdShow(CSJSplashAd csjSplashAd);

        void onSplashAdClick(CSJSplashAd csjSplashAd);

        void onSplashAdClose(CSJSplashAd csjSplashAd, int closeType);
    }

    CSJSplashAd(View splashView) {
        this.splashView = splashView;
        TTAdNative.onShown(splashView, () -> {
            if (listener != null) {
                listener.onSplashAdShow(this);
                listener.onSplashAdClose(this, 2);
            }
        });
    }

    public void setSplashAdListener(SplashAdListener listener) {
        this.listener = listener;
    }

    public View getSplashView() {
        return splashView;
    }

    public MediationBaseManager getMediationManager() {
        return manager;
    }
}
