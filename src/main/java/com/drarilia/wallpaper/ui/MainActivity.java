/*
 * Hosts the app's three-page tab screen and the update check run at creation. A ViewPager fed by
 * SubPageFragmentAdapter holds the home, toolbox and my pages at positions 0, 1 and 2. Tapping a
 * tab box jumps to its page, and the page scroll listener calls setSelect so the tab bar's colours
 * and icons follow the visible page. After setup, appVersion asks the server for the latest
 * version; if it is above the installed versionCode, a dialog offers to open the download link in
 * a browser. Back must be pressed twice within two seconds to leave.
 */
package com.drarilia.wallpaper.ui;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;

import com.drarilia.wallpaper.R;
import com.drarilia.wallpaper.dialog.HintDialog;
import com.drarilia.wallpaper.fragment.HomeFragment;
import com.drarilia.wallpaper.fragment.HomeFragment2;
import com.drarilia.wallpaper.fragment.HomeFragment3;
import com.drarilia.wallpaper.fragment.HomeFragment5;
import com.drarilia.wallpaper.fragment.HomeFragment6;
import com.drarilia.wallpaper.fragment.HomeFragment7;
import com.drarilia.wallpaper.fragment.MyFragment;
import com.drarilia.wallpaper.fragment.WebViewFragment;
import com.drarilia.wallpaper.request.HttpUtil;

import java.util.HashMap;

public class MainActivity extends BaseActivity {
    RelativeLayout homeBox;//首页选项卡
    RelativeLayout findBox;//模板选项卡
    RelativeLayout toolBox;//工具箱选项卡
    RelativeLayout myBox;//我的选项卡
    /**
     * Fifth tab box, hidden in onCreate together with findBox.
     */
    RelativeLayout plazaBox;
    ViewPager viewPager;

    TextView plazaText;
    TextView toolText;
    TextView myText;
    TextView findText;
    TextView homeText;

    ImageView plazaImg;
    ImageView toolImg;
    ImageView myImg;
    ImageView findImg;
    ImageView homeImg;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        homeBox = findViewById(R.id.home_box);//首页选项卡
        findBox = findViewById(R.id.find_box);//模板选项卡
        toolBox = findViewById(R.id.tool_box);//工具箱选项卡
        myBox = findViewById(R.id.my_box);//我的选项卡
        plazaBox = findViewById(R.id.plaza_box);
        viewPager = findViewById(R.id.viewpager);
        plazaText = findViewById(R.id.plaza_text);
        toolText = findViewById(R.id.tool_text);
        myText = findViewById(R.id.my_text);
        findText = findViewById(R.id.find_text);
        homeText = findViewById(R.id.home_text);
        myImg = findViewById(R.id.my_img);
        plazaImg = findViewById(R.id.plaza_img);
        toolImg = findViewById(R.id.tool_img);
        findImg = findViewById(R.id.find_img);
        homeImg = findViewById(R.id.home_img);

        // The adapter's positions must match the indices used by the tab click handlers and by
        // setSelect.
        viewPager.setAdapter(new SubPageFragmentAdapter(getSupportFragmentManager()));
        homeBox.setOnClickListener(new View.OnClickListener() {//首页选项卡点击事件
            @Override
            public void onClick(View v) {
                // The tab index and the page index are the same number here: 0 is home, 1 the
                // toolbox, 2 my.
                setSelect(0);
                viewPager.setCurrentItem(0);
            }
        });
        toolBox.setOnClickListener(new View.OnClickListener() {//工具箱选项卡点击事件
            @Override
            public void onClick(View v) {
                setSelect(1);
                viewPager.setCurrentItem(1);
            }
        });
        myBox.setOnClickListener(new View.OnClickListener() {//我的选项卡点击事件
            @Override
            public void onClick(View v) {
                setSelect(2);
                viewPager.setCurrentItem(2);
            }
        });
        // Only three tabs stay visible, matching getCount. setSelect still resets the hidden tabs'
        // text and icons.
        findBox.setVisibility(View.GONE);//模板
        plazaBox.setVisibility(View.GONE);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {//定义viewpager滑动事件
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // position is the index of the left-most page in view. Dragging from page 0 toward
                // 1 keeps tab 0 lit until page 1 settles, while dragging from 1 back toward 0
                // lights tab 0 at once.
                setSelect(position);
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        viewPager.setCurrentItem(0);
        appVersion();
    }

    private void appVersion() {//查询app版本方法
        HashMap<String, Object> map = new HashMap<>();
        new HttpUtil().req("api/appUser/appVersion").res(map, new HttpUtil.CallBackImpl() {
            @Override
            public void onSuccess(String s) {
                // Nothing happens unless code is 1 and data.version is greater than the installed
                // code. Example: server 12 against installed 11 shows the dialog; 11 against 11
                // does not.
                if (JSONUtil.parseObj(s).getInt("code") == 1) {
                    JSONObject jsonObject = JSONUtil.parseObj(s).getJSONObject("data");
                    if (jsonObject.getInt("version") > getCurrentAppVersionCode()) {//服务端版本大于本地版本，提醒并更新
                        HintDialog hintDialog = new HintDialog(MainActivity.this, R.style.dialog, "您有新版本，是否需要更新？");
                        hintDialog.setListener(new HintDialog.DialogClickLisener() {
                            @Override
                            public void positive() {
                                // The data object's file field is used as the download URL.
                                openLinkInBrowser(jsonObject.getStr("file"));
                            }

                            // Declining does nothing further here.
                            @Override
                            public void nativee() {

                            }
                        });
                        hintDialog.setTitle("权限提醒");
                        hintDialog.show();
                    }
                }
            }

            @Override
            public void onError(String s) {
                super.onError(s);
            }
        });
    }

    public void openLinkInBrowser(String url) {
        // ACTION_VIEW on the parsed URI lets the system choose a handler. If no installed app can
        // handle it, startActivity throws ActivityNotFoundException.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse(url));
        startActivity(intent);

    }

    /**
     * Returns versionCode, and 0 if the package lookup fails, so any positive
     * server version then counts as newer.
     */
    private int getCurrentAppVersionCode() {// 获取当前App的版本号
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return 0;
    }

    private void setSelect(int index) {//选项卡选中状态
        // Every tab is first reset to the normal colour and icon and then one is highlighted, so a
        // single visible tab looks selected at a time.
        homeText.setTextColor(getResources().getColorStateList(R.color.text8));
        findText.setTextColor(getResources().getColorStateList(R.color.text8));
        myText.setTextColor(getResources().getColorStateList(R.color.text8));
        toolText.setTextColor(getResources().getColorStateList(R.color.text8));
        plazaText.setTextColor(getResources().getColorStateList(R.color.text8));
        homeImg.setBackgroundResource(R.mipmap.home_n);
        findImg.setBackgroundResource(R.mipmap.find_n);
        toolImg.setBackgroundResource(R.mipmap.tool_n);
        myImg.setBackgroundResource(R.mipmap.my_n);
        plazaImg.setBackgroundResource(R.mipmap.plaza_n);
        if (index == 0) {
            homeText.setTextColor(getResources().getColorStateList(R.color.tab_color));
            homeImg.setBackgroundResource(R.mipmap.home_h);
        } else if (index == 1) {
            toolText.setTextColor(getResources().getColorStateList(R.color.tab_color));
            toolImg.setBackgroundResource(R.mipmap.tool_h);
        } else {
            // Any index other than 0 or 1 lights the my tab. Example: 2, the only other page.
            myText.setTextColor(getResources().getColorStateList(R.color.tab_color));
            myImg.setBackgroundResource(R.mipmap.my_h);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {//点击返回
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            // exitTime starts at 0, so the first press always shows the toast. Example: presses at
            // t and t+1500 ms leave the app; a second press at t+2500 shows the toast again and
            // restarts the timer.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                // Sends the user to the home screen and then ends the process.
                Intent home = new Intent(Intent.ACTION_MAIN);
                home.addCategory(Intent.CATEGORY_HOME);
                startActivity(home);
                System.exit(0);
            }
            // Returning true consumes Back, so the default handling does not finish the activity.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Time of the last Back press that showed the toast, in milliseconds from currentTimeMillis.
     */
    private long exitTime;

    public class SubPageFragmentAdapter extends FragmentStatePagerAdapter {//tab页内容
        public SubPageFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Each call builds a new fragment; the state adapter calls this only when a page has
            // to be created.
            switch (position) {
                case 0:
                    // The home_type string resource picks the home page style. 1 maps to
                    // HomeFragment; 2 and 4 both map to HomeFragment2; 3, 5 and 6 map to their
                    // matching fragments; any other value falls through to HomeFragment7.
                    if (getResources().getString(R.string.home_type).equals("1")) {//首页不同样式
                        return new HomeFragment();
                    } else if (getResources().getString(R.string.home_type).equals("2") || getResources().getString(R.string.home_type).equals("4")) {
                        return new HomeFragment2();
                    } else if (getResources().getString(R.string.home_type).equals("3")) {
                        return new HomeFragment3();
                    } else if (getResources().getString(R.string.home_type).equals("5")) {
                        return new HomeFragment5();
                    } else if (getResources().getString(R.string.home_type).equals("6")) {
                        return new HomeFragment6();
                    } else {
                        return new HomeFragment7();
                    }
                case 1:
                    // Only the title argument is set on this page.
                    Fragment webViewFragment = new WebViewFragment();
                    Bundle bundle2 = new Bundle();
                    bundle2.putString("title", "工具箱");
                    webViewFragment.setArguments(bundle2);
                    return webViewFragment;
                case 2:
                    return new MyFragment();
            }
            // Not reached for positions 0 to 2, the only ones getCount allows.
            return null;
        }

        /**
         * The body is empty, so the base class's removal of a page's fragment does not run when
         * that page leaves the offscreen range.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }

        @Override
        public int getCount() {//viewpager数量
            // Must equal the number of visible tabs and the number of cases in getItem.
            return 3;
        }


    }
}
