/*
 * Tests the home screen variants. Each test starts MainActivity or hosts one home fragment, waits
 * for the category and image data that the test backend serves, and checks the counts and labels
 * shown. It then clicks entries and reads the intent started next, checking the target activity
 * and its extras. Every variant also shares the search entry checked by
 * assertSearchEntryOpensSearch. pageGrids gathers the loaded grids of a home's child pages. The
 * counts asserted, such as 3 categories and 8 images, come from the backend's seeded data and
 * change if that data changes.
 */
package com.drarilia.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.drarilia.wallpaper.fragment.ClassifyFragment;
import com.drarilia.wallpaper.fragment.HomeFragment2;
import com.drarilia.wallpaper.fragment.HomeFragment3;
import com.drarilia.wallpaper.fragment.HomeFragment5;
import com.drarilia.wallpaper.fragment.HomeFragment6;
import com.drarilia.wallpaper.fragment.HomeFragment7;
import com.drarilia.wallpaper.request.TAPPCont;
import com.drarilia.wallpaper.ui.ClassifyActivity;
import com.drarilia.wallpaper.ui.DetailActivity;
import com.drarilia.wallpaper.ui.MainActivity;
import com.drarilia.wallpaper.ui.SearchActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class HomeTest extends AppTestBase {

    /**
     * Needs a fragment whose view is attached. The search entry is the right_text view, and the
     * click must start SearchActivity as the next started intent. Home one passes MainActivity's
     * first fragment because that screen is not hosted on its own.
     */
    private void assertSearchEntryOpensSearch(Fragment home) {
        home.getView().findViewById(R.id.right_text).performClick();
        assertEquals(SearchActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** The image grids of a home's category pages, once each has loaded. */
    private static List<GridView> pageGrids(Fragment home, int pages) {
        // Declared outside the lambda so the grids found by the last successful check can be
        // returned.
        List<GridView> grids = new ArrayList<>();
        waitFor("the pages", () -> {
            // Cleared on every check, so grids from an earlier failed attempt are not counted
            // twice.
            grids.clear();
            for (Fragment page : home.getChildFragmentManager().getFragments()) {
                GridView grid = page.getView().findViewById(R.id.gridView);
                // A grid counts only once its adapter holds at least one image. A page whose
                // category stays empty keeps the wait from passing.
                if (grid.getAdapter().getCount() > 0) {
                    grids.add(grid);
                }
            }
            // Exact match: if three pages have loaded and two are asked for, the check fails
            // instead of returning extra grids.
            return grids.size() == pages;
        });
        return grids;
    }

    @Test
    public void homeOneListsCategoriesWithImagesMoreAndDetail() {
        MainActivity main = start(MainActivity.class);
        ListView list = main.findViewById(R.id.listview);
        // The third row's strip is checked as the signal that loading has finished. getView is
        // called again with a null convertView on each check, so the freshly built row is
        // inspected.
        waitFor("the categories with images", () -> list.getAdapter().getCount() == 3
                && list.getAdapter().getView(2, null, list).findViewById(R.id.scrollViewContent) != null
                && ((ViewGroup) list.getAdapter().getView(2, null, list).findViewById(R.id.scrollViewContent)).getChildCount() == 3);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("风景", ((TextView) row.findViewById(R.id.name_text)).getText().toString());
        LinearLayout strip = row.findViewById(R.id.scrollViewContent);
        assertEquals(3, strip.getChildCount());
        // num_text on the first strip image is expected to read 2, a value from the backend's data
        // for that category.
        assertEquals("2", ((TextView) strip.getChildAt(0).findViewById(R.id.num_text)).getText().toString());

        row.findViewById(R.id.more_text).performClick();
        Intent more = nextStarted();
        assertEquals(ClassifyActivity.class.getName(), more.getComponent().getClassName());
        // The more link passes the category's image list under data, with the same 3 entries the
        // strip shows.
        assertEquals(3, ((List<?>) more.getSerializableExtra("data")).size());
        strip.getChildAt(1).findViewById(R.id.imageview).performClick();
        Intent detail = nextStarted();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        // The position extra is the image's index in the strip, so clicking child 1 sends 1 along
        // with the category name.
        assertEquals(1, detail.getIntExtra("position", -1));
        assertEquals("风景", detail.getStringExtra("name"));
        assertSearchEntryOpensSearch(main.getSupportFragmentManager().getFragments().get(0));
    }

    @Test
    public void homeTwoHasATabAndItsImagesPerCategory() {
        HomeFragment2 home = host(new HomeFragment2());
        // Waits for three tab labels; texts collects the label strings in order, so index 1 is the
        // second tab.
        waitFor("the tabs", () -> texts(home.getView().findViewById(R.id.tabbar)).size() == 3);
        assertEquals("动漫", texts(home.getView().findViewById(R.id.tabbar)).get(1));
        List<GridView> grids = pageGrids(home, 3);
        int total = 0;
        for (GridView grid : grids) {
            total += grid.getAdapter().getCount();
        }
        // Adds up the images across all three category pages: together they hold 8.
        assertEquals(8, total);
        assertSearchEntryOpensSearch(home);
    }

    @Test
    public void homeThreePagesRefreshesAndTitlesDetailWithItsTab() {
        // Adds a category of 15 images, more than the page size of 10 that the requests ask for.
        backend.addCategory("更多", "a1", "a2", "a3", "a4", "a5", "a6", "a7", "a8", "a9", "b1", "b2", "b3", "b4", "b5", "b6");
        HomeFragment3 home = host(new HomeFragment3());
        List<GridView> grids = pageGrids(home, 2);
        assertEquals(10, grids.get(0).getAdapter().getCount());
        // At least one request, because the first page can be asked for more than once while the
        // pager sets up its pages.
        assertTrue(backend.count("api/image/getImageListByType?page=1&page_size=10") >= 1);

        GridView grid = grids.get(0);
        // Selecting index 9, the last of the first 10 items, should ask for page 2, after which
        // the grid holds 20.
        grid.setSelection(9);
        waitFor("the next page", () -> grid.getAdapter().getCount() == 20);
        assertTrue(backend.count("api/image/getImageListByType?page=2") >= 1);

        // The grid sits directly inside its SwipeRefreshLayout, so the cast holds only for that
        // layout.
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) grid.getParent();
        // The trailing & keeps page=1 from also matching page=10 or later. The count is saved
        // first so the wait below can detect one new request.
        long firstPages = backend.count("api/image/getImageListByType?page=1&");
        pullToRefresh(refresh);
        waitFor("the refresh", () -> backend.count("api/image/getImageListByType?page=1&") > firstPages);
        // Child fragment 1 is the page whose title the detail screen must receive as its name
        // extra.
        ClassifyFragment latest = (ClassifyFragment) home.getChildFragmentManager().getFragments().get(1);
        GridView latestGrid = latest.getView().findViewById(R.id.gridView);
        latestGrid.performItemClick(null, 0, 0);
        assertEquals("最新", nextStarted().getStringExtra("name"));
        assertSearchEntryOpensSearch(home);
    }

    @Test
    public void aFailedRefreshStopsItsSpinnerAndTheFailedPageIsAskedForAgain() {
        // ClassifyFragment hosted alone with a category_id argument, to test its refresh and
        // paging without a home around it.
        Bundle args = new Bundle();
        args.putString("category_id", "-1");
        ClassifyFragment page = new ClassifyFragment();
        page.setArguments(args);
        GridView grid = host(page).getView().findViewById(R.id.gridView);
        waitFor("the first page", () -> grid.getAdapter().getCount() > 0);
        // The live base URL is saved so it can be restored after the dead one makes the refresh
        // fail.
        String live = TAPPCont.baseUrl;
        TAPPCont.baseUrl = deadUrl();
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) grid.getParent();
        // The spinner is switched on first, so the wait below proves the failure path turns it
        // off.
        refresh.setRefreshing(true);
        pullToRefresh(refresh);
        waitFor("the spinner to stop", () -> !refresh.isRefreshing());

        TAPPCont.baseUrl = live;
        // Selecting position 0 asks for a page again. Exactly 2 page-1 requests are expected, the
        // first load and this retry, because the failed request never reached the backend.
        grid.setSelection(0);
        waitFor("the first page again", () -> backend.count("api/image/getImageListByType?page=1&") == 2);
        waitFor("its images", () -> grid.getAdapter().getCount() > 0);
    }

    @Test
    public void homeFiveOpensACategoryThatLoadsItsImages() {
        HomeFragment5 home = host(new HomeFragment5());
        GridView grid = home.getView().findViewById(R.id.gridView);
        waitFor("the categories", () -> grid.getAdapter().getCount() == 3);
        // Clicks the third category; its name must travel in the name extra.
        grid.performItemClick(null, 2, 2);
        Intent intent = nextStarted();
        assertEquals("萌宠", intent.getStringExtra("name"));
        // The captured intent is used to start ClassifyActivity, so the title and the image load
        // are tested with exactly the extras the home sent.
        ClassifyActivity classify = start(ClassifyActivity.class, intent);
        assertTrue(texts(classify.getWindow().getDecorView()).contains("萌宠"));
        GridView images = classify.findViewById(R.id.gridView);
        waitFor("the category's images", () -> images.getAdapter().getCount() == 3);
        assertSearchEntryOpensSearch(home);
    }

    @Test
    public void homeSixAddsARowOfCategories() {
        HomeFragment6 home = host(new HomeFragment6());
        LinearLayout row = home.getView().findViewById(R.id.classify_box);
        // Three category views are added to classify_box once the data arrives.
        waitFor("the category row", () -> row.getChildCount() == 3);
        row.getChildAt(1).performClick();
        Intent intent = nextStarted();
        assertEquals(ClassifyActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("动漫", intent.getStringExtra("name"));
        assertEquals(2, pageGrids(home, 2).size());
    }

    @Test
    public void homeSevenSearchesTypedTextAndPromptsWhenEmpty() {
        HomeFragment7 home = host(new HomeFragment7());
        GridView grid = home.getView().findViewById(R.id.gridView);
        // The adapter can be null before the categories load, so it is checked first.
        waitFor("the categories", () -> grid.getAdapter() != null && grid.getAdapter().getCount() == 3);
        EditText search = home.getView().findViewById(R.id.search_edit);
        // With the box still empty, the editor action only shows a prompt toast and starts
        // nothing.
        search.onEditorAction(EditorInfo.IME_ACTION_UNSPECIFIED);
        assertEquals("请输入需要搜索的内容", lastToast());
        search.setText("猫");
        search.onEditorAction(EditorInfo.IME_ACTION_UNSPECIFIED);
        Intent intent = nextStarted();
        assertEquals(SearchActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("猫", intent.getStringExtra("keyword"));
        ListAdapter adapter = grid.getAdapter();
        // The click goes to the cell view itself rather than to performItemClick, because this
        // grid's cells carry their own listeners.
        adapter.getView(0, null, grid).performClick();
        assertEquals("风景", nextStarted().getStringExtra("name"));
        assertSearchEntryOpensSearch(home);
    }
}
