/*
 * Full-screen image viewer. newInstance stores the URL in the arguments, onCreateView loads it
 * with Glide into the inflated ImageView, and onStart stretches the dialog window to fill the
 * screen. Tapping the image dismisses it.
 */
package com.drarilia.wallpaper.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;

import com.bumptech.glide.Glide;
import com.drarilia.wallpaper.R;

/**
 * Shows one image over the screen; a tap closes it.
 */
public class ImageDialogFragment extends DialogFragment {

    /**
     * Arguments are restored when the fragment is recreated, so the URL survives; getArguments is
     * non-null only for instances made here.
     */
    public static ImageDialogFragment newInstance(String imageUrl) {
        ImageDialogFragment fragment = new ImageDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", imageUrl);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ImageView imageView = (ImageView) inflater.inflate(R.layout.dialog_image, container, false);
        Glide.with(this).load(getArguments().getString("url")).into(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return imageView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Done in onStart because the dialog and its window exist by then.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
}
