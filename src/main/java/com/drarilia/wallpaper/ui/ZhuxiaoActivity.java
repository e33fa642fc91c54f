/*
 * Sends the stored user id to the server's appUser/logout endpoint, but only after a HintDialog's
 * positive choice. On code 1 the stored phone and user id are cleared and LoginActivity starts in
 * a fresh task. Any other code shows the server's info text and leaves the user on this screen.
 */
package com.drarilia.wallpaper.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;

import com.drarilia.wallpaper.R;
import com.drarilia.wallpaper.dialog.HintDialog;
import com.drarilia.wallpaper.request.HttpUtil;

import java.util.HashMap;

public class ZhuxiaoActivity extends BaseActivity {
    TextView backText;
    TextView titleText;
    Button zhuxiaoBtn;

    @Override
    protected void initViews() {
        super.initViews();
        setContentView(R.layout.activity_zhuxiao);
        backText = findViewById(R.id.back_text);
        titleText = findViewById(R.id.title_text);
        zhuxiaoBtn = findViewById(R.id.zhuxiao_btn);

        backText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        titleText.setText("注销账号");

        zhuxiaoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HintDialog dialog = new HintDialog(ZhuxiaoActivity.this, R.style.dialog, "请再次确定是否注销账号账号注销后，将会删除账号的全部数据，无法找回，请谨慎操作");
                dialog.setListener(new HintDialog.DialogClickLisener() {
                    @Override
                    public void positive() {
                        zhuxiao();
                    }

                    @Override
                    public void nativee() {

                    }
                });
                dialog.setSureText("确认注销");
                dialog.show();
            }
        });

        expandViewTouchDelegate(backText, 10, 10, 10, 10);
    }

    public void zhuxiao() {
        HashMap<String, Object> map = new HashMap<>();
        // The user id is read at request time, so it is whatever sharedPreferencesDB holds at that
        // moment, even an empty string.
        map.put("user_id", sharedPreferencesDB.getUserId());
        new HttpUtil().req("api/appUser/logout").res(map, new HttpUtil.CallBackImpl() {
            @Override
            public void onSuccess(String result) {
                JSONObject jsonObject = JSONUtil.parseObj(result);
                if (jsonObject.getInt("code") == 1) {
                    Toast.makeText(getApplicationContext(), "注销成功", Toast.LENGTH_SHORT).show();
                    // Clearing the phone matters on later launches too, because SplashActivity's
                    // goMain sends an empty phone to LoginActivity.
                    sharedPreferencesDB.setPhone("");
                    sharedPreferencesDB.setUserId("");
                    // Sign-in replaces every screen of the deleted account.
                    startActivity(new Intent(getApplicationContext(), LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                } else {
                    // On failure the stored phone and user id are left as they were.
                    Toast.makeText(getApplicationContext(), JSONUtil.parseObj(result).getStr("info"), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(String error) {
                super.onError(error);
            }
        });
    }
}
