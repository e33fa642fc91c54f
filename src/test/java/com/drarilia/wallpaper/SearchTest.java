/*
 * Tests of the search screen. Each test starts SearchActivity, types or taps terms, and uses
 * waitFor to poll the grid adapter or the chip rows until they reach the expected state, because
 * results arrive later. The tests cover typed searches and the refusal of empty input, a keyword
 * handed in through the Intent together with the hot-term chips, and search history kept in
 * preferences across two activity instances.
 */
package com.drarilia.wallpaper;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.drarilia.wallpaper.ui.DetailActivity;
import com.drarilia.wallpaper.ui.SearchActivity;
import com.drarilia.wallpaper.view.FlowLayout;

import org.junit.Test;

import java.util.List;

public class SearchTest extends AppTestBase {

    /**
     * Fills the search box, then clicks the search_text view to submit, so the search runs with
     * the text just set.
     */
    private static void search(SearchActivity activity, String text) {
        ((EditText) activity.findViewById(R.id.search_edit)).setText(text);
        activity.findViewById(R.id.search_text).performClick();
    }

    private static void waitForResults(GridView grid, int count) {
        // The null check comes first because the grid may have no adapter yet. Waiting for an
        // exact count (1 for 猫咪, then 3 for 风景) shows that the second search replaced the first
        // instead of adding to it.
        waitFor(count + " results", () -> grid.getAdapter() != null && grid.getAdapter().getCount() == count);
    }

    @Test
    public void typedSearchesShowOnlyTheirOwnResultsAndOpenDetail() {
        SearchActivity activity = start(SearchActivity.class);
        FlowLayout hot = activity.findViewById(R.id.hot_flow_layout);
        waitFor("the hot terms", () -> hot.getChildCount() == 2);
        assertEquals(List.of("猫咪", "风景"), texts(hot));
        GridView grid = activity.findViewById(R.id.gridview);
        search(activity, "猫咪");
        waitForResults(grid, 1);
        search(activity, "风景");
        waitForResults(grid, 3);
        assertEquals(View.VISIBLE, grid.getVisibility());

        // An empty search is refused with a toast and leaves the 风景 results in place. The click
        // below at position 2 therefore opens detail with the whole list of 3 and position 2.
        search(activity, "");
        waitFor("the refusal", () -> "请输入搜索内容".equals(lastToast()));
        grid.performItemClick(null, 2, 2);
        Intent detail = nextStarted();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(3, ((List<?>) detail.getSerializableExtra("data")).size());
        assertEquals(2, detail.getIntExtra("position", -1));
    }

    @Test
    public void keywordHandedInAndChipsSearchTheirOwnTerm() {
        SearchActivity activity = start(SearchActivity.class, new Intent(app, SearchActivity.class).putExtra("keyword", "动漫"));
        GridView grid = activity.findViewById(R.id.gridview);
        waitForResults(grid, 2);
        FlowLayout hot = activity.findViewById(R.id.hot_flow_layout);
        waitFor("the hot terms", () -> hot.getChildCount() > 0);
        assertEquals("猫咪", ((TextView) hot.getChildAt(0)).getText().toString());
        hot.getChildAt(0).performClick();
        waitForResults(grid, 1);
    }

    @Test
    public void historyIsKeptNewestFirstShownNextTimeAndCleared() {
        SearchActivity first = start(SearchActivity.class);
        search(first, "森林");
        search(first, "机甲");
        // History is one comma-joined string, newest term first, with a trailing comma.
        assertEquals("机甲,森林,", prefs().getHistorySearch());

        SearchActivity next = start(SearchActivity.class);
        FlowLayout history = next.findViewById(R.id.flow_layout);
        assertEquals(List.of("机甲", "森林"), texts(history));
        // Child 1 is 森林, and tapping it searches that term again.
        history.getChildAt(1).performClick();
        waitForResults(next.findViewById(R.id.gridview), 1);

        next.findViewById(R.id.delete_img).performClick();
        assertEquals("", prefs().getHistorySearch());
        assertEquals(0, history.getChildCount());
        assertEquals(View.GONE, next.findViewById(R.id.history_box).getVisibility());
    }
}
