/*
 * Shows a seven-day sign-in row in an adapter view, marking as signed the days covered by the
 * current streak. The constructor adds seven empty placeholder strings that only fix the count.
 * getView ignores those strings and builds each cell's text from its position, while the value
 * given to setSignin_streak decides which cells get the selected background.
 */
package com.drarilia.wallpaper.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drarilia.wallpaper.R;

import java.util.ArrayList;
import java.util.List;

public class SignAdapter extends BaseAdapter {
    private Context mContext;
    private List<String> list = new ArrayList<>();
    private int signin_streak;

    /**
     * Does not refresh the view; the new streak appears only when getView runs again.
     */
    public void setSignin_streak(int signin_streak) {
        this.signin_streak = signin_streak;
    }

    public SignAdapter(Context context) {
        mContext = context;
        list.add("");
        list.add("");
        list.add("");
        list.add("");
        list.add("");
        list.add("");
        list.add("");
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
        TextView signText, dayText;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_sign, parent, false);
            holder = new ViewHolder();
            holder.signText = convertView.findViewById(R.id.sign_text);
            holder.dayText = convertView.findViewById(R.id.day_text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The cell at position p is marked when the streak exceeds p. A streak of 3 marks days 1
        // to 3 and leaves 4 to 7 plain, a streak of 7 or more marks all seven, and a streak of 0
        // or below marks none.
        if (signin_streak > position) {
            holder.signText.setBackgroundResource(R.mipmap.sign_select);
        } else {
            holder.signText.setBackgroundResource(R.mipmap.sing_normal);
        }
        holder.signText.setText((position + 1) + "");
        // The day label is the 1-based day number followed by a fixed suffix, so position 0 reads
        // as day 1.
        holder.dayText.setText((position + 1) + "天");
        // The day label is white only when the my_type string resource equals "3"; every other
        // value uses the text8 colour.
        if (mContext.getResources().getString(R.string.my_type).equals("3")) {
            holder.dayText.setTextColor(mContext.getResources().getColorStateList(R.color.color_white));
        } else {
            holder.dayText.setTextColor(mContext.getResources().getColorStateList(R.color.text8));
        }
        return convertView;
    }
}
