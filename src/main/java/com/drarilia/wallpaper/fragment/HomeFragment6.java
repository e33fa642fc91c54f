/*
 * Adds a container of category tiles to the inherited home screen. initView binds the container
 * after the superclass has set up its views, then asks for categories through getCategory.
 * refreshCategory rebuilds the tiles from classifyModelList, and each tile opens ClassifyActivity
 * for its category.
 */
package com.drarilia.wallpaper.fragment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.drarilia.wallpaper.R;
import com.drarilia.wallpaper.ui.ClassifyActivity;

public class HomeFragment6 extends HomeFragment3{

    private LinearLayout classifyBox;
    @Override
    protected int initLayout() {
        return R.layout.fragment_home6;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        classifyBox = view.findViewById(R.id.classify_box);
        getCategory();
    }
    /**
     * The superclass runs first. Clearing the box before adding tiles makes a repeated refresh
     * replace the list instead of appending to it.
     */
    protected void refreshCategory() {
        super.refreshCategory();
        classifyBox.removeAllViews();
        for (int i = 0; i < classifyModelList.size(); i++) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_classify4, null);
            ImageView imageView = view.findViewById(R.id.imageview);
            TextView textView = view.findViewById(R.id.title_text);
            textView.setText(classifyModelList.get(i).title);
            Glide.with(getActivity()).load(classifyModelList.get(i).image).into(imageView);
            // The loop index is copied to a final local so the click listener can capture it. It
            // indexes classifyModelList at tap time, so the tile opens whatever entry holds that
            // index when tapped.
            final int index=i;
            view.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    Intent classifyIntent = new Intent(getActivity(), ClassifyActivity.class);
                    classifyIntent.putExtra("name", classifyModelList.get(index).title);
                    // Appending the id to "" sends category_id as a String extra, e.g. id 7
                    // becomes "7".
                    classifyIntent.putExtra("category_id", classifyModelList.get(index).id + "");
                    startActivity(classifyIntent);
                }
            });
            classifyBox.addView(view);
        }
    }
}
