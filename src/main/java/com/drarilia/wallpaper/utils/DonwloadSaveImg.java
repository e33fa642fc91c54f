/*
 * Downloads an image from a URL on a new thread, saves it as a JPEG in the app's external files
 * folder and asks the media scanner to index it, with a progress dialog shown meanwhile. All state
 * is in static fields set by donwloadImg, so each call overwrites the context and path left by the
 * one before. When the worker finishes, it posts a message to a Handler, which closes the dialog
 * and shows the result text as a toast.
 */
package com.drarilia.wallpaper.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.blankj.utilcode.util.LogUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.UUID;

public class DonwloadSaveImg {

    /**
     * Holds the last decoded image between calls, since it is static and never cleared.
     */
    private static Bitmap mBitmap;
    private static ProgressDialog mSaveDialog;
    /**
     * Each run overwrites this text before posting its message, and the handler shows whatever was
     * written last.
     */
    private static String mSaveMessage = "失败";
    private static Context context;
    private static String filePath;

    private static final String TAG = "PictureActivity";

    public static void donwloadImg(Context context, String filePath) {
        DonwloadSaveImg.context = context;
        DonwloadSaveImg.filePath = filePath;
        // The dialog is indeterminate (true) and stays up until handleMessage dismisses it.
        mSaveDialog = ProgressDialog.show(context, "保存图片", "图片正在保存中，请稍等...", true);
        new Thread(saveFileRunnable).start();
    }

    private static Runnable saveFileRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                if (!TextUtils.isEmpty(filePath)) {
                    LogUtils.e(filePath);
                    URL url = new URL(filePath);
                    InputStream in = url.openStream();
                    mBitmap = BitmapFactory.decodeStream(in);
                    in.close();
                }
                saveFile(mBitmap);
                // The success text is set only after saveFile returns without throwing.
                mSaveMessage = "图片保存成功！";
            } catch (Exception e) {
                // Any failure, a read error or an image that does not decode, is reported.
                mSaveMessage = "图片保存失败！";
                e.printStackTrace();
            }
            // The message carries no data; the handler reads the shared mSaveMessage written
            // above.
            messageHandler.sendMessage(messageHandler.obtainMessage());
        }

    };

    private static Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            mSaveDialog.dismiss();
            Toast.makeText(context, mSaveMessage, Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * 保存文件，设置路径
     */
    public static void saveFile(Bitmap bm) throws IOException {
        // The app's files folder, which download history lists and the settings cache clears.
        File dirFile = new File(Environment.getExternalStorageDirectory() + "/Android/data/" + context.getPackageName() + "/files/");
        // If the folder cannot be created, the FileOutputStream below throws, and that exception
        // reaches the caller's catch.
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        // A random UUID name avoids overwriting earlier saves.
        String saveName = UUID.randomUUID().toString() + ".jpg";
        File myCaptureFile = new File(dirFile, saveName);
        // The image is saved as JPEG at quality 80; a failed save closes and removes its file.
        try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile))) {
            bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);
            bos.flush();
        } catch (RuntimeException e) {
            myCaptureFile.delete();
            throw e;
        }
        //发送广播通知系统图库更新
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(myCaptureFile);
        intent.setData(uri);
        // The broadcast is sent through the context that donwloadImg stored last.
        context.sendBroadcast(intent);
    }
}
