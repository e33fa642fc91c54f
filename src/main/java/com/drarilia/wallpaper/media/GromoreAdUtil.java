/*
 * Loads and displays mediated ads through the ad SDK: a banner placed in a given container, a
 * full-screen splash, a portrait interstitial video whose load results are reported to a backend
 * path, and a rewarded video whose transaction id and eCPM reach a registered listener on close.
 * Each show method builds an AdSlot and gets a fresh loader, mostly bound to the current top
 * activity. The instance keeps the latest interstitial and reward ads and the reward listener,
 * which must be set through jiliCallBack before showJiLi for results to arrive. A rewarded show's
 * eCPM is saved under "gromoreCoin" and sent as the "coin" extra on the next reward request.
 */
package com.drarilia.wallpaper.media;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import cn.hutool.core.util.StrUtil;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationRewardManager;
import com.drarilia.wallpaper.db.SharedPreferencesDB;
import com.drarilia.wallpaper.request.HttpUtil;

import java.util.HashMap;
import java.util.List;

public class GromoreAdUtil {
    /**
     * The loader is created at once from the top activity, but the slot is built inside post so it
     * can use the container's laid-out width.
     */
    public  void showBanner(ViewGroup viewGroup, String codeId) {
        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(ActivityUtils.getTopActivity());
        // Runs after the pending layout pass, so getMeasuredWidth gives the real width instead of
        // 0 from an unmeasured view.
        viewGroup.post(new Runnable() {
            @Override
            public void run() {
                int width = viewGroup.getMeasuredWidth();
                // Banner height is fixed at 70dp in pixels; on a screen with density 3.0 this is
                // 210 px, whatever the container's height.
                int height = SizeUtils.dp2px(70f);
                System.out.println("-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=");
                AdSlot adSlot = new AdSlot.Builder()
                        .setCodeId(codeId)
                        .setImageAcceptedSize(width, height)
                        .build();
                mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        // A failed load is only printed; the container keeps whatever children it
                        // already had.
                        System.out.println(message);
                    }

                    @Override
                    public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                        // Only the first returned ad is used; a null or empty list leaves the
                        // container untouched.
                        if (list != null && list.size() > 0) {
                            TTNativeExpressAd mTTAd = list.get(0);
                            mTTAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                                @Override
                                public void onAdClicked(View view, int type) {
                                }

                                @Override
                                public void onAdShow(View view, int type) {

                                }

                                @Override
                                public void onRenderFail(View view, String msg, int code) {

                                }

                                @Override
                                public void onRenderSuccess(View view, float width, float height) {

                                }
                            });
                            // The dislike dialog is bound to the top activity at load time, and
                            // every handler here is empty, so a dislike choice does not remove the
                            // banner view.
                            mTTAd.setDislikeCallback(ActivityUtils.getTopActivity(), new TTAdDislike.DislikeInteractionCallback() {
                                @Override
                                public void onSelected(int position, String value, boolean enforce) {

                                }

                                @Override
                                public void onCancel() {

                                }

                                @Override
                                public void onShow() {

                                }
                            });
                            View bannerView = mTTAd.getExpressAdView();
                            // The container is cleared before the new view is added, so repeated
                            // calls replace the banner instead of stacking one per call.
                            if (bannerView != null) {
                                viewGroup.removeAllViews();
                                viewGroup.addView(bannerView);
                            }
                        }
                    }
                });
            }
        });
    }


    //开屏
    public void showSplash(final Activity activity, final ViewGroup container) {
        // The splash code comes from SharedPreferencesDB and the image size is the full screen;
        // 3500 is passed to the SDK as the load timeout in milliseconds.
        TTAdSdk.getAdManager().createAdNative(activity).loadSplashAd(new AdSlot.Builder()
                        .setCodeId(SharedPreferencesDB.getInstance(activity).getSplashCode())
                        .setImageAcceptedSize(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight())
                        .build()
                , new TTAdNative.CSJSplashAdListener() {
                    // Nothing is shown on load; the view is added only after rendering succeeds.
                    @Override
                    public void onSplashLoadSuccess(CSJSplashAd csjSplashAd) {

                    }

                    @Override
                    public void onSplashLoadFail(CSJAdError csjAdError) {
                        LogUtils.e(csjAdError.getMsg());
                        LogUtils.e(csjAdError.getMsg());
                        // Load failure, render failure and close all finish the passed activity,
                        // so the splash screen closes whether the ad plays or fails.
                        ActivityUtils.finishActivity(activity);
                    }

                    @Override
                    public void onSplashRenderSuccess(CSJSplashAd csjSplashAd) {
                        // The listener is attached before the view is added so the close callback
                        // is already in place when the ad can first be dismissed.
                        csjSplashAd.setSplashAdListener(new CSJSplashAd.SplashAdListener() {
                            @Override
                            public void onSplashAdShow(CSJSplashAd csjSplashAd) {

                            }

                            @Override
                            public void onSplashAdClick(CSJSplashAd csjSplashAd) {

                            }

                            @Override
                            public void onSplashAdClose(CSJSplashAd csjSplashAd, int closeType) {
                                ActivityUtils.finishActivity(activity);
                            }
                        });
                        View splashView = csjSplashAd.getSplashView();
                        // Clearing first keeps a single splash view in the container.
                        container.removeAllViews();
                        container.addView(splashView);

                    }

                    @Override
                    public void onSplashRenderFail(CSJSplashAd csjSplashAd, CSJAdError csjAdError) {
                        LogUtils.e(csjAdError.getMsg() + "------");
                        ActivityUtils.finishActivity(activity);
                    }
                }, 3500);
    }


    //插屏
    private TTFullScreenVideoAd mTTFullScreenVideoAd;

    /**
     * Requests a portrait, muted full-screen video at volume 0.7 with bid notification on, shows
     * it as soon as it loads, and reports the outcome through report using the given context:
     * status 2 on error, status 1 once cached.
     */
    public void showChaPing(final Context context, String codeId) {
        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(ActivityUtils.getTopActivity());
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setOrientation(1)//必填参数，期望视频的播放方向（竖屏）
                .setMediationAdSlot(new MediationAdSlot.Builder().setMuted(true).setVolume(0.7f).setBidNotify(true).build())
                .build();
        //请求广告
        mTTAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // Errors are reported as status 2 with an empty advert type; the SDK code and
                // message are dropped.
                report(context, 2, "");
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                // The field holds the latest ad, so a later cached callback overwrites it with the
                // ad it receives.
                mTTFullScreenVideoAd = ad;
                mTTFullScreenVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                    }

                    @Override
                    public void onAdVideoBarClick() {
                    }

                    @Override
                    public void onAdClose() {
                    }

                    @Override
                    public void onVideoComplete() {
                    }

                    @Override
                    public void onSkippedVideo() {
                    }
                });
                // Shown on whatever activity is on top at load time, which need not be the one the
                // context came from.
                mTTFullScreenVideoAd.showFullScreenVideoAd(ActivityUtils.getTopActivity());
            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
                mTTFullScreenVideoAd = ad;
                MediationAdEcpmInfo showEcpm = mTTFullScreenVideoAd.getMediationManager().getShowEcpm();
                // Status 1 reports a cached ad, using the name of the network that won the
                // mediation as the advert type, or an empty one while the show is not registered.
                String sdkName = showEcpm == null ? "" : showEcpm.getSdkName();
                LogUtils.e("chaping------" + sdkName);
                report(context, 1, sdkName);
            }

            @Override
            public void onFullScreenVideoCached() {

            }
        });
    }

    /**
     * Builds the report as query parameters on the path: type=chaping, advert_id from the stored
     * CP code, user_id, package_type=a, advert_type and status. For example, an error gives
     * "...&advert_type=&status=2".
     */
    private void report(Context context, int status, String advert_type) {
        SharedPreferencesDB db = SharedPreferencesDB.getInstance(context);
        HashMap<String, Object> map = new HashMap<>();
        String path = "api/advert/report?type=chaping&" +
                "advert_id=" +
                db.getCPCode() +
                "&user_id=" +
                db.getUserId() +
                "&package_type=a&advert_type=" +
                advert_type +
                "&status=" + status;

        // The map stays empty because every parameter is in the path; the success body is ignored
        // and errors go to the base callback.
        new HttpUtil().req(path).res(map, new HttpUtil.CallBackImpl() {
            @Override
            public void onError(String e) {
                super.onError(e);
            }

            @Override
            public void onSuccess(String result) {


            }
        });
    }

    //激励视频
    public interface JiLiListener {
        /**
         * Called after the rewarded ad closes, only when both the transaction id and the eCPM were
         * received.
         */
        void onShow(String transId, String ecpm);

        /**
         * Receives a fixed user-facing message rather than the SDK's error text.
         */
        void onError(String message);
    }

    /**
     * When this is null, reward results and load errors are dropped without notice.
     */
    JiLiListener mJiLiListener;

    /**
     * Returns this so calls chain, as in new
     * GromoreAdUtil().jiliCallBack(listener).showJiLi(userId, codeId).
     */
    public GromoreAdUtil jiliCallBack(JiLiListener mJiLiListener) {
        this.mJiLiListener = mJiLiListener;
        return this;
    }


    /**
     * The last stored eCPM is toasted and sent as the "coin" extra; on a first run the preference
     * is absent, getString returns "", isBlank is true, and "1580" is sent. The user id is set on
     * the slot next to the per-network custom-data extras.
     */
    public void showJiLi(String userId, String codeId) {
        String coin = SPUtils.getInstance().getString("gromoreCoin");
        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(ActivityUtils.getTopActivity());
        ToastUtils.showShort(coin);
        mTTAdNative.loadRewardVideoAd(new AdSlot.Builder()
                        .setCodeId(codeId)
                        .setOrientation(1)
                        .setUserID(userId)
                        .setMediationAdSlot(new MediationAdSlot.Builder()
                                .setExtraObject("coin", StrUtil.isBlank(coin) ? "1580" : coin)
                                .setExtraObject("pangle", "pangleRewardCustomData")//穿山甲激励视频回调
                                .setExtraObject("ks", "ksRewardCustomData")//快手激励视频回调
                                .build())
                        .build()
                , new TTAdNative.RewardVideoAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        LogUtils.e("------------" + message);
                        LogUtils.e("------------" + message);
                        LogUtils.e("------------" + message);
                        LogUtils.e("------------" + message);
                        if (mJiLiListener != null) {
                            // The SDK message is only logged; the caller gets the fixed text
                            // instead.
                            mJiLiListener.onError("当前暂无广告，不要频繁拉取，稍后再试");
                        }
                    }

                    // The ad is shown once, when it is cached.
                    @Override
                    public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                        mTTRewardVideoAd = ad;
                    }

                    @Override
                    public void onRewardVideoCached(TTRewardVideoAd ad) {
                        // Showing is left until caching finishes, so playback starts from a cached
                        // ad.
                        loadShowJiLi(ad);
                    }

                    @Override
                    public void onRewardVideoCached() {

                    }
                });

    }

    /**
     * Overwritten by each load and cache callback; it holds the last ad handed to this instance.
     */
    TTRewardVideoAd mTTRewardVideoAd;

    /**
     * Attaches the reward listener and then shows the ad on the top activity; the listener carries
     * the transaction id and eCPM from onRewardArrived to onAdClose.
     */
    private void loadShowJiLi(TTRewardVideoAd ad) {
        mTTRewardVideoAd = ad;
        mTTRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdShow() {
            }

            @Override
            public void onAdVideoBarClick() {
            }

            @Override
            public void onVideoError() {
            }

            @Override
            public void onSkippedVideo() {
            }

            @Override
            public void onVideoComplete() {
            }

            @Override
            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {

            }

            // Fields of the anonymous listener, so each shown ad gets its own pair; both stay null
            // until onRewardArrived sets them.
            String mTransId;
            String mEcpm;

            @Override
            public void onAdClose() {
                // If the reward never arrives, or no eCPM was available, closing the ad calls
                // nothing on the listener.
                if (StrUtil.isNotBlank(mTransId) && StrUtil.isNotBlank(mEcpm) && mJiLiListener != null) {
                    mJiLiListener.onShow(mTransId, mEcpm);
                }
            }

            @Override
            public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {
                LogUtils.e("--------------------" + isRewardValid);
                // extraInfo is used without a null check; getBoolean gives false when the key is
                // absent.
                LogUtils.e("--------------------" + extraInfo.getBoolean("isGroMoreServerSideVerify"));
                if (Integer.valueOf(extraInfo.getInt("reason")) != null) {
                    Log.d("Demo", "onRewardArrived，开发者服务器回传的reason，开发者不传时为空");
                }
                // Read as a boxed Integer so an absent key yields null and skips the error log.
                Integer errorCode = (Integer) extraInfo.get("errorCode");
                if (errorCode != null) {
                    String errMsg = (String) extraInfo.get("errorMsg");
                    Log.d("Demo", "onRewardArrived, gromore服务端验证异常时的错误信息，未发生异常时为0或20000：errorCode:" + errorCode + ", errMsg: " + errMsg);
                }
                Log.d("Demo", "rewardItem, 开发者通过AdSlot传入的extra信息，会透传给媒体的服务器。开发者不传时为空，extra:" + extraInfo.get("gromoreExtra"));
                Log.d("Demo", "rewardItem, gromore服务端验证产生的transId，一次广告播放会产生的唯一的transid: " + extraInfo.get("transId"));

                // An absent transId leaves mTransId null, which later blocks onShow.
                mTransId = (String) extraInfo.get("transId");
                LogUtils.e("--------------------" + mTransId);

                //获取ecpm信息
                MediationRewardManager manager = ad.getMediationManager();
                // The eCPM comes from the ad passed to loadShowJiLi, the same object shown at the
                // end of this method.
                if (manager != null) {
                    MediationAdEcpmInfo showEcpm = manager.getShowEcpm();
                    ToastUtils.showShort("showEcpm====" + showEcpm);
                    if (showEcpm != null) {
                        mEcpm = showEcpm.getEcpm();
                        // Saved for the next showJiLi call; storing "2500" here means the next
                        // request sends "2500" as the coin extra.
                        SPUtils.getInstance().put("gromoreCoin", mEcpm);
                        LogUtils.e("--------------------" + mEcpm);
                    }
                }

            }
        });
        // Called after the listener is set so no reward or close callback is missed.
        mTTRewardVideoAd.showRewardVideoAd(ActivityUtils.getTopActivity());
    }


}
