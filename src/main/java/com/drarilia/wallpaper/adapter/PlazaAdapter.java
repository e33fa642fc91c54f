/*
 * Binds a feed of posts to a list view, each row showing the author's avatar and name, optional
 * text and picture, creation time, and like, dislike and share counts. getView fills a new or
 * recycled row from the PlazaModel at its position. It reads the stored user id from the shared
 * SharedPreferencesDB instance to colour the viewer's own posts red. Taps on the like and dislike
 * boxes change nothing in the row; they only pass the post id and a flag to the ClickListener set
 * through setListener.
 */
package com.drarilia.wallpaper.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.drarilia.wallpaper.R;
import com.drarilia.wallpaper.db.SharedPreferencesDB;
import com.drarilia.wallpaper.model.PlazaModel;
import com.drarilia.wallpaper.ui.ShowImageActivity;

import java.util.ArrayList;
import java.util.List;

public class PlazaAdapter extends BaseAdapter {
    private List<PlazaModel> list = new ArrayList<>();
    private Context context;
    private SharedPreferencesDB sharedPreferencesDB;
    /**
     * Receives like and dislike taps; setListener has to be called before the first such tap, as
     * the click handlers call it without a null check.
     */
    private ClickListener listener;

    public interface ClickListener {
        /**
         * isZan is true for a tap on the like box and false for a tap on the dislike box.
         */
        void onClick(int id, boolean isZan);
    }

    public void setListener(ClickListener listener) {
        this.listener = listener;
    }

    /**
     * Keeps the caller's list reference without copying, and the view updates only after
     * notifyDataSetChanged.
     */
    public void setList(List<PlazaModel> list) {
        this.list = list;
    }

    public PlazaAdapter(Context context) {
        this.context = context;
        // The singleton is fetched once here and reused for every row's user id comparison.
        sharedPreferencesDB = SharedPreferencesDB.getInstance(context);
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

    private static class ViewHolder {
        ImageView headImg, imageView, likeImg, disLikeImg;
        TextView userNameText, contentText, likeText, dislikeText, timeText, shareText;
        RelativeLayout zanBox, caiBox;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_plaza, null);
            holder = new ViewHolder();
            holder.headImg = convertView.findViewById(R.id.head_img);
            holder.imageView = convertView.findViewById(R.id.imageview);
            holder.likeImg = convertView.findViewById(R.id.like_img);
            holder.disLikeImg = convertView.findViewById(R.id.cai_img);
            holder.userNameText = convertView.findViewById(R.id.name_text);
            holder.contentText = convertView.findViewById(R.id.content_text);
            holder.likeText = convertView.findViewById(R.id.like_text);
            holder.dislikeText = convertView.findViewById(R.id.cai_text);
            holder.timeText = convertView.findViewById(R.id.time_text);
            holder.shareText = convertView.findViewById(R.id.share_text);
            holder.zanBox = convertView.findViewById(R.id.like_box);
            holder.caiBox = convertView.findViewById(R.id.cai_box);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Each optional part sets its visibility in both branches, because a recycled row may
        // still have it hidden or shown from the post it displayed before.
        if (list.get(position).content.isEmpty()) {
            holder.contentText.setVisibility(View.GONE);
        } else {
            holder.contentText.setVisibility(View.VISIBLE);
            holder.contentText.setText(list.get(position).content);
        }

        Glide.with(context).load(list.get(position).headImg).into(holder.headImg);
        holder.timeText.setText(list.get(position).created_at);
        // Counts are turned into text by string concatenation, since setText with a bare int would
        // look it up as a string resource id instead.
        holder.likeText.setText(list.get(position).like + "");
        holder.dislikeText.setText(list.get(position).dislike + "");
        holder.shareText.setText(list.get(position).share + "");
        // The stored user id is a string while the post's user_id is numeric, so the number is
        // converted to text before comparing; a post by user 42 turns red only when the stored id
        // is exactly "42".
        if (sharedPreferencesDB.getUserId().equals(list.get(position).user_id + "")) {
            holder.userNameText.setTextColor(context.getResources().getColorStateList(R.color.color_red));
        } else {
            holder.userNameText.setTextColor(context.getResources().getColorStateList(R.color.text_color));
        }
        holder.userNameText.setText(list.get(position).nickname);
        if (!list.get(position).image.isEmpty()) {
            holder.imageView.setVisibility(View.VISIBLE);
            Glide.with(context).load(list.get(position).image).into(holder.imageView);
            // FLAG_ACTIVITY_NEW_TASK lets the activity start even when the adapter's context is
            // not an activity, and the handler reads the image URL from the list at tap time.
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ShowImageActivity.class);
                    intent.putExtra("image", list.get(position).image);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            });
        } else {
            holder.imageView.setVisibility(View.GONE);
        }
        // The highlighted icon shows the signed-in viewer's own like or dislike of the post.
        if (list.get(position).is_like==1){
            holder.likeImg.setBackgroundResource(R.mipmap.like_h);
        }else {
            holder.likeImg.setBackgroundResource(R.mipmap.like_n);
        }
        // As with likes, only is_dislike equal to 1 selects the highlighted icon; 0 or any other
        // value shows the normal one.
        if (list.get(position).is_dislike==1){
            holder.disLikeImg.setBackgroundResource(R.mipmap.cai_h);
        }else {
            holder.disLikeImg.setBackgroundResource(R.mipmap.cai_n);
        }
        // Listeners are replaced on every bind so a recycled box reports the id of the post now
        // shown, not the one the row was created for.
        holder.zanBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(list.get(position).id, true);
            }
        });
        holder.caiBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(list.get(position).id, false);
            }
        });
        return convertView;
    }
}
