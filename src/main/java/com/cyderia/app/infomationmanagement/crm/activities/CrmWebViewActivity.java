package com.cyderia.app.infomationmanagement.crm.activities;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.cyderia.app.infomationmanagement.R;
import com.cyderia.app.infomationmanagement.base.BaseActivity;
import com.cyderia.app.infomationmanagement.utils.PreferenceUtils;
import com.cyderia.app.infomationmanagement.utils.WebServiceUrl;

/**
 * 团队 CRM 网页：按岗位类别（1 公司、2 分部、3 督训区）打开所选月份的团队页
 */
public class CrmWebViewActivity extends BaseActivity {
	@ViewInject(R.id.tv_activity_concat_title)
	private TextView tv_title;
	@ViewInject(R.id.webView)
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_life_insurance_show_html);
		ViewUtils.inject(this);
		tv_title.setText("团队");
		String page;
		switch (getIntent().getIntExtra("positionType", 0)) {
			case 1:
				page = WebServiceUrl.GET_CRM_COMPANY_H5;
				break;
			case 2:
				page = WebServiceUrl.GET_CRM_PARTMENT_H5;
				break;
			default:
				page = WebServiceUrl.GET_CRM_DXQ_H5;
				break;
		}
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl("http://crm.example/app/" + page + "?staffId="
				+ PreferenceUtils.loadUser(this, PreferenceUtils.STAFFID) + "&date=" + getIntent().getStringExtra("date"));
	}

	public void btnClick(View v) {
		finish();
	}
}
