/*
 * Tests MyFragment's entries, daily sign-in streak, points and logout, plus the points screen,
 * using the test backend and saved session. opens clicks a view and reduces the started intent to
 * a short label, and marked counts the sign-in cells shown as done. Tests that move backend.today
 * simulate consecutive days. The layout test checks that every variant of the my layout holds the
 * views the fragment looks up.
 */
package com.drarilia.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.drarilia.wallpaper.fragment.MyFragment;
import com.drarilia.wallpaper.model.PointModel;
import com.drarilia.wallpaper.ui.MyPointsActivity;
import com.drarilia.wallpaper.ui.SplashActivity;

import org.junit.Test;

public class MyTest extends AppTestBase {

    /**
     * View ids every fragment_my layout must contain; checked by everyMyLayoutHoldsTheSameViews.
     */
    private static final int[] IDS = {R.id.collect_box, R.id.brower_box, R.id.sign_gridview, R.id.fankui_box, R.id.point_box,
            R.id.logout_btn, R.id.jifen_text, R.id.setting_box, R.id.name_text, R.id.next_img, R.id.banner_container,
            R.id.state_box, R.id.head_img, R.id.sign_btn};

    private String opens(View view, int id) {
        view.findViewById(id).performClick();
        Intent intent = nextStarted();
        // Builds the label from the short class name without its .ui. prefix, adding /1 when the
        // type extra is 1. For example a login intent with type 1 gives LoginActivity/1.
        return intent.getComponent().getShortClassName().replace(".ui.", "") + (intent.getIntExtra("type", 0) == 1 ? "/1" : "");
    }

    /**
     * Counts, among the first 7 cells of the sign grid, those whose background is the sign_select
     * image. The grid must have at least 7 cells.
     */
    private static int marked(MyFragment my) {
        GridView grid = my.getView().findViewById(R.id.sign_gridview);
        int count = 0;
        for (int i = 0; i < 7; i++) {
            View cell = grid.getAdapter().getView(i, null, grid).findViewById(R.id.sign_text);
            count += shadowOf(cell.getBackground()).getCreatedFromResId() == R.mipmap.sign_select ? 1 : 0;
        }
        return count;
    }

    @Test
    public void signedOutEntriesOpenLoginExceptDownloadsAndSettings() {
        MyFragment my = host(new MyFragment());
        View view = my.getView();
        // Signed out, the logout button is hidden.
        assertEquals(View.GONE, view.findViewById(R.id.logout_btn).getVisibility());
        // All six entries send a signed-out user to the login screen with type 1.
        for (int id : new int[]{R.id.point_box, R.id.collect_box, R.id.fankui_box, R.id.state_box, R.id.sign_btn, R.id.head_img}) {
            assertEquals("LoginActivity/1", opens(view, id));
        }
        assertEquals("DownloadActivity", opens(view, R.id.brower_box));
        assertEquals("SettingActivity", opens(view, R.id.setting_box));
    }

    @Test
    public void signedInShowsProfileStreakAndPointsAndSignsOncePerDay() {
        signIn("13800000020", "pw");
        int userId = Integer.parseInt(prefs().getUserId());
        // The backend's day is moved back one, so the first sign-in falls on yesterday and the
        // second, after moving forward, on today, making two consecutive days.
        backend.today = backend.today.minusDays(1);
        MyFragment my = host(new MyFragment());
        View view = my.getView();
        TextView name = view.findViewById(R.id.name_text);
        waitFor("the profile", () -> "13800000020".equals(name.getText().toString()));
        assertEquals(View.VISIBLE, view.findViewById(R.id.logout_btn).getVisibility());
        view.findViewById(R.id.sign_btn).performClick();
        waitFor("the first day", () -> marked(my) == 1);

        backend.today = backend.today.plusDays(1);
        view.findViewById(R.id.sign_btn).performClick();
        // Each sign-in earns 10 points, so two days give 20.
        waitFor("the second day", () -> marked(my) == 2 && "20".equals(((TextView) view.findViewById(R.id.jifen_text)).getText().toString()));
        view.findViewById(R.id.sign_btn).performClick();
        // A third sign-in on the same day is refused, and the points stay at 20.
        waitFor("the repeat refusal", () -> "今天已经签到过了".equals(lastToast()));
        assertEquals(20, backend.points(userId));

        assertEquals("MyPointsActivity", opens(view, R.id.point_box));
        assertEquals("CollectActivity", opens(view, R.id.collect_box));
        assertEquals("FeedbackActivity", opens(view, R.id.fankui_box));
        assertEquals("PersonalStateActivity", opens(view, R.id.state_box));
        assertEquals("PersonalInfoActivity", opens(view, R.id.head_img));
    }

    @Test
    public void logoutClearsTheSessionAndRestarts() {
        signIn("13800000021", "pw");
        MyFragment my = host(new MyFragment());
        my.getView().findViewById(R.id.logout_btn).performClick();
        // The logout asks for confirmation, and the session is cleared only after sure_btn is
        // pressed.
        latestDialog().findViewById(R.id.sure_btn).performClick();
        assertEquals("", prefs().getPhone());
        assertEquals("", prefs().getUserId());
        assertEquals(SplashActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void everyMyLayoutHoldsTheSameViews() {
        // Inflates each of the four layout variants on its own, without a fragment.
        for (int layout : new int[]{R.layout.fragment_my1, R.layout.fragment_my2, R.layout.fragment_my3, R.layout.fragment_my4}) {
            View view = LayoutInflater.from(app).inflate(layout, null);
            for (int id : IDS) {
                assertNotNull(view.findViewById(id));
            }
        }
    }

    @Test
    public void pointsShowTheTotalAndSwitchBetweenIncomeAndExpense() {
        signIn("13800000022", "pw");
        int userId = Integer.parseInt(prefs().getUserId());
        MyFragment my = host(new MyFragment());
        my.getView().findViewById(R.id.sign_btn).performClick();
        // One sign-in gives 10 points.
        waitFor("the sign-in", () -> backend.points(userId) == 10);
        // Spending 4 leaves 10 - 4 = 6, the total the points screen must show.
        backend.spend(userId, 4, "积分兑换");
        MyPointsActivity points = start(MyPointsActivity.class);
        ListView list = points.findViewById(R.id.listview);
        // The list starts on the income tab, which holds only the sign-in record.
        waitFor("the records", () -> list.getAdapter().getCount() == 1);
        assertEquals("6", ((TextView) points.findViewById(R.id.count_text)).getText().toString());
        assertEquals("income", ((PointModel) list.getAdapter().getItem(0)).type);
        // zhichu_text switches to the expense record (-4) and huoqu_text back to the income one
        // (+10). Either tab shows a single row.
        points.findViewById(R.id.zhichu_text).performClick();
        assertEquals("-4", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.num_text)).getText().toString());
        points.findViewById(R.id.huoqu_text).performClick();
        assertEquals("+10", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.num_text)).getText().toString());
        assertTrue(list.getAdapter().getCount() == 1);
    }
}
