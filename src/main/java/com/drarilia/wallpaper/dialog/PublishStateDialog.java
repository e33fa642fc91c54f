/*
 * Collects the text of a post from dialog_publish_state, plus a toggle for also posting it as a
 * personal state. Tapping state_box flips isClick and swaps the check image. Confirming dismisses
 * and hands the text and the flag to the listener, while cancel only dismisses and reports
 * nothing.
 */
package com.drarilia.wallpaper.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.drarilia.wallpaper.R;

/**
 * Asks for the text of a square post, with a check to also post it as a personal state.
 */
public class PublishStateDialog extends Dialog {
    private DialogClickLisener listener;
    /**
     * Starts false and is kept by the instance, so showing the same dialog again keeps the last
     * choice. The check image still matches because the layout is built only once.
     */
    private boolean isClick;

    public interface DialogClickLisener {
        void publish(String content, boolean isCliclk);
    }

    public PublishStateDialog(Context context, int theme) {
        super(context, theme);
    }

    public void setListener(DialogClickLisener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_publish_state);
        final EditText contentEdit = findViewById(R.id.content_edit);
        final ImageView checkImg = findViewById(R.id.select_img);
        findViewById(R.id.state_box).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isClick = !isClick;
                checkImg.setBackgroundResource(isClick ? R.mipmap.select_img : R.mipmap.unselect_img);
            }
        });
        findViewById(R.id.sure_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    // The text is passed as typed, so an empty string can reach the listener.
                    listener.publish(contentEdit.getText().toString(), isClick);
                }
            }
        });
        findViewById(R.id.cancle_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
