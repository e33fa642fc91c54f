/*
 * Shows one tab of square posts in a pull-to-refresh list and sends like or dislike votes for
 * them. Each fetch sends the stored user id, the current page and a page_size of 1000. It parses
 * the data array into PlazaModel objects and either replaces or appends to the list the adapter
 * shows. The list reloads on each resume, on a pull, on a refreshData call and after every
 * successful vote. The position argument set at creation decides whether the fetched order is
 * reversed.
 */
package com.drarilia.wallpaper.fragment;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.hutool.json.JSONArray;
import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;

import com.drarilia.wallpaper.R;
import com.drarilia.wallpaper.adapter.PlazaAdapter;
import com.drarilia.wallpaper.db.SharedPreferencesDB;
import com.drarilia.wallpaper.model.PlazaModel;
import com.drarilia.wallpaper.request.HttpUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class PlazaChildFragment extends BaseFragment {
    ListView listView;
    private PlazaAdapter adapter;
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * When true, the next successful fetch appends its rows to list instead of replacing it, then
     * resets to false.
     */
    private boolean loadingMore = false;
    private List<PlazaModel> list = new ArrayList<>();

    private int position = 0;

    @Override
    protected int initLayout() {
        return R.layout.fragment_plaza_child;
    }

    @Override
    protected void initView(View view) {
        listView = view.findViewById(R.id.listview);
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);

        adapter = new PlazaAdapter(getActivity());
        adapter.setListener(new PlazaAdapter.ClickListener() {
            @Override
            public void onClick(int id, boolean isLike) {
                // The numeric post id goes out as a string, so id 42 becomes "42".
                subject(id + "", isLike);
            }
        });
        listView.setAdapter(adapter);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull restarts from page 1 in replace mode, and the old rows are cleared before
                // the request returns.
                loadingMore = false;
                page = 1;
                if (list != null) {
                    list.clear();
                }
                getData();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so coming back to this tab shows votes or posts made elsewhere.
        getData();
    }

    public void refreshData() {
        getData();
    }

    @Override
    protected void initData(Context context) {
        // The hosting pager must pass a "position" argument; without any arguments getArguments()
        // returns null and this throws.
        position = getArguments().getInt("position");
    }

    /**
     * is_like true:点赞  false:踩
     */
    public void subject(String square_id, boolean is_like) {
        // The flag only picks the endpoint; both requests send square_id and the stored user id.
        HashMap<String, Object> params = new HashMap<>();
        params.put("square_id", square_id);
        params.put("user_id", SharedPreferencesDB.getInstance(context).getUserId());
        HttpUtil req;
        if (is_like) {
            req = new HttpUtil().req("api/appUserSquare/likeOrCancelLike");
        } else {
            req = new HttpUtil().req("api/appUserSquare/dislikeOrCancelDislike");
        }

        req.res(params, new HttpUtil.CallBackImpl() {
            @Override
            public void onSuccess(String s) {
                JSONObject result = JSONUtil.parseObj(s);
                int code = result.getInt("code");
                // On code 1 the whole list is fetched again, so counts and vote state come from
                // the server rather than being patched locally; any other code shows the server's
                // info text.
                if (code == 1) {
                    getData();
                } else {
                    Toast.makeText(context, JSONUtil.parseObj(s).getStr("info"), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(String e) {
                super.onError(e);
            }
        });
    }

    /**
     * 获取广场列表
     */
    private void getData() {
        HashMap<String, Object> params = new HashMap<>();
        // params stays empty because user id, page and page size all travel in the query string.
        new HttpUtil().req("api/appUserSquare/get?user_id=" + SharedPreferencesDB.getInstance(context).
                getUserId() + "&page=" + page + "&page_size=1000")
                .res(params, new HttpUtil.CallBackImpl() {
                    @Override
                    public void onSuccess(String s) {
                        JSONObject json = JSONUtil.parseObj(s);
                        JSONArray jsonArray = json.getJSONArray("data");
                        List<PlazaModel> models = new ArrayList<>();
                        // Each element is copied field by field; head_image maps to headImg, and
                        // the other keys keep their server names.
                        for (Object ob : jsonArray) {
                            JSONObject object = JSONUtil.parseObj(ob);
                            PlazaModel model = new PlazaModel();
                            model.id = object.getInt("id");
                            model.user_id = object.getInt("user_id");
                            model.like = (object.getInt("like"));
                            model.dislike = (object.getInt("dislike"));
                            model.share = (object.getInt("share"));
                            model.is_like = (object.getInt("is_like"));
                            model.is_dislike = (object.getInt("is_dislike"));
                            model.image = object.getStr("image");
                            model.content = object.getStr("content");
                            model.nickname = object.getStr("nickname");
                            model.headImg = object.getStr("head_image");
                            model.created_at = object.getStr("created_at");
                            models.add(model);
                        }
                        //推荐
                        if (position == 0) {
                            // On the first tab the server order is flipped, so rows A, B, C are
                            // shown as C, B, A.
                            Collections.reverse(models);
                        }

                        // Append mode keeps the earlier rows and clears the flag, so the next
                        // fetch replaces again.
                        if (loadingMore) { //加载更多
                            loadingMore = false;
                            PlazaChildFragment.this.list.addAll(models);
                        } else {
                            swipeRefreshLayout.setRefreshing(false);
                            PlazaChildFragment.this.list = models;
                        }
                        // The adapter is handed list on every fetch because replace mode swaps in
                        // a new list object.
                        adapter.setList(list);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(String e) {
                        super.onError(e);
                        // Stops the spinner on failure so a pull does not stay stuck.
                        swipeRefreshLayout.setRefreshing(false);
                    }
                });
    }
}
