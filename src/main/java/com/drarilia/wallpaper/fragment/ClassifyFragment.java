/*
 * Shows a grid of wallpaper images, either for one category or for the "-1" feed, and opens the
 * detail screen or the publish screen when an image is tapped. initData reads the image list,
 * name, type and category id from the arguments. initView then chooses between paged loading with
 * pull-to-refresh and a list that is shown once. getImages builds the URL from the inherited page
 * and pageSize values. On success it appends to list when loadingMore is set and replaces list
 * otherwise, then pushes the list into the adapter. loadingMore is the flag that stops the scroll
 * listener from starting overlapping page requests.
 */
package com.drarilia.wallpaper.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.hutool.json.JSONUtil;

import com.drarilia.wallpaper.R;
import com.drarilia.wallpaper.adapter.ClassifyAdapter;
import com.drarilia.wallpaper.model.ImageModel;
import com.drarilia.wallpaper.request.HttpUtil;
import com.drarilia.wallpaper.ui.DetailActivity;
import com.drarilia.wallpaper.ui.PublishPersonalStateActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ClassifyFragment extends BaseFragment {

    GridView gridView;
    private List<ImageModel> list;
    private ClassifyAdapter adapter;
    /**
     * Kept as a string. "-1" marks the feed rather than a real category, and it is also the value
     * that turns on paging in initView.
     */
    private String categoryId;
    /**
     * Only "publish" changes what a tap does; null or any other value opens the detail screen.
     */
    private String type;
    private String name;
    /**
     * Set when the next page is requested and cleared when that request succeeds or fails.
     */
    private boolean loadingMore = false;

    SwipeRefreshLayout swipeRefreshLayout;

    public ClassifyFragment(){
        list = new ArrayList<>();
    }

    @Override
    protected int initLayout() {

        return R.layout.fragment_classify;
    }

    @Override
    protected void initView(View view) {
        // This reads categoryId and list, so initData must already have run.
        gridView = view.findViewById(R.id.gridView);
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        adapter = new ClassifyAdapter(getActivity());
        gridView.setAdapter(adapter);
        // Paging and refresh are wired only for a null or "-1" category; other categories show the
        // list handed in through arguments, or fetch it once when none was handed in.
        if(categoryId==null || categoryId.equals("-1")){
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    loadingMore = false;
                    // Paging restarts at the first page. With loadingMore false, the reply
                    // replaces the list instead of being appended to it.
                    page = 1;
                    if(list!=null) {
                        list.clear();
                    }
                    getImages(categoryId);
                }
            });
            // Scroll paging is attached only on API 23 and above; older devices get
            // pull-to-refresh only.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {

                    }

                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                        // Load the next page once the end of the grid is reached
                        if (firstVisibleItem + visibleItemCount >= totalItemCount) {
                            // While the grid stays at the bottom, onScroll keeps firing; this flag
                            // makes the page number advance only once per reply.
                            if (loadingMore) {

                                return;
                            }
                            page++;
                            loadingMore = true;
                            getImages(categoryId);
                        }
                    }
                });
        }else{

            // This list may be the one the parent put into the arguments, and onItemClick indexes
            // this same list.
            adapter.setList(list);
            // A category handed no images loads its own.
            if(list.isEmpty()){
                getImages(categoryId);
            }
        }
        // The column count comes from the home_type string resource: "3" or "4" gives three
        // columns, and any other value gives two.
        if(getResources().getString(R.string.home_type).equals("3") || getResources().getString(R.string.home_type).equals("4")){
            gridView.setNumColumns(3);
        }else{
            gridView.setNumColumns(2);
        }

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent;
                if(type!=null && type.equals("publish")){
                    intent = new Intent(getActivity(), PublishPersonalStateActivity.class);
                    // Publish mode forwards only the tapped image's URL.
                    intent.putExtra("image",list.get(position).image);
                }else {
                    intent = new Intent(getActivity(), DetailActivity.class);
                    intent.putExtra("position", position);
                    intent.putExtra("name", name);
                    // The detail screen receives the whole list plus the tapped position. The cast
                    // requires the list object to be Serializable, which ArrayList is.
                    intent.putExtra("data", (Serializable) list);
                }
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initData(Context context) {
        // The arguments must be set before this runs. When there is no "data" entry the list comes
        // back null and is replaced below with an empty list.
        list = (List<ImageModel>) getArguments().getSerializable("data");
        name = getArguments().getString("name");
        type = getArguments().getString("type");
        categoryId = getArguments().getString("category_id");
        if(list==null){
            list = new ArrayList<>();
        }

    }



    public void getImages(String categoryId){
        HashMap<String, Object> map = new HashMap<>();
        String url = "";
        // categoryId must be non-null here. "-1" selects a feed endpoint, and any other value
        // queries that category by id.
        if(categoryId.equals("-1")){
            // One particular package name selects a different feed endpoint; every other build
            // uses the list-by-type endpoint.
            if(getActivity().getPackageName().equals("com.bdmyq.pixiutop")){
                url = "api/image/getCatImage?page="+page+"&page_size="+pageSize;
            }else {
                url = "api/image/getImageListByType?page=" + page + "&page_size=" + pageSize;
            }
        }else{
            url = "api/image/getImageByCategory?category_id="+categoryId+"&page="+page+"&page_size="+pageSize;
        }
        new HttpUtil().req(url).res(map, new HttpUtil.CallBackImpl() {
            @Override
            public void onSuccess(String response) {
                cn.hutool.json.JSONObject jsonObject = JSONUtil.parseObj(response);

                cn.hutool.json.JSONArray jsonArray = jsonObject.getJSONArray("data");
                List<ImageModel> list1 = new ArrayList<>();
                for (Object object : jsonArray) {
                    cn.hutool.json.JSONObject jsonObj = JSONUtil.parseObj(object);
                    ImageModel model = new ImageModel();
                    model.image = jsonObj.getStr("image");
                    model.image_id = jsonObj.getStr("image_id");
                    model.like = jsonObj.getInt("like");
                    list1.add(model);
                }
                // While paging, the new items are appended; otherwise they replace the list. For
                // example, a 10-item page 2 after a 10-item page 1 leaves 20 items.
                if(loadingMore){
                    loadingMore = false;
                    list.addAll(list1);
                }else{
                    swipeRefreshLayout.setRefreshing(false);
                    list = list1;
                }
                // setList runs on both paths because replacing the list changes which object the
                // adapter should hold.
                adapter.setList(list);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(String error) {
                super.onError(error);
                // A failed refresh stops the spinner, and the failed page is asked for again.
                swipeRefreshLayout.setRefreshing(false);
                loadingMore = false;
                page--;
            }
        });
    }
}
