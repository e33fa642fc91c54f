/*
 * Builds a scrollable row of equal-width TextView tabs, then marks the selected one and scrolls to
 * it. setTabBoxView should be called before init, because init divides the stored strip width, or
 * the screen width when none is stored, by visibleCount to fix every tab's width. select reruns
 * the listener's initTextView on each tab to reset its style. It then puts a bar under the tab
 * whose tag equals the index, when containArrow is set, and scrolls so that tab sits near the
 * centre.
 */
package com.drarilia.wallpaper.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.drarilia.wallpaper.R;
import com.drarilia.wallpaper.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Horizontal strip of tab titles, each tagged with its index; the caller styles each title in
 * initTextView and moves its pager in onClickSubNav.
 */
public class TabBarScrollView extends HorizontalScrollView {
    /**
     * The one direct child of the HorizontalScrollView; every tab is added to it.
     */
    private final LinearLayout tabBox;
    private final List<TextView> tabViews = new ArrayList<>();
    private ClickSubNavListener listener;
    private boolean containArrow;
    /**
     * Stays 0 until setTabBoxView runs; while it is 0, init falls back to the screen width.
     */
    private int stripWidth;
    /**
     * Fixed by init and reused by select for the bar size and the scroll offset.
     */
    private int tabWidth;

    public interface ClickSubNavListener {
        void initTextView(TextView textView);

        void onClickSubNav(View v, int position, TextView textView);
    }

    public TabBarScrollView(Context context) {
        this(context, null);
    }

    public TabBarScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        tabBox = new LinearLayout(context);
        addView(tabBox, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Sizes the strip (or the given box that holds it) to width by height pixels. */
    public void setTabBoxView(View box, int height, int width) {
        // A null box sizes this scroll view itself.
        View target = box == null ? this : box;
        ViewGroup.LayoutParams params = target.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(width, height);
        } else {
            params.width = width;
            params.height = height;
        }
        target.setLayoutParams(params);
        // Only stored here; it affects tab widths on the next init.
        stripWidth = width;
    }

    /** Whether the selected tab is marked with a bar under its title. */
    public void setContainArrow(boolean containArrow) {
        this.containArrow = containArrow;
    }

    /** Builds one title per tab, visibleCount of them across the strip. */
    public void init(Context context, List<String> tabs, int visibleCount, ClickSubNavListener listener) {
        this.listener = listener;
        tabBox.removeAllViews();
        tabViews.clear();
        int width = stripWidth > 0 ? stripWidth : UIUtils.getScreenWidthInPx(context);
        // Math.max guards against a zero count. Example: a width of 1080 with visibleCount 4 gives
        // 270 px per tab.
        tabWidth = width / Math.max(1, visibleCount);
        for (int i = 0; i < tabs.size(); i++) {
            final int position = i;
            final TextView textView = new TextView(context);
            textView.setText(tabs.get(i));
            // The tag holds the index that select compares against to place the bar.
            textView.setTag(i);
            textView.setGravity(Gravity.CENTER);
            textView.setSingleLine(true);
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is captured per tab, so each title reports its own index.
                    TabBarScrollView.this.listener.onClickSubNav(v, position, textView);
                }
            });
            tabBox.addView(textView, new LinearLayout.LayoutParams(tabWidth, ViewGroup.LayoutParams.MATCH_PARENT));
            tabViews.add(textView);
            // The listener must not be null, because init calls it once for every tab.
            listener.initTextView(textView);
        }
    }

    public void selectCurrentTab(int index) {
        select(index, true);
    }

    public void selectCurrentTabNoAnimation(int index) {
        select(index, false);
    }

    private void select(int index, boolean smooth) {
        for (TextView textView : tabViews) {
            if (listener != null) {
                // Restyling every tab first clears any selected look left on a previous tab.
                listener.initTextView(textView);
            }
            GradientDrawable mark = null;
            if (containArrow && (int) textView.getTag() == index) {
                mark = new GradientDrawable();
                mark.setColor(ContextCompat.getColor(getContext(), R.color.tab_color));
                // The bar is a third of the tab width and tabWidth/30 thick, but at least 2 px.
                // Example: with tabWidth 270 the bar is 90 by 9.
                mark.setSize(tabWidth / 3, Math.max(2, tabWidth / 30));
            }
            // Passing null for the unselected tabs removes any bar left from an earlier selection.
            textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, mark);
        }
        // This centres the tab. Example: index 3, tabWidth 270 and a view width of 1080 give 810 -
        // 405 = 405. Early tabs clamp to 0.
        int x = Math.max(0, index * tabWidth - (getWidth() - tabWidth) / 2);
        if (smooth) {
            smoothScrollTo(x, 0);
        } else {
            scrollTo(x, 0);
        }
    }
}
