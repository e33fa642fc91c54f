package com.drarilia.wallpaper.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Screen sizes in pixels and view helpers for the ad screens.
 */
public class UIUtils {

    public static int getScreenWidthInPx(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeightInPx(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 2.75 gives
        // 27.5 + 0.5 = 28 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Takes the view out of its parent, if it has one, so it can be added elsewhere. */
    public static void removeFromParent(View view) {
        // A null view, or a parent that is not a ViewGroup, is left alone.
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
