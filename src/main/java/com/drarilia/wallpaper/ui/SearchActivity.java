/*
 * Searches wallpapers by keyword and keeps a short search history. The search button, a hot-term
 * chip from getHot and a history chip each set searchKeyword and call getSearchData; a keyword
 * extra does the same as soon as the views exist. Results replace list and appear in the grid in
 * place of the history and hot-term box, and tapping a cell opens DetailActivity with the whole
 * result list and the tapped position. History is stored in preferences as one comma-joined string
 * and mirrored in mHistoryKeywords, which initHistoryData turns into chips.
 */
package com.drarilia.wallpaper.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.hutool.json.JSONArray;
import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;

import com.drarilia.wallpaper.R;
import com.drarilia.wallpaper.adapter.ClassifyAdapter;
import com.drarilia.wallpaper.media.GromoreAdUtil;
import com.drarilia.wallpaper.model.ImageModel;
import com.drarilia.wallpaper.request.HttpUtil;
import com.drarilia.wallpaper.view.FlowLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class SearchActivity extends BaseActivity{
    /**
     * Holds chips for the hot terms from the server; mFlowLayout holds the history chips.
     */
    FlowLayout hotFlowLayout;
    FlowLayout mFlowLayout;
    TextView searchText,backText;
    RelativeLayout historyBox,searchBox;
    ImageView deleteImg;
    EditText editText;
    GridView gridView;
    private ClassifyAdapter adapter;
    private List<String> hotList = new ArrayList<>();
    private List<String> mHistoryKeywords = new ArrayList<>();
    /**
     * The term getSearchData sends; it is kept apart from the field text because history chips
     * search without changing the field.
     */
    private String searchKeyword;
    private String keyword;
    private List<ImageModel> list= new ArrayList<>();
    @Override
    protected void initData() {
        super.initData();
        keyword = getIntent().getStringExtra("keyword");
    }

    @Override
    protected void initViews() {
        super.initViews();
        setContentView(R.layout.activity_search);
        searchText = findViewById(R.id.search_text);
        editText = findViewById(R.id.search_edit);
        deleteImg = findViewById(R.id.delete_img);
        historyBox = findViewById(R.id.history_box);
        hotFlowLayout = findViewById(R.id.hot_flow_layout);
        mFlowLayout = findViewById(R.id.flow_layout);
        backText = findViewById(R.id.back_text);
        gridView = findViewById(R.id.gridview);
        searchBox = findViewById(R.id.search_box);


        // A keyword passed in starts a search right away; it fills the field and history.
        if(keyword!=null){
            searchKeyword = keyword;
            editText.setText(keyword);
            // save reads the field, so setText must run first or the term would not reach the
            // history.
            save();
            getSearchData();
        }
    }

    @Override
    protected void initActions() {
        super.initActions();
        expandViewTouchDelegate(backText,15,15,20,20);
        expandViewTouchDelegate(deleteImg,10,10,10,10);
        // The home_type string resource sets the grid width: values 3 and 4 give three columns,
        // any other value gives two.
        if(getResources().getString(R.string.home_type).equals("3")||getResources().getString(R.string.home_type).equals("4")){
            gridView.setNumColumns(3);
        }else{
            gridView.setNumColumns(2);
        }
        deleteImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cleanHistory();
            }
        });
        searchText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchKeyword = editText.getText().toString();
                save();
                getSearchData();
            }
        });
        // Loads the stored history into chips each time the screen is created.
        initSearchHistory();
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getApplicationContext(), DetailActivity.class);
                // The whole result list goes to DetailActivity along with the tapped index; the
                // cast selects the Serializable putExtra overload.
                intent.putExtra("data", (Serializable) list);
                intent.putExtra("position",position);
                intent.putExtra("name","详情");
                startActivity(intent);
            }
        });
        backText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        GromoreAdUtil gromoreAdUtil = new GromoreAdUtil();
        // Calls showChaPing with the code stored in preferences each time the screen is created.
        gromoreAdUtil.showChaPing(getApplicationContext(), sharedPreferencesDB.getCPCode());

        getHot();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Splits the stored comma string into mHistoryKeywords and draws the chips, or hides the
     * history box when nothing is stored. Because save writes a trailing comma, split drops the
     * last empty piece: "cat,dog," gives [cat, dog].
     */
    public void initSearchHistory() {

        String historyKeywords = sharedPreferencesDB.getHistorySearch();
        if (!TextUtils.isEmpty(historyKeywords)) {
            // xxx,xxx,xxx
            List<String> keywords = new ArrayList<>();
            String[] split = historyKeywords.split(",");
            for (String key : split) {
                keywords.add(key);
            }
            mHistoryKeywords = keywords;
            initHistoryData();
        } else {
            historyBox.setVisibility(View.GONE);
        }

    }

    /**
     * Prepends the field text to stored history unless it is empty or already one of the stored
     * terms.
     */
    public void save(){
         String keys = editText.getText().toString();//输入的内容
         // 获取原始的搜索历史
        String historyKeywords = sharedPreferencesDB.getHistorySearch();
        // The duplicate check splits the stored string, not mHistoryKeywords; with "cat,dog,"
        // stored, searching "dog" saves nothing.
        if (!TextUtils.isEmpty(keys) && !Arrays.asList(historyKeywords.split(",")).contains(keys)) {
            // Six terms are kept: a new one drops the oldest.
            if(mHistoryKeywords.size()>5){
                mHistoryKeywords.remove(mHistoryKeywords.size() - 1);
                historyKeywords = TextUtils.join(",", mHistoryKeywords) + ",";
            }
            // The new term goes in front with a comma after it: "sun" plus "cat,dog," is stored as
            // "sun,cat,dog,".
            sharedPreferencesDB.setHistorySearch(keys + ","+historyKeywords);
            //用于实时更新
            mHistoryKeywords.add(0,keys);
            historyBox.setVisibility(View.VISIBLE);
            initHistoryData();
        }
    }

    /**
     * Empties the stored history, the in-memory list and the chips, then hides the box; the empty
     * string also makes initSearchHistory hide the box on the next start.
     */
    public void cleanHistory(){
        sharedPreferencesDB.setHistorySearch("");
        mHistoryKeywords.clear();
        mFlowLayout.removeAllViews();
        historyBox.setVisibility(View.GONE);
    }

    /**
     * Adds one chip per hot term without removing existing chips first, unlike initHistoryData.
     * Tapping a chip fills the field, searches, and then saves the term to history.
     */
    private void initHotData() {
        for (int i = 0; i < hotList.size(); i++) {
            TextView mQueryWordTv = (TextView) LayoutInflater.from(SearchActivity.this).
                    inflate(R.layout.search_label_tv, hotFlowLayout, false);
            mQueryWordTv.setText(hotList.get(i));
            // Read into a local so the click listener can capture the chip's own term.
            String label = mQueryWordTv.getText().toString();
            mQueryWordTv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    searchKeyword = label;
                    editText.setText(label);
                    getSearchData();
                    save();
                }
            });
            hotFlowLayout.addView(mQueryWordTv);
        }
    }
    /**
     * Rebuilds the history chips from mHistoryKeywords and removes the old ones first so repeated
     * calls don't stack. A history tap searches without touching the field text or the stored
     * history.
     */
    private void initHistoryData() {
        mFlowLayout.removeAllViews();
        for (int i = 0; i < mHistoryKeywords.size(); i++) {
            TextView mQueryWordTv = (TextView) LayoutInflater.from(this).
                    inflate(R.layout.search_label_tv, mFlowLayout, false);
            mQueryWordTv.setText(mHistoryKeywords.get(i));
            String label = mQueryWordTv.getText().toString();
            mQueryWordTv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Toast.makeText(getApplicationContext(),label,Toast.LENGTH_LONG).show();
                    searchKeyword = label;
                    getSearchData();
                }
            });
            mFlowLayout.addView(mQueryWordTv);
        }
    }

    public void getHot(){
        // Cleared before the request so the list holds only the latest response.
        hotList.clear();
        HashMap<String,Object> map = new HashMap<>();
        // The app's package name is sent in the query string, and the body map stays empty.
        new HttpUtil().req("api/appUser/wallpaperHotSearch?package="+getPackageName()).res(map, new HttpUtil.CallBackImpl() {
            @Override
            public void onSuccess(String result) {
                if(JSONUtil.parseObj(result).getInt("code")==1){
                    JSONArray array = JSONUtil.parseObj(result).getJSONArray("data");
                    for (int i = 0; i<array.size();i++){
                        // Each array element is used in its string form.
                        hotList.add(array.get(i).toString());
                    }
                    initHotData();
                }else{
                    Toast.makeText(getApplicationContext(),JSONUtil.parseObj(result).getStr("message"),Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onError(String result) {
                super.onError(result);
            }
        });
    }

    public void getSearchData(){
        HashMap<String,Object> map = new HashMap<>();
        // Sends searchKeyword, which the search button, a chip or the keyword handed in sets.
        map.put("keyword",searchKeyword);
        new HttpUtil().req("api/appUser/wallpaperSearch?package="+getPackageName()).res(map, new HttpUtil.CallBackImpl() {
            @Override
            public void onSuccess(String result) {
                if(JSONUtil.parseObj(result).getInt("code")==1){
                    JSONArray array = JSONUtil.parseObj(result).getJSONArray("data");
                    // Cleared only after a success code, so a failed search keeps the previous
                    // results in the grid.
                    list.clear();
                    for (Object jo : array) {
                        JSONObject obj = JSONUtil.parseObj(jo);
                        ImageModel i = new ImageModel();
                        i.image = obj.getStr("image");
                        i.image_id = obj.getStr("image_id");
                        // like is read as an integer; collect always starts false because the
                        // response is not read for it.
                        i.like = obj.getInt("like");
                        i.collect = false;
                        list.add(i);
                    }
                    // The first successful search swaps the history and hot-term box for the grid,
                    // and this class never swaps it back.
                    searchBox.setVisibility(View.GONE);
                    gridView.setVisibility(View.VISIBLE);
                    // A new adapter per search binds the grid to this search's results.
                    adapter = new ClassifyAdapter(getApplicationContext());
                    adapter.setList(list);
                    gridView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }else{
                    Toast.makeText(getApplicationContext(),JSONUtil.parseObj(result).getStr("message"),Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onError(String result) {
                super.onError(result);
            }
        });
    }
}
