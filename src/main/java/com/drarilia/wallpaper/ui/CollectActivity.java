/*
 * Lists locally stored favourites in a grid. initViews builds a ClassifyAdapter with type 0 so
 * like counts stay hidden. onResume reloads the rows from MyDatabaseHelper each time the screen
 * returns, marks them all collected, and switches between the grid and the empty box. Tapping a
 * cell opens DetailActivity with the whole list and the tapped position.
 */
package com.drarilia.wallpaper.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarilia.wallpaper.R;
import com.drarilia.wallpaper.adapter.ClassifyAdapter;
import com.drarilia.wallpaper.db.MyDatabaseHelper;
import com.drarilia.wallpaper.model.ImageModel;

import java.io.Serializable;
import java.util.List;

/**
 * The favourites recorded on this device, as an image grid; a tap opens the detail screen.
 */
public class CollectActivity extends BaseActivity {
    TextView backText;
    GridView gridView;
    RelativeLayout emptyBox;
    /**
     * Null until the first onResume, which runs after onCreate, so it is set before any cell can
     * be tapped.
     */
    private List<ImageModel> list;
    private ClassifyAdapter adapter;

    @Override
    protected void initViews() {
        super.initViews();
        setContentView(R.layout.activity_collect);
        backText = findViewById(R.id.back_text);
        gridView = findViewById(R.id.gridView);
        emptyBox = findViewById(R.id.empty_box);
        ((TextView) findViewById(R.id.title_text)).setText("我的收藏");
        expandViewTouchDelegate(backText, 10, 10, 10, 10);
        adapter = new ClassifyAdapter(this);
        adapter.setType(0);
        gridView.setAdapter(adapter);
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
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getApplicationContext(), DetailActivity.class);
                // The cast requires the list from getData to be Serializable, as an ArrayList is.
                // The detail screen receives every favourite and starts at the tapped position.
                intent.putExtra("data", (Serializable) list);
                intent.putExtra("position", position);
                intent.putExtra("name", "我的收藏");
                startActivity(intent);
            }
        });
    }

    /** Reads the favourites again on every return, so a removal on the detail screen shows. */
    @Override
    protected void onResume() {
        super.onResume();
        list = new MyDatabaseHelper(this).getData();
        // Every row here comes from the favourites store, so each one is flagged as collected.
        for (ImageModel model : list) {
            model.collect = true;
        }
        adapter.setList(list);
        adapter.notifyDataSetChanged();
        emptyBox.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
        gridView.setVisibility(list.isEmpty() ? View.GONE : View.VISIBLE);
    }
}
