/*
 * Binds ClassifyModel entries to grid cells holding a cover image and a title, inflating
 * item_home5 only when no recycled view is offered. setList swaps the reference without
 * refreshing, so a notifyDataSetChanged call must follow it.
 */
package com.drarilia.wallpaper.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.drarilia.wallpaper.R;
import com.drarilia.wallpaper.model.ClassifyModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Category cells: cover image and title.
 */
public class HomeAdapter5 extends BaseAdapter {
    private List<ClassifyModel> list = new ArrayList<>();
    private final Context mContext;

    public HomeAdapter5(Context context) {
        this.mContext = context;
    }

    public void setList(List<ClassifyModel> list) {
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
        // The position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_home5, parent, false);
        }
        ImageView imageView = convertView.findViewById(R.id.imageview);
        ((TextView) convertView.findViewById(R.id.title_text)).setText(list.get(position).title);
        // Glide loads asynchronously, and when a recycled cell is bound again the new request
        // replaces the earlier one on the same ImageView.
        Glide.with(mContext).load(list.get(position).image).into(imageView);
        return convertView;
    }
}
