/*
 * Lists image files saved in the app's external files folder and shows them in a grid, or an
 * empty-state box when there are none. initData builds the list with getAllImagePaths before
 * initViews sizes and fills the grid. Tapping an item opens DownloadDetailActivity with that item.
 */
package com.drarilia.wallpaper.ui;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarilia.wallpaper.R;
import com.drarilia.wallpaper.adapter.ClassifyAdapter;
import com.drarilia.wallpaper.model.ImageModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadActivity extends BaseActivity {
    TextView backText,titleText;
    GridView gridView;
    private List<ImageModel> list;
    private ClassifyAdapter adapter;
    RelativeLayout emptyBox;

    @Override
    protected void initData() {
        super.initData();
        // Scans only the top level of Android/data/, then the package name, then /files/ under
        // external storage; subfolders are not searched.
        list=getAllImagePaths(Environment.getExternalStorageDirectory()+"/Android/data/"+getPackageName()+"/files/");
    }

    @Override
    protected void initViews() {
        super.initViews();
        setContentView(R.layout.activity_download);
        titleText=findViewById(R.id.title_text);
        gridView=findViewById(R.id.gridView);
        emptyBox=findViewById(R.id.empty_box);
        backText=findViewById(R.id.back_text);
        titleText.setText("下载历史");
        // getAllImagePaths always returns a list, so this branch is taken for an empty folder or a
        // missing one.
        if (list==null||list.size()==0){
            emptyBox.setVisibility(View.VISIBLE);
            gridView.setVisibility(View.GONE);
        }else {
            emptyBox.setVisibility(View.GONE);
            gridView.setVisibility(View.VISIBLE);
        }
        backText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        expandViewTouchDelegate(backText,10,10,10,10);
        // A home_type of 3 or 4 gives three columns; any other value gives two.
        if (getResources().getString(R.string.home_type).equals("3")||getResources().getString(R.string.home_type).equals("4")){
            gridView.setNumColumns(3);
        }else {
            gridView.setNumColumns(2);
        }
        adapter=new ClassifyAdapter(getApplicationContext());
        adapter.setList(list);
        adapter.setType(0);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent(getApplicationContext(),DownloadDetailActivity.class);
                // Passes the ImageModel itself as a Serializable extra, which
                // DownloadDetailActivity reads back under the same key, model.
                intent.putExtra("model",list.get(position));
                startActivity(intent);
            }
        });
    }
    /**
     * Returns a new list, empty when the folder is missing or unreadable because listFiles then
     * returns null. Each matching file becomes an ImageModel whose image is its file URI, e.g.
     * file:/storage/.../a.jpg, in listFiles order.
     */
    public static List<ImageModel> getAllImagePaths(String folderPath) {
        List<ImageModel> imagePaths = new ArrayList<>();

        File folder = new File(folderPath);
        File[] files = folder.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile() && isImageFile(file)) {
                    ImageModel model=new ImageModel();
                    model.image=file.toURI().toString();
                    imagePaths.add(model);
                }
            }
        }

        return imagePaths;
    }

    /**
     * The suffix test is case-sensitive, so a.JPG and b.webp are both left out.
     */
    private static boolean isImageFile(File file) {
        String fileName = file.getName();
        return fileName.endsWith(".jpg") || fileName.endsWith(".png") || fileName.endsWith(".jpeg");
    }
}
