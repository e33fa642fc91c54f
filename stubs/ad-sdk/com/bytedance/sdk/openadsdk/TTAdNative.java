/*
 * Ad SDK stand-in (stubs/): not the real SDK. It holds only the members this app calls and fills
 * each load with a blank ad view marked "广告", calling back in the order the real SDK does.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.Collections;
import java.util.List;

/** Loads ads; every callback arrives later on the main thread, as from the real SDK. */
public class TTAdNative {
    static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    public interface CSJSplashAdListener {
        void onSplashLoadSuccess(CSJSplashAd csjSplashAd);

        void onSplashLoadFail(CSJAdError csjAdError);

        void onSplashRenderSuccess(CSJSplashAd csjSplashAd);

        void onSplashRenderFail(CSJSplashAd csjSplashAd, CSJAdError csjAdError);
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();

        void onFullScreenVideoCached(TTFullScreenVideoAd ad);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();

        void onRewardVideoCached(TTRewardVideoAd ad);
    }

    /** Why a load cannot fill, or null when it can. */
    private static String refusal(AdSlot adSlot) {
        // Every load below fails only for these two reasons, each with the fixed code 40000, and
        // otherwise fills with a local blank view. The real SDK fetches ads over the network and
        // can fail for other reasons.
        if (!TTAdSdk.isStarted()) {
            return "sdk not started";
        }
        return TextUtils.isEmpty(adSlot.getCodeId()) ? "code id is empty" : null;
    }

    public void loadSplashAd(AdSlot adSlot, CSJSplashAdListener listener, int timeout) {
        String refusal = refusal(adSlot);
        MAIN.post(() -> {
            if (refusal != null) {
                listener.onSplashLoadFail(new CSJAdError(40000, refusal));
                return;
            }
            CSJSplashAd ad = new CSJSplashAd(blankAdView(context, ViewGroup.LayoutParams.MATCH_PARENT));
            listener.onSplashLoadSuccess(ad);
            listener.onSplashRenderSuccess(ad);
        });
    }

    public void loadBannerExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
        String refusal = refusal(adSlot);
        MAIN.post(() -> {
            if (refusal != null) {
                listener.onError(40000, refusal);
            } else {
                int height = (int) (70 * context.getResources().getDisplayMetrics().density);
                listener.onNativeExpressAdLoad(Collections.singletonList(new TTNativeExpressAd(blankAdView(context, height))));
            }
        });
    }

    public void loadFullScreenVideoAd(AdSlot adSlot, FullScreenVideoAdListener listener) {
        String refusal = refusal(adSlot);
        MAIN.post(() -> {
            if (refusal != null) {
                listener.onError(40000, refusal);
                return;
            }
            TTFullScreenVideoAd ad = new TTFullScreenVideoAd();
            listener.onFullScreenVideoAdLoad(ad);
            listener.onFullScreenVideoCached(ad);
        });
    }

    public void loadRewardVideoAd(AdSlot adSlot, RewardVideoAdListener listener) {
        String refusal = refusal(adSlot);
        MAIN.post(() -> {
            if (refusal != null) {
                listener.onError(40000, refusal);
                return;
            }
            TTRewardVideoAd ad = new TTRewardVideoAd();
            listener.onRewardVideoAdLoad(ad);
            listener.onRewardVideoCached(ad);
        });
    }

    /** The blank ad: a plain grey view that says it is an ad. */
    static TextView blankAdView(Context context, int height) {
        TextView view = new TextView(context);
        view.setText("广告");
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.DKGRAY);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        return view;
    }

    /** Runs whenShown once the view is on screen. */
    static void onShown(View view, Runnable whenShown) {
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                MAIN.post(whenShown);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    /** Shows a full-screen blank ad over the activity; returns the runnable that takes it away. */
    static Runnable cover(Activity activity) {
        if (activity == null) {
            return () -> { };
        }
        FrameLayout content = activity.findViewById(android.R.id.content);
        View view = blankAdView(activity, ViewGroup.LayoutParams.MATCH_PARENT);
        content.addView(view);
        return () -> content.removeView(view);
    }
}
