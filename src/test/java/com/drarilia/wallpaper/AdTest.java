/*
 * Drives the ad helper against the test backend and checks both what it reports and what it does
 * to views. Each test starts the ad SDK first and then sets an ad code in the settings store. A
 * filled code leads to a status 1 report that names the network, and an empty code leads to a
 * status 2 report with an empty network. reports filters the backend's recorded reports by type,
 * so assertions compare whole ordered sequences.
 */
package com.drarilia.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.blankj.utilcode.util.SPUtils;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.drarilia.wallpaper.fragment.MyFragment;
import com.drarilia.wallpaper.media.GromoreAdUtil;
import com.drarilia.wallpaper.media.utils.Utils;
import com.drarilia.wallpaper.ui.FeedbackActivity;
import com.drarilia.wallpaper.utils.AppSourceUtil;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AdTest extends AppTestBase {

    private void startSdk() {
        // Every test calls this before requesting an ad, with a callback that ignores the result.
        TTAdSdk.init(app, "5001121", new SplashTest.NoopCallback());
    }

    /** The reports of one ad type, as "status/network". */
    private List<String> reports(String type) {
        List<String> out = new ArrayList<>();
        // This iterates over a copy of the backend's report list rather than the list itself.
        for (Map<String, String> report : new ArrayList<>(backend.reports)) {
            if (type.equals(report.get("type"))) {
                // Formats each report as status/network, for example "2/" when the network is
                // empty.
                out.add(report.get("status") + "/" + report.get("advert_type"));
            }
        }
        return out;
    }

    @Test
    public void interstitialIsReportedShownOrFailed() {
        startSdk();
        Activity top = start(FeedbackActivity.class);
        // The interstitial code is set in the settings store as well as passed to showChaPing.
        prefs().setCPCode("888003");
        new GromoreAdUtil().showChaPing(top, "888003");
        // The equals check waits for exactly one report, not merely for a shown report.
        waitFor("the shown report", () -> reports("chaping").equals(List.of("1/standin")));
        new GromoreAdUtil().showChaPing(top, "");
        // The empty code must add a failure report after the shown one, and the list comparison
        // checks that order.
        waitFor("the failure report", () -> reports("chaping").equals(List.of("1/standin", "2/")));
        // The first recorded report carries the ad code that was passed in.
        assertEquals("888003", backend.reports.get(0).get("advert_id"));
    }

    @Test
    public void myTabBannerShowsOrHidesItsContainer() {
        startSdk();
        prefs().setBannerCode("888002");
        // Hosting the page is enough to load the banner, which reads its code from the settings
        // store.
        FrameLayout banner = host(new MyFragment()).getView().findViewById(R.id.banner_container);
        waitFor("the banner report", () -> reports("banner").equals(List.of("1/standin")));
        // A shown banner puts the ad's text inside the container.
        assertEquals(List.of("广告"), texts(banner));

        prefs().setBannerCode("");
        FrameLayout none = host(new MyFragment()).getView().findViewById(R.id.banner_container);
        // An empty code yields a second banner report, and the container is hidden.
        waitFor("the failure report", () -> reports("banner").size() == 2);
        assertEquals("2/", reports("banner").get(1));
        assertEquals(View.GONE, none.getVisibility());
    }

    @Test
    public void showBannerAndShowSplashPutTheirViewsUp() {
        startSdk();
        Activity activity = start(FeedbackActivity.class);
        FrameLayout group = new FrameLayout(activity);
        ((FrameLayout) activity.findViewById(android.R.id.content)).addView(group);
        new GromoreAdUtil().showBanner(group, "888002");
        // showBanner puts exactly one view into the group it is given.
        waitFor("the banner", () -> group.getChildCount() == 1);

        prefs().setSplashCode("888001");
        FrameLayout container = new FrameLayout(activity);
        ((FrameLayout) activity.findViewById(android.R.id.content)).addView(container);
        new GromoreAdUtil().showSplash(activity, container);
        // The splash ends by finishing its activity, and the container still holds the ad's text
        // afterwards.
        waitFor("the splash close", activity::isFinishing);
        assertEquals(List.of("广告"), texts(container));

        prefs().setSplashCode("");
        Activity failed = start(FeedbackActivity.class);
        new GromoreAdUtil().showSplash(failed, new FrameLayout(failed));
        // A failed splash also finishes the activity, so the app moves on.
        waitFor("the failed splash", failed::isFinishing);
    }

    @Test
    public void rewardHandsOverTransIdAndEcpmOrTheError() {
        startSdk();
        start(FeedbackActivity.class);
        String[] got = new String[2];
        GromoreAdUtil.JiLiListener listener = new GromoreAdUtil.JiLiListener() {
            @Override
            public void onShow(String transId, String ecpm) {
                got[0] = transId + "|" + ecpm;
            }

            @Override
            public void onError(String message) {
                got[1] = message;
            }
        };
        // The JiLiListener is attached with jiliCallBack before showJiLi runs.
        new GromoreAdUtil().jiliCallBack(listener).showJiLi("7", "888004");
        waitFor("the reward", () -> got[0] != null);
        // onShow receives transId|ecpm. Since "|1200" is 5 characters, a length over 10 means the
        // transId has more than 5.
        assertTrue(got[0].endsWith("|1200") && got[0].length() > 10);
        // The same eCPM is also stored under the gromoreCoin key.
        assertEquals("1200", SPUtils.getInstance().getString("gromoreCoin"));
        new GromoreAdUtil().jiliCallBack(listener).showJiLi("7", "");
        waitFor("the error", () -> got[1] != null);
        // An empty code reaches onError with the expected message, and onShow is not what sets
        // got[1].
        assertEquals("当前暂无广告，不要频繁拉取，稍后再试", got[1]);
    }

    @Test
    public void utilitiesReadThePackage() throws Exception {
        // 125 s gives "02:05". 6000 s gives "100:00", so minutes are not capped at 59 or turned
        // into hours.
        assertEquals("02:05", Utils.second2MStr(125));
        assertEquals("100:00", Utils.second2MStr(6000));
        assertEquals("1.0", Utils.getVersionName(app));
        assertEquals(1, Utils.getVersionCode(app));
        assertEquals("壁纸", Utils.getAppName(app));
        assertEquals("dpdemo-default", Utils.getChannel(app));
        assertEquals("未知来源", AppSourceUtil.getAppMarket(app));
        // Changing the installer package changes the market name that getAppMarket returns.
        app.getPackageManager().setInstallerPackageName(app.getPackageName(), "com.xiaomi.market");
        assertEquals("小米应用商店", AppSourceUtil.getAppMarket(app));
    }
}
