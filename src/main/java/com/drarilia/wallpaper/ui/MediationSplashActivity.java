/*
 * Shows a full-screen splash ad at launch, then moves on to MainActivity or LoginActivity.
 * loadAndShowSplashAd builds the ad request from the slot code in sharedPreferencesDB and the
 * screen size, sets up the listeners through initListeners, and starts loading. The load listener
 * puts the rendered ad view into the container, or moves on when loading or rendering fails. The
 * show listener records which ad network served the ad and reports the impression; a load failure
 * is reported too. Closing the ad calls startMain, and onDestroy releases any loaded ad.
 */
package com.drarilia.wallpaper.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.blankj.utilcode.util.LogUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.drarilia.wallpaper.R;
import com.drarilia.wallpaper.request.HttpUtil;
import com.drarilia.wallpaper.utils.AdUtils;
import com.drarilia.wallpaper.utils.UIUtils;

import java.util.HashMap;

public class MediationSplashActivity extends BaseActivity {

    private FrameLayout mSplashContainer;

    private CSJSplashAd.SplashAdListener mCSJSplashInteractionListener;
    private CSJSplashAd mCsjSplashAd;
    private TTAdNative.CSJSplashAdListener mCSJSplashAdListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mediation_activity_splash);
        mSplashContainer = findViewById(R.id.fl_content);

        loadAndShowSplashAd();
    }

    private void loadAndShowSplashAd() {

        // The requested image size is the full screen in pixels.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(sharedPreferencesDB.getSplashCode())
                .setImageAcceptedSize(UIUtils.getScreenWidthInPx(this), UIUtils.getScreenHeightInPx(this))
                .build();

        TTAdNative adNativeLoader = TTAdSdk.getAdManager().createAdNative(this);

        // Must run before loadSplashAd, because the listener field is passed as its current value
        // and would be null otherwise.
        initListeners();
        adNativeLoader.loadSplashAd(adSlot, mCSJSplashAdListener, 3500);
    }

    private void initListeners() {

        mCSJSplashAdListener = new TTAdNative.CSJSplashAdListener() {
            @Override

            public void onSplashRenderSuccess(CSJSplashAd csjSplashAd) {
                // Splash自渲染success回调
                Log.d("test", "splash render success");
                // Kept so the show listener can read the serving network and onDestroy can release
                // the ad.
                mCsjSplashAd = csjSplashAd;
                csjSplashAd.setSplashAdListener(mCSJSplashInteractionListener);
                View splashView = csjSplashAd.getSplashView();
                // The view is detached from any old parent first, because a view that has a parent
                // cannot be added to another. The container is then emptied so only this ad shows.
                UIUtils.removeFromParent(splashView);
                mSplashContainer.removeAllViews();
                mSplashContainer.addView(splashView);
                AdUtils.printShowEcpmInfo(mCsjSplashAd.getMediationManager());
            }

            // A render failure moves on, as a load failure does.
            @Override
            public void onSplashRenderFail(CSJSplashAd csjSplashAd, CSJAdError csjAdError) {
                // Splash自渲染失败回调
                Log.d("test1111", "splash render fail, errCode: " + csjAdError.getCode() + ", errMsg: " + csjAdError.getMsg());
                startMain();
            }

            // Display happens in onSplashRenderSuccess, so this callback does nothing.
            @Override
            public void onSplashLoadSuccess(CSJSplashAd csjSplashAd) {
                // Splash load success回调
            }

            public void onSplashLoadSuccess() {
                Log.d("test", "splash load success");
            }

            @Override
            public void onSplashLoadFail(CSJAdError csjAdError) {
                // 加载失败回调
                Log.d("test1111", "splash load fail, errCode: " + csjAdError.getCode() + ", errMsg: " + csjAdError.getMsg());
                // Status 2 marks a failed load. advert_type still holds its initial value here,
                // since no ad was shown.
                report(2);
                startMain();
            }
        };

        mCSJSplashInteractionListener = new CSJSplashAd.SplashAdListener() {
            @Override
            public void onSplashAdShow(CSJSplashAd csjSplashAd) {
                Log.d("test", "splash show");
                LogUtils.e("Splash------" + mCsjSplashAd.getMediationManager().getShowEcpm().getSdkName());
                // Set before report(1) so that the show report carries the network name.
                advert_type = mCsjSplashAd.getMediationManager().getShowEcpm().getSdkName();
                report(1);
            }

            @Override
            public void onSplashAdClick(CSJSplashAd csjSplashAd) {
                Log.d("test", "splash click");
            }

            @Override
            public void onSplashAdClose(CSJSplashAd csjSplashAd, int closeType) {
                // closeType only changes the log line; every kind of close leads to startMain.
                if (closeType == 1) {
                    Log.d("test", "开屏广告点击跳过");
                } else if (closeType == 2) {
                    Log.d("test", "开屏广告点击倒计时结束");
                } else if (closeType == 3) {
                    Log.d("test", "点击跳转");
                }
                startMain();
            }
        };
    }

    private void startMain() {
        Intent intent;
        // A phone stored by LoginActivity after login sends the user to MainActivity; with none
        // stored, the next screen is LoginActivity.
        if (!sharedPreferencesDB.getPhone().isEmpty()) {
            intent = new Intent(getApplicationContext(), MainActivity.class);
        } else {
            intent = new Intent(getApplicationContext(), LoginActivity.class);
        }
        // This screen is finished here, so Back does not return to it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The field stays null when loading or rendering failed, so only an ad that was loaded
        // gets released.
        if (mCsjSplashAd != null && mCsjSplashAd.getMediationManager() != null) {
            mCsjSplashAd.getMediationManager().destroy();
        }
    }
    private String advert_type = "";

    private void report(int status) {
        HashMap<String, Object> map = new HashMap<>();
        // All values go in the query string and the map stays empty. Status 1 is sent when the ad
        // shows and 2 when loading fails; the reply is ignored.
        new HttpUtil().req("api/advert/report?type=kaiping&advert_id="+sharedPreferencesDB.getSplashCode()+"&user_id="+sharedPreferencesDB.getUserId()+"" +
                "&package_type=a&advert_type="+advert_type+"&status="+status).res(map, new HttpUtil.CallBackImpl() {
            @Override
            public void onSuccess(String s) {

            }

            @Override
            public void onError(String s) {
                super.onError(s);

            }
        });
    }
}
