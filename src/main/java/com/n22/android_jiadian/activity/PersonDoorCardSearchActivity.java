/*
 * Shows a certificate lookup page inside a WebView with JavaScript on and file access off. The
 * intent picks the page. An explicit "url" extra wins. Otherwise the HttpUtil host serves the
 * search form, or the check result when a "code" extra is present. Links keep opening in the same
 * WebView.
 */
package com.n22.android_jiadian.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;

import com.n22.android_jiadian.R;
import com.n22.android_jiadian.util.HttpUtil;

/**
 * 个人三包卡查询
 */
public class PersonDoorCardSearchActivity extends BaseActivity {
	private WebView webView;
	private ImageButton sm_iv_back;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_person_door_card_search);
		initView();
		setListener();
	}

	@Override
	public void initView() {
		webView = (WebView) findViewById(R.id.webview);
		 sm_iv_back = (ImageButton) findViewById(R.id.sm_iv_back);
		
		
		WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(false); 
        webSettings.setBuiltInZoomControls(false);
        webSettings.setTextSize(WebSettings.TextSize.SMALLER); 
        
        String no = getIntent().getStringExtra("code");
        String url = getIntent().getStringExtra("url");
        // With both extras present the code is ignored, because the url is checked first.
        if(url != null){
        	webView.loadUrl(url);
        } else if(no == null){
        	  webView.loadUrl(HttpUtil.getHost()+"website/appliances/jsp/appCheckCert.jsp");
        } else {
        	// Uri.encode escapes the code, so characters such as spaces or & cannot break the
        	// query string.
        	webView.loadUrl(HttpUtil.getHost()+"action/website/checkCert1.do?certNo=" + Uri.encode(no));
        }
       
        webView.setWebViewClient(new WebViewClient());

	}
	
	public void setListener() {
		sm_iv_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
				
			}
		});
	}

	// Keeps link navigation inside this WebView instead of an external browser
	private class WebViewClient extends android.webkit.WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			// Returning true tells the WebView this load was already handled here.
			return true;
		}
	}
}
