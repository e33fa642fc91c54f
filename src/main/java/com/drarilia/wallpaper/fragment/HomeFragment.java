/*
 * List-style home screen. After the base setup and search wiring it loads the categories, then
 * fetches the first ten images of each category. Each reply is attached to its matching category
 * before the list is redrawn.
 */
package com.drarilia.wallpaper.fragment;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.drarilia.wallpaper.R;
import com.drarilia.wallpaper.adapter.HomeAdapter;
import com.drarilia.wallpaper.model.ImageModel;

import java.util.List;

public class HomeFragment extends BaseHomeFragment {
    ListView listView;
    private HomeAdapter adapter;
    public HomeFragment(){

    }

    @Override
    protected int initLayout() {
        return R.layout.fragment_home1;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        listView = view.findViewById(R.id.listview);
        initSearch(view);
        adapter = new HomeAdapter(getActivity());
        listView.setAdapter(adapter);

        getCategory();
    }

    @Override
    protected void initData(Context context) {
        super.initData(context);

    }

    @Override
    protected void refresh(int categoryId,List<ImageModel> list) {
        super.refresh(categoryId,list);
        for(int j=0;j<classifyModelList.size();j++){
            // The reply is matched to its category by id, because replies can arrive in any order;
            // an id that is not in the list changes nothing.
            if(categoryId == classifyModelList.get(j).id){
                classifyModelList.get(j).images = list;
            }
        }
        // The adapter is reset after each category's images arrive, so the rows fill in one at a
        // time.
        adapter.setList(classifyModelList);
        adapter.notifyDataSetChanged();

    }

    @Override
    protected void refreshCategory() {
        super.refreshCategory();
        for(int i=0;i<classifyModelList.size();i++){
            // One request per category, each asking for page 1 with ten images; five categories
            // means five requests.
            getImages(classifyModelList.get(i).id,1,10);
        }
    }
}
