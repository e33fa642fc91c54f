/*
 * Ad SDK stand-in (stubs/): not the real SDK. It holds only the members this app calls and fills
 * each load with a blank ad view marked "广告", calling back in the order the real SDK does.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

/** An interstitial video: covers the activity, plays to its end and closes; one show per ad. */
public class TTFullScreenVideoAd {
    private final MediationBaseManager manager = new MediationBaseManager();
    private FullScreenVideoAdInteractionListener listener;
    private boolean shown;

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showFullScreenVideoAd(Activity activity) {
        if (shown) {
            return;
        }
        shown = true;
        // This stub fires show, complete and close at once; the real SDK fires them over playback
        // and can also report clicks and skips.
        TTAdNative.MAIN.post(() -> {
            Runnable uncover = TTAdNative.cover(activity);
            if (listener != null) {
                listener.onAdShow();
                listener.onVideoComplete();
            }
            uncover.run();
            if (listener != null) {
                listener.onAdClose();
            }
        });
    }

    public MediationBaseManager getMediationManager() {
        return manager;
    }
}
