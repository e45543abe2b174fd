/*
 * Hosts a WebView for the travel pages: init resets the shared Models travel data, hides the
 * native header, then configures the view and loads the start page with the stored staff id. A
 * JavaScript bridge named cyderia lets the page close the screen or hand over its chosen travel
 * fields. Those fields are written into the Models singleton before one of three upload screens is
 * started according to a numeric type. A progress bar follows page loading, and a dialog on SSL
 * errors asks the user whether loading goes on.
 */
package com.cyderia.app.infomationmanagement.office.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.cyderia.app.infomationmanagement.R;
import com.cyderia.app.infomationmanagement.base.BaseActivity;
import com.cyderia.app.infomationmanagement.office.bean.Models;
import com.cyderia.app.infomationmanagement.utils.PreferenceUtils;

public class TravelActivity extends BaseActivity{
	@ViewInject(R.id.webView)
	private WebView webView;
	@ViewInject(R.id.linear_header)
	private LinearLayout linear_header;
	@ViewInject(R.id.progressBar1)
	private ProgressBar pg1;
	
	/**
	 * Shared singleton holding travelData; it is cleared in init and again by the bridge before
	 * each hand-off to an upload screen.
	 */
	private Models models;
	
	private final static int REQUEST_IMAGE = 2;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_view);
		ViewUtils.inject(this);
		init();
	}

	public void init(){
		models = Models.getInstance();
		// Runs before the page is loaded, so the page cannot call toUpload until this reset has
		// happened.
		models.clearTravelData();
		linear_header.setVisibility(View.GONE);
		showWebView();
	}
	
	private void showWebView() {
		WebSettings settings=webView.getSettings();
		settings.setAllowContentAccess(true);
	    settings.setAppCacheEnabled(false);
	    settings.setBuiltInZoomControls(false);
		settings.setLoadWithOverviewMode(true);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
		
		settings.setJavaScriptEnabled(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		
		settings.setUseWideViewPort(true);
		settings.setSaveFormData(true);
		settings.setGeolocationEnabled(true);// 启用地理定位
		settings.setDomStorageEnabled(true);
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);// 关闭webview中缓存
		settings.setSupportZoom(true);// 设置出现缩放工具
		// Overrides the setBuiltInZoomControls(false) call above; the later call wins, so built-in
		// zoom controls end up enabled.
		settings.setBuiltInZoomControls(true);
		settings.setLoadsImagesAutomatically(true);// 支持自动加载图片
		settings.supportMultipleWindows();
		
		// setWebContentsDebuggingEnabled exists only from API 19 (KITKAT), hence the version
		// guard.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {       
	        WebView.setWebContentsDebuggingEnabled(true);       
	    }  
		
		// Page scripts reach this object as window.cyderia; only its @JavascriptInterface methods,
		// clickOnAndroid and toUpload, are callable from JavaScript.
		webView.addJavascriptInterface(new DemoJavaScriptInterface(this), "cyderia");
		webView.requestFocus();
		webView.setWebChromeClient(new WebChromeClient(){
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// The bar hides only at exactly 100; any lower value shows it and sets its level,
				// e.g. 40 shows the bar at 40.
				if (newProgress == 100) {
					pg1.setVisibility(View.GONE);
                } else {
                	pg1.setVisibility(View.VISIBLE);
                	pg1.setProgress(newProgress);
                }
            }
		});
		// The staff id saved in preferences is appended as-is as the staffId query value, with no
		// URL encoding.
		webView.loadUrl("http://tps.example/mstps/mscx/index?staffId="+
		PreferenceUtils.loadUser(this, PreferenceUtils.STAFFID));
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Each navigation is loaded back into this same WebView and true is returned, so
				// links stay inside the app rather than opening a browser.
				view.loadUrl(url);
				return true;
			}
			@Override
			public void onReceivedSslError(WebView view,SslErrorHandler handler, SslError error) {
				AlertDialog.Builder builder = new AlertDialog.Builder(TravelActivity.this);
				error.getCertificate();
				// Every SSL error lets the user decide whether to continue or cancel
				switch (error.getPrimaryError()) {
				default:
					builder.setTitle("SSL证书错误");
					// The message shows the raw primary error code, e.g. SslError.SSL_UNTRUSTED
					// appears as 3.
					builder.setMessage("SSL错误码:" + error.getPrimaryError());
					builder.setPositiveButton("继续", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,int which) {
									// Continue resumes the load that raised the error.
									handler.proceed();
								}
							});
					builder.setNegativeButton("取消",new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// Cancel aborts that load.
									handler.cancel();
								}
							});
					AlertDialog dialog = builder.create();
					dialog.show();
					break;
				}
			}
		});
	}
	
	/**
	 * Public View-taking click handler that just finishes the activity.
	 */
	public void btnClick(View v){
		finish();
	}
	
	/**
	 * Back finishes the activity at once rather than stepping back through the WebView history.
	 */
	@Override
	public void onBackPressed() {
		finish();
	}
	
	/**
	 * Bridge object held by the WebView; it keeps the activity so it can finish it, and it writes
	 * the outer models field.
	 */
	private final class DemoJavaScriptInterface {
	    private TravelActivity activity;
	    DemoJavaScriptInterface(TravelActivity activity) {
	        this.activity = activity;
	    }
	    
	    @JavascriptInterface
	    public void clickOnAndroid() {
	        activity.finish();
	    }
	    
	    @JavascriptInterface
	    public void toUpload(int type,String travelType,String travelWay,String carId,String packageId) {
	    	Intent intent = null;
	    	Log.i("123", "type："+type);
	    	models.clearTravelData();
	    	models.travelData.setTravelType(travelType);
	    	models.travelData.setTravelWay(travelWay);
	    	models.travelData.setCarId(carId);
	    	models.travelData.setPackageId(packageId);
	    	if(0 == type) {
	    		intent = new Intent(activity, TravelUploadActivity.class);
			} else if(1 == type) {
				intent = new Intent(activity, TravelUploadMoreActivity.class);
			} else if(2 == type) {
				intent = new Intent(activity, TravelBusinessUploadActivity.class);
			}
	    	// Uses the enclosing activity's startActivity, with no result expected back.
	    	startActivity(intent);
	    }
	}
}
