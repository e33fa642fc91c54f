/*
 * Settings screen with entries for the user agreement and privacy policy (both in
 * WebViewActivity), PasswordActivity, VersionActivity and ZhuxiaoActivity, plus a cache size label
 * that clears files after confirmation. initViews measures the app's external files folder with
 * getFileSize and shows its size in whole megabytes. The PasswordActivity and ZhuxiaoActivity
 * entries go to LoginActivity with type 1 when the stored user id is empty. Clearing asks through
 * HintDialog; on confirm it deletes the plain files directly inside that folder and resets the
 * label to 0M.
 */
package com.drarilia.wallpaper.ui;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.FileUtils;
import com.drarilia.wallpaper.R;
import com.drarilia.wallpaper.dialog.HintDialog;

import java.io.File;

public class SettingActivity extends BaseActivity{
    TextView backText,titleText,clearText;
    RelativeLayout xieyiBox,zhengceBox,pwdBox,versionBox,zhuxiaoBox;
    String filePath;
    @Override
    protected void initViews() {
        super.initViews();
        setContentView(R.layout.activity_setting);
        backText = findViewById(R.id.back_text);
        titleText = findViewById(R.id.title_text);
        xieyiBox = findViewById(R.id.xieyi_box);
        zhengceBox = findViewById(R.id.zhengce_box);
        pwdBox = findViewById(R.id.pwd_box);
        versionBox = findViewById(R.id.version_box);
        zhuxiaoBox = findViewById(R.id.zhuxiao_box);
        clearText = findViewById(R.id.clear_text);
        titleText.setText("设置");
        expandViewTouchDelegate(backText,10,10,10,10);
        // The external storage root plus Android/data/<package>/files/. Its size is shown by
        // integer division, so 5,767,168 bytes shows 5M and anything under 1,048,576 bytes shows
        // 0M.
        filePath = Environment.getExternalStorageDirectory()+"/Android/data/"+getPackageName()+"/files/";
        // 获取文件大小

        long fileSize = getFileSize(filePath);
        // getFileSize returns -1 for a missing path, and the label then keeps its layout text.
        if (fileSize != -1) {
            // Bytes, shown in whole megabytes.
            clearText.setText(fileSize/1024/1024+"M");
        }
    }

    /**
     * Opens LoginActivity with type 1; the entries that need a stored user id use it.
     */
    private void gotoLogin(){
        Intent intent = new Intent(getApplicationContext(),LoginActivity.class);
        intent.putExtra("type",1);
        startActivity(intent);
    }
    /**
     * Returns the byte length of a regular file or of everything in a directory, or -1 when the
     * path is missing.
     */
    public  long getFileSize(String filePath) {
        File file = new File(filePath);
        // isDirectory is false for a missing path, so such a path falls through to -1.
        if (file.exists() && file.isFile()) {
            // 获取文件大小
            return file.length();
        } else if (file.isDirectory()) {
            return FileUtils.getLength(file);
        } else {
            // 文件不存在或不是文件
            return -1;
        }
    }

    @Override
    protected void initActions() {
        super.initActions();
        backText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        xieyiBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(),WebViewActivity.class);
                // The agreement URLs come from the app_user and app_agreement string resources,
                // and the title extra labels the web view screen.
                intent.putExtra("url",getResources().getString(R.string.app_user));
                intent.putExtra("title","用户协议");
                startActivity(intent);
            }
        });

        zhengceBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(),WebViewActivity.class);
                intent.putExtra("url",getResources().getString(R.string.app_agreement));
                intent.putExtra("title","隐私政策");
                startActivity(intent);
            }
        });

        pwdBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty stored user id is treated as signed out, so the entry goes to login
                // instead.
                if(sharedPreferencesDB.getUserId().isEmpty()){
                    gotoLogin();
                }else{
                    startActivity(new Intent(getApplicationContext(),PasswordActivity.class));
                }

            }
        });
        versionBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(),VersionActivity.class));
            }
        });
        zhuxiaoBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(sharedPreferencesDB.getUserId().isEmpty()){
                    gotoLogin();
                }else{
                    startActivity(new Intent(getApplicationContext(),ZhuxiaoActivity.class));
                }
            }
        });
        clearText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is built with the activity as context, because a dialog needs a
                // window to attach to.
                HintDialog hintDialog = new HintDialog(SettingActivity.this, R.style.dialog,"是否清理缓存？");
                hintDialog.setListener(new HintDialog.DialogClickLisener() {
                    @Override
                    public void positive() {
                        // Only top-level plain files are deleted, and the label is set to 0M
                        // without measuring again, so anything left in subfolders is not counted.
                        deleteFilesInDirectory(filePath);
                        clearText.setText("0M");
                    }

                    @Override
                    public void nativee() {

                    }
                });
                hintDialog.show();
            }
        });
    }

    /**
     * listFiles returns null for a missing path or one that is not a directory, and the null check
     * turns that into a no-op. Subfolders are skipped, and the result of each delete is not
     * checked.
     */
    public void deleteFilesInDirectory(String directoryPath) {
        File directory = new File(directoryPath);
        File[] files = directory.listFiles();

        if (files != null) {
            for (File file : files) {
                if (file.isFile()) {
                    file.delete();
                }
            }
        }
    }


}
