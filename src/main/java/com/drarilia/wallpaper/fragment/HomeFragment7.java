/*
 * Shows the home screen as a search field with a grid of categories. initView binds both views,
 * runs the inherited search setup and requests categories. It also keeps the shared keyword field
 * in step with the text as it is typed. The editor action then opens SearchActivity with that
 * keyword, or shows a toast when it is empty. refreshCategory installs a fresh
 * ClassifyGridAdapter, which reads classifyModelList directly and makes each cell open
 * ClassifyActivity for its category.
 */
package com.drarilia.wallpaper.fragment;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.drarilia.wallpaper.R;
import com.drarilia.wallpaper.ui.ClassifyActivity;
import com.drarilia.wallpaper.ui.SearchActivity;

public class HomeFragment7 extends BaseHomeFragment {

    private GridView gridView;
    private EditText editText;

    @Override
    protected int initLayout() {
        return R.layout.fragment_home7;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        gridView = view.findViewById(R.id.gridView);
        editText = view.findViewById(R.id.search_edit);
        initSearch(view);
        getCategory();
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit overwrites keyword, so the editor action below sees the full current
                // text without reading the EditText itself.
                keyword = s.toString();
            }
        });

        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only IME_ACTION_UNSPECIFIED triggers a search; other action IDs fall straight
                // through. Returning false leaves the event unconsumed, so the default editor
                // handling still runs.
                if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {
                    // Text cleared by the user gives "", which has length 0 and lands in the toast
                    // branch.
                    if (keyword != null && keyword.length() > 0) {
                        Intent searchIntent = new Intent(getActivity(), SearchActivity.class);
                        searchIntent.putExtra("keyword", keyword);
                        startActivity(searchIntent);
                    } else {
                        Toast.makeText(context, "请输入需要搜索的内容", Toast.LENGTH_SHORT).show();
                    }
                }
                return false;
            }
        });
    }

    protected void refreshCategory() {
        super.refreshCategory();
        // A new adapter is set rather than the old one being notified. The adapter keeps no copy
        // of its own, so its count and items always come from the current classifyModelList.
        gridView.setAdapter(new ClassifyGridAdapter());
    }


    private class ClassifyGridAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return classifyModelList.size();
        }

        @Override
        public Object getItem(int position) {
            return classifyModelList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Each call inflates a fresh cell and attaches a new listener. position is final so
            // the listener can capture it and read the matching entry at tap time.
            View view = getLayoutInflater().inflate(R.layout.item_classify5, null);
            ImageView imageView = view.findViewById(R.id.imageview);
            TextView textView = view.findViewById(R.id.title_text);
            textView.setText(classifyModelList.get(position).title);
            Glide.with(getActivity()).load(classifyModelList.get(position).image).into(imageView);
            view.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    Intent classifyIntent = new Intent(getActivity(), ClassifyActivity.class);
                    classifyIntent.putExtra("name", classifyModelList.get(position).title);
                    classifyIntent.putExtra("category_id", classifyModelList.get(position).id + "");
                    startActivity(classifyIntent);
                }
            });
            return view;
        }
    }

}
