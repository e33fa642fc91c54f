/*
 * Hosts the square feed: a tab bar over a ViewPager with one PlazaChildFragment per tab, plus a
 * button that publishes a new post. The tab bar and the pager stay in sync through
 * currentPosition, which both tab clicks and page changes write. Publishing runs in stages: a
 * login check, a permission check and a source dialog. After that, either a camera shot is
 * base64-encoded, uploaded and posted, or a chosen personal state is posted directly. Once a post
 * succeeds, refreshFragment finds the visible child by its pager tag and reloads it.
 */
package com.drarilia.wallpaper.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;

import com.drarilia.wallpaper.R;
import com.drarilia.wallpaper.dialog.PublishStateDialog;
import com.drarilia.wallpaper.dialog.SelectPicDialog;
import com.drarilia.wallpaper.model.PersonalState;
import com.drarilia.wallpaper.request.HttpUtil;
import com.drarilia.wallpaper.ui.LoginActivity;
import com.drarilia.wallpaper.ui.PersonalInfoActivity;
import com.drarilia.wallpaper.ui.PersonalStateActivity;
import com.drarilia.wallpaper.utils.PhoneUtil;
import com.drarilia.wallpaper.view.TabBarScrollView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PlazaFragment extends BaseFragment {

    TextView rightText;
    TabBarScrollView subWidget;
    ViewPager viewPager;
    private SubPageFragmentAdapter subPageFragmentAdapter;
    /**
     * True only until the first onPageSelected, so the initial tab is selected without animation
     * and later ones animate.
     */
    private boolean isInitView = false;
    private List<String> tabs = new ArrayList<>();
    /**
     * Index of the selected tab, shared by the tab styling, the pager and the refresh after
     * publishing.
     */
    private int currentPosition;

    /**
     * When true, a successful upload also posts the content as a user status before adding it to
     * the square.
     */
    private boolean isPublishState = false;


    @Override
    protected int initLayout() {
        return R.layout.fragment_plaza;
    }

    @Override
    protected void initView(View view) {
        rightText = view.findViewById(R.id.right_text);
        subWidget = view.findViewById(R.id.tabbar);
        viewPager = view.findViewById(R.id.view_pager);

        subWidget.setTabBoxView(null, PhoneUtil.dip2px(40), PhoneUtil.dip2px(100));
        subWidget.setContainArrow(true);

        isInitView = true;
        subWidget.init(getActivity(), tabs, 2, new TabBarScrollView.ClickSubNavListener() {
            @Override
            public void initTextView(TextView childTextView) {
                // Tab views without an index tag are left unstyled.
                if (childTextView == null || childTextView.getTag() == null) {
                    return;
                }
                childTextView.setTextSize(16);
                int viewPos = (int) childTextView.getTag();
                childTextView.setTextColor(getResources().getColorStateList(R.color.text_color));
                // The selected tab is drawn at 22sp, bold and opaque, and the others at 16sp,
                // normal and half transparent; with currentPosition 1 the second tab is the large
                // one.
                if (viewPos == currentPosition) {
                    childTextView.setAlpha(1.0f);
                    childTextView.setTextSize(22);
                    childTextView.setTypeface(null, Typeface.BOLD);
                } else {
                    childTextView.setAlpha(0.5f);
                    childTextView.setTextSize(16);
                    childTextView.setTypeface(null, Typeface.NORMAL);
                }
            }

            @Override
            public void onClickSubNav(View v, int position, TextView textView) {
                // Only stores the index and moves the pager; the tab bar follows from
                // onPageSelected.
                currentPosition = position;
                viewPager.setCurrentItem(position, true);
            }
        });
        subWidget.selectCurrentTab(currentPosition);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                if (isInitView) {
                    subWidget.selectCurrentTabNoAnimation(currentPosition);
                    isInitView = false;
                } else {
                    subWidget.selectCurrentTab(currentPosition);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The limit equals the tab count, so with two tabs both pages stay created; tabs must
        // already be filled when this runs.
        viewPager.setOffscreenPageLimit(tabs.size());
        subPageFragmentAdapter = new SubPageFragmentAdapter(getChildFragmentManager());
        viewPager.setAdapter(subPageFragmentAdapter);
        viewPager.setCurrentItem(currentPosition);

        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty stored user id means nobody is logged in, so the login screen opens
                // instead of the publish flow.
                if (TextUtils.isEmpty(sharedPreferencesDB.getUserId())) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    //发动态
                    if (hasPermission()) {
                        showDialog();
                    } else {
                        requestPermission();
                    }
                }
            }
        });
    }

    /**
     * Image for the next post: a base64 data URI after a camera shot, the server value after
     * upload, or the image of a chosen personal state.
     */
    private String image;
    private String contentStr;

    /**
     * 选择图片来源
     */
    private void showDialog() {
        SelectPicDialog dialog = new SelectPicDialog(getActivity(), R.style.dialog, "从个人动态中选择");
        // Docks the dialog at the bottom, removes the window padding and makes it full width.
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        //设置无边距
        dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        //设置 属性
        dialog.getWindow().getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
        dialog.setListener(new SelectPicDialog.DialogClickLisener() {
            @Override
            public void positive(int type) {
                // Type 1 starts the camera only if some app can handle the capture intent;
                // otherwise nothing happens.
                if (type == 1) {
                    Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                        startActivityForResult(takePictureIntent, PersonalInfoActivity.REQUEST_IMAGE_CAPTURE);
                    }
                } else {
                    isPublishState = true;
                    Intent intent = new Intent(getActivity(), PersonalStateActivity.class);
                    intent.putExtra("isPlaza", true);
                    startActivityForResult(intent, 1000);
                }
            }
        });
        dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == PersonalInfoActivity.REQUEST_IMAGE_CAPTURE) {
                //拍照成功
                Bundle extras = data.getExtras();
                // Without an output uri, the camera returns only a small thumbnail bitmap in the
                // "data" extra, and that thumbnail is what gets encoded.
                Bitmap imageBitmap = (Bitmap) extras.get("data");
                image = bitmapToBase64(imageBitmap);
                PublishStateDialog publishStateDialog = new PublishStateDialog(getActivity(), R.style.dialog);
                publishStateDialog.setListener(new PublishStateDialog.DialogClickLisener() {
                    @Override
                    public void publish(String content, boolean isCliclk) {
                        contentStr = content;
                        // The dialog's flag decides whether uploadFile also posts a status.
                        isPublishState = isCliclk;
                        uploadFile();
                    }
                });
                publishStateDialog.show();
            }
        } else {
            // The personal state result is read in the branch for any result code other than
            // RESULT_OK, and a null intent ends it.
            if (requestCode == 1000) {
                //动态信息
                if (data == null) {
                    return;
                }
                PersonalState ps = (PersonalState) data.getSerializableExtra("data");
                if (null != ps) {
                    contentStr = ps.content;
                    image = ps.image;
                    // A chosen state is posted straight to the square with its own content and
                    // image, skipping uploadFile.
                    subject(true, contentStr);
                }
            }
        }
    }

    /**
     * Encodes a bitmap as PNG and returns a string such as "data:image/png;base64,...", or null if
     * an IOException occurs. The quality of 100 is ignored for lossless PNG, and Base64.DEFAULT
     * inserts line breaks into long output. Reading toByteArray after close works because closing
     * a ByteArrayOutputStream has no effect, which also makes the second close in finally
     * harmless.
     */
    public static String bitmapToBase64(Bitmap bitmap) {
        String result = null;
        ByteArrayOutputStream baos = null;
        try {
            baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
            baos.flush();
            baos.close();
            byte[] bitmapBytes = baos.toByteArray();
            result = "data:image/png;base64," + Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (baos != null) {
                try {
                    baos.flush();
                    baos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }


    /**
     * Sends the base64 image and, on code 1, replaces image with the returned data value, so the
     * posts that follow send that value. With isPublishState it fires the status post and then the
     * square post; both run asynchronously, so each success refreshes the current tab on its own.
     * Errors here read the "message" key, not "info".
     */
    private void uploadFile() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("image", image);
        new HttpUtil().req("api/appUserSquare/uploadFile").res(params, new HttpUtil.CallBackImpl() {
            @Override
            public void onSuccess(String s) {
                JSONObject object = JSONUtil.parseObj(s);
                int code = object.getInt("code");
                String msg = object.getStr("message");
                if (code == 1) {
                    image = object.getStr("data");
                    if (isPublishState) {
                        subject(false, contentStr);
                    }
                    subject(true, contentStr);
                } else {
                    Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void initData(Context context) {
        tabs.add("推荐");
        tabs.add("热门");
    }

    public class SubPageFragmentAdapter extends FragmentPagerAdapter {
        public SubPageFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Builds a fresh child on each call and passes its index as the "position" argument;
            // FragmentPagerAdapter calls this only when no fragment with that page's tag exists
            // yet.
            Bundle bundle = new Bundle();
            BaseFragment fragment = new PlazaChildFragment();
            bundle.putInt("position", position);
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public int getCount() {
            return tabs.size();
        }

        /**
         * Left empty so pages scrolled away are never detached and keep their loaded lists.
         */
        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        }
    }

    public void refreshFragment(int position) {
        // FragmentPagerAdapter tags its pages as "android:switcher:" + view id + ":" + position,
        // so this finds the child already held for that page; if none exists, nothing is
        // refreshed.
        String tag = "android:switcher:" + R.id.view_pager + ":" + position;
        Fragment fragment = getChildFragmentManager().findFragmentByTag(tag);
        if (fragment instanceof PlazaChildFragment) {
            ((PlazaChildFragment) fragment).refreshData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * publish true:发动态 false:发状态
     */
    public void subject(boolean publish, String content) {
        // Every post sends the current image field, so image must be set before this call; the
        // publish flag picks the square endpoint or the user status endpoint.
        HashMap<String, Object> params = new HashMap<>();
        params.put("content", content);
        params.put("user_id", sharedPreferencesDB.getUserId());
        params.put("image", image);
        HttpUtil req;
        if (publish) {
            req = new HttpUtil().req("api/appUserSquare/addSquare");
        } else {
            req = new HttpUtil().req("api/appUser/userStatus");
        }
        req.res(params, new HttpUtil.CallBackImpl() {
            @Override
            public void onSuccess(String s) {
                JSONObject result = JSONUtil.parseObj(s);
                int code = result.getInt("code");
                if (code == 1) {
                    // Only a square post shows the success toast, but both kinds refresh the tab
                    // at currentPosition.
                    if (publish) {
                        Toast.makeText(getActivity(), "发布成功！", Toast.LENGTH_SHORT).show();
                    }

                    refreshFragment(currentPosition);
                } else {
                    Toast.makeText(getActivity(), JSONUtil.parseObj(s).getStr("info"), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(String e) {
                super.onError(e);
            }
        });
    }
}
