/*
 * Shows one web page inside the title-bar template, titled by a string resource; the address is
 * the launching intent's extra "1".
 */
package com.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.peldevo.R;

/**
 * 广告详情：在网页中打开广告的链接（extra "1"）
 */
public class TitlePostActivity extends AbstractActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.title_post);
		titleView.setText(R.string.title_post_title);
		WebView webView = (WebView) findViewById(R.id.web);
		// With a plain WebViewClient, links clicked in the page load in this same view instead of
		// being handed to another app.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getIntent().getStringExtra("1"));
	}
}
