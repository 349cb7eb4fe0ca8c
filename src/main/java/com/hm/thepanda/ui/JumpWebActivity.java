/*
 * Shows a screen with a back arrow, a title and a web view. onCreate inflates the layout, then
 * initView reads the "Title" and "Url" extras of the launching intent, shows the first and loads
 * the second. A click on the back arrow goes to onClick, which finishes the activity.
 */
package com.hm.thepanda.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.hm.thepanda.R;

/**
 * Shows the web page of the "Url" extra under the title of the "Title" extra.
 */
public class JumpWebActivity extends Activity implements View.OnClickListener {

	private ImageView mBackImageView;
	private TextView mTitleTextView;
	private WebView mWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jump_web_activity);
		initView();
	}

	private void initView() {
		mBackImageView = (ImageView) findViewById(R.id.web_back);
		mBackImageView.setOnClickListener(this);
		mTitleTextView = (TextView) findViewById(R.id.web_title);
		mTitleTextView.setText(getIntent().getStringExtra("Title"));
		mWebView = (WebView) findViewById(R.id.webView);
		// the pages are mobile web apps
		mWebView.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient makes links that the page follows load inside this web view
		// instead of being handed to another app.
		mWebView.setWebViewClient(new WebViewClient());
		mWebView.loadUrl(getIntent().getStringExtra("Url"));
	}

	@Override
	public void onClick(View v) {
		// This listener is registered only on the back arrow, so any other id falls through to the
		// default and does nothing.
		switch (v.getId()) {
		case R.id.web_back:
			finish();
			break;
		default:
			break;
		}
	}
}
