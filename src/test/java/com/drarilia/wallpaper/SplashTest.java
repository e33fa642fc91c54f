package com.drarilia.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.drarilia.wallpaper.ui.MediationSplashActivity;
import com.drarilia.wallpaper.ui.SplashActivity;

import org.junit.Test;

public class SplashTest extends AppTestBase {

    @Test
    public void firstLaunchShowsAgreementThenFetchesAdSettingsAndMovesOn() {
        start(SplashActivity.class);
        Dialog dialog = latestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("用户协议和隐私政策"));

        dialog.findViewById(R.id.sure_btn).performClick();
        waitFor("the next screen", () -> nextStarted() != null || false);
        assertFalse(prefs().isFirst());
        assertEquals("888001", prefs().getSplashCode());
        assertTrue(backend.requests.contains("api/advert/list"));
    }
}
