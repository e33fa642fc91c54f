package com.drarilia.wallpaper.ui;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.TouchDelegate;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.drarilia.wallpaper.db.SharedPreferencesDB;

/**
 * Base of every screen: opens the settings store, then calls initData, initViews and initActions
 * in that order.
 */
public class BaseActivity extends AppCompatActivity {
    /**
     * Both read and write must be granted, and both are requested together with request code 1.
     */
    public static final String[] STORAGE_PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    protected SharedPreferencesDB sharedPreferencesDB;
    /** The device's outside IP, once getOutNetIP has looked it up. */
    protected String ip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sharedPreferencesDB = SharedPreferencesDB.getInstance(this);
        // Subclasses call setContentView in initViews, so initData runs before any view exists and
        // initActions after they are found.
        initData();
        initViews();
        initActions();
    }

    protected void initData() {
    }

    protected void initViews() {
    }

    protected void initActions() {
    }

    public String getOutNetIP() {
        // Null until ip has been set.
        return ip;
    }

    /**
     * Widens the tap area of a small view by the given pixels on each side, through its parent's
     * TouchDelegate once the parent is laid out.
     */
    public static void expandViewTouchDelegate(final View view, final int top, final int bottom, final int left, final int right) {
        // The view must already be in a layout: a null parent throws here, and a parent that is
        // not a View fails the cast.
        final View parent = (View) view.getParent();
        // Posted so the bounds are read after the parent's layout pass; before it, getHitRect
        // gives an empty rect.
        parent.post(new Runnable() {
            @Override
            public void run() {
                Rect bounds = new Rect();
                view.getHitRect(bounds);
                // Pixels, not dp. A 24×24 view with 10 on each side gets a 44×44 tap area.
                bounds.top -= top;
                bounds.bottom += bottom;
                bounds.left -= left;
                bounds.right += right;
                // A parent holds one TouchDelegate, so widening a second child of the same parent
                // replaces the first.
                parent.setTouchDelegate(new TouchDelegate(bounds, view));
            }
        });
    }

    /** True when both storage permissions are granted. */
    public static boolean hasStoragePermission(Context context) {
        for (String permission : STORAGE_PERMISSIONS) {
            // Any permission not granted makes the whole check false.
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    protected boolean hasPermission() {
        return hasStoragePermission(this);
    }

    protected void requestPermission() {
        ActivityCompat.requestPermissions(this, STORAGE_PERMISSIONS, 1);
    }
}
