/*
 * Shows the point withdrawal layout and adds no data loading or handlers of its own.
 */
package com.drarilia.wallpaper.ui;

import com.drarilia.wallpaper.R;

public class PointWithdrawalActivity extends BaseActivity{
    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void initViews() {
        super.initViews();
        setContentView(R.layout.activity_point_withdrawal);
    }
}
