/*
 * Shows the user's status posts in a list, fetched from the server each time the screen resumes.
 * initData reads the isPlaza extra, initViews binds the list to a PersonalStateAdapter, and
 * initActions wires the back button, the right-hand button and item taps. getData empties the
 * shared list field, requests the statuses for the stored user id, rebuilds the rows from the
 * response and then shows either the list or the empty box. When isPlaza is set, tapping a row
 * hands that row back to the caller with result code 1000 and closes the screen.
 */
package com.drarilia.wallpaper.ui;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.hutool.json.JSONArray;
import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;

import com.drarilia.wallpaper.R;
import com.drarilia.wallpaper.adapter.PersonalStateAdapter;
import com.drarilia.wallpaper.fragment.ImageDialogFragment;
import com.drarilia.wallpaper.model.PersonalState;
import com.drarilia.wallpaper.request.HttpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PersonalStateActivity extends BaseActivity{
    TextView backText,titleText,rightText;
    ListView listView;
    private PersonalStateAdapter adapter;
    RelativeLayout emptyBox;
    /**
     * Backing rows for the adapter and for item taps; getData empties and refills it on every
     * resume.
     */
    List<PersonalState> list = new ArrayList<>();
    /**
     * True only when the caller passed the isPlaza extra as true (the default is false); it
     * decides whether item taps return a result.
     */
    private  boolean isPlaza;
    @Override
    protected void initData() {
        super.initData();
        isPlaza = getIntent().getBooleanExtra("isPlaza",false);
    }

    @Override
    protected void initViews() {
        super.initViews();
        setContentView(R.layout.activity_personal_state);
        backText = findViewById(R.id.back_text);
        titleText = findViewById(R.id.title_text);
        rightText = findViewById(R.id.right_text);
        listView = findViewById(R.id.listview);
        emptyBox = findViewById(R.id.empty_box);
        titleText.setText("个人状态");
        expandViewTouchDelegate(backText,10,10,10,10);
        // The right-hand text is made visible because it starts a new status post (see its click
        // handler in initActions).
        rightText.setVisibility(View.VISIBLE);
        adapter = new PersonalStateAdapter(this);
        listView.setAdapter(adapter);
    }

    @Override
    protected void initActions() {
        super.initActions();
        backText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new status starts with wallpaper selection; SelectPicActivity can also skip
                // straight to the publish screen.
                startActivity(new Intent(getApplicationContext(),SelectPicActivity.class));
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(isPlaza){
                    Intent intent = new Intent();
                    // The row at the tapped position in list goes back under the data extra, so it
                    // has to match the rows getData loaded.
                    intent.putExtra("data",list.get(position));
                    // Result code 1000 marks this result for the opener, which reads the row from
                    // the data extra.
                    setResult(1000,intent);
                    finish();
                }
            }
        });
    }
    /**
     * Shows imageUrl in an ImageDialogFragment attached to the support fragment manager under the
     * tag image_dialog.
     */
    public void showImageDialog(String imageUrl) {
        // 创建DialogFragment实例
        ImageDialogFragment dialog = ImageDialogFragment.newInstance(imageUrl);
        dialog.show(getSupportFragmentManager(), "image_dialog");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume means a status published from the screens opened by the right
        // button shows up on return.
        getData();
    }

    public void getData(){
        // Cleared before the request so that each refresh replaces the rows instead of appending
        // to them.
        list.clear();
        HashMap<String,Object> map = new HashMap<>();
        map.put("user_id",sharedPreferencesDB.getUserId());
        // The stored user id goes in the request body; only onSuccess is handled here, and onError
        // defers to CallBackImpl.
        new HttpUtil().req("api/appUser/getUserStatus").res(map, new HttpUtil.CallBackImpl() {
            @Override
            public void onSuccess(String result) {
                Log.e("test",result);
                // A code of 1 means success; any other code shows the server's message field and
                // the empty box.
                if(JSONUtil.parseObj(result).getInt("code")==1){
                    JSONArray array = JSONUtil.parseObj(result).getJSONArray("data");
                    for (Object jo : array) {
                        JSONObject obj = JSONUtil.parseObj(jo);
                        PersonalState p = new PersonalState();
                        p.content = obj.getStr("content");
                        p.image = obj.getStr("image");
                        p.created_at = obj.getStr("created_at");
                        list.add(p);

                    }
                    adapter.setList(list);
                    // notifyDataSetChanged is needed so the list redraws with the rows just added.
                    adapter.notifyDataSetChanged();
                    // An empty data array still counts as success but shows the empty box in place
                    // of the list.
                    if(list==null||list.size()==0){
                        emptyBox.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                    }else{
                        emptyBox.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                    }
                }else{
                    emptyBox.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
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
