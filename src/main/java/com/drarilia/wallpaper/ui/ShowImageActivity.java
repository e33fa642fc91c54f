/*
 * Shows the image whose URL arrives in the "image" intent extra. Glide loads it into the layout's
 * image view, and a tap on that view closes the screen.
 */
package com.drarilia.wallpaper.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.drarilia.wallpaper.R;

public class ShowImageActivity extends BaseActivity {

    private String url;
    //缩放图片
    private ImageView imageView;

    @Override
    protected void initData() {
        super.initData();
        url = getIntent().getStringExtra("image");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_image);
        imageView = findViewById(R.id.zoomable_image_view);
        // Glide is given the application context, so the request follows the app's lifecycle
        // rather than this activity's.
        Glide.with(getApplicationContext()).load(url).into(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
