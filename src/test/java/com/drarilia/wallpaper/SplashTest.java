package com.drarilia.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Process;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.drarilia.wallpaper.request.TAPPCont;
import com.drarilia.wallpaper.ui.LoginActivity;
import com.drarilia.wallpaper.ui.MainActivity;
import com.drarilia.wallpaper.ui.MediationSplashActivity;
import com.drarilia.wallpaper.ui.SplashActivity;
import com.drarilia.wallpaper.ui.WebViewActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

public class SplashTest extends AppTestBase {

    /**
     * The one-element array lets the lambda keep the Intent it polled, since a lambda can only
     * capture effectively final locals.
     */
    private Intent launchAndWait() {
        start(SplashActivity.class);
        Intent[] next = new Intent[1];
        waitFor("the next screen", () -> (next[0] = nextStarted()) != null);
        return next[0];
    }

    @Test
    public void firstLaunchShowsAgreementThenFetchesAdSettingsAndMovesOn() {
        start(SplashActivity.class);
        Dialog dialog = latestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("用户协议和隐私政策"));
        // Nothing is fetched before the user agrees.
        assertEquals(0, backend.count("api/advert/list"));

        dialog.findViewById(R.id.sure_btn).performClick();
        Intent[] next = new Intent[1];
        waitFor("the next screen", () -> (next[0] = nextStarted()) != null);
        assertFalse(prefs().isFirst());
        // Agreeing clears the first-run flag, requests the settings exactly once with the package
        // as the query, and stores the three codes checked below.
        assertEquals(1, backend.count("api/advert/list?package=com.drarilia.wallpaper"));
        assertEquals("888001", prefs().getSplashCode());
        assertEquals("888004", prefs().getJiLiCode());
        assertEquals("5001121", prefs().getAppId());
        assertEquals(MediationSplashActivity.class.getName(), next[0].getComponent().getClassName());
    }

    @Test
    public void agreementLinksOpenThePagesAndDisagreeClosesTheApp() {
        Activity splash = start(SplashActivity.class);
        Dialog dialog = latestDialog();
        dialog.findViewById(R.id.login_protocol).performClick();
        Intent page = nextStarted();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(app.getString(R.string.app_user), page.getStringExtra("url"));
        dialog.findViewById(R.id.login_yin).performClick();
        assertEquals(app.getString(R.string.app_agreement), nextStarted().getStringExtra("url"));

        // Disagreeing finishes the splash and leaves the first-run flag set.
        dialog.findViewById(R.id.cancle_btn).performClick();
        settle();
        assertTrue(splash.isFinishing());
        assertTrue(prefs().isFirst());
    }

    @Test
    public void laterLaunchRoutesByStoredCodesAndPhone() {
        prefs().setFirst(false);
        prefs().setSplashCode("stale");
        // With these settings, the stale splash code is expected to be overwritten with "" and no
        // dialog to appear. Without a stored phone the route is LoginActivity, and with one it is
        // MainActivity.
        backend.setAdSettings(app.getPackageName(), "0", "5001121", "banner", "1");
        assertEquals(LoginActivity.class.getName(), launchAndWait().getComponent().getClassName());
        assertNull(latestDialog());
        assertEquals("", prefs().getSplashCode());
        assertEquals("1", prefs().getBannerCode());

        prefs().setPhone("13800000000");
        assertEquals(MainActivity.class.getName(), launchAndWait().getComponent().getClassName());
    }

    @Test
    public void anotherReplyCodeOrAFailedRequestMovesOn() {
        prefs().setFirst(false);
        // Neither an unconfigured package (answered with a toast) nor a request to an unreachable
        // URL leaves the splash stuck; both move on to LoginActivity.
        backend.removeAdSettings(app.getPackageName());
        assertEquals(LoginActivity.class.getName(), launchAndWait().getComponent().getClassName());
        assertEquals("该应用未配置广告", lastToast());

        TAPPCont.baseUrl = deadUrl();
        assertEquals(LoginActivity.class.getName(), launchAndWait().getComponent().getClassName());
    }

    @Test
    public void riskCheckClosesAProxiedDeviceOnly() {
        prefs().setFirst(false);
        backend.setAdSettings(app.getPackageName(), "1", "5001121");
        Activity ordinary = start(SplashActivity.class);
        waitFor("the next screen", () -> nextStarted() != null);
        assertTrue(ordinary.isFinishing());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));

        // The JVM-wide https.proxyHost property makes the same launch kill the process. The
        // finally block clears the property so later tests run without it.
        System.setProperty("https.proxyHost", "127.0.0.1");
        try {
            Activity proxied = start(SplashActivity.class);
            waitFor("the risk check", () -> ShadowProcess.wasKilled(Process.myPid()));
            assertTrue(proxied.isFinishing());
        } finally {
            System.clearProperty("https.proxyHost");
        }
    }

    @Test
    public void splashAdShowsIsReportedAndGoesOn() {
        prefs().setSplashCode("888001");
        TTAdSdk.init(app, "5001121", new NoopCallback());
        MediationSplashActivity activity = start(MediationSplashActivity.class);
        waitFor("the splash close", () -> nextStarted() != null);
        FrameLayout content = activity.findViewById(R.id.fl_content);
        assertEquals("广告", texts(content).get(0));
        waitFor("the show report", () -> !backend.reports.isEmpty());
        Map<String, String> report = backend.reports.get(0);
        assertEquals("kaiping", report.get("type"));
        assertEquals("1", report.get("status"));
        assertEquals("standin", report.get("advert_type"));
    }

    @Test
    public void splashAdThatFailsToLoadOrRenderGoesOn() {
        prefs().setSplashCode("888001");
        prefs().setPhone("13800000000");
        TTAdSdk.init(app, "", new NoopCallback());
        MediationSplashActivity activity = start(MediationSplashActivity.class);
        Intent[] next = new Intent[1];
        waitFor("the next screen", () -> (next[0] = nextStarted()) != null);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        waitFor("the failure report", () -> !backend.reports.isEmpty());
        assertEquals("2", backend.reports.get(0).get("status"));

        TTAdNative.CSJSplashAdListener listener = ReflectionHelpers.getField(activity, "mCSJSplashAdListener");
        listener.onSplashRenderFail(null, new CSJAdError(40001, "render failed"));
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    static class NoopCallback implements TTAdSdk.Callback {
        @Override
        public void success() {
        }

        @Override
        public void fail(int code, String msg) {
        }
    }
}
