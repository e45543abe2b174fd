/*
 * Shows a title bar and a WebView with JavaScript enabled. By default the title and page path come
 * from the "title" and "url" intent extras, and the path is appended to the server base address.
 * Subclasses override pageTitle and pageUrl to give fixed values. onCreate calls both after view
 * injection.
 */
package com.cyderia.app.infomationmanagement.office.activities;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.cyderia.app.infomationmanagement.R;
import com.cyderia.app.infomationmanagement.base.BaseActivity;
import com.cyderia.app.infomationmanagement.utils.WebServiceUrl;

/**
 * 网页（寿险订单、产品详情）：标题和地址由调用者传入，地址接在服务器地址后
 */
public class LifeInsuranceShowHtmlActivity extends BaseActivity {
    @ViewInject(R.id.tv_activity_concat_title)
    private TextView tv_title;
    @ViewInject(R.id.webView)
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_life_insurance_show_html);
        // Injection must run first, because tv_title and webView are still unset until it does.
        ViewUtils.inject(this);
        tv_title.setText(pageTitle());
        webView.getSettings().setJavaScriptEnabled(true);
        // With a plain WebViewClient set, link navigation stays inside this WebView.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(pageUrl());
    }

    /** 标题；其他网页界面各自给出 */
    protected String pageTitle() {
        return getIntent().getStringExtra("title");
    }

    /** 地址；其他网页界面各自给出 */
    protected String pageUrl() {
        return WebServiceUrl.WEBSERVICE_URL + getIntent().getStringExtra("url");
    }
}
