/*
 * Picks the first screen after launch. On the first run, a XieyiDialog must be accepted before
 * anything else happens. Then getSetting fetches this package's ad settings from the server and
 * stores them in sharedPreferencesDB, and initCsj starts the Csj ad SDK with the stored app id.
 * Whatever the SDK does, and also when the request fails or returns a non-success code, goMain
 * chooses the next activity from the stored splash code and phone and finishes this one.
 */
package com.drarilia.wallpaper.ui;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import cn.hutool.json.JSONArray;
import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.drarilia.wallpaper.R;
import com.drarilia.wallpaper.dialog.XieyiDialog;
import com.drarilia.wallpaper.media.utils.CsjAdHolder;
import com.drarilia.wallpaper.request.HttpUtil;
import com.drarilia.wallpaper.utils.RiskControl;

import java.util.HashMap;

public class SplashActivity extends BaseActivity {

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void initViews() {
        super.initViews();
        setContentView(R.layout.activity_splash);
        // getSetting runs only from positive(), which is also where isFirst is cleared, so the
        // dialog comes back on each launch until positive() fires.
        if (sharedPreferencesDB.isFirst()) {
            XieyiDialog dialog = new XieyiDialog(this, R.style.dialog);
            dialog.setListener(new XieyiDialog.DialogClickLisener() {
                @Override
                public void positive() {
                    sharedPreferencesDB.setFirst(false);
                    getSetting();
                }
            });
            dialog.show();
        } else {
            getSetting();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 初始化穿山甲sdk
     */
    private void initCsj() {
        // Both callbacks lead to goMain, so the splash moves on whether the SDK starts or not. The
        // app id used here is the one getSetting has just stored.
        CsjAdHolder.INSTANCE.init(sharedPreferencesDB.getAppId(), getApplication(), new TTAdSdk.Callback() {
            @Override
            public void success() {
                goMain();
            }

            @Override
            public void fail(int code, String msg) {
                goMain();
            }

        });
    }

    public void getSetting() {
        HashMap<String, Object> map = new HashMap<>();
        new HttpUtil().req("api/advert/list?package=" + this.getPackageName()).res(map, new HttpUtil.CallBackImpl() {
            @Override
            public void onSuccess(String result) {
                JSONObject jsonObject = JSONUtil.parseObj(result);
                // All four ad codes are cleared before the response is read, so a type missing
                // from advert_list ends up empty instead of keeping an older value.
                resetAd();
                // Only code 1 counts as success. With any other code the codes are already empty
                // from the reset above, so goMain finds no splash code and opens LoginActivity or
                // MainActivity.
                if (jsonObject.getInt("code") == 1) {
                    JSONObject dataJson = jsonObject.getJSONObject("data");
                    sharedPreferencesDB.setIsShow(dataJson.getStr("is_show"));
                    // is_show is stored whatever its value, but only the exact string "1" runs
                    // RiskControl.fengKong.
                    if (dataJson.getStr("is_show").equals("1")) {
                        RiskControl.fengKong(getApplicationContext());
                    }
                    sharedPreferencesDB.setAppId(dataJson.getStr("appId"));
                    JSONArray advertList = dataJson.getJSONArray("advert_list");
                    // Each entry's type chooses which stored code its advert value fills. Entries
                    // with unknown types are skipped, and when a type repeats, the last entry
                    // wins.
                    for (Object o : advertList) {
                        JSONObject adData = JSONUtil.parseObj(o);
                        if (adData.getStr("type").equals("kaiping")) {
                            Log.e("test", adData.getStr("advert"));
                            sharedPreferencesDB.setSplashCode(adData.getStr("advert"));
                        } else if (adData.getStr("type").equals("banner")) {
                            sharedPreferencesDB.setBannerCode(adData.getStr("advert"));
                        } else if (adData.getStr("type").equals("chaping")) {
                            sharedPreferencesDB.setCPCode(adData.getStr("advert"));
                        } else if (adData.getStr("type").equals("jili")) {
                            sharedPreferencesDB.setJiLiCode(adData.getStr("advert"));
                        }
                    }
                    //初始化穿山甲 sdk
                    initCsj();
                    if (advertList.isEmpty()) {
                        resetAd();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), JSONUtil.parseObj(result).getStr("info"), Toast.LENGTH_SHORT).show();
                    goMain();
                    resetAd();
                }
            }

            // Without the settings the app moves on with the ad codes it already has.
            @Override
            public void onError(String msg) {
                super.onError(msg);
                goMain();
            }
        });
    }

    /**
     * Empty strings are the state goMain tests for; an empty splash code skips
     * MediationSplashActivity.
     */
    private void resetAd() {
        sharedPreferencesDB.setSplashCode("");
        sharedPreferencesDB.setBannerCode("");
        sharedPreferencesDB.setJiLiCode("");
        sharedPreferencesDB.setCPCode("");
    }

    private void goMain() {
        Intent intent;
        // A stored splash code routes through MediationSplashActivity. Otherwise an empty stored
        // phone opens LoginActivity, and any other phone opens MainActivity.
        if (!sharedPreferencesDB.getSplashCode().isEmpty()) {
            intent = new Intent(getApplicationContext(), MediationSplashActivity.class);
        } else {
            if (sharedPreferencesDB.getPhone().isEmpty()) {
                intent = new Intent(getApplicationContext(), LoginActivity.class);
            } else {
                intent = new Intent(getApplicationContext(), MainActivity.class);
            }
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        // finish takes the splash off the back stack, so Back does not return to it.
        finish();
    }
}
