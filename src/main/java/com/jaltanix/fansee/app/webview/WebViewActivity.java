/*
 * Shows a web page in a titled screen through the base class hooks: getLayoutResId supplies the
 * layout, initView finds the WebView, and initData loads it. initData depends on webView having
 * been set by initView first.
 */
package com.jaltanix.fansee.app.webview;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jaltanix.fansee.R;
import com.jaltanix.fansee.system.base.activity.BaseTitleActivity;

/**
 * 网页: 标题与地址取自 extras "title" 和 "url"
 */
public class WebViewActivity extends BaseTitleActivity {

    private WebView webView;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_webview;
    }

    @Override
    protected void initView() {
        setTitleFlag(TITLE_FLAG_SHOW_BACK);
        webView = (WebView) findViewById(R.id.wv_content);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
    }

    @Override
    protected void initData() {
        Bundle extras = getIntent().getExtras();
        // With no extras, the title stays as it was and nothing is loaded.
        if (extras != null) {
            setTitleText(extras.getString("title"));
            webView.loadUrl(extras.getString("url"));
        }
    }
}
