/*
 * Shows the installed versionCode and asks the server for the latest one. When the server's number
 * is higher, an update button appears, and tapping it opens the returned file link in a browser.
 */
package com.drarilia.wallpaper.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;

import com.drarilia.wallpaper.R;
import com.drarilia.wallpaper.request.HttpUtil;

import java.util.HashMap;

public class VersionActivity extends BaseActivity {
    TextView backText;
    TextView titleText;
    TextView currentText;
    TextView newVersionText;
    Button btn_update;

    @Override
    protected void initViews() {
        super.initViews();
        setContentView(R.layout.activity_version);
        backText = findViewById(R.id.back_text);
        titleText = findViewById(R.id.title_text);
        currentText = findViewById(R.id.current_text);
        newVersionText = findViewById(R.id.new_version_text);
        btn_update = findViewById(R.id.btn_update);
        titleText.setText("版本信息");

        backText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        expandViewTouchDelegate(backText, 10, 10, 10, 10);

        currentText.setText("当前版本号：" + getCurrentAppVersionCode());
        // The newest-version label first shows the installed code as a placeholder, so both labels
        // match until a successful reply replaces this one.
        newVersionText.setText("最新版本号：" + getCurrentAppVersionCode());
        appVersion();
    }

    /**
     * Returns the integer versionCode, and 0 if the lookup fails.
     */
    private int getCurrentAppVersionCode() {
        int code = 0;
        try {
            // versionCode is PackageInfo's integer field, not the display versionName.
            code = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return code;
    }

    private void appVersion() {
        HashMap<String, Object> map = new HashMap<>();
        new HttpUtil().req("api/appUser/appVersion").res(map, new HttpUtil.CallBackImpl() {
            @Override
            public void onSuccess(String result) {
                JSONObject jsonObject = JSONUtil.parseObj(result);
                // Only code 1 changes anything. Any other reply, or an error, leaves the
                // placeholder label and leaves the button untouched.
                if (jsonObject.getInt("code") == 1) {
                    final JSONObject dataJson = JSONUtil.parseObj(result).getJSONObject("data");
                    newVersionText.setText("最新版本号：" + dataJson.getInt("version"));
                    // The comparison is between integers. For example, server 12 against installed
                    // 10 shows the button, while 10 against 10 does not. A failed lookup gives 0,
                    // so any positive server version shows it.
                    if (dataJson.getInt("version") > getCurrentAppVersionCode()) {
                        btn_update.setVisibility(View.VISIBLE);
                        btn_update.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // dataJson is final so this listener can still read the file link
                                // after onSuccess has returned.
                                openLinkInBrowser(dataJson.getStr("file"));
                            }
                        });
                    }
                }
            }

            @Override
            public void onError(String error) {
                super.onError(error);
            }
        });
    }

    public void openLinkInBrowser(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse(url));
        startActivity(intent);
    }
}
