/*
 * Binds a list of ImageModel to grid cells. getView reuses or inflates item_classify2, loads the
 * image with Glide and writes the like count into num_text. setList only swaps the list reference,
 * so the caller must call notifyDataSetChanged afterwards. setType decides whether the count
 * shows: type 0 hides it and the default 1 shows it.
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
import com.drarilia.wallpaper.model.ImageModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Image grid cells with their like counts; type 0 (download history) shows no like count.
 */
public class ClassifyAdapter extends BaseAdapter {
    private List<ImageModel> list = new ArrayList<>();
    private final Context mContext;
    /**
     * Starts at 1, so the count is visible unless setType(0) is called.
     */
    private int type = 1;

    public ClassifyAdapter(Context context) {
        this.mContext = context;
    }

    public void setList(List<ImageModel> list) {
        this.list = list;
    }

    public void setType(int type) {
        this.type = type;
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_classify2, parent, false);
        }
        ImageView imageView = convertView.findViewById(R.id.imageview);
        TextView numText = convertView.findViewById(R.id.num_text);
        Glide.with(mContext).load(list.get(position).image).into(imageView);
        numText.setText(list.get(position).like + "");
        // Set on every bind, not only at inflation, because a recycled cell keeps whatever
        // visibility it had before.
        numText.setVisibility(type == 0 ? View.GONE : View.VISIBLE);
        return convertView;
    }
}
