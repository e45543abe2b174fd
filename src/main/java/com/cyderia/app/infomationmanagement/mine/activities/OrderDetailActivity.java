/*
 * Shows one order's detail page in a WebView. init hides the native header, reads the company and
 * serial extras from the launching intent and calls showWebView. showWebView configures the
 * WebView, registers a bridge that lets the page close the screen, and loads the detail page with
 * company, serial and the stored locations as query parameters. Links stay inside the WebView, and
 * certificate errors open a dialog that lets the user proceed or cancel.
 */
package com.cyderia.app.infomationmanagement.mine.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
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

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.cyderia.app.infomationmanagement.R;
import com.cyderia.app.infomationmanagement.base.BaseActivity;
import com.cyderia.app.infomationmanagement.utils.PreferenceUtils;

/**
 * Description:我的订单
 */

public class OrderDetailActivity extends BaseActivity {
    @ViewInject(R.id.layout_emptyview)
    private View empty_view;
    @ViewInject(R.id.linear_header)
    private LinearLayout linear_header;
    @ViewInject(R.id.webView)
    private WebView webView;

    private String ask;
    /**
     * Set to this in onCreate.
     */
    public OrderDetailActivity Instance;
    private String company = "";
    private String serial = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        ViewUtils.inject(this);
        Instance = this;
        init();
    }

    public void init() {
        linear_header.setVisibility(View.GONE);
        Intent intent = getIntent();
        // Both extras come from the launching intent and are read only once, here in init.
        company = intent.getStringExtra("company");
        serial = intent.getStringExtra("serial");
        showWebView();
        // The empty view is hidden after the page load has been started.
        empty_view.setVisibility(View.GONE);
    }

    private void showWebView() {
        final WebSettings webSettings = webView.getSettings();
        webSettings.setAllowContentAccess(true);//允许内容访问
        webSettings.setAppCacheEnabled(false);//允许应用程序缓存API的开关
        webSettings.setBuiltInZoomControls(false);//设置是否显示缩放图标在屏幕控件中
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        webSettings.setJavaScriptEnabled(true); //启用js脚本支持
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true); //支持通过JS打开新窗口
        webSettings.setUseWideViewPort(true); //将图片调整到适合webview大小
        webSettings.setSaveFormData(true); //是否保存表单数据
        webSettings.setGeolocationEnabled(true);//启用地理定位
        webSettings.setDomStorageEnabled(true);//启用DOM存储
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // The later setBuiltInZoomControls(true) overrides the false set above, so zoom with
        // built-in controls is enabled for this page.
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.supportMultipleWindows();
        if (Build.VERSION.SDK_INT >= 21) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webView.addJavascriptInterface(new DemoJavaScriptInterface(OrderDetailActivity.this), "cyderia");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The debugging switch is static and applies to every WebView in the process, not only
            // this one.
            WebView.setWebContentsDebuggingEnabled(true);
        }
        webView.requestFocus();
        // Each value is percent-encoded so spaces, ampersands or non-ASCII text cannot split the
        // query; for example, company "A&B" becomes A%26B. Here the location is sent in the URL
        // rather than read through a bridge method.
        ask = "?company=" + Uri.encode(company) + "&serial=" + Uri.encode(serial) + "&position=" + Uri.encode(PreferenceUtils.loadStr(OrderDetailActivity.this, PreferenceUtils.LOCATIONS));
        webView.loadUrl("http://server.example/mstps/carInfMobile/detail" + ask);
        Log.i("123", "url:http://server.example/mstps/carInfMobile/detail" + ask);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Keeps every followed link inside this WebView.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                AlertDialog.Builder builder = new AlertDialog.Builder(OrderDetailActivity.this);
                String message = "SSL证书错误";
                error.getCertificate();
                // Every SSL error code takes the default branch and shows the same
                // proceed-or-cancel dialog with the numeric code.
                switch (error.getPrimaryError()) {
                    default:
                        builder.setTitle(message);
                        builder.setMessage("SSL错误码:" + error.getPrimaryError());
                        builder.setPositiveButton("继续",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        handler.proceed();
                                    }
                                });
                        builder.setNegativeButton("取消",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        handler.cancel();
                                    }
                                });
                        AlertDialog dialog = builder.create();
                        dialog.show();
                        break;
                }
            }
        });
        webView.setWebChromeClient(new WebChromeClient());
    }

    //按钮点击
    public void btnClick(View v) {
        // Closes the screen; the page can do the same through clickOnAndroid.
        finish();
    }

    /**
     * Exposes only clickOnAndroid to page scripts, under the name passed to
     * addJavascriptInterface.
     */
    private final class DemoJavaScriptInterface {

        private OrderDetailActivity activity;

        DemoJavaScriptInterface(OrderDetailActivity activity) {
            this.activity = activity;
        }

        @JavascriptInterface
        public void clickOnAndroid() {
            activity.finish();
        }
    }

}
