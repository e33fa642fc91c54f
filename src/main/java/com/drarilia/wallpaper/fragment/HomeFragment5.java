/*
 * Category grid. It loads the category list, shows it through HomeAdapter5, and opens
 * ClassifyActivity for the tapped category with its title and id. Unlike HomeFragment and
 * HomeFragment2, it does not call super.initView.
 */
package com.drarilia.wallpaper.fragment;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.drarilia.wallpaper.R;
import com.drarilia.wallpaper.adapter.HomeAdapter5;
import com.drarilia.wallpaper.ui.ClassifyActivity;

public class HomeFragment5  extends BaseHomeFragment {

    GridView gridView;
    HomeAdapter5 adapter;
    @Override
    protected int initLayout() {
        return R.layout.fragment_home5;
    }

    @Override
    protected void initView(View view) {
        gridView = view.findViewById(R.id.gridView);
        adapter = new HomeAdapter5(getActivity());
        gridView.setAdapter(adapter);
        initSearch(view);
        // The click listener indexes classifyModelList by grid position, so grid items and
        // categories must stay in the same order.
        getCategory();
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), ClassifyActivity.class);
                intent.putExtra("name",classifyModelList.get(position).title);
                // The id is sent as a string, matching how ClassifyFragment reads category_id.
                intent.putExtra("category_id",classifyModelList.get(position).id + "");
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initData(Context context) {

    }

    @Override
    protected void refreshCategory() {
        super.refreshCategory();
        // Gives the adapter the list that getCategory has just replaced.
        adapter.setList(classifyModelList);
        adapter.notifyDataSetChanged();
    }
}
