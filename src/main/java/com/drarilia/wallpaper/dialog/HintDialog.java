/*
 * Confirmation dialog built from dialog_normal1, showing a message with an optional title and
 * optional confirm-button text. Its settings are read in onCreate, which runs on the first show,
 * so setTitle and setSureText take effect only when called before show. Either button dismisses
 * first and then calls positive or nativee on the listener, if one is set.
 */
package com.drarilia.wallpaper.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.drarilia.wallpaper.R;

/**
 * Asks the user to confirm a message; both buttons close the dialog, then tell the listener.
 */
public class HintDialog extends Dialog {
    /**
     * Given at construction; the title and button text fall back to the layout's own text when
     * left null.
     */
    private final String message;
    private String title;
    private String sureText;
    private DialogClickLisener listener;

    public interface DialogClickLisener {
        void positive();

        void nativee();
    }

    public HintDialog(Context context, int theme, String message) {
        super(context, theme);
        this.message = message;
    }

    public void setListener(DialogClickLisener listener) {
        this.listener = listener;
    }

    /**
     * Calls with a String argument resolve to this overload rather than Dialog's
     * setTitle(CharSequence). They store the text for the layout's title view instead of setting
     * the window title.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public void setSureText(String sureText) {
        this.sureText = sureText;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_normal1);
        TextView titleText = findViewById(R.id.title_text);
        TextView sureBtn = findViewById(R.id.sure_btn);
        ((TextView) findViewById(R.id.content_text)).setText(message);
        if (title != null) {
            titleText.setText(title);
        }
        if (sureText != null) {
            sureBtn.setText(sureText);
        }
        sureBtn.setOnClickListener(new View.OnClickListener() {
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
                if (listener != null) {
                    listener.nativee();
                }
            }
        });
    }
}
