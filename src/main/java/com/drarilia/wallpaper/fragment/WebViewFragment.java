/*
 * Shows a web page inside the fragment, picking one of two fixed pages by the title argument after
 * wiping cached data. The points mall page gets the user id and base url from TAPPCont as query
 * values.
 */
package com.drarilia.wallpaper.fragment;

import android.content.Context;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.drarilia.wallpaper.R;
import com.drarilia.wallpaper.request.TAPPCont;

public class WebViewFragment extends BaseFragment {

    private WebView webView;
    private String url;
    private String title;
    private TextView textView;

    @Override
    protected int initLayout() {
        return R.layout.fragment_webview;
    }

    @Override
    protected void initView(View view) {
        webView = view.findViewById(R.id.web_view);
        // JavaScript is on, and pages are fitted to the screen width without zoom controls.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowContentAccess(true);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        textView = view.findViewById(R.id.title_text);
        textView.setText(title);
        // Clears cache and cookies before loading so each open starts without earlier session
        // data; CookieManager is app-wide, so this affects every WebView in the app.
        webView.clearCache(true);
        CookieManager.getInstance().removeAllCookies(null);
        CookieManager.getInstance().flush();
        // title must already be set from the arguments, since equals on a null title throws.
        if (title.equals("积分商城")){
            //如果是积分 加上base_url和uid
            String url1= "https://h5.example/jifen/index.html#/pages/demo/index1?&user_id="+ TAPPCont.uid+"&url="+TAPPCont.baseUrl;
            webView.loadUrl(url1);
        }else {
            webView.loadUrl("https://h5.example/gongju/index.html#/?color=ffffff");
        }
        webView.setWebViewClient(new WebViewClient() {
            /**
             * 防止加载网页时调起系统浏览器
             */
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });

    }

    @Override
    protected void initData(Context context) {
        // A missing argument bundle makes getArguments() null and this throws.
        url = getArguments().getString("url");
        title =  getArguments().getString("title");
    }
}
