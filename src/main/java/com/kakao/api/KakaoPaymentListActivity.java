/*
 * Shows a payment list page in a WebView, with a progress bar while pages load and a close button.
 * onCreate looks up the layout and view ids by name at runtime. It builds the list URL from the
 * client id, service user id and URL-encoded access token passed in the starting intent, then
 * loads it. The WebViewClient brings the progress bar forward when a page starts and the web view
 * forward when it finishes. The WebChromeClient feeds load progress to the bar and ends the
 * activity when the page closes its window.
 */
package com.kakao.api;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class KakaoPaymentListActivity extends Activity {
	WebView paymentsListWebView;
	ProgressBar progressBar;
	Button closeButton;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resources are resolved by name through getIdentifier rather than generated R constants,
        // so the layout and the three ids below must exist in the running app's package under
        // exactly these names.
        setContentView(getResources().getIdentifier("kakao_payment_list_activity", "layout", getPackageName()));
        
        paymentsListWebView = (WebView)findViewById(getResources().getIdentifier("payment_list_webview", "id", getPackageName()));
        progressBar = (ProgressBar)findViewById(getResources().getIdentifier("payment_list_progress", "id", getPackageName()));
        closeButton = (Button)findViewById(getResources().getIdentifier("payment_list_right_close_button", "id", getPackageName()));
        
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            	KakaoPaymentListActivity.this.finish();
            }
          });
        
        WebSettings s = paymentsListWebView.getSettings();
        s.setJavaScriptEnabled(true);
        // Lets page scripts open windows; paired with onCloseWindow below, a page calling
        // window.close() finishes this activity.
        s.setJavaScriptCanOpenWindowsAutomatically(true);
        s.setBuiltInZoomControls(true);
        
        Intent intent = getIntent();
        String client_id = intent.getStringExtra("client_id");
        String service_user_id = intent.getStringExtra("service_user_id");
        // Stays empty if encoding fails, so the URL then carries an empty access_token parameter.
        String access_token = "";
		try {
			access_token = URLEncoder.encode(intent.getStringExtra("access_token"), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
        
        // Only the access token is URL-encoded here; the client id and service user id are
        // appended as received.
        String paymentListURL = Config.KAKAO_D_HOST + "/payments/show_payment_list?client_id="+client_id+"&service_user_id="+service_user_id+"&access_token="+access_token;

        
        paymentsListWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
              super.onPageStarted(view, url, favicon);
              
              // Raising the bar above the web view keeps it visible while the page loads.
              progressBar.bringToFront();
              progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
              super.onPageFinished(view, url);
              paymentsListWebView.bringToFront();
              progressBar.setVisibility(View.GONE);
            }
        });
        
        paymentsListWebView.loadUrl(paymentListURL);
        
        paymentsListWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onCloseWindow(WebView window) {
              super.onCloseWindow(window);
              KakaoPaymentListActivity.this.finish();
            }
            
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
            	// WebView reports progress from 0 to 100 as the page loads.
            	progressBar.setProgress(newProgress);
            }
        });
    }
}
