/*
 * Offers to apply an image URL as the home-screen or lock-screen wallpaper. Each choice dismisses
 * the dialog and runs setWallpaper. That method downloads and decodes the image on an IO thread,
 * passes it to WallpaperManager with FLAG_SYSTEM or FLAG_LOCK, and reports the result with a toast
 * on the main thread. Cancel only dismisses.
 */
package com.drarilia.wallpaper.dialog;

import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.blankj.utilcode.util.ThreadUtils;
import com.drarilia.wallpaper.R;

import java.io.InputStream;
import java.net.URL;

/**
 * Sets the image as the home-screen or the lock-screen wallpaper; cancel only closes.
 */
public class SelectDialog extends Dialog {
    private final String imageUrl;

    public SelectDialog(Context context, String imageUrl, int theme) {
        super(context, theme);
        this.imageUrl = imageUrl;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_select);
        findViewById(R.id.bizhi_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setWallpaper(WallpaperManager.FLAG_SYSTEM);
            }
        });
        findViewById(R.id.suoping_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setWallpaper(WallpaperManager.FLAG_LOCK);
            }
        });
        findViewById(R.id.cancle_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /** Fetches the image off the main thread and hands it to the wallpaper service for one screen. */
    private void setWallpaper(final int which) {
        dismiss();
        // The application context outlives this dialog, which is already dismissed, so it is used
        // for the wallpaper manager and both toasts.
        final Context context = getContext().getApplicationContext();
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<Boolean>() {
            @Override
            public Boolean doInBackground() throws Throwable {
                Bitmap bitmap;
                // try-with-resources closes the stream once decoding ends, before the bitmap is
                // applied. A network or URL error thrown here goes to onFail.
                try (InputStream in = new URL(imageUrl).openStream()) {
                    bitmap = BitmapFactory.decodeStream(in);
                }
                // A null crop hint uses the whole image, true allows backup, and which limits the
                // change to the chosen screen.
                WallpaperManager.getInstance(context).setBitmap(bitmap, null, true, which);
                return true;
            }

            @Override
            public void onSuccess(Boolean result) {
                Toast.makeText(context, "壁纸设置成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFail(Throwable t) {
                Toast.makeText(context, "壁纸设置失败", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
