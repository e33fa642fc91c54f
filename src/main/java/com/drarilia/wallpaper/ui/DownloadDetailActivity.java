/*
 * Shows one saved image with rounded corners and a button that saves it again through
 * DonwloadSaveImg. model comes from the intent in initData and is read by initViews and by the
 * button, so initData must run before initViews.
 */
package com.drarilia.wallpaper.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.drarilia.wallpaper.R;
import com.drarilia.wallpaper.model.ImageModel;
import com.drarilia.wallpaper.utils.DonwloadSaveImg;

public class DownloadDetailActivity extends BaseActivity {
    TextView backText,titleText;
    ImageView dowloadImg,imageView;
    private ImageModel model;

    @Override
    protected void initViews() {
        super.initViews();
        setContentView(R.layout.activity_download_detail);
        backText=findViewById(R.id.back_text);
        titleText=findViewById(R.id.title_text);
        imageView=findViewById(R.id.imageView);
        dowloadImg=findViewById(R.id.dowload_img);
        titleText.setText("下载历史");
         /*
           圆角
          */
        RequestOptions mRoundRequestOptions = RequestOptions.bitmapTransform(new RoundedCorners(30));

        /*
       加载图片
         */
        Glide.with(getApplicationContext())
                .load(model.image)
                .apply(mRoundRequestOptions)
                .into(imageView);
    }

    @Override
    protected void initActions() {
        super.initActions();
        backText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Widens the back button's touch area by 10 on each side.
        expandViewTouchDelegate(backText,10,10,10,10);
        dowloadImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same rule as a download from the pager: save only when the storage permissions
                // are held, otherwise ask through requestPermission without saving.
                if (hasPermission()){
                    DonwloadSaveImg.donwloadImg(DownloadDetailActivity.this,model.image);
                }else {
                    requestPermission();
                }
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        // Expects the ImageModel extra under the key model, as DownloadActivity sends it; if it is
        // absent, model is null and loading model.image in initViews throws.
        model=(ImageModel) getIntent().getSerializableExtra("model");
    }
}
