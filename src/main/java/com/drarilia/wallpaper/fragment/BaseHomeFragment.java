/*
 * Shared base for the home screens. It fetches the category list and per-category images from the
 * server and passes the results to subclasses through two hooks. getCategory stores the parsed
 * categories in classifyModelList and then calls refreshCategory. getImages parses one page of
 * images and calls refresh with the category id it was asked for. A subclass usually calls
 * getCategory first and then, if it needs images, calls getImages from its refreshCategory
 * override. initSearch makes a text view open the search screen with the current keyword.
 */
package com.drarilia.wallpaper.fragment;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import cn.hutool.json.JSONUtil;

import com.drarilia.wallpaper.R;
import com.drarilia.wallpaper.media.GromoreAdUtil;
import com.drarilia.wallpaper.model.ClassifyModel;
import com.drarilia.wallpaper.model.ImageModel;
import com.drarilia.wallpaper.request.HttpUtil;
import com.drarilia.wallpaper.ui.SearchActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BaseHomeFragment extends BaseFragment {

    /**
     * Each successful getCategory replaces this list with a new one rather than changing it in
     * place, so subclasses should read it inside or after refreshCategory.
     */
    protected List<ClassifyModel> classifyModelList ;
    protected ArrayList<ImageModel> imageList ;
    private TextView searchText;
    /**
     * Sent as the "keyword" extra when the search screen opens; it stays null unless something
     * assigns it.
     */
    protected String keyword;

    public BaseHomeFragment(){
        classifyModelList = new ArrayList<>();
        imageList = new ArrayList<>();
    }


    /**
     * The view passed in must contain R.id.right_text, because the listener is set on the result
     * of findViewById straight away.
     */
    protected void initSearch(View view){
        searchText = view.findViewById(R.id.right_text);
        searchText.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                intent.putExtra("keyword",keyword);
                startActivity(intent);
            }
        });
    }


    /**
     * Several of these requests can be in flight at once, one per category, so the category id is
     * carried through to refresh instead of relying on the order of replies.
     */
    public void getImages(int category_id,int page,int pageSize){
        HashMap<String, Object> map = new HashMap<>();
        new HttpUtil().req("api/image/getImageByCategory?category_id="+category_id+"&page="+page+"&page_size="+pageSize).res(map, new HttpUtil.CallBackImpl() {
            @Override
            public void onSuccess(String response) {
                cn.hutool.json.JSONObject jsonObject = JSONUtil.parseObj(response);

                cn.hutool.json.JSONArray jsonArray = jsonObject.getJSONArray("data");
                List<ImageModel> list1 = new ArrayList<>();
                // Each element must supply image, image_id and like, and models are added in the
                // order the server returns them.
                for (Object object : jsonArray) {
                    cn.hutool.json.JSONObject jsonObj = JSONUtil.parseObj(object);
                    ImageModel model = new ImageModel();
                    model.image = jsonObj.getStr("image");
                    model.image_id = jsonObj.getStr("image_id");
                    model.like = jsonObj.getInt("like");
                    list1.add(model);
                }
                // For example, getImages(7, 1, 10) ends in refresh(7, list), where list holds
                // whatever the server returned as the first page for category 7.
                refresh(category_id,list1);
            }

            @Override
            public void onError(String error) {
                super.onError(error);
                // A failure is only logged and refresh is not called, so the category keeps
                // whatever images it already had.
                Log.e("test",error);
            }
        });
    }

    protected void getCategory(){
        HashMap<String, Object> map = new HashMap<>();
        new HttpUtil().req("api/image/getCategoryList").res(map, new HttpUtil.CallBackImpl() {
            @Override
            public void onSuccess(String response) {
                cn.hutool.json.JSONObject jsonObject = JSONUtil.parseObj(response);

                cn.hutool.json.JSONArray jsonArray = jsonObject.getJSONArray("data");
                List<ClassifyModel> list1 = new ArrayList<>();
                for (int i = 0; i < jsonArray.size(); i++) {
                    cn.hutool.json.JSONObject jsonObj = jsonArray.getJSONObject(i);
                    ClassifyModel model = new ClassifyModel();
                    model.title = jsonObj.getStr("title");
                    model.id = jsonObj.getInt("id");
                    model.image = jsonObj.getStr("image");
                    list1.add(model);
                }
                classifyModelList = list1;
                // This runs after the field has been replaced, so overrides see the new
                // categories.
                refreshCategory();
            }

            @Override
            public void onError(String error) {
                super.onError(error);
            }
        });
    }

    @Override
    protected int initLayout() {
        // Zero here; each concrete home screen overrides this with its own layout resource.
        return 0;
    }

    @Override
    protected void initView(View view) {

        // Subclasses that call super.initView trigger this call to GromoreAdUtil.showChaPing with
        // the code from sharedPreferencesDB.getCPCode(). HomeFragment3 and HomeFragment5 do not
        // call super.initView, so they skip it.
        new GromoreAdUtil().showChaPing(getActivity(),sharedPreferencesDB.getCPCode());
    }

    @Override
    protected void initData(Context context) {

    }

    /**
     * Hook with an empty default, given one category's images.
     */
    protected void refresh(int categoryId,List<ImageModel> list){

    }

    /**
     * Empty hook called right after classifyModelList is replaced; subclasses use it to build
     * their tabs or grids, or to start per-category image requests.
     */
    protected void refreshCategory(){

    }
}
