/*
 * Feeds a list view of categories, each row showing the category title and a horizontal strip of
 * that category's image thumbnails. getView binds a row from the ClassifyModel at its position and
 * rebuilds the strip from that model's images. It also wires taps: the "more" label opens
 * ClassifyActivity for the whole category, and each thumbnail opens DetailActivity at that image's
 * index. The list is shared by the counting methods and the click handlers, and the handlers read
 * it at tap time rather than when the row was bound.
 */
package com.drarilia.wallpaper.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.drarilia.wallpaper.R;
import com.drarilia.wallpaper.model.ClassifyModel;
import com.drarilia.wallpaper.ui.ClassifyActivity;
import com.drarilia.wallpaper.ui.DetailActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HomeAdapter extends BaseAdapter {
    private List<ClassifyModel> list = new ArrayList<>();
    private Context mContext;

    public HomeAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Stores the caller's list reference as is, without copying, and the list view only redraws
     * after notifyDataSetChanged is called on this adapter.
     */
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
        // The position doubles as the id, so an id points to whatever item sits at that index
        // after setList swaps the list.
        return position;
    }

    private static class ViewHolder {
        LinearLayout scrollViewContentBox;
        TextView nameText, moreText;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        ViewHolder holder;
        // A recycled row keeps its ViewHolder in the tag, so the findViewById lookups run only
        // when a new row is inflated.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_home, parent, false);
            holder = new ViewHolder();
            holder.scrollViewContentBox = convertView.findViewById(R.id.scrollViewContent);
            holder.nameText = convertView.findViewById(R.id.name_text);
            holder.moreText = convertView.findViewById(R.id.more_text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.nameText.setText(list.get(position).title);

        holder.moreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ClassifyActivity.class);
                intent.putExtra("name", list.get(position).title);
                intent.putExtra("data", (Serializable) list.get(position).images);
                intent.putExtra("category_id", list.get(position).id + "");
                mContext.startActivity(intent);
            }
        });
        // A recycled row still holds the thumbnails of whichever category it showed before, so the
        // strip is emptied before refilling; without this, thumbnails would pile up as the user
        // scrolls.
        holder.scrollViewContentBox.removeAllViews();
        // A category whose images list is null gets an empty strip and no thumbnail listeners.
        if(list.get(position).images!=null) {
            for (int i = 0; i < list.get(position).images.size(); i++) {
                View listItemView = inflater.inflate(R.layout.item_classify1, holder.scrollViewContentBox, false);
                ImageView imageView = listItemView.findViewById(R.id.imageview);
                TextView numText = listItemView.findViewById(R.id.num_text);
                Glide.with(mContext).load(list.get(position).images.get(i).image).into(imageView);
                numText.setText(list.get(position).images.get(i).like + "");
                // The loop variable is copied into a final local so the click handler can capture
                // it; for a category with three images, tapping the second sends position 1.
                final int index = i;
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, DetailActivity.class);
                        intent.putExtra("position", index);
                        intent.putExtra("name", list.get(position).title);
                        intent.putExtra("data", (Serializable) list.get(position).images);
                        mContext.startActivity(intent);
                    }
                });
                holder.scrollViewContentBox.addView(listItemView);
            }
        }
        return convertView;
    }
}
