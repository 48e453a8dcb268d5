/*
 * Activity that inflates the web layout on creation and loads into its WebView the URL that the
 * starting intent carries as its webUrl extra.
 */
package com.mellano.Swordsman.uc;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * Shows the page named by the "webUrl" extra.
 */
public class WebLayer extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web);
		WebView webView = findViewById(R.id.WebView);
		webView.loadUrl(getIntent().getStringExtra("webUrl"));
	}
}
