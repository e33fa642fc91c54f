package com.drarilia.wallpaper.utils;

import android.content.Context;
import android.content.res.Resources;

/**
 * Display sizes; dip2px uses the system density, so it needs no context.
 */
public class PhoneUtil {

    public static int dip2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int getDisplayWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
