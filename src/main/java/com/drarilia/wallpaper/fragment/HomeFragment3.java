/*
 * Home screen with two fixed tabs. Each tab is a ClassifyFragment on the "-1" feed, so both pages
 * get pull-to-refresh and scroll paging. initData adds the tab titles, and initView then builds
 * the tab bar and pager from them straight away, without requesting categories. Tab clicks and
 * page swipes keep each other in step through currentPosition, and isInitView makes the first
 * selection skip the tab bar animation.
 */
package com.drarilia.wallpaper.fragment;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.drarilia.wallpaper.R;
import com.drarilia.wallpaper.model.ImageModel;
import com.drarilia.wallpaper.utils.PhoneUtil;
import com.drarilia.wallpaper.view.TabBarScrollView;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment3 extends BaseHomeFragment {

    ViewPager viewPager;
    TabBarScrollView subWidget;
    private boolean isInitView = false;
    private SubPageFragmentAdapter subPageFragmentAdapter;
    private int currentPosition;
    /**
     * Filled only in initData, and initView needs both titles to be present already.
     */
    private List<String> tabs = new ArrayList<>();
    private List<ImageModel> list = new ArrayList<>();

    @Override
    protected int initLayout() {
        return R.layout.fragment_home3;
    }

    @Override
    protected void initView(View view) {

        // super.initView is not called here, so the base class's ad call does not run for this
        // screen.
        subWidget = view.findViewById(R.id.tabbar);
        viewPager = view.findViewById(R.id.view_pager);
        // The tab box is 40dp high and 100dp wide.
        subWidget.setTabBoxView(null, PhoneUtil.dip2px(40), PhoneUtil.dip2px(100));
        subWidget.setContainArrow(true);
        initSearch(view);
        isInitView = true;
        // tabs must already hold both titles here, since the tab bar is built from it at once.
        subWidget.init(getActivity(), tabs, 2, new TabBarScrollView.ClickSubNavListener() {
            @Override
            public void initTextView(TextView t) {
                if(t==null || t.getTag()==null)
                    return;
                t.setTextSize(16);
                int index = (int) t.getTag();
                t.setTextColor(getResources().getColorStateList(R.color.text_color));
                if (index == currentPosition) {
                    t.setAlpha(1.0f);
                    t.setTextSize(22);
                    t.setTypeface(null, Typeface.BOLD);
                }else {
                    t.setAlpha(0.5f);
                    t.setTextSize(16);
                    t.setTypeface(null, Typeface.NORMAL);
                }
            }
            @Override
            public void onClickSubNav(View v, int position, TextView t) {
                currentPosition = position;
                viewPager.setCurrentItem(position, true);
            }
        });
        subWidget.selectCurrentTab(currentPosition);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                if(isInitView){
                    subWidget.selectCurrentTabNoAnimation(currentPosition);
                    isInitView = false;
                }else {
                    subWidget.selectCurrentTab(currentPosition);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // With two tabs, this keeps both pages alive.
        viewPager.setOffscreenPageLimit(tabs.size());
        subPageFragmentAdapter = new SubPageFragmentAdapter(getChildFragmentManager());
        viewPager.setAdapter(subPageFragmentAdapter);
        viewPager.setCurrentItem(currentPosition);
    }

    @Override
    protected void initData(Context context) {

        // Two fixed tab labels; index 0 is the one shown first, since currentPosition starts at 0.
        tabs.add("精选");
        tabs.add("最新");
    }

    public class SubPageFragmentAdapter extends FragmentPagerAdapter {
        public SubPageFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Bundle bundle = new Bundle();
            Fragment classifyFragment = new ClassifyFragment();
            // Every page gets "-1", which makes ClassifyFragment use the feed endpoint and turn on
            // paging; only the name differs between tabs.
            bundle.putString("category_id","-1");
            bundle.putString("name",tabs.get(position));
            classifyFragment.setArguments(bundle);
            return classifyFragment;

        }

        @Override
        public int getCount() {
            return tabs.size();
        }
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Pages are kept alive instead of being destroyed
        }
    }
}
