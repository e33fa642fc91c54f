/*
 * Ad SDK stand-in (stubs/): not the real SDK. It holds only the members this app calls and fills
 * each load with a blank ad view marked "广告", calling back in the order the real SDK does.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Bundle;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationRewardManager;

import java.util.UUID;

/**
 * A reward video: covers the activity, plays to its end, grants the reward with a new trans id,
 * then closes; one show per ad.
 */
public class TTRewardVideoAd {
    private final MediationRewardManager manager = new MediationRewardManager();
    private RewardAdInteractionListener listener;
    private boolean shown;

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg);

        void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo);

        void onSkippedVideo();
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity) {
        if (shown) {
            return;
        }
        shown = true;
        TTAdNative.MAIN.post(() -> {
            Runnable uncover = TTAdNative.cover(activity);
            RewardAdInteractionListener l = listener;
            if (l == null) {
                uncover.run();
                return;
            }
            l.onAdShow();
            l.onVideoComplete();
            Bundle extra = new Bundle();
            extra.putString("transId", UUID.randomUUID().toString());
            extra.putBoolean("isGroMoreServerSideVerify", false);
            // This stub always verifies a reward of 1 with no server check; the real SDK reports
            // the configured reward.
            l.onRewardVerify(true, 1, "points", 0, "");
            l.onRewardArrived(true, 0, extra);
            uncover.run();
            l.onAdClose();
        });
    }

    public MediationRewardManager getMediationManager() {
        return manager;
    }
}
