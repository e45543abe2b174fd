/*
 * Reuses the web page screen with a fixed title and a fixed car insurance address, instead of
 * reading both from the launching intent.
 */
package com.cyderia.app.infomationmanagement.office.activities;

import com.cyderia.app.infomationmanagement.utils.WebServiceUrl;

/**
 * 车险产品：车险首页（网页）
 */
public class InsuranceCarActivity extends LifeInsuranceShowHtmlActivity {

	@Override
	protected String pageTitle() {
		return "车险产品";
	}

	@Override
	protected String pageUrl() {
		return WebServiceUrl.WEBSERVICE_URL + WebServiceUrl.CAR_INSURANCE_URL;
	}
}
