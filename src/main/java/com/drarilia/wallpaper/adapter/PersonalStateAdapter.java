/*
 * Binds PersonalState rows, each with content text, a creation time and an image shown only when
 * the state has one. Tapping the image calls showImageDialog on the hosting screen. The adapter
 * must therefore be built with a PersonalStateActivity as its context, since any other context
 * makes the tap fail with a ClassCastException. setList replaces the list reference without
 * refreshing.
 */
package com.drarilia.wallpaper.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.drarilia.wallpaper.R;
import com.drarilia.wallpaper.model.PersonalState;
import com.drarilia.wallpaper.ui.PersonalStateActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Personal state rows: text, optional image (a tap shows it large) and time.
 */
public class PersonalStateAdapter extends BaseAdapter {
    private List<PersonalState> list = new ArrayList<>();
    private final Context mContext;

    public PersonalStateAdapter(Context context) {
        this.mContext = context;
    }

    public void setList(List<PersonalState> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_personal_state, parent, false);
        }
        // Held in a final local so the click listener created below captures this row's image.
        final PersonalState state = list.get(position);
        ((TextView) convertView.findViewById(R.id.content_text)).setText(state.content);
        ((TextView) convertView.findViewById(R.id.time_text)).setText(state.created_at);
        ImageView imageView = convertView.findViewById(R.id.imageview);
        // TextUtils.isEmpty treats both null and "" as no image, and the view is hidden.
        if (TextUtils.isEmpty(state.image)) {
            imageView.setVisibility(View.GONE);
        } else {
            // Visibility is restored here because a recycled row may have been hidden for an
            // earlier state without an image.
            imageView.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(state.image).into(imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((PersonalStateActivity) mContext).showImageDialog(state.image);
                }
            });
        }
        return convertView;
    }
}
