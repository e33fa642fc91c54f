/*
 * Shows an earned points amount from dialog_red; the ok button dismisses it and then calls
 * positive on the listener, if one is set.
 */
package com.drarilia.wallpaper.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.drarilia.wallpaper.R;

/**
 * Shows the points a reward ad earned; its button closes it and calls positive.
 */
public class RedDialog extends Dialog {
    private final String points;
    private DialogClickLisener listener;

    public interface DialogClickLisener {
        void positive();
    }

    public RedDialog(Context context, int theme, String points) {
        super(context, theme);
        this.points = points;
    }

    public void setListener(DialogClickLisener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Once the layout is set, the amount is shown with a leading plus, so a points value of
        // "50" displays as "+50".
        setContentView(R.layout.dialog_red);
        ((TextView) findViewById(R.id.num_text)).setText("+" + points);
        findViewById(R.id.ok_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.positive();
                }
            }
        });
    }
}
