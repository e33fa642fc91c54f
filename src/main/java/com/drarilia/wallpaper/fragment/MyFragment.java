/*
 * Runs the user profile tab: it shows the account's phone and avatar, the points total and sign-in
 * streak, a banner ad, and entries to the other account screens. initData must have set
 * sharedPreferencesDB before initView, which binds views, loads the banner and installs click
 * handlers. getSign refreshes the sign-in data on every onResume, and also each time the tab
 * becomes visible once the views are bound; onResume also reloads the profile when a user ID is
 * stored. An empty stored user ID means logged out. Most entries then route to login, while
 * downloads and settings open regardless.
 */
package com.drarilia.wallpaper.fragment;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;

import com.blankj.utilcode.util.LogUtils;
import com.bumptech.glide.Glide;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.drarilia.wallpaper.R;
import com.drarilia.wallpaper.adapter.SignAdapter;
import com.drarilia.wallpaper.db.SharedPreferencesDB;
import com.drarilia.wallpaper.dialog.HintDialog;
import com.drarilia.wallpaper.media.GromoreAdUtil;
import com.drarilia.wallpaper.request.HttpUtil;
import com.drarilia.wallpaper.ui.CollectActivity;
import com.drarilia.wallpaper.ui.DownloadActivity;
import com.drarilia.wallpaper.ui.FeedbackActivity;
import com.drarilia.wallpaper.ui.LoginActivity;
import com.drarilia.wallpaper.ui.MyPointsActivity;
import com.drarilia.wallpaper.ui.PersonalInfoActivity;
import com.drarilia.wallpaper.ui.PersonalStateActivity;
import com.drarilia.wallpaper.ui.SettingActivity;
import com.drarilia.wallpaper.ui.SplashActivity;
import com.drarilia.wallpaper.utils.AdUtils;
import com.drarilia.wallpaper.utils.UIUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyFragment extends BaseFragment {
    RelativeLayout collectBox;
    RelativeLayout dowloadBox;
    RelativeLayout feedBox;
    GridView gridView;
    RelativeLayout pointBox;
    Button logoutBtn;
    TextView jifenText;
    ImageView headImg;
    ImageView jifenImg;
    RelativeLayout settingBox;
    TextView nameText;
    RelativeLayout personalStateBox;
    ImageView signBtn;
    FrameLayout mBannerContainer;
    /**
     * Set to true once initView has bound the views. setUserVisibleHint checks it so getSign never
     * touches logoutBtn before it is assigned.
     */
    private boolean isDataFetched;

    /**
     * The loaded banner. It stays null until onNativeExpressAdLoad stores the first ad of a
     * successful load.
     */
    private TTNativeExpressAd mBannerAd;
    private TTAdNative.NativeExpressAdListener mBannerListener;
    private TTNativeExpressAd.ExpressAdInteractionListener mBannerInteractionListener;
    private TTAdDislike.DislikeInteractionCallback mDislikeCallback;

    private SignAdapter adapter;
    private SharedPreferencesDB sharedPreferencesDB;
    /**
     * These hold the latest values from the sign-in endpoints; total_points feeds jifenText and
     * signin_streak feeds the adapter.
     */
    private int points_today;
    private int signin_streak;
    private int total_points;
    private String last_signin_date;
    /**
     * phone starts as "" and is replaced by the profile response. advert_type stays "" until a
     * banner is shown, and is then sent with every later ad report.
     */
    private String phone="";
    private String advert_type="";

    @Override
    protected int initLayout() {
        // The string resource my_type picks the layout: "1", "2" and "3" map to fragment_my1 to
        // fragment_my3, and any other value falls back to fragment_my4. Whichever layout is chosen
        // must contain every ID looked up in initView, since each bound view is used without a
        // null check.
        if (this.getActivity().getResources().getString(R.string.my_type).equals("1")) {
            return R.layout.fragment_my1;
        } else if (this.getActivity().getResources().getString(R.string.my_type).equals("2")) {
            return R.layout.fragment_my2;
        } else if (this.getActivity().getResources().getString(R.string.my_type).equals("3")) {
            return R.layout.fragment_my3;
        } else {
            return R.layout.fragment_my4;
        }
    }

    @Override
    protected void initView(View view) {
        collectBox = view.findViewById(R.id.collect_box);
        dowloadBox = view.findViewById(R.id.brower_box);
        gridView = view.findViewById(R.id.sign_gridview);
        feedBox = view.findViewById(R.id.fankui_box);
        pointBox = view.findViewById(R.id.point_box);
        logoutBtn = view.findViewById(R.id.logout_btn);
        jifenText = view.findViewById(R.id.jifen_text);
        settingBox = view.findViewById(R.id.setting_box);
        nameText = view.findViewById(R.id.name_text);
        jifenImg = view.findViewById(R.id.next_img);
        mBannerContainer = view.findViewById(R.id.banner_container);
        personalStateBox = view.findViewById(R.id.state_box);
        headImg = view.findViewById(R.id.head_img);
        signBtn = view.findViewById(R.id.sign_btn);
        // The adapter is created before any request is made, so the sign-in callbacks always have
        // it to update.
        adapter = new SignAdapter(getActivity());
        gridView.setAdapter(adapter);
        // loadBannerAd reads the banner code from sharedPreferencesDB, so initData has to have run
        // by this point.
        loadBannerAd();
        isDataFetched = true;


        // The points box, points text and arrow all lead to MyPointsActivity, and each checks for
        // a stored user ID first.
        pointBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (sharedPreferencesDB.getUserId().isEmpty()) {
                    gotoLogin();
                } else {
                    Intent pointsIntent = new Intent(getActivity(), MyPointsActivity.class);
                    startActivity(pointsIntent);
                }
            }
        });

        // Passes 10 for each of the four sides of the points text and arrow to the inherited
        // touch-delegate helper, so these small views are easier to tap.
        expandViewTouchDelegate(jifenText, 10, 10, 10, 10);
        expandViewTouchDelegate(jifenImg, 10, 10, 10, 10);
        jifenImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (sharedPreferencesDB.getUserId().isEmpty()) {
                    gotoLogin();
                } else {
                    Intent pointsIntent = new Intent(getActivity(), MyPointsActivity.class);
                    startActivity(pointsIntent);
                }
            }
        });

        collectBox.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (sharedPreferencesDB.getUserId().isEmpty()) {
                    gotoLogin();
                } else {
                    Intent collectIntent = new Intent(getActivity(), CollectActivity.class);
                    startActivity(collectIntent);
                }
            }
        });
        // Downloads open with no login check.
        dowloadBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent downloadIntent = new Intent(getActivity(), DownloadActivity.class);
                startActivity(downloadIntent);

            }
        });
        feedBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (sharedPreferencesDB.getUserId().isEmpty()) {
                    gotoLogin();
                } else {
                    Intent feedbackIntent = new Intent(getActivity(), FeedbackActivity.class);
                    startActivity(feedbackIntent);
                }
            }
        });

        personalStateBox.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (sharedPreferencesDB.getUserId().isEmpty()) {
                    gotoLogin();
                } else {
                    Intent stateIntent = new Intent(getActivity(), PersonalStateActivity.class);
                    startActivity(stateIntent);
                }
            }
        });

        // Settings, like downloads, open without a login check.
        settingBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent settingIntent = new Intent(getActivity(), SettingActivity.class);
                startActivity(settingIntent);

            }
        });

        signBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (sharedPreferencesDB.getUserId().isEmpty()) {
                    gotoLogin();
                } else {
                    sign();
                }
            }
        });

        logoutBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                final HintDialog hintDialog = new HintDialog(getActivity(), R.style.dialog, "是否退出登录？");
                hintDialog.setListener(new HintDialog.DialogClickLisener() {
                    @Override
                    public void positive() {
                        // Clearing phone and user ID to "" is what marks the app as logged out,
                        // because every check here tests the user ID with isEmpty or
                        // TextUtils.isEmpty. SplashActivity is started afterwards.
                        SharedPreferencesDB sharedPreferencesDB = SharedPreferencesDB.getInstance(getActivity());
                        sharedPreferencesDB.setPhone("");
                        sharedPreferencesDB.setUserId("");
                        startActivity(new Intent(getActivity(), SplashActivity.class));
                    }

                    @Override
                    public void nativee() {

                    }
                });
                hintDialog.show();
            }
        });
        jifenText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (sharedPreferencesDB.getUserId().isEmpty()) {
                    gotoLogin();
                } else {
                    Intent pointsIntent = new Intent(getActivity(), MyPointsActivity.class);
                    startActivity(pointsIntent);
                }
            }
        });

        headImg.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                //跳转到个人信息界面
                if (sharedPreferencesDB.getUserId().isEmpty()) {
                    gotoLogin();
                } else {
                    startActivity(new Intent(getActivity(), PersonalInfoActivity.class));
                }
            }
        });

        // This is called with the code from getCPCode on every view creation, so it runs again
        // whenever the view is rebuilt.
        GromoreAdUtil gromoreAdUtil = new GromoreAdUtil();
        gromoreAdUtil.showChaPing(getActivity(),sharedPreferencesDB.getCPCode());

    }

    private void gotoLogin() {
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        // type 1 is the only extra given to the login screen from here.
        intent.putExtra("type", 1);
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // getSign sets the logout button's visibility and, when logged in, refreshes the sign-in
        // data. The profile is fetched only when a user ID is stored, so a logged-out user keeps
        // whatever the layout shows.
        getSign();
        if (!TextUtils.isEmpty(sharedPreferencesDB.getUserId()))
            getData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The next view loads its own banner, so this one is released.
        if (mBannerAd != null) {
            mBannerAd.getMediationManager().destroy();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Both conditions are needed: the flag stays false until initView has bound logoutBtn.
        if (isVisibleToUser && isDataFetched) {
            getSign();
        }
    }


    /**
     * With no user ID, the logout button is hidden and no request is made. Otherwise the button is
     * shown and getSignInfo refreshes the points and streak.
     */
    private void getSign() {
        if (TextUtils.isEmpty(sharedPreferencesDB.getUserId())) {
            logoutBtn.setVisibility(View.GONE);
        } else {
            logoutBtn.setVisibility(View.VISIBLE);
            getSignInfo();
        }
    }

    @Override
    protected void initData(Context context) {
        sharedPreferencesDB = SharedPreferencesDB.getInstance(getActivity());
    }

    private void getSignInfo() {
        Map<String, Object> map = new HashMap<>();
        // The user ID goes in the query string, and the map stays empty.
        new HttpUtil().req("api/appUser/getSigninInfo?user_id=" + sharedPreferencesDB.getUserId()).res(map, new HttpUtil.CallBackImpl() {
            @Override
            public void onSuccess(String s) {
                // Only code 1 counts as success. signin_streak, totalAdPoints and last_signin_date
                // are read from the top level of the response, not from a data object; any other
                // code shows the server's "message".
                if (JSONUtil.parseObj(s).getInt("code") == 1) {
                    signin_streak = JSONUtil.parseObj(s).getInt("signin_streak");
                    total_points = JSONUtil.parseObj(s).getInt("totalAdPoints");
                    last_signin_date = JSONUtil.parseObj(s).getStr("last_signin_date");
                    // The total is shown by string concatenation, e.g. 120 becomes "120". The
                    // streak is then pushed to the adapter and the grid is redrawn.
                    jifenText.setText(total_points + "");
                    adapter.setSignin_streak(signin_streak);
                    adapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(getActivity(), JSONUtil.parseObj(s).getStr("message"), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(String s) {
                super.onError(s);
            }
        });
    }
    /**
     * Sends user_id in the request map rather than the query string. On success it updates the
     * grid at once with the returned streak and also calls getSignInfo. That call then refreshes
     * jifenText and sets the streak again from the info endpoint.
     */
    private void sign() {
        Map<String, Object> map = new HashMap<>();
        map.put("user_id", sharedPreferencesDB.getUserId());
        new HttpUtil().req("api/appUser/signin").res(map, new HttpUtil.CallBackImpl() {
            @Override
            public void onSuccess(String s) {
                if (JSONUtil.parseObj(s).getInt("code") == 1) {
                    points_today = JSONUtil.parseObj(s).getInt("points_today");
                    signin_streak = JSONUtil.parseObj(s).getInt("signin_streak");
                    getSignInfo();
                    adapter.setSignin_streak(signin_streak);
                    adapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(getActivity(), JSONUtil.parseObj(s).getStr("message"), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(String s) {
                super.onError(s);
            }
        });
    }

    /**
     * Builds the ad request from the stored banner code, creates all listeners, then loads.
     * initListeners must come before the load, because the load call receives whatever
     * mBannerListener holds at that moment.
     */
    private void loadBannerAd() {
        //创建广告请求参数AdSlot
        String codeId = sharedPreferencesDB.getBannerCode();
        // Requests one banner. The accepted size is the full screen width by 75 dp converted to
        // pixels.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setImageAcceptedSize(UIUtils.getScreenWidthInPx(getActivity()), UIUtils.dp2px(getContext(), 75))
                .setAdCount(1)
                .build();
        //创建广告加载对象
        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(getContext());
        //初始化监听器
        initListeners();
        //加载广告，结果回调给listener
        mTTAdNative.loadBannerExpressAd(adSlot, mBannerListener);

    }
    /**
     * Does nothing but log until mBannerAd is set. The view is added only when the SDK returned
     * one and the chosen layout has a banner container.
     */
    private void showBannerAd() {
        if (mBannerAd != null) {
            //绑定广告的交互监听器listener
            mBannerAd.setExpressInteractionListener(mBannerInteractionListener);
            //设置不喜欢时的回调
            mBannerAd.setDislikeCallback(getActivity(), mDislikeCallback);
            //获得渲染后的view,将view添加到ViewGroup
            View expressView = mBannerAd.getExpressAdView();
            if (expressView != null && mBannerContainer != null) {
                mBannerContainer.removeAllViews();//防止重复添加
                mBannerContainer.addView(expressView);
            }
        } else {
            Log.d("MyFragment", "请先加载广告或等待广告加载完毕后再展示广告");
        }
    }
    private void initListeners() {
        //banner广告加载监听器
        mBannerListener = new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                // A failed load hides the container and reports status 2. advert_type at that
                // point is whatever the last shown banner set, or "" if none has been shown.
                mBannerContainer.setVisibility(View.GONE);
                report(2);
                Log.d("HomeFragment", "banner load fail: errCode: " + code + ", errMsg: " + message);
            }

            //banner 加载成功回调
            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty list returns early, which leaves mBannerAd as it was and the
                // container unchanged.
                if (ads == null || ads.size() <= 0) {
                    Log.d("HomeFragment", "banner load success, but list is null");
                    return;
                } else {
                    Log.d("HomeFragment", "banner load success");
                }
                mBannerAd = ads.get(0);//只取一个
                mBannerAd.getMediationManager().getShowEcpm().getEcpm();
                //Banner广告展示出来
                showBannerAd();
            }
        };
        //banner广告交互监听器
        mBannerInteractionListener = new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                Log.d("HomeFragment", "banner clicked");
            }

            @Override
            public void onAdShow(View view, int type) {
                Log.d("HomeFragment", "banner showed");
                //打印展示广告的ecpm信息
                AdUtils.printShowEcpmInfo(mBannerAd.getMediationManager());
                LogUtils.e("banner------"+mBannerAd.getMediationManager().getShowEcpm().getSdkName());
                // advert_type must be set before report(1) so the show report carries the network
                // name; a name N gives a query containing &advert_type=N&status=1.
                advert_type=mBannerAd.getMediationManager().getShowEcpm().getSdkName();
                report(1);//展示
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                Log.d("HomeFragment", "banner renderFail, errCode" + code + ", errMsg: " + msg);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                Log.d("HomeFragment", "banner render success");
            }
        };
        //设置关闭的回调
        mDislikeCallback = new TTAdDislike.DislikeInteractionCallback() {

            @Override
            public void onShow() {
                Log.d("HomeFragment", "banner onShow");
            }

            @Override
            public void onSelected(int position, String value, boolean enforce) {
                // Choosing a dislike reason only logs here; the banner view is not removed by this
                // callback.
                Log.d("HomeFragment", "banner closed");
            }

            @Override
            public void onCancel() {
                Log.d("HomeFragment", "banner onCancel");
            }
        };
    }

    private void getData() {
        Map<String, Object> map = new HashMap<>();
        new HttpUtil().req("api/appUser/getUserInfo?user_id=" + sharedPreferencesDB.getUserId()).res(map, new HttpUtil.CallBackImpl() {
            @Override
            public void onSuccess(String s) {
                JSONObject object = JSONUtil.parseObj(s);
                // Profile fields come from the nested data object, unlike the sign-in responses. A
                // failure shows the "info" field instead of "message".
                if (object.getInt("code") == 1) {
                    JSONObject json = object.getJSONObject("data");
                    phone = json.getStr("phone");
                    // An empty phone or image leaves the current name text or avatar as it was.
                    if (!phone.isEmpty()) {
                        nameText.setText(phone);
                    }
                    if(!json.getStr("image").isEmpty()){
                        Glide.with(getActivity()).load(json.getStr("image")).into(headImg);
                    }
                } else {
                    Toast.makeText(getActivity(), object.getStr("info"), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(String s) {
                super.onError(s);
            }
        });
    }

    /**
     * Reports a banner event in the query string: status 1 comes from onAdShow and 2 from a failed
     * load. For example, with banner code B, user U and advert_type "" after a failed load, the
     * query ends in &package_type=a&advert_type=&status=2. The response is ignored.
     */
    private void report(int status) {
        Map<String, Object> map = new HashMap<>();
        new HttpUtil().req("api/advert/report?type=banner" +
                "&advert_id=" + sharedPreferencesDB.getBannerCode() +
                "&user_id=" + sharedPreferencesDB.getUserId() +
                "&package_type=" + "a" +
                "&advert_type="+advert_type+
                "&status=" + status).res(map, new HttpUtil.CallBackImpl() {
            @Override
            public void onError(String s) {
                super.onError(s);
            }

            @Override
            public void onSuccess(String s) {
            }
        });
    }
}
