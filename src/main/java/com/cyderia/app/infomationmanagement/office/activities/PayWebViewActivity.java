/*
 * Shows a QR code payment screen. The title is chosen from the "type" extra, the "orderNo" and
 * "orderMoney" extras appear as labels, and the WebView loads the "codeImg" extra as the code
 * image address.
 */
package com.cyderia.app.infomationmanagement.office.activities;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.cyderia.app.infomationmanagement.R;
import com.cyderia.app.infomationmanagement.base.BaseActivity;

/**
 * 描述：风险保证金扫码支付（type 0 支付宝，1 微信），显示订单号、金额和收款二维码
 */
public class PayWebViewActivity extends BaseActivity {
    @ViewInject(R.id.tv_activity_concat_title)
    private TextView tv_title;
    @ViewInject(R.id.tv_order_no)
    private TextView tv_order_no;
    @ViewInject(R.id.tv_order_money)
    private TextView tv_order_money;
    //收款二维码
    @ViewInject(R.id.webView)
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_web_view);
        ViewUtils.inject(this);
        // A missing type defaults to 0, which gives the Alipay title; any nonzero value gives the
        // WeChat title.
        tv_title.setText(getIntent().getIntExtra("type", 0) == 0 ? "支付宝支付" : "微信支付");
        tv_order_no.setText("订单号：" + getIntent().getStringExtra("orderNo"));
        // The amount is shown exactly as passed, with the yuan suffix added; a missing extra would
        // show as "null".
        tv_order_money.setText("支付金额：" + getIntent().getStringExtra("orderMoney") + "元");
        webView.loadUrl(getIntent().getStringExtra("codeImg"));
    }
}
