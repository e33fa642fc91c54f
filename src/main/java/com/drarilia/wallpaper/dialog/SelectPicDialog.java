/*
 * Lets the user pick a picture source from dialog_pic_select. After dismissing, take_photos
 * reports type 1 and local_photos reports type 2 to the listener. A non-null secondChoice only
 * relabels the second option, which still reports 2. Cancel dismisses without calling back.
 */
package com.drarilia.wallpaper.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.drarilia.wallpaper.R;

/**
 * Picks where a picture comes from: 1 is the camera, 2 the second choice (the gallery, unless a
 * label for another source is given).
 */
public class SelectPicDialog extends Dialog {
    private final String secondChoice;
    private DialogClickLisener listener;

    public interface DialogClickLisener {
        void positive(int type);
    }

    public SelectPicDialog(Context context, int theme, String secondChoice) {
        super(context, theme);
        this.secondChoice = secondChoice;
    }

    public void setListener(DialogClickLisener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_pic_select);
        TextView second = findViewById(R.id.local_photos);
        if (secondChoice != null) {
            second.setText(secondChoice);
        }
        findViewById(R.id.take_photos).setOnClickListener(choice(1));
        second.setOnClickListener(choice(2));
        findViewById(R.id.cancle_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Builds one listener per option, so both buttons share the dismiss-then-report order and
     * differ only in the type they pass.
     */
    private View.OnClickListener choice(final int type) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.positive(type);
                }
            }
        };
    }
}
