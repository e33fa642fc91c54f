/*
 * Changes the account password. The form is checked locally, then the stored phone is posted with
 * the old and new passwords. On success the stored user id and phone are cleared and the login
 * screen opens, so the user has to sign in again. A server refusal shows the server's "info" text
 * and keeps the user on the form.
 */
package com.drarilia.wallpaper.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.hutool.json.JSONUtil;

import com.drarilia.wallpaper.R;
import com.drarilia.wallpaper.request.HttpUtil;

import java.util.HashMap;

public class PasswordActivity extends BaseActivity {

    @Override
    protected void initData(){
        super.initData();
    }

    TextView backText;
    EditText pwdEdit;
    EditText newPwdEdit;
    EditText surePwdEdit;
    Button updataBtn;

    @Override
    protected void initViews(){
        super.initViews();
        setContentView(R.layout.activity_password);
        backText = findViewById(R.id.back_text);
        pwdEdit = findViewById(R.id.pwd_edit);
        newPwdEdit = findViewById(R.id.new_pwd_edit);
        surePwdEdit = findViewById(R.id.sure_pwd_edit);
        updataBtn = findViewById(R.id.update_pwd);

        expandViewTouchDelegate(backText, 10, 10, 10, 10);
    }

    @Override
    protected void initActions(){
        super.initActions();
        backText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PasswordActivity.this.finish();
            }
        });
        updataBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in this order: old, new, confirmation, then match. The first one
                // that fails shows its message and stops the click, so no request is sent.
                if (TextUtils.isEmpty(pwdEdit.getText().toString())){
                    Toast.makeText(getApplicationContext(),"原密码不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(newPwdEdit.getText().toString())){
                    Toast.makeText(getApplicationContext(),"新密码不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(surePwdEdit.getText().toString())){
                    Toast.makeText(getApplicationContext(),"确认密码不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                // This is an exact string comparison, so a difference in letter case or a trailing
                // space counts as a mismatch. The old password is not compared with the new one.
                if (!newPwdEdit.getText().toString().equals(surePwdEdit.getText().toString())){
                    Toast.makeText(getApplicationContext(),"两次输入的密码不一致", Toast.LENGTH_SHORT).show();
                    return;
                }
                update();
            }
        });

    }

    public void update(){
        HashMap<String, Object> map = new HashMap<>();

        // Shows the stored phone number as a toast before the request is sent.
        Toast.makeText(getApplicationContext(),sharedPreferencesDB.getPhone(), Toast.LENGTH_SHORT).show();
        // Only the old and new passwords are sent. The confirmation field is used only for the
        // local match check.
        map.put("telephone", sharedPreferencesDB.getPhone());
        map.put("password", pwdEdit.getText().toString());
        map.put("new_password", newPwdEdit.getText().toString());
        new HttpUtil().req("api/appUser/changePassword").res(map, new HttpUtil.CallBackImpl() {
            @Override
            public void onSuccess(String data) {
                // Code 1 is success. On failure the message is read from "info", not from
                // "message".
                if (JSONUtil.parseObj(data).getInt("code") == 1){
                    Toast.makeText(getApplicationContext(),"修改成功！", Toast.LENGTH_SHORT).show();
                    // Blanking the stored user id and phone ends the local session, so other
                    // screens no longer have an id to send.
                    sharedPreferencesDB.setUserId("");
                    sharedPreferencesDB.setPhone("");

                    // Finishing before opening login removes this screen from the back stack, so
                    // Back from login does not return to the form.
                    finish();

                    startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                } else {
                    Toast.makeText(getApplicationContext(), JSONUtil.parseObj(data).getStr("info"),Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(String error) {
                super.onError(error);
            }
        });
    }
}
