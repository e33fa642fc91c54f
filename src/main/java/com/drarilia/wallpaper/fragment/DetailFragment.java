/*
 * Shows one image with rounded corners next to its like count. Both come from the "model"
 * argument, which initData reads before initView uses it.
 */
package com.drarilia.wallpaper.fragment;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.drarilia.wallpaper.R;
import com.drarilia.wallpaper.model.ImageModel;

public class DetailFragment extends BaseFragment {
    ImageView imageView;
    TextView countText;

    private ImageModel model;

    @Override
    protected int initLayout() {

        return R.layout.fragment_detail;
    }

    @Override
    protected void initView(View view) {
        imageView = view.findViewById(R.id.imageview);
        countText = view.findViewById(R.id.num_text);
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(60));
        // model must be non-null here, so the "model" argument is required. Glide's RoundedCorners
        // transform rounds the corners with a 60-pixel radius.
        Glide.with(getActivity()).load(model.image).apply(options).into(imageView);
        // Appending "" turns the int into text; passing the int itself to setText would make it be
        // read as a string resource id.
        countText.setText(model.like+"");
    }

    @Override
    protected void initData(Context context) {
        model = (ImageModel) getArguments().getSerializable("model");
    }
}
