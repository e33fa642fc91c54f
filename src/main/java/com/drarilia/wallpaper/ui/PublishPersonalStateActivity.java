/*
 * Lets the user write a text status, optionally with an image URL passed in as the image extra,
 * and posts it to the server. initData reads the image before initViews runs, so the preview is
 * shown only when a non-empty URL arrived, and Glide loads it into the image view. The submit
 * button rejects empty text with a toast; otherwise subject sends the content, the user id and the
 * image together and closes the screen on a success code of 1.
 */
package com.drarilia.wallpaper.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.hutool.json.JSONUtil;

import com.bumptech.glide.Glide;
import com.drarilia.wallpaper.R;
import com.drarilia.wallpaper.request.HttpUtil;

import java.util.HashMap;

public class PublishPersonalStateActivity extends BaseActivity{
    ImageView backImg,imageView;
    TextView subjectBtn;
    EditText editText;
    /**
     * Starts empty, but initData overwrites it with the extra, which is null when none was passed;
     * subject sends whichever value it holds.
     */
    private String image= "";
    @Override
    protected void initData() {
        super.initData();
        image = getIntent().getStringExtra("image");
    }

    @Override
    protected void initViews() {
        super.initViews();
        setContentView(R.layout.publish_personal_state);
        backImg = findViewById(R.id.back_btn);
        editText = findViewById(R.id.edit);
        subjectBtn = findViewById(R.id.subject_text);
        imageView = findViewById(R.id.imageView);
        expandViewTouchDelegate(backImg,10,10,10,10);
        // Both the null case (no extra) and the empty case hide the preview.
        if(image!=null && !image.isEmpty()) {
            imageView.setVisibility(View.VISIBLE);
            Glide.with(getApplicationContext()).load(image).into(imageView);
        }else{
            imageView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initActions() {
        super.initActions();
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        subjectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(TextUtils.isEmpty(editText.getText().toString())){
                    Toast.makeText(getApplicationContext(),"个人状态不能为空",Toast.LENGTH_SHORT).show();
                }else{
                    subject();
                }
            }
        });
        
    }
    
    /**
     * Sends the field text, the stored user id and image as the request body.
     */
    public void subject(){
        HashMap<String,Object> map = new HashMap<>();
        map.put("content",editText.getText().toString());
        map.put("user_id",sharedPreferencesDB.getUserId());
        map.put("image",image);
        new HttpUtil().req("api/appUser/userStatus").res(map, new HttpUtil.CallBackImpl() {
            @Override
            public void onSuccess(String result) {
                // A code of 1 means the status was published.
                if(JSONUtil.parseObj(result).getInt("code")==1){
                    Toast.makeText(getApplicationContext(),"个人动态发布成功！",Toast.LENGTH_SHORT).show();
                    // Finishing returns to the previous screen, whose resume-time reload can then
                    // show the new status.
                    finish();
                }else{
                    // On failure this screen shows the response's info field, whereas the other
                    // screens here read message.
                    Toast.makeText(getApplicationContext(),JSONUtil.parseObj(result).getStr("info"),Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onError(String result) {
                super.onError(result);
            }
        });
    }
}
