/*
 * Displays a single web page: the "title" extra fills the header, the back text finishes the
 * screen, and the "url" extra is loaded into the WebView.
 */
package com.drarilia.wallpaper.ui;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.drarilia.wallpaper.R;

/**
 * Shows one web page (extra "url") under its title (extra "title").
 */
public class WebViewActivity extends BaseActivity {

    @Override
    protected void initViews() {
        super.initViews();
        setContentView(R.layout.activity_web_view);
        TextView backText = findViewById(R.id.back_text);
        ((TextView) findViewById(R.id.title_text)).setText(getIntent().getStringExtra("title"));
        backText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        WebView webView = findViewById(R.id.web_view);
        // With a WebViewClient set, links followed in the page load inside this WebView instead of
        // being handed to a browser app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
