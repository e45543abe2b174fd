package com.cyderia.app.infomationmanagement.office.activities;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.cyderia.app.infomationmanagement.R;
import com.cyderia.app.infomationmanagement.base.BaseActivity;
import com.cyderia.app.infomationmanagement.utils.WebServiceUrl;

/**
 * 车险产品：车险首页（网页）
 */
public class InsuranceCarActivity extends BaseActivity {
	@ViewInject(R.id.tv_activity_concat_title)
	private TextView tv_title;
	@ViewInject(R.id.webView)
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_life_insurance_show_html);
		ViewUtils.inject(this);
		tv_title.setText("车险产品");
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(WebServiceUrl.WEBSERVICE_URL + WebServiceUrl.CAR_INSURANCE_URL);
	}

	public void btnClick(View v) {
		finish();
	}
}
