/*
 * Screen for a single category. initViews sets the title from the "name" extra, wires the back
 * text, and adds a ClassifyFragment whose arguments copy the name, category_id and data extras.
 */
package com.drarilia.wallpaper.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.drarilia.wallpaper.R;
import com.drarilia.wallpaper.fragment.ClassifyFragment;

/**
 * One category's images, titled with its name; hosts ClassifyFragment with the extras it was
 * opened with.
 */
public class ClassifyActivity extends BaseActivity {

    @Override
    protected void initViews() {
        super.initViews();
        setContentView(R.layout.activity_classify);
        TextView backText = findViewById(R.id.back_text);
        ((TextView) findViewById(R.id.title_text)).setText(getIntent().getStringExtra("name"));
        backText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Grows the back text's tap area by 10 pixels on each side.
        expandViewTouchDelegate(backText, 10, 10, 10, 10);
        ClassifyFragment classifyFragment = new ClassifyFragment();
        Bundle bundle = new Bundle();
        bundle.putString("name", getIntent().getStringExtra("name"));
        bundle.putString("category_id", getIntent().getStringExtra("category_id"));
        bundle.putSerializable("data", getIntent().getSerializableExtra("data"));
        classifyFragment.setArguments(bundle);
        // commit only schedules the add, so the fragment's views are created after this method
        // returns.
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, classifyFragment).commit();
    }
}
