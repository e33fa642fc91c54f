/*
 * Tests MainActivity's bottom tabs, back-press prompt and version check against the test backend.
 * The tab test clicks each tab box in turn and settles after each click before reading the pager's
 * page and the tab images and colours. The version tests change backend.appVersion to decide
 * whether an update dialog should appear.
 */
package com.drarilia.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.drarilia.wallpaper.ui.MainActivity;

import org.junit.Test;

public class MainTest extends AppTestBase {

    private static int background(MainActivity main, int id) {
        // Reads the resource the tab icon's background was built from, to tell the highlighted
        // image from the normal one.
        return shadowOf(((ImageView) main.findViewById(id)).getBackground()).getCreatedFromResId();
    }

    @Test
    public void tabsSwitchThePagerAndHighlightTheChosenTab() {
        MainActivity main = start(MainActivity.class);
        ViewPager pager = main.findViewById(R.id.viewpager);
        // tool_box maps to page 1, my_box to 2 and home_box to 0. Each click is followed by settle
        // so the pager's change and the tab redraw have run.
        main.findViewById(R.id.tool_box).performClick();
        settle();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(R.mipmap.tool_h, background(main, R.id.tool_img));
        assertEquals(R.mipmap.home_n, background(main, R.id.home_img));
        assertEquals(app.getColor(R.color.tab_color), ((TextView) main.findViewById(R.id.tool_text)).getCurrentTextColor());
        assertTrue(texts(pager).contains("工具箱"));

        main.findViewById(R.id.my_box).performClick();
        settle();
        assertEquals(2, pager.getCurrentItem());
        assertEquals(R.mipmap.my_h, background(main, R.id.my_img));
        assertEquals(R.mipmap.tool_n, background(main, R.id.tool_img));
        main.findViewById(R.id.home_box).performClick();
        settle();
        assertEquals(0, pager.getCurrentItem());
        assertEquals(R.mipmap.home_h, background(main, R.id.home_img));
    }

    @Test
    public void firstBackAsksForASecond() {
        MainActivity main = start(MainActivity.class);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back press is consumed and only shows the prompt toast; the activity keeps
        // running.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals("再按一次退出程序", lastToast());
        assertTrue(!main.isFinishing());
    }

    @Test
    public void newerServerVersionOffersTheUpdate() {
        // Setting the server version above the app's own makes the check offer an update.
        backend.appVersion = 2;
        start(MainActivity.class);
        waitFor("the update dialog", () -> latestDialog() != null);
        Dialog dialog = latestDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("您有新版本，是否需要更新？"));
        dialog.findViewById(R.id.sure_btn).performClick();
        Intent browser = nextStarted();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // Confirming opens backend.appFile with an ACTION_VIEW intent.
        assertEquals(backend.appFile, browser.getDataString());
    }

    @Test
    public void sameServerVersionShowsNothing() {
        start(MainActivity.class);
        // Waits until exactly one version request has been made, then settles so a dialog would
        // have had time to appear before checking that none did.
        waitFor("the version check", () -> backend.count("api/appUser/appVersion") == 1);
        settle();
        assertNull(latestDialog());
    }
}
