/*
 * Shows the order list as a web page rather than native views. initView hides the native title
 * bar, and showWebView configures the WebView, registers a JavaScript bridge and loads the list
 * page with the stored work number. The WebViewClient keeps every navigation inside the WebView,
 * records each new page's host in pageHost and asks the user how to handle certificate errors. The
 * bridge lets the page close the screen and read the stored locations. getLocations compares
 * pageHost with the host of ask, so locations are returned only while a page from the list's own
 * host is loaded.
 */
package com.cyderia.app.infomationmanagement.mine.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.cyderia.app.infomationmanagement.R;
import com.cyderia.app.infomationmanagement.base.BaseActivity;
import com.cyderia.app.infomationmanagement.mine.bean.Company;
import com.cyderia.app.infomationmanagement.mine.fragments.OrderFragment;
import com.cyderia.app.infomationmanagement.office.bean.Models;
import com.cyderia.app.infomationmanagement.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:我的订单
 */

public class OrderActivity extends BaseActivity {
    @ViewInject(R.id.linear_title)
    private LinearLayout linear_title;
    @ViewInject(R.id.webView)
    private WebView webView;
    private HttpUtils httpUtils;
    private Models models;
    @ViewInject(R.id.linear_taipingyang)
    private LinearLayout linear_taipingyang;
    @ViewInject(R.id.linear_other)
    private LinearLayout linear_other;
    @ViewInject(R.id.tv_report_launch)
    private TextView tv_report_launch;
    @ViewInject(R.id.tv_report_join)
    private TextView tv_report_join;
    @ViewInject(R.id.tv_report_chaosong)
    private TextView tv_report_chaosong;
    @ViewInject(R.id.view_report_launch)
    private View view_report_launch;
    @ViewInject(R.id.view_report_join)
    private View view_report_join;
    @ViewInject(R.id.view_report_chaosong)
    private View view_report_chaosong;
    @ViewInject(R.id.vp_report)
    private ViewPager vp;
    @ViewInject(R.id.view_line)
    private View view_line;
    private List<Fragment> data = new ArrayList<>();
    private int indexPosition = 0;

    private OrderFragment orderFragment, orderFragment2, orderFragment3;
    private Bundle bundle, bundle2, bundle3;

    private String company = "";
    private List<Company> companies = new ArrayList<>();
    /**
     * The full list URL; its host is the reference host for getLocations.
     */
    private String ask = "";
    /**
     * Host of the page most recently started, set in onPageStarted.
     */
    private String pageHost = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
        ViewUtils.inject(this);
        initView();
    }
    //初始化
    private void initView() {
        // The native title bar is hidden and only the WebView content is shown.
        linear_title.setVisibility(View.GONE);
        showWebView();
    }
    //显示网页
    private void showWebView() {
        final WebSettings webSettings = webView.getSettings();
        webSettings.setAllowContentAccess(true);//允许内容访问
        webSettings.setAppCacheEnabled(false);//允许应用程序缓存API的开关
        webSettings.setBuiltInZoomControls(false);//设置是否显示缩放图标在屏幕控件中
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//自适应网页
        webSettings.setJavaScriptEnabled(true); //启用js脚本支持
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true); //支持通过JS打开新窗口
        webSettings.setUseWideViewPort(true); //将图片调整到适合webview大小
        webSettings.setSavePassword(true);     //保存密码
        webSettings.setSaveFormData(true); //是否保存表单数据
        webSettings.setGeolocationEnabled(true);//启用地理定位
        webSettings.setDomStorageEnabled(true);//启用DOM存储
        // Together with the disabled app cache, this makes each load fetch the page from the
        // network.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // MIXED_CONTENT_ALWAYS_ALLOW lets an https page load http sub-resources; the setter exists
        // only from API 21.
        if (Build.VERSION.SDK_INT >= 21) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        // Registered before loadUrl so the bridge object is present for the first page's scripts
        // under the given name.
        webView.addJavascriptInterface(new DemoJavaScriptInterface(OrderActivity.this), "cyderia");
        webView.requestFocus();
        // Example: a stored work number of 1001 gives a URL ending in order_list?workNum=1001.
        ask = "http://server.example/mstps/carInfMobile/order_list?workNum="+PreferenceUtils.loadUser(OrderActivity.this,PreferenceUtils.WORKNUM);
        Log.i("123","url:"+ask);
        webView.loadUrl(ask);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL here and returning true keeps link clicks inside this WebView
                // instead of handing them to another app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Updated at the start of every navigation, including links routed through
                // shouldOverrideUrlLoading, so it tracks the page now loading.
                pageHost = Uri.parse(url).getHost();
            }

            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                AlertDialog.Builder builder = new AlertDialog.Builder(OrderActivity.this);
                String message = "SSL证书错误";
                error.getCertificate();
                // The switch has only a default branch, so every SSL error code gets the same
                // dialog showing the numeric code. The load waits until the user picks proceed or
                // cancel.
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
        // The tab headers select pages 0, 1 and 2 of the ViewPager; the back control finishes the
        // screen.
        switch (v.getId()) {
            case R.id.rl_report_launch:
                vp.setCurrentItem(0);
                break;
            case R.id.rl_report_join:
                vp.setCurrentItem(1);
                break;
            case R.id.rl_report_chaosong:
                vp.setCurrentItem(2);
                break;
            case R.id.activity_concat_back:
                finish();
                break;
        }
    }

    private final class DemoJavaScriptInterface {

        private OrderActivity activity;

        DemoJavaScriptInterface(OrderActivity activity) {
            this.activity = activity;
        }

        @JavascriptInterface
        public void clickOnAndroid() {
            // Lets the page close this screen.
            activity.finish();
        }

        @JavascriptInterface
        public String getLocations() {
            // Example: the list page on the server host calls getLocations, both hosts match, and
            // the stored LOCATIONS string is returned. After navigating to another host, pageHost
            // differs and the page gets an empty string.
            String position = Uri.parse(activity.ask).getHost().equals(activity.pageHost) ? PreferenceUtils.loadStr(activity,PreferenceUtils.LOCATIONS) : "";
            return position;
        }
    }



}
