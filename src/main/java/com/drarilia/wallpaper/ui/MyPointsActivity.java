/*
 * Shows the user's points: each time the screen resumes it fetches the points summary and records
 * from the server, shows the total, and sorts each record into an income or an expense list. The
 * two tab labels swap which list feeds the single ListView, without another request. initData must
 * create the adapter before initViews attaches it to the list. Opening the screen also calls
 * GromoreAdUtil.showChaPing with the stored CP code. The withdrawal button is wired to
 * PointWithdrawalActivity but is hidden.
 */
package com.drarilia.wallpaper.ui;

import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;

import com.drarilia.wallpaper.R;
import com.drarilia.wallpaper.adapter.PointsRecoAdapter;
import com.drarilia.wallpaper.media.GromoreAdUtil;
import com.drarilia.wallpaper.model.PointModel;
import com.drarilia.wallpaper.request.HttpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyPointsActivity extends BaseActivity {


    @Override
    protected void initData() {
        super.initData();
        // initViews passes this adapter to listView.setAdapter, so it has to exist before that
        // call or the list would get a null adapter.
        adapter = new PointsRecoAdapter(getApplicationContext());
    }

    TextView backText;
    TextView huoquText;
    TextView zhichuText;
    TextView countText;
    ListView listView;
    Button tixianBtn;
    private PointsRecoAdapter adapter;
    private int points;


    @Override
    protected void initViews() {
        super.initViews();
        setContentView(R.layout.activity_my_points);
        backText = findViewById(R.id.back_text);
        huoquText = findViewById(R.id.huoqu_text);
        zhichuText = findViewById(R.id.zhichu_text);
        listView = findViewById(R.id.listview);
        tixianBtn = findViewById(R.id.tixian_btn);
        countText = findViewById(R.id.count_text);

        listView.setAdapter(adapter);

        // Hidden with GONE, so the withdrawal click listener set in initActions cannot be reached
        // from this screen.
        tixianBtn.setVisibility(View.GONE);

        // BaseActivity helper, given 10 for each side of the back label.
        expandViewTouchDelegate(backText, 10, 10, 10, 10);

        GromoreAdUtil gromoreAdUtil = new GromoreAdUtil();
        gromoreAdUtil.showChaPing(getApplicationContext(), sharedPreferencesDB.getCPCode());

    }

    /**
     * Both lists are created once and then cleared and refilled on each load, never replaced by
     * new objects.
     */
    private List<PointModel> incomeList = new ArrayList<>();
    private List<PointModel> expenseList = new ArrayList<>();
    /**
     * Runs on every onResume. Clearing both lists first stops records from repeating when the user
     * returns to the screen and the data loads again. The request sends the user id as a query
     * parameter and an empty body map.
     */
    public void getData(){
        incomeList.clear();
        expenseList.clear();
        HashMap<String, Object> map = new HashMap<>();

        new HttpUtil().req("api/appUser/getSigninInfo?user_id="+sharedPreferencesDB.getUserId())
                .res(map, new HttpUtil.CallBackImpl() {
                    @Override
                    public void onSuccess(String data) {
                        // A code of 1 means success. Any other code shows the server's "message"
                        // text and leaves the lists empty and the total as it was.
                        if (JSONUtil.parseObj(data).getInt("code") == 1){
                            // Every field access parses the raw response string again. The total
                            // comes from the top-level "totalAdPoints", not from adding up the
                            // records.
                            countText.setText(""+JSONUtil.parseObj(data).getInt("totalAdPoints"));
                            for (Object o : JSONUtil.parseObj(data).getJSONArray("points_details")) {
                                JSONObject object = JSONUtil.parseObj(o);
                                PointModel pointModel = new PointModel();
                                pointModel.id = object.getInt("id");
                                pointModel.user_id = object.getInt("user_id");
                                pointModel.points = object.getInt("points");
                                pointModel.type = object.getStr("type");
                                pointModel.source = object.getStr("source");
                                pointModel.description = object.getStr("description");
                                pointModel.created_at = object.getStr("created_at");
                                // Only the exact type "income" counts as income. Every other type
                                // value is filed under expense.
                                if (pointModel.type.equals("income")) {
                                    incomeList.add(pointModel);
                                }else {
                                    expenseList.add(pointModel);
                                }
                            }
                            // After every load the income list is shown, with its tab highlighted.
                            select(huoquText);
                            adapter.setList(incomeList);
                            adapter.notifyDataSetChanged();
                        }else{
                            Toast.makeText(getApplicationContext(), JSONUtil.parseObj(data).getStr("message"),Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(String error) {
                        super.onError(error);
                    }
                });

    }

    @Override
    protected void initActions() {
        backText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyPointsActivity.this.finish();
            }
        });
        huoquText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching tabs only re-points the adapter at the list already loaded. No request
                // is made.
                select(huoquText);
                adapter.setList(incomeList);
                adapter.notifyDataSetChanged();
            }
        });
        zhichuText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select(zhichuText);
                adapter.setList(expenseList);
                adapter.notifyDataSetChanged();
            }
        });
        tixianBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(),PointWithdrawalActivity.class));
            }
        });
    }
    /**
     * Resets both tabs to the unselected style (12, normal weight, text8) and then gives the
     * chosen one the selected style (14, bold, text_color). This way exactly one tab looks active
     * whichever tab was active before.
     */
    private void select(TextView textView) {
        huoquText.setTextSize(12);
        huoquText.setTypeface(null, Typeface.NORMAL);
        huoquText.setTextColor(getResources().getColorStateList(R.color.text8));
        zhichuText.setTextSize(12);
        zhichuText.setTypeface(null, Typeface.NORMAL);
        zhichuText.setTextColor(getResources().getColorStateList(R.color.text8));
        textView.setTextColor(getResources().getColorStateList(R.color.text_color));
        textView.setTextSize(14);
        textView.setTypeface(null, Typeface.BOLD);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here refreshes the points after the user comes back from another screen, such
        // as withdrawal.
        getData();
    }
}
