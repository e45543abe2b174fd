/*
 * Supplies the title and page address to LifeInsuranceShowHtmlActivity. It picks the CRM page from
 * the positionType extra and passes the saved staff id and the date extra as query values.
 */
package com.cyderia.app.infomationmanagement.crm.activities;

import com.cyderia.app.infomationmanagement.office.activities.LifeInsuranceShowHtmlActivity;
import com.cyderia.app.infomationmanagement.utils.PreferenceUtils;
import com.cyderia.app.infomationmanagement.utils.WebServiceUrl;

/**
 * 团队 CRM 网页：按岗位类别（1 公司、2 分部、3 督训区）打开所选月份的团队页
 */
public class CrmWebViewActivity extends LifeInsuranceShowHtmlActivity {

	@Override
	protected String pageTitle() {
		return "团队";
	}

	@Override
	protected String pageUrl() {
		String page;
		// A missing extra reads as 0 and, like 3 or any other value, falls to the default page.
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
		return "http://crm.example/app/" + page + "?staffId="
				+ PreferenceUtils.loadUser(this, PreferenceUtils.STAFFID) + "&date=" + getIntent().getStringExtra("date");
	}
}
