/*
 * App-wide Application subclass whose startup only runs the platform default.
 */
package com.drarilia.wallpaper;

import android.app.Application;

public class MyApplication extends Application {
    @Override
    public void onCreate() {
        // Required, since Android throws if an Application skips super.onCreate().
        super.onCreate();
    }
}
