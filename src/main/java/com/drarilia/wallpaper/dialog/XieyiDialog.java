/*
 * Agreement dialog from dialog_xieyi that cannot be dismissed with back or an outside tap. Its two
 * links open WebViewActivity with a title and a URL read from string resources. Agreeing dismisses
 * and calls positive; disagreeing dismisses and finishes every activity.
 */
package com.drarilia.wallpaper.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.blankj.utilcode.util.ActivityUtils;
import com.drarilia.wallpaper.R;
import com.drarilia.wallpaper.ui.WebViewActivity;

/**
 * First-run agreement: the user agreement and privacy pages open from their links; agreeing
 * closes the dialog and calls positive, disagreeing closes the app. Back does not dismiss it.
 */
public class XieyiDialog extends Dialog {
    private DialogClickLisener listener;

    public interface DialogClickLisener {
        void positive();
    }

    public XieyiDialog(Context context, int theme) {
        super(context, theme);
        // Set in the constructor so it already holds on the first show.
        setCancelable(false);
    }

    public void setListener(DialogClickLisener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_xieyi);
        findViewById(R.id.login_protocol).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPage("用户协议", R.string.app_user);
            }
        });
        findViewById(R.id.login_yin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPage("隐私政策", R.string.app_agreement);
            }
        });
        findViewById(R.id.sure_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.positive();
                }
            }
        });
        findViewById(R.id.cancle_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Finishing all activities means declining leaves the app.
                ActivityUtils.finishAllActivities();
            }
        });
    }

    /**
     * url is a string resource id, not the address itself, and it is resolved through the dialog's
     * context. Starting an activity from that context needs it to be an Activity, because a
     * non-activity context would require FLAG_ACTIVITY_NEW_TASK.
     */
    private void openPage(String title, int url) {
        Intent intent = new Intent(getContext(), WebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", getContext().getString(url));
        getContext().startActivity(intent);
    }
}
