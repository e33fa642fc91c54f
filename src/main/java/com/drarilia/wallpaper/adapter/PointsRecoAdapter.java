/*
 * Binds PointModel records to rows showing a description, a time and a signed amount, inflating
 * item_points_reco only when no recycled row is given. setList swaps the list reference, so the
 * caller must refresh the adapter afterwards.
 */
package com.drarilia.wallpaper.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drarilia.wallpaper.R;
import com.drarilia.wallpaper.model.PointModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Points records: description, time, and the points signed by type (+ income, - expense).
 */
public class PointsRecoAdapter extends BaseAdapter {
    private List<PointModel> list = new ArrayList<>();
    private final Context mContext;

    public PointsRecoAdapter(Context context) {
        this.mContext = context;
    }

    public void setList(List<PointModel> list) {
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_points_reco, parent, false);
        }
        // Every field is rewritten on each bind, so nothing from a recycled row survives. The sign
        // comes from type: only "income" gives "+", and any other type, null included, gives "-".
        // For example, income with 20 points shows "+20" and expense with 5 shows "-5".
        PointModel model = list.get(position);
        ((TextView) convertView.findViewById(R.id.content_text)).setText(model.description);
        ((TextView) convertView.findViewById(R.id.time_text)).setText(model.created_at);
        ((TextView) convertView.findViewById(R.id.num_text)).setText(("income".equals(model.type) ? "+" : "-") + model.points);
        return convertView;
    }
}
