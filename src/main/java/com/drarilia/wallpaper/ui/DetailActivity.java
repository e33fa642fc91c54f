/*
 * Shows a pager over a list of wallpapers passed in by intent and lets the user favourite the
 * current one, open a SelectDialog for it, or download it. The list and start position come from
 * initData and drive the pager, the n/total counter and the favourite icon. onPageSelected keeps
 * position current, and every action reads it. A download runs as a chain: a background IP lookup,
 * a handler hop back to the main thread, a server check in canFetchAd, then either a direct save
 * or a reward video. When that video closes, the image is either saved at once or, via addInocme,
 * saved after the user confirms a RedDialog. The ad callbacks share mTTRewardVideoAd, mEcpm and
 * sdkName, which carry the reward result into the report and income calls.
 */
package com.drarilia.wallpaper.ui;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;

import com.blankj.utilcode.util.LogUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationRewardManager;
import com.drarilia.wallpaper.R;
import com.drarilia.wallpaper.db.MyDatabaseHelper;
import com.drarilia.wallpaper.dialog.HintDialog;
import com.drarilia.wallpaper.dialog.RedDialog;
import com.drarilia.wallpaper.dialog.SelectDialog;
import com.drarilia.wallpaper.fragment.DetailFragment;
import com.drarilia.wallpaper.media.GromoreAdUtil;
import com.drarilia.wallpaper.model.ImageModel;
import com.drarilia.wallpaper.request.HttpUtil;
import com.drarilia.wallpaper.request.TAPPCont;
import com.drarilia.wallpaper.utils.DonwloadSaveImg;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * initViews reads list, position and name, so initData must have run first; ip is an inherited
 * field that getOutNetIP writes and canFetchAd reads.
 */
public class DetailActivity extends BaseActivity{
    TextView backText,textView;
    ViewPager viewPager;
    TextView countText;
    ImageView downloadImg,bizhiImg,collectImg;
    /**
     * JSON text of the lookup's data object, kept as a string so canFetchAd can send it unchanged;
     * it keeps the last stored value, or null before any lookup succeeds.
     */
    private String data;
    private List<ImageModel> list=new ArrayList<>();
    /**
     * sdkName is filled from the shown ad's ecpm info in onRewardArrived and sent by report and
     * addInocme; name is only the title text.
     */
    private String name,sdkName;
    /**
     * Index of the page on screen: starts from the intent (default 0), is updated in
     * onPageSelected, and is the item that collect, the SelectDialog and download act on.
     */
    private int position;
    private SubPageFragmentAdapter subPageFragmentAdapter;
    /**
     * Created on the thread that builds the activity, which is the main thread, so a message from
     * getOutNetIP's worker runs canFetchAd where dialogs may be touched; the message's what and
     * obj are ignored.
     */
    private Handler messageHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            canFetchAd();
        }
    };
    /**
     * Shown by the download button and dismissed in each canFetchAd callback, so it stays up
     * across both the IP lookup and the server check.
     */
    private ProgressDialog mSaveDialog;
    @Override
    protected void initData() {
        super.initData();
        // Precondition: the extra must be a List of ImageModel; if it is absent, list becomes null
        // and list.size() in initViews throws.
        list= (List<ImageModel>) getIntent().getSerializableExtra("data");
        position=getIntent().getIntExtra("position",0);
        name=getIntent().getStringExtra("name");

    }

    @Override
    protected void initViews() {
        super.initViews();
        setContentView(R.layout.activity_detail);
        backText=findViewById(R.id.back_text);
        viewPager=findViewById(R.id.view_pager);
        downloadImg=findViewById(R.id.dowload_img);
        bizhiImg=findViewById(R.id.bizhi_img);
        collectImg=findViewById(R.id.collect_img);
        countText=findViewById(R.id.count_text);
        textView=findViewById(R.id.title_text);
        textView.setText(name);
        backText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Widens the back button's touch area by 10 on each side using the inherited helper.
        expandViewTouchDelegate(backText,10,10,10,10);
        // Addition runs before string concatenation, so position 0 in a list of 12 shows 1/12.
        countText.setText(position+1+"/"+list.size());
        // Treating every page as offscreen, together with the empty destroyItem, means each
        // DetailFragment is built once and then kept.
        viewPager.setOffscreenPageLimit(list.size());
        subPageFragmentAdapter = new SubPageFragmentAdapter(getSupportFragmentManager());
        viewPager.setAdapter(subPageFragmentAdapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int pos) {
                position=pos;
                countText.setText(position+1+"/"+list.size());
                // The icon follows the stored collect flag of the newly selected item, so collect
                // chooses add or remove from the same state the user sees.
                collectImg.setBackgroundResource(list.get(pos).collect?R.mipmap.detail_collect_select:R.mipmap.detail_collect);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Called after the adapter and listener are set so the pager opens at the tapped item; the
        // counter above was already set for this index.
        viewPager.setCurrentItem(position);
        downloadImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Indeterminate dialog that canFetchAd dismisses later; getOutNetIP then starts
                // the chain that ends in a save or a reward ad.
                mSaveDialog = ProgressDialog.show(DetailActivity.this, "", "正在获取，请稍等...",true);
                getOutNetIP();
            }
        });
        collectImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                collect();
            }
        });
        bizhiImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hands the current item's image to SelectDialog, which is pinned to the bottom at
                // full width with no padding.
                SelectDialog selectDialog=new SelectDialog(DetailActivity.this,list.get(position).image,R.style.dialog);
                selectDialog.getWindow().setGravity(Gravity.BOTTOM);
                selectDialog.getWindow().getDecorView().setPadding(0,0,0,0);
                selectDialog.getWindow().getAttributes().width=WindowManager.LayoutParams.MATCH_PARENT;
                selectDialog.show();
            }
        });
        // Asks GromoreAdUtil to run showChaPing with the code stored in sharedPreferencesDB, each
        // time the views are set up.
        GromoreAdUtil gromoreAdUtil=new GromoreAdUtil();
        gromoreAdUtil.showChaPing(getApplicationContext(),sharedPreferencesDB.getCPCode());
    }

    /**
     * First step of the download chain: it fetches TAPPCont.ipUrl on a new thread, stores the
     * response's ip and data on the activity, then hands control to messageHandler. The work is
     * asynchronous, so callers get the results through those fields and canFetchAd, not through
     * the return value.
     */
    @Override
    public String getOutNetIP() {
        final String[] ip = {""};
        new Thread(new Runnable() {
            @Override
            public void run() {
                OkHttpClient client = new OkHttpClient();
                Request request = new Request.Builder()
                        .url(TAPPCont.ipUrl)
                        .get()
                        .build();
                try {
                    Response response = client.newCall(request).execute();
                    // Expects a JSON body holding a string ip and an object data, both of which
                    // canFetchAd forwards to the server.
                    JSONObject ipObject = new JSONObject(response.body().string());
                    DetailActivity.this.ip=ipObject.getStr("ip");
                    DetailActivity.this.data=ipObject.getJSONObject("data").toString();
                    Log.e("test", ip[0]);
                    Message message = new Message();
                    message.what=2;
                    message.obj=ip[0];
                    // This send is the hand-off back to the main thread, where canFetchAd runs
                    // next.
                    messageHandler.sendMessage(message);
                } catch (IOException e) {
                    // Without the lookup the allowance is still asked for, which closes the dialog.
                    e.printStackTrace();
                    messageHandler.sendEmptyMessage(2);
                }
            }
        }).start();
        return ip[0];
    }

    /**
     * Builds one DetailFragment per list item, handing it that item's ImageModel under the key
     * model.
     */
    public class SubPageFragmentAdapter extends FragmentPagerAdapter { // 定义一个FragmentAdapter来管理page,因为页面中需要嵌套Fragment使用Fragment

        public SubPageFragmentAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        /**
         * The pager calls this only when it holds no fragment for pos yet; with every page kept,
         * that is once per index.
         */
        @Override
        public Fragment getItem(int pos) {
            Bundle bundle = new Bundle();
            final Fragment fragment = new DetailFragment();
            bundle.putSerializable("model",list.get(pos));
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // 不销毁页面
        }

        @Override
        public int getCount() {
            return list.size(); // 总的页数
        }
    }
    /**
     * Toggles the favourite state of the item at position. The endpoint is chosen from the item's
     * current collect flag, and only a reply with code 1 changes the icon, the local table and the
     * flag.
     */
    public void collect(){
        HashMap<String,Object> map=new HashMap<>();
        map.put("user_id",sharedPreferencesDB.getUserId());
        map.put("image_id",list.get(position).image_id);
        HttpUtil httpUtil=new HttpUtil();
        httpUtil.req(list.get(position).collect?"api/appUser/removeFavorite":"api/appUser/addFavorite").res(map, new HttpUtil.CallBackImpl() {
            @Override
            public void onError(String error) {
                super.onError(error);
            }

            @Override
            public void onSuccess(String obj) {
                if (JSONUtil.parseObj(obj).getInt("code")==1){
                    // The flag is still the old value here, so a removal shows the first text and
                    // an addition the second.
                    Toast.makeText(getApplicationContext(), list.get(position).collect?"取消收藏":"收藏成功", Toast.LENGTH_SHORT).show();
                    MyDatabaseHelper helper = new MyDatabaseHelper(getApplicationContext());
                    // The local database mirrors the server. A removal deletes this image's row
                    // from the data table, and an addition inserts it with 1 through a writable
                    // handle that is closed right after.
                    if (list.get(position).collect){
                        collectImg.setBackgroundResource(R.mipmap.detail_collect);
                        helper.deleteData("data", list.get(position).image);
                    }else {
                        collectImg.setBackgroundResource(R.mipmap.detail_collect_select);
                        SQLiteDatabase db = helper.getWritableDatabase();
                        helper.insertData(db, 1, list.get(position).image);
                        db.close();
                    }
                    // Flipped last because the toast and branch above must see the old value;
                    // onPageSelected later draws the icon from it.
                    list.get(position).collect=!list.get(position).collect;
                }else {
                    // With any other code, the flag and icon stay as they were and the server's
                    // message is shown.
                    Toast.makeText(getApplicationContext(), JSONUtil.parseObj(obj).getStr("message"), Toast.LENGTH_SHORT).show();
                }

            }
        });
    }
    /**
     * Most recently loaded reward ad, set by the load and cached callbacks and read by
     * showRewardVideoAd and onRewardArrived.
     */
    private TTRewardVideoAd mTTRewardVideoAd;
    private TTRewardVideoAd.RewardAdInteractionListener mRewardVideoAdInteractionListener;
    private TTAdNative.RewardVideoAdListener mRewardVideoListener;
    /**
     * The ecpm of the shown ad, taken from the mediation manager; addInocme later overwrites it
     * with the returned points. A non-empty value when the ad closes sends the flow to addInocme
     * instead of a plain save.
     */
    private String mEcpm;
    /**
     * Only starts loading a reward video for codeId; the ad is shown later, from the cached
     * callbacks.
     */
    private void loadRewardVideoAd(String codeId) {
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setOrientation(1)//必填参数，期望视频的播放方向：竖屏
                .build();

        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(this);
        // A reward counts only once this ad's own has arrived.
        mEcpm = null;
        //请求广告
        initListenersjili();
        // initListenersjili must run before this call, because the load listener field read here
        // is null until it is first built.
        mTTAdNative.loadRewardVideoAd(adSlot, mRewardVideoListener);
    }
    /**
     * Does nothing until an ad is stored; the interaction listener is attached just before
     * showing, so close, error and reward events reach the download chain.
     */
    private void showRewardVideoAd() {
        if (mTTRewardVideoAd == null) {
            Log.i("DetailActivity", "请先加载广告或等待广告加载完毕后再调用show方法");
            return;
        }
        mTTRewardVideoAd.setRewardAdInteractionListener(mRewardVideoAdInteractionListener);
        mTTRewardVideoAd.showRewardVideoAd(DetailActivity.this);
    }

    /**
     * Final step of every download path: it saves the current item's image when both storage
     * permissions are held, and otherwise asks for them without saving.
     */
    private void download(){
        if (hasPermission()){
            DonwloadSaveImg.donwloadImg(this,list.get(position).image);
        }else {
            requestPermission();
        }
    }

    /**
     * True only when READ_EXTERNAL_STORAGE and WRITE_EXTERNAL_STORAGE are both granted; one alone
     * is not enough.
     */
    @Override
    protected boolean hasPermission() {
        if (ContextCompat.checkSelfPermission(DetailActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(DetailActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }
    @Override
    protected void requestPermission() {
        HintDialog hintDialog=new HintDialog(this,R.style.dialog,"以下功能访问您的存储权限");
        hintDialog.setListener(new HintDialog.DialogClickLisener() {
            @Override
            public void positive() {
                // Checked again because the state may have changed while the dialog was open; if
                // either permission is missing, both are requested together with request code 1.
                if (ActivityCompat.checkSelfPermission(DetailActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                        ActivityCompat.checkSelfPermission(DetailActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                ) {
                    ActivityCompat.requestPermissions(DetailActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                }
            }

            // The negative choice does nothing, so no permission is asked for and nothing is
            // saved.
            @Override
            public void nativee() {

            }
        });
        hintDialog.setTitle("权限提醒");
        hintDialog.show();
    }

    /**
     * Builds both ad listeners; it runs on every load, so each ad gets fresh listener objects that
     * share the activity's fields.
     */
    private void initListenersjili(){
        mRewardVideoListener = new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(final int code, final String message) {
                Log.i("CategoryFragment", "reward load fail: errCode: " + code + ", errMsg: " + message);
                // A failed load falls back to saving at once and reports status 2.
                download();
                report(2);
            }

            @Override
            public void onRewardVideoAdLoad(final TTRewardVideoAd ad) {
                Log.i("CategoryFragment", "reward load success");
                mTTRewardVideoAd = ad;
            }

            @Override
            public void onRewardVideoCached() {
                Log.i("CategoryFragment", "reward cached success");
                // This no-argument variant shows the stored ad only when its mediation manager
                // reports it ready; the overload below stores the given ad and shows it
                // unconditionally.
                if (mTTRewardVideoAd.getMediationManager().isReady()) {
                    showRewardVideoAd();
                }

            }

            @Override
            public void onRewardVideoCached(final TTRewardVideoAd ad) {
                Log.i("CategoryFragment", "reward cached success 2");
                mTTRewardVideoAd = ad;
                showRewardVideoAd();

            }
        };
        //在获取到广告后展示
        mRewardVideoAdInteractionListener = new TTRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdShow() {
                Log.i("CategoryFragment", "reward show");
            }

            @Override
            public void onAdVideoBarClick() {
                Log.i("CategoryFragment", "reward click");
            }

            // Ends the reward path. With no ecpm captured since loadRewardVideoAd reset it, the
            // image is saved straight away; otherwise income is claimed first and the save waits
            // for the RedDialog.
            @Override
            public void onAdClose() {
                if (mEcpm==null||mEcpm.isEmpty()){
                    LogUtils.e("ttttttttttttttttttttttttttttttt");
                    download();
                }else {
                    addInocme();
                }
            }

            //视频播放完成回调
            @Override
            public void onVideoComplete() {
                Log.i("CategoryFragment", "reward onVideoComplete");
            }

            // A playback error ends in a plain save and, unlike a failed load, sends no report.
            @Override
            public void onVideoError() {
                Log.i("CategoryFragment", "reward onVideoError");
                //播放失败
                download();
            }

            @Override
            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                Log.i("CategoryFragment", "reward onRewardVerify");

            }

            // Records the network name and ecpm of the ad actually shown. mEcpm stays null when
            // the info carries none, and status 1 is reported only when a mediation manager
            // exists.
            @Override
            public void onRewardArrived(boolean isRewardValid, int rewardType, final Bundle extraInfo) {
                MediationRewardManager mediationManager = mTTRewardVideoAd.getMediationManager();
                if (mediationManager != null) {
                    //Unified fetches ecpm information
                    final MediationAdEcpmInfo showEcpm = mediationManager.getShowEcpm();
                    if (showEcpm!= null) {
                        sdkName=showEcpm.getSdkName();
                        if (showEcpm.getEcpm()!=null){
                            mEcpm = showEcpm.getEcpm();
                        }
                    }
                    //正常播放
                    report(1);
                }
            }

            @Override
            public void onSkippedVideo() {
                Log.i("CategoryFragment", "reward onSkippedVideo");
            }
        };
    }
    /**
     * Asks the server whether a reward ad may be shown for this user. It sends the ip and data
     * last stored by getOutNetIP, together with fixed type, package_type and the app's package
     * name.
     */
    public void canFetchAd(){
        HashMap<String,Object> map=new HashMap<>();
        map.put("type","jili");
        map.put("user_id",sharedPreferencesDB.getUserId());
        map.put("ip",ip);
        map.put("package_type","a");
        map.put("data",data);
        map.put("package", getApplication().getPackageName());
        HttpUtil httpUtil=new HttpUtil();
        httpUtil.req("api/advert/canFetchAd").res(map, new HttpUtil.CallBackImpl() {
            @Override
            public void onError(String error) {
                super.onError(error);
                mSaveDialog.dismiss();
            }

            @Override
            public void onSuccess(String obj) {
                JSONObject object=JSONUtil.parseObj(obj);
                // Code 1 with can_fetch true loads a reward ad. Code 1 with can_fetch false saves
                // directly, and any other code saves after a toast. The progress dialog is
                // dismissed first in each case, and a network error only dismisses it.
                if (object.getInt("code")==1){
                    if (object.getBool("can_fetch")){
                        mSaveDialog.dismiss();
                        loadRewardVideoAd(sharedPreferencesDB.getJiLiCode());
                    }else {
                        mSaveDialog.dismiss();
                        download();
                    }
                }else {
                    mSaveDialog.dismiss();
                    Toast.makeText(getApplicationContext(), JSONUtil.parseObj(obj).getStr("message"), Toast.LENGTH_SHORT).show();
                    download();
                }
            }
        });
    }
    /**
     * Sends the reward outcome as query parameters with an empty body: 1 when a reward arrives, 2
     * when loading fails; the reply is ignored. sdkName is concatenated as is, so before any
     * reward it appears as the text null.
     */
    private void report(int status) {
        HashMap<String,Object> map=new HashMap<>();
        HttpUtil httpUtil=new HttpUtil();
        httpUtil .req("api/advert/report?type=jili&advert_id="+sharedPreferencesDB.getJiLiCode()+"&user_id="+sharedPreferencesDB.getUserId()+"&package_type=a&advert_type="+sdkName+"&status="+status).res(map, new HttpUtil.CallBackImpl() {
            @Override
            public void onError(String error) {
                super.onError(error);
            }

            @Override
            public void onSuccess(String obj) {

            }
        });
    }
    /**
     * Claims income for a watched ad with mEcpm and sdkName. On code 1 it shows the returned
     * points in a RedDialog whose positive button saves the image; any other code shows the
     * server's info text and saves at once.
     */
    private void addInocme() {
        HashMap<String,Object> map=new HashMap<>();
        HttpUtil httpUtil=new HttpUtil();
        httpUtil .req("api/advert/addInocme?type=jili&advert="+sharedPreferencesDB.getJiLiCode()+"&user_id="+sharedPreferencesDB.getUserId()+"&ecpm="+mEcpm+"&advert_type="+sdkName).res(map, new HttpUtil.CallBackImpl() {
            @Override
            public void onError(String error) {
                super.onError(error);
            }

            @Override
            public void onSuccess(String obj) {
                JSONObject object=JSONUtil.parseObj(obj);
                if (object.getInt("code")==1){
                    // mEcpm now holds data.points, which is the value the dialog displays.
                    mEcpm=object.getJSONObject("data").getStr("points");
                    RedDialog redDialog=new RedDialog(DetailActivity.this,R.style.dialog,mEcpm);
                    redDialog.setListener(new RedDialog.DialogClickLisener() {
                        @Override
                        public void positive() {
                            download();
                        }
                    });
                    // Transparent window background, so only RedDialog's own layout is visible.
                    redDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    redDialog.show();
                }else {
                    Toast.makeText(getApplicationContext(), JSONUtil.parseObj(obj).getStr("info"), Toast.LENGTH_SHORT).show();
                    download();
                }
            }
        });
    }
}
