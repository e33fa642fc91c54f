package com.drarilia.wallpaper.utils;

import android.content.Context;

import com.blankj.utilcode.util.SizeUtils;

/**
 * Display sizes; dip2px uses the system density, so it needs no context.
 */
public class PhoneUtil {

    /**
     * Rounding is left to utilcode's SizeUtils; UIUtils.dp2px does the same from a given context.
     */
    public static int dip2px(float dp) {
        return SizeUtils.dp2px(dp);
    }

    /**
     * Pixels from the context's display metrics, as UIUtils reports them.
     */
    public static int getDisplayWidth(Context context) {
        return UIUtils.getScreenWidthInPx(context);
    }
}
