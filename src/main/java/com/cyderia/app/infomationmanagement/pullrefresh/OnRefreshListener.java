/*
 * Declares two callbacks with no arguments, one for pull-down refresh and one for pull-up refresh.
 */
package com.cyderia.app.infomationmanagement.pullrefresh;

public interface OnRefreshListener {

	void onPullDownRefresh();

	void onPullUpRefresh();
}
