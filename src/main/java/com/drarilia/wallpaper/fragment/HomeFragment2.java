/*
 * Tabbed home screen with one tab per server category. initView sets up the tab bar and requests
 * the categories. When refreshCategory fires, it builds the tab titles and links tab clicks and
 * page swipes to each other through currentPosition. It then installs a pager whose pages are
 * ClassifyFragments, one per category. isInitView makes the first page selection move the tab bar
 * without animation.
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
import com.drarilia.wallpaper.utils.PhoneUtil;
import com.drarilia.wallpaper.view.TabBarScrollView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HomeFragment2 extends BaseHomeFragment {

    ViewPager viewPager;
    TabBarScrollView subWidget;
    private SubPageFragmentAdapter subPageFragmentAdapter;
    /**
     * Shared by the tab bar and the pager listener, so whichever moves first updates the other;
     * initTextView reads it to style the selected tab.
     */
    private int currentPosition;
    private List<String> tabs = new ArrayList<>();
    /**
     * Set in initView and cleared by the first onPageSelected, so only that first selection skips
     * the animation.
     */
    private boolean isInitView = false;
    public HomeFragment2(){

    }

    @Override
    protected int initLayout() {
        return R.layout.fragment_home2;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        subWidget = view.findViewById(R.id.tabbar);
        viewPager = view.findViewById(R.id.view_pager);
        initSearch(view);
        // The tab box is 40dp high and as wide as the display.
        subWidget.setTabBoxView(null, PhoneUtil.dip2px(40), PhoneUtil.getDisplayWidth(getActivity()));
        subWidget.setContainArrow(true);
        isInitView = true;
        // Categories are requested after the tab bar and pager have been found, because
        // refreshCategory uses both.
        getCategory();
    }

    @Override
    protected void initData(Context context) {
        super.initData(context);

    }

    @Override
    protected void refreshCategory() {
        super.refreshCategory();
        // Tab index i matches classifyModelList index i, and getItem relies on that to pick the
        // category for a page.
        for (int i=0;i<classifyModelList.size();i++){
            tabs.add(classifyModelList.get(i).title);
        }
        subWidget.init(getActivity(), tabs, 4, new TabBarScrollView.ClickSubNavListener() {
            @Override
            public void initTextView(TextView t) {
                if(t==null || t.getTag()==null)
                    return;
                t.setTextSize(16);
                // The tag holds the tab's index; tabs with no tag return early above and keep
                // their current style.
                int index = (int) t.getTag();
                t.setTextColor(getResources().getColorStateList(R.color.text_color));
                // The selected tab is 22sp, bold and fully opaque; the others are 16sp, normal
                // weight and at half alpha.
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
        // Setting the offscreen limit to the tab count keeps every category page alive once it has
        // been created.
        viewPager.setOffscreenPageLimit(tabs.size());
        subPageFragmentAdapter = new SubPageFragmentAdapter(getChildFragmentManager());
        viewPager.setAdapter(subPageFragmentAdapter);
        viewPager.setCurrentItem(currentPosition);
    }

    public class SubPageFragmentAdapter extends FragmentPagerAdapter {
        public SubPageFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Bundle bundle = new Bundle();
            Fragment classifyFragment = new ClassifyFragment();
            // Hands over the category's images. If this is null, ClassifyFragment starts with an
            // empty list and loads that category itself.
            bundle.putSerializable("data", (Serializable) classifyModelList.get(position).images);
            bundle.putString("name",classifyModelList.get(position).title);
            // Sent as a string because ClassifyFragment reads it with getString.
            bundle.putString("category_id",classifyModelList.get(position).id + "");
            classifyFragment.setArguments(bundle);
            return classifyFragment;
        }

        @Override
        public int getCount() {
            // The page count follows tabs, so the tabs and the pages stay equal in number.
            return tabs.size();
        }
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Pages are kept alive instead of being destroyed
        }
    }
}
