/*
 * Lets a user sign in or create an account with a phone number and password, then moves on.
 * initViews binds the views and initActions wires the handlers. The submit handler checks both
 * fields and the agreement checkbox, then calls login or register according to the mode flag. Both
 * requests send the same two fields. A successful login stores the user id and phone in
 * sharedPreferencesDB and leaves through startMainActivity, whose behaviour depends on the launch
 * extra read in initData.
 */
package com.drarilia.wallpaper.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;

import com.drarilia.wallpaper.R;
import com.drarilia.wallpaper.request.HttpUtil;

import java.util.HashMap;

/**
 * Sign-in and sign-up screen; one button does both, and the isRegister flag picks the mode.
 */
public class LoginActivity extends BaseActivity {
    TextView skipLoginText;
    TextView skipText;
    TextView loginText;
    EditText phoneEdit;
    EditText pwdEdit;
    /**
     * Mode flag read by the submit handler, where false means sign in. Only the skipText handler
     * flips it.
     */
    boolean isRegister = false;
    /**
     * Whether the user has accepted the agreement; submission is refused until it is true. Both
     * the checkbox image and its label flip it.
     */
    boolean isCheck = false;
    TextView agText;
    TextView yinText;
    TextView protocolText;
    ImageView checkImg;
    private long exitTime;

    @Override
    protected void initData() {
        super.initData();
        // Launch mode. A value of 1 makes startMainActivity only finish this screen after login.
        // Any other value, including 0 when the extra is absent, opens MainActivity first.
        type = getIntent().getIntExtra("type", 0);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The layout must be set before the findViewById calls below, or they return null.
        setContentView(R.layout.activity_login);
        skipLoginText = findViewById(R.id.skip_login_Text);
        skipText = findViewById(R.id.skip_text);
        loginText = findViewById(R.id.login_text);
        phoneEdit = findViewById(R.id.phone_edit);
        pwdEdit = findViewById(R.id.pwd_edit);
        agText = findViewById(R.id.login_ag);
        yinText = findViewById(R.id.login_yin);
        protocolText = findViewById(R.id.login_protocol);
        checkImg = findViewById(R.id.login_check);
    }

    /**
     * Its initializer runs when the activity object is constructed, before any lifecycle callback,
     * so it does not overwrite the value initData reads from the intent.
     */
    private int type = 0;

    @Override
    protected void initActions() {
        super.initActions();
        skipLoginText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//跳过登录
                // Skipping leaves sharedPreferencesDB untouched, so no user id or phone is stored
                // by this path.
                startActivity(new Intent(getApplicationContext(), MainActivity.class));
                finish();
            }
        });
        skipText.setOnClickListener(new View.OnClickListener() {//切换注册
            @Override
            public void onClick(View v) {
                // The labels below must stay in step with isRegister, because the submit handler
                // reads the flag, not the text.
                isRegister = !isRegister;
                if (!isRegister) {
                    skipText.setText("注册");
                    loginText.setText("登录");
                } else {
                    skipText.setText("已有账号，点击登录");
                    loginText.setText("注册");
                }
            }
        });

        loginText.setOnClickListener(new View.OnClickListener() {//登录方法
            @Override
            public void onClick(View v) {
                // The checks run in the order account, password, agreement. The first one that
                // fails shows its toast and returns, so one tap shows at most one of these
                // messages.
                if (TextUtils.isEmpty(phoneEdit.getText().toString())) {
                    Toast.makeText(getApplicationContext(), "账号不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(pwdEdit.getText().toString())) {
                    Toast.makeText(getApplicationContext(), "密码不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (!isCheck) {
                    Toast.makeText(getApplicationContext(), "请阅读用户协议和隐私政策", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Only reached with both fields non-empty and the agreement accepted.
                if (!isRegister) {
                    login();
                } else {
                    register();
                }

            }
        });
        protocolText.setOnClickListener(new View.OnClickListener() {//用户协议
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), WebViewActivity.class);
                intent.putExtra("title", "用户协议");
                intent.putExtra("url", getApplicationContext().getString(R.string.app_user));
                startActivity(intent);
            }
        });
        yinText.setOnClickListener(new View.OnClickListener() {//隐私政策
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), WebViewActivity.class);
                intent.putExtra("title", "隐私政策");
                intent.putExtra("url", getApplicationContext().getString(R.string.app_agreement));
                startActivity(intent);
            }
        });
        // This handler and the one on agText share the same isCheck flag, so tapping either one
        // keeps the icon in step with it.
        checkImg.setOnClickListener(new View.OnClickListener() {//确认协议
            @Override
            public void onClick(View v) {
                isCheck = !isCheck;
                if (isCheck) {
                    checkImg.setBackgroundResource(R.mipmap.select_img);
                } else {
                    checkImg.setBackgroundResource(R.mipmap.unselect_img);
                }
            }
        });
        agText.setOnClickListener(new View.OnClickListener() {//确认协议
            @Override
            public void onClick(View v) {
                isCheck = !isCheck;
                if (isCheck) {
                    checkImg.setBackgroundResource(R.mipmap.select_img);
                } else {
                    checkImg.setBackgroundResource(R.mipmap.unselect_img);
                }
            }
        });
    }

    public void register() {//注册
        // Sends the field texts as entered, under the keys telephone and password.
        HashMap<String, Object> map = new HashMap<>();
        map.put("telephone", phoneEdit.getText().toString());
        map.put("password", pwdEdit.getText().toString());
        new HttpUtil().req("api/appUser/register").res(map, new HttpUtil.CallBackImpl() {
            @Override
            public void onSuccess(String s) {
                // A response code of 1 means success. In that case only a toast appears: the mode
                // stays on register and no login follows. Any other code shows the server's info
                // text.
                if (JSONUtil.parseObj(s).getInt("code") == 1) {
                    Toast.makeText(getApplicationContext(), "注册成功", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getApplicationContext(), JSONUtil.parseObj(s).getStr("info"), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(String s) {
                // Errors are left to CallBackImpl's default handling.
                super.onError(s);
            }
        });
    }

    public void login() {//登录
        HashMap<String, Object> map = new HashMap<>();
        map.put("telephone", phoneEdit.getText().toString());
        map.put("password", pwdEdit.getText().toString());
        new HttpUtil().req("api/appUser/login").res(map, new HttpUtil.CallBackImpl() {
            @Override
            public void onSuccess(String s) {
                // On code 1 the data object supplies id and telephone. The stored phone is what
                // MediationSplashActivity checks to send later launches straight to MainActivity.
                if (JSONUtil.parseObj(s).getInt("code") == 1) {
                    JSONObject jsonObject = JSONUtil.parseObj(s).getJSONObject("data");
                    sharedPreferencesDB.setUserId(jsonObject.getStr("id"));
                    sharedPreferencesDB.setPhone(jsonObject.getStr("telephone"));
                    startMainActivity();
                } else {
                    Toast.makeText(getApplicationContext(), JSONUtil.parseObj(s).getStr("info"), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(String s) {
                super.onError(s);
            }
        });
    }

    private void startMainActivity() {//判断是否跳转到主页面
        // Example: launched with type 1, a successful login only finishes this screen; launched
        // with 0, it starts MainActivity and then finishes.
        if (type != 1) {
            startActivity(new Intent(getApplicationContext(), MainActivity.class));
        }
        finish();
    }

}
