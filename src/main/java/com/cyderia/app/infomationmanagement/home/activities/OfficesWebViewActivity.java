package com.cyderia.app.infomationmanagement.home.activities;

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
 * 查看申请的附件：imageUrl 为服务器上的相对路径
 */
public class OfficesWebViewActivity extends BaseActivity {
	@ViewInject(R.id.tv_activity_concat_title)
	private TextView tv_title;
	@ViewInject(R.id.webView)
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_life_insurance_show_html);
		ViewUtils.inject(this);
		tv_title.setText("附件");
		webView.getSettings().setBuiltInZoomControls(true);
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(WebServiceUrl.IMAGE_URL + getIntent().getStringExtra("imageUrl"));
	}

	public void btnClick(View v) {
		finish();
	}
}
