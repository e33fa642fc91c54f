/*
 * Lets the user pick a wallpaper before writing a status. It hosts a ClassifyFragment in
 * fragment_container with the arguments type publish and category_id -1. All wiring happens in
 * initViews: back closes the screen, and the right-hand skip button closes it and opens
 * PublishPersonalStateActivity with no image extra, so that screen hides its preview.
 */
package com.drarilia.wallpaper.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.drarilia.wallpaper.R;
import com.drarilia.wallpaper.fragment.ClassifyFragment;

public class SelectPicActivity extends BaseActivity{
    TextView backText,titleText,rightText;
    @Override
    protected void initViews() {
        super.initViews();
        setContentView(R.layout.activity_select_pic);
        backText = findViewById(R.id.back_text);
        titleText = findViewById(R.id.title_text);
        rightText = findViewById(R.id.right_text);
        // The right-hand text becomes the skip button, labelled in code.
        rightText.setVisibility(View.VISIBLE);
        rightText.setText("跳过壁纸");
        backText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleText.setText("选择壁纸");
        expandViewTouchDelegate(backText,10,10,10,10);
        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing before starting the publish screen means that pressing back there
                // skips this picker.
                finish();
                startActivity(new Intent(getApplicationContext(),PublishPersonalStateActivity.class));
            }
        });
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction beginTransaction = manager.beginTransaction();
        Fragment classifyFragment = new ClassifyFragment();
        Bundle bundle = new Bundle();
        bundle.putString("name", "选择壁纸");
        bundle.putString("type", "publish");
        bundle.putString("category_id", "-1");
        // Arguments must be set before the fragment is committed, because the fragment reads them
        // once it is attached.
        classifyFragment.setArguments(bundle);
        // The fragment is added once in each call to initViews, inside the transaction committed
        // just below.
        beginTransaction.add(R.id.fragment_container, classifyFragment);
        beginTransaction.commit();
    }

    @Override
    protected void initActions() {
        super.initActions();
    }
}
