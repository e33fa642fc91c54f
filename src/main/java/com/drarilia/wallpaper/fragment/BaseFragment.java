package com.drarilia.wallpaper.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.drarilia.wallpaper.db.SharedPreferencesDB;
import com.drarilia.wallpaper.ui.BaseActivity;

/**
 * Base of every page: initData runs first, then the layout from initLayout is inflated and handed
 * to initView.
 */
public abstract class BaseFragment extends Fragment {
    protected Context context;
    protected SharedPreferencesDB sharedPreferencesDB;
    /** Page of a paged list; 0 until the first page is asked for. */
    protected int page = 0;
    /**
     * Items asked for per page.
     */
    protected int pageSize = 10;

    protected abstract int initLayout();

    protected abstract void initView(View view);

    protected abstract void initData(Context context);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The host activity. It is used as the context for the settings store and passed to
        // initData.
        context = getActivity();
        sharedPreferencesDB = SharedPreferencesDB.getInstance(context);
        // initData runs before the layout is inflated, so it must not touch views; initView gets
        // them.
        initData(context);
        View view = inflater.inflate(initLayout(), container, false);
        initView(view);
        return view;
    }

    protected void expandViewTouchDelegate(View view, int top, int bottom, int left, int right) {
        BaseActivity.expandViewTouchDelegate(view, top, bottom, left, right);
    }

    protected boolean hasPermission() {
        return BaseActivity.hasStoragePermission(context);
    }

    protected void requestPermission() {
        // Requested through the fragment, so the result reaches this fragment's
        // onRequestPermissionsResult with request code 1.
        requestPermissions(BaseActivity.STORAGE_PERMISSIONS, 1);
    }

    /** A click listener that drops a second tap within a second of the one before. */
    public abstract static class OnMultiClickListener implements View.OnClickListener {
        private static final long MIN_CLICK_DELAY_TIME = 1000;
        /**
         * Starting at -1000 lets the first tap pass even just after boot. For example, now 500
         * gives 500 - (-1000) = 1500 ≥ 1000.
         */
        private long lastClickTime = -MIN_CLICK_DELAY_TIME;

        public abstract void onMultiClick(View v);

        @Override
        public void onClick(View v) {
            long now = SystemClock.elapsedRealtime();
            // The time is kept per listener instance, so two views with separate listeners do not
            // block each other.
            if (now - lastClickTime >= MIN_CLICK_DELAY_TIME) {
                lastClickTime = now;
                onMultiClick(v);
            }
        }
    }
}
