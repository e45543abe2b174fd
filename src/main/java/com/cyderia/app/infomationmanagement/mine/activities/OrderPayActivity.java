/*
 * Shows a web page, given as the "url" intent extra, in a full-screen WebView with JavaScript, DOM
 * storage and zoom turned on, and with the header and empty view hidden. Links the page follows
 * load inside the same WebView. Page scripts get an object named "cyderia", and calling its
 * clickOnAndroid method closes the activity.
 */
package com.cyderia.app.infomationmanagement.mine.activities;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.cyderia.app.infomationmanagement.R;
import com.cyderia.app.infomationmanagement.base.BaseActivity;

public class OrderPayActivity extends BaseActivity {
    @ViewInject(R.id.linear_header)
    private LinearLayout linear_header;
    @ViewInject(R.id.webView)
    private WebView webView;
    @ViewInject(R.id.layout_emptyview)
    private View empty_view;
    private String url;
    public OrderPayActivity Instance;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ViewUtils.inject must run after setContentView, because the @ViewInject fields are
        // looked up in the inflated layout and init uses them at once.
        setContentView(R.layout.activity_web_view);
        ViewUtils.inject(this);
        Instance = this;
        init();
    }

    public void init(){
        // The shared web layout's header bar is hidden on this screen.
        linear_header.setVisibility(View.GONE);
        url = getIntent().getStringExtra("url");
        Log.i("666","pay----url:"+url);
        showWebView();
        empty_view.setVisibility(View.GONE);
    }

    private void showWebView() {
        WebSettings websetting = webView.getSettings();
        websetting.setAllowContentAccess(true);
        websetting.setAppCacheEnabled(false);// 设置webview是否支持缓存
        websetting.setBuiltInZoomControls(false);// 页面支持缩放按钮，默认false
        websetting.setLoadWithOverviewMode(true);// 页面适应屏幕
        websetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); // 页面自适应
        websetting.setJavaScriptEnabled(true);// 支持JS
        websetting.setJavaScriptCanOpenWindowsAutomatically(true);//支持通过JS打开新窗口
        websetting.setUseWideViewPort(true);// 设置为使用宽视图模式并随缩放
        websetting.setSaveFormData(true);//支持保存表单数据
        websetting.setGeolocationEnabled(true);//网页定位
        websetting.setDomStorageEnabled(true);//启用或禁用DOM数据存储API

        // 设置此属性，可任意比例缩放
        websetting.setSupportZoom(true);
        // LOAD_NO_CACHE, together with the app cache being off, makes each load fetch from the
        // network instead of using cached copies.
        websetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // This overrides the earlier false, so in the end the built-in zoom controls are on.
        websetting.setBuiltInZoomControls(true);
        websetting.setLoadsImagesAutomatically(true);
        websetting.supportMultipleWindows();

        // Scripts reach this object as window.cyderia. On API 17 and above, only methods marked
        // @JavascriptInterface can be called from there.
        webView.addJavascriptInterface(new DemoJavaScriptInterface(this), "cyderia");

        webView.requestFocus();
        webView.loadUrl(url);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient());
    }

    public void btnClick(View v) {
        finish();
    }


    /**
     * Holds the activity so script calls can close it.
     */
    private final class DemoJavaScriptInterface {

        private OrderPayActivity activity;

        DemoJavaScriptInterface(OrderPayActivity activity) {
            this.activity = activity;
        }

        @JavascriptInterface
        public void clickOnAndroid() {
           // Called from page JavaScript on the WebView's bridge thread. It ends the payment
           // screen.
           activity.finish();
        }

    }

}
