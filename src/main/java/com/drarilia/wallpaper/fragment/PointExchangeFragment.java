/*
 * Shows the fragment_point_exchange layout with no view setup or data loading, since initView and
 * initData are both empty.
 */
package com.drarilia.wallpaper.fragment;

import android.content.Context;
import android.view.View;

import com.drarilia.wallpaper.R;

public class PointExchangeFragment extends BaseFragment {

    @Override
    protected int initLayout() {
        return R.layout.fragment_point_exchange;
    }

    @Override
    protected void initView(View view) {
    }

    @Override
    protected void initData(Context context) {

    }
}
