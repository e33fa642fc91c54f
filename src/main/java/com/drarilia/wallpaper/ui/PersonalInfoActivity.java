/*
 * Shows and edits the user's profile. On every resume it loads the nickname, phone and avatar.
 * Tapping the avatar offers the camera or the gallery; the picture is turned into a base64 PNG
 * data URI, uploaded, and the string the server returns replaces it. name, phone and head are
 * shared fields that subject always sends together, and a successful update reloads the screen.
 * The nickname and phone are edited in PersonalInfoEditActivity, which sends the new value back as
 * an activity result.
 */
package com.drarilia.wallpaper.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;

import com.blankj.utilcode.util.ImageUtils;
import com.bumptech.glide.Glide;
import com.drarilia.wallpaper.R;
import com.drarilia.wallpaper.dialog.SelectPicDialog;
import com.drarilia.wallpaper.request.HttpUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

public class PersonalInfoActivity extends BaseActivity {

    TextView backText;
    ImageView headImg;
    TextView nameText;
    TextView phoneText;
    RelativeLayout nameBox;
    RelativeLayout phoneBox;

    @Override
    protected void initViews() {
        super.initViews();
        setContentView(R.layout.activity_personal_info);
        headImg = findViewById(R.id.head_img);
        backText = findViewById(R.id.back_text);
        nameText = findViewById(R.id.name_text);
        phoneText = findViewById(R.id.phone_text);
        nameBox = findViewById(R.id.name_box);
        phoneBox = findViewById(R.id.phone_box);
        titleText = findViewById(R.id.title_text);

        expandViewTouchDelegate(backText, 10, 10, 10, 10);

        titleText.setText("个人信息");
    }

    @Override
    protected void initData() {
        super.initData();
    }

    /**
     * These are request codes for startActivityForResult. PersonalInfoEditActivity also uses
     * REQUEST_NAME (3) and REQUEST_PHONE (4) as the result codes it returns.
     */
    public static int REQUEST_IMAGE_CAPTURE = 1;
    public static int REQUEST_CHOOSE_PICTURE = 2;
    public static int REQUEST_NAME = 3;
    public static int REQUEST_PHONE = 4;
    TextView titleText;
    /**
     * Holds the base64 data URI until the upload succeeds, then the server's returned string.
     * getData never sets it, so a name or phone update made before any picture is chosen puts null
     * under "image".
     */
    private String head;
    private String name;
    private String phone;

    @Override
    protected void initActions() {
        super.initActions();

        backText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PersonalInfoActivity.this.finish();
            }
        });

        headImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // hasPermission and requestPermission come from BaseActivity. Without permission
                // the tap only asks for it, and the user has to tap again to see the picker.
                if (hasPermission()) {
                    SelectPicDialog dialog = new SelectPicDialog(PersonalInfoActivity.this, R.style.dialog, null);
                    // Pins the dialog to the bottom edge at full width with no padding.
                    dialog.getWindow().setGravity(Gravity.BOTTOM);
                    dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
                    dialog.getWindow().getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;

                    dialog.setListener(new SelectPicDialog.DialogClickLisener() {
                        @Override
                        public void positive(int index) {
                            // Index 1 opens the camera. Any other index opens the gallery.
                            if (index == 1) {
                                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                // If no app can handle image capture, the tap does nothing.
                                if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                                    startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
                                }
                            } else {
                                Intent intent1 = new Intent(Intent.ACTION_PICK);
                                intent1.setType("image/*");
                                startActivityForResult(intent1, REQUEST_CHOOSE_PICTURE);
                            }
                        }
                    });

                    dialog.show();
                } else {
                    requestPermission();
                }
            }
        });

        phoneBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(),PersonalInfoEditActivity.class);
                // Type 2 makes the edit screen show phone labels. Type 1, used for the name, shows
                // nickname labels.
                intent.putExtra("type", 2);
                intent.putExtra("value", phone);
                startActivityForResult(intent, REQUEST_PHONE);
            }
        });

        nameBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(),PersonalInfoEditActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("value", name);
                startActivityForResult(intent, REQUEST_NAME);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // The edit screen returns 3 or 4 as its result code, never RESULT_OK (-1). So name and
        // phone results skip this branch and are matched by requestCode in the else branches.
        // Example: saving a nickname returns requestCode 3 and resultCode 3, which reaches the
        // REQUEST_NAME branch. A cancelled camera or gallery request matches none of the branches
        // and does nothing.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_IMAGE_CAPTURE) {
                Bundle extras = data.getExtras();
                // A capture intent sent without EXTRA_OUTPUT returns only a small bitmap under the
                // "data" extra.
                Bitmap bitmap = (Bitmap) extras.get("data");
                head = bitmapToBase64(bitmap);
                uploadFile();
            } else if (requestCode == REQUEST_CHOOSE_PICTURE) {
                Uri uri = data.getData();

                try {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // The first pass reads only the image size. It needs its own stream because
                    // decoding uses the stream up, so the pixels are read from a second stream.
                    options.inJustDecodeBounds = true;
                    try (InputStream bounds = getContentResolver().openInputStream(uri)) {
                        BitmapFactory.decodeStream(bounds, null, options);
                    }
                    // BitmapFactory divides each side by the sample size. For example, a sample
                    // size of 4 decodes a 4000×3000 picture as 1000×750, which keeps large gallery
                    // images small before base64 encoding.
                    options.inSampleSize =  ImageUtils.calculateInSampleSize(options, 1024, 768);
                    options.inJustDecodeBounds = false;
                    try (InputStream image = getContentResolver().openInputStream(uri)) {
                        Bitmap bm = BitmapFactory.decodeStream(image, null, options);
                        head = bitmapToBase64(bm);
                    }
                    // Only a picture that was read is uploaded.
                    uploadFile();
                } catch (IOException e) {
                    // A read failure is only logged. Nothing is uploaded and the user sees no
                    // message.
                    e.printStackTrace();
                }
            }
        } else if (requestCode == REQUEST_NAME){
            // Leaving the edit screen with Back returns no intent, so the value stays unchanged
            // and nothing is sent.
            if (data == null){
                return;
            }
            name = data.getStringExtra("data");
            // subject sends all three profile fields, so the current head value goes out with the
            // new name.
            subject();
        } else if (requestCode == REQUEST_PHONE){
            if (data == null){
                return;
            }
            phone = data.getStringExtra("data");
            subject();
        }
        // The base class is called after this screen has handled its own results.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Bitmap转换成Base64
     */
    public static String bitmapToBase64(Bitmap bitmap) {
        // PNG is lossless, so the quality argument of 100 has no effect. Base64.DEFAULT inserts
        // line breaks into the encoded text, and the data URI prefix is added in front of it.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return "data:image/png;base64,"+Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
    }

    @Override
    protected void onResume() {
        super.onResume();
        getData();
    }

    /**
     * Overwrites name and phone with the server's values, so later edits start from these. The
     * avatar is loaded straight from the returned URL into headImg, and head is left unchanged.
     */
    private void getData(){
        HashMap<String, Object> map = new HashMap<>();
        new HttpUtil().req("api/appUser/getUserInfo?user_id="+sharedPreferencesDB.getUserId())
                .res(map, new HttpUtil.CallBackImpl() {
                    @Override
                    public void onSuccess(String data) {
                        JSONObject jsonObject = JSONUtil.parseObj(data);
                        if (jsonObject.getInt("code") == 1){
                           JSONObject dataObject = jsonObject.getJSONObject("data");
                           name = dataObject.getStr("nickname");
                           phone = dataObject.getStr("phone");
                           nameText.setText(name);
                           phoneText.setText(phone);
                            Glide.with(getApplicationContext()).load(dataObject.getStr("image")).into(headImg);
                        } else {
                            Toast.makeText(PersonalInfoActivity.this, jsonObject.getStr("info"), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(String error) {
                        super.onError(error);
                    }
                });
    }

    /**
     * Sends the user id, nickname, phone and image together. A success reloads the profile so the
     * screen shows what the server saved. The callback overrides only onSuccess.
     */
    private void subject(){
        HashMap<String, Object> map = new HashMap<>();
        map.put("user_id", sharedPreferencesDB.getUserId());
        map.put("nickname", name);
        map.put("phone", phone);
        map.put("image", head);
        new HttpUtil().req("api/appUser/updateUserInfo").res(map, new HttpUtil.CallBackImpl() {
            @Override
            public void onSuccess(String data) {
                JSONObject jsonObject = JSONUtil.parseObj(data);
                if (jsonObject.getInt("code") == 1){
                    getData();
                } else {
                    Toast.makeText(PersonalInfoActivity.this, jsonObject.getStr("info"), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Uploads the base64 image. On success head becomes the server's returned string and the
     * profile update follows. On failure the server's "message" text is shown and the profile is
     * not updated.
     */
    private void uploadFile(){
        HashMap<String, Object> map = new HashMap<>();
        map.put("image", head);
        new HttpUtil().req("api/appUserSquare/uploadFile").res(map, new HttpUtil.CallBackImpl() {
            @Override
            public void onSuccess(String data) {
                JSONObject jsonObject = JSONUtil.parseObj(data);
                if (jsonObject.getInt("code") == 1){
                    head = jsonObject.getStr("data");
                    subject();
                } else {
                    Toast.makeText(PersonalInfoActivity.this, jsonObject.getStr("message"), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
