/*
 * Opens an attachment by appending the imageUrl extra to the image server prefix; with no extra,
 * string concatenation appends the text null.
 */
package com.cyderia.app.infomationmanagement.home.activities;

import com.cyderia.app.infomationmanagement.office.activities.LifeInsuranceShowHtmlActivity;
import com.cyderia.app.infomationmanagement.utils.WebServiceUrl;

/**
 * 查看申请的附件：imageUrl 为服务器上的相对路径
 */
public class OfficesWebViewActivity extends LifeInsuranceShowHtmlActivity {

	@Override
	protected String pageTitle() {
		return "附件";
	}

	@Override
	protected String pageUrl() {
		return WebServiceUrl.IMAGE_URL + getIntent().getStringExtra("imageUrl");
	}
}
