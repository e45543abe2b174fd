/*
 * Shows a monthly CRM summary for the logged-in staff member, with figures for new and target
 * staff and stores, store distribution, sales performance, customers, rankings and approval
 * counts. The selected month is kept as text in tv_month. It is the request parameter, the value
 * passed to other screens, and what the time picker rewrites. Data is loaded by getCrm on first
 * creation, on every resume and after each month pick. Each successful response overwrites every
 * figure and may update positionType, which gates the team screen.
 */
package com.cyderia.app.infomationmanagement.crm.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.cyderia.app.infomationmanagement.MainActivity;
import com.cyderia.app.infomationmanagement.R;
import com.cyderia.app.infomationmanagement.base.whell.TimePopupWindow;
import com.cyderia.app.infomationmanagement.crm.activities.CrmPersonActivity;
import com.cyderia.app.infomationmanagement.crm.activities.CrmWebViewActivity;
import com.cyderia.app.infomationmanagement.crm.bean.Crm;
import com.cyderia.app.infomationmanagement.login.LoginActivity;
import com.cyderia.app.infomationmanagement.utils.NetWorkUtils;
import com.cyderia.app.infomationmanagement.utils.PreferenceUtils;
import com.cyderia.app.infomationmanagement.utils.T;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * CRM
 */
public class CrmFragment extends Fragment implements View.OnClickListener {
	/**
	 * Inflated once and reused across view recreations, so the widgets and listeners bound in
	 * initView survive when the fragment's view is rebuilt.
	 */
	private View convertView;
	private HttpUtils httpUtils;
	private TimePopupWindow pwTime;
	private TextView tv_month, tv_detail;
	private LinearLayout linear_choose_mongth, linear_team;
	/**
	 * Stays 0 until a successful response carries a positionType key, and keeps the last value
	 * received. While it is 0, tapping the team row does nothing.
	 */
	private int positionType = 0;

	// CRM中的新员工新门店，目标员工目标门店
	private TextView tv_newPersonNum, tv_newStoreNum, tv_goalPersonNum, tv_goalStoreNum, tv_person_percent, tv_store_percent;
	// CRM中的人员分布
	private TextView tv_person_num, tv_fenbu_zaice, tv_fenbu_youxiao, tv_fenbu_youxiaobi, tv_fenbu_add, tv_fenbu_addyouxiao, tv_fenbu_addyouxiaobi;
	// CRM中的业绩达成情况
	private TextView tv_yejigoalAmount, tv_yejireachAmount;
	// CRM中的客户信息
	private TextView tv_customer_total, tv_visit_total;
	// CRM中的排名
	private TextView tv_level_one, tv_level_two, tv_level_three;
	//CRM中的审核信息
	private TextView tv_shenhezhong, tv_weitongguo;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflation and widget binding run only the first time, so later onCreateView calls skip
		// initView and its getCrm call.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.fragment_crm, container, false);
			initView(convertView);
		}
		// A reused view may still be attached to its previous container, and Android refuses to
		// add a view that already has a parent, so it is detached first.
		ViewGroup viewParent = (ViewGroup) convertView.getParent();
		if (viewParent != null) {
			viewParent.removeView(convertView);
		}
		return convertView;
	}

	public void initView(View v) {
		// Request timeout of 1000 * 30 = 30,000 ms.
		httpUtils = new HttpUtils(1000 * 30);
		// Lookups go through the convertView field rather than the parameter; onCreateView assigns
		// that field before calling initView, so they match.
		tv_newPersonNum = (TextView) convertView.findViewById(R.id.tv_newPersonNum);
		tv_newStoreNum = (TextView) convertView.findViewById(R.id.tv_newStoreNum);
		tv_goalPersonNum = (TextView) convertView.findViewById(R.id.tv_goalPersonNum);
		tv_goalStoreNum = (TextView) convertView.findViewById(R.id.tv_goalStoreNum);
		tv_person_percent = (TextView) convertView.findViewById(R.id.tv_person_percent);
		tv_store_percent = (TextView) convertView.findViewById(R.id.tv_store_percent);

		tv_person_num = (TextView) convertView.findViewById(R.id.tv_person_num);
		tv_fenbu_youxiao = (TextView) convertView.findViewById(R.id.tv_fenbu_youxiao);
		tv_fenbu_add = (TextView) convertView.findViewById(R.id.tv_fenbu_add);
		tv_fenbu_addyouxiao = (TextView) convertView.findViewById(R.id.tv_fenbu_addyouxiao);
		tv_fenbu_addyouxiaobi = (TextView) convertView.findViewById(R.id.tv_fenbu_addyouxiaobi);

		tv_yejigoalAmount = (TextView) convertView.findViewById(R.id.tv_yejigoalAmount);
		tv_yejireachAmount = (TextView) convertView.findViewById(R.id.tv_yejireachAmount);
		tv_customer_total = (TextView) convertView.findViewById(R.id.tv_customer_total);
		tv_visit_total = (TextView) convertView.findViewById(R.id.tv_visit_total);
		tv_level_one = (TextView) convertView.findViewById(R.id.tv_level_one);
		tv_level_two = (TextView) convertView.findViewById(R.id.tv_level_two);
		tv_level_three = (TextView) convertView.findViewById(R.id.tv_level_three);

		tv_fenbu_zaice = (TextView) convertView.findViewById(R.id.tv_fenbu_zaice);
		tv_fenbu_youxiaobi = (TextView) convertView.findViewById(R.id.tv_fenbu_youxiaobi);
		linear_choose_mongth = (LinearLayout) convertView.findViewById(R.id.linear_choose_mongth);

		tv_shenhezhong = (TextView) convertView.findViewById(R.id.tv_shenhezhong);
		tv_weitongguo = (TextView) convertView.findViewById(R.id.tv_weitongguo);
		tv_month = (TextView) convertView.findViewById(R.id.tv_month);
		tv_detail = (TextView) convertView.findViewById(R.id.tv_detail);
		linear_team = (LinearLayout) convertView.findViewById(R.id.linear_team);

		linear_choose_mongth.setOnClickListener(this);
		linear_team.setOnClickListener(this);
		// Starts on the current month, so the first request asks for current-month data.
		tv_month.setText(getTime(new Date()));
		pwTime = new TimePopupWindow(getActivity(), TimePopupWindow.Type.YEAR_MONTH, getActivity());
		pwTime.setRange(1900, 2100);//年限制
		pwTime.setTime(new Date());
		// Picking a month rewrites tv_month first, and the reload then reads the new text as its
		// date parameter.
		pwTime.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener() {
			@Override
			public void onTimeSelect(Date date) {
				tv_month.setText(getTime(date));
				getCrm();
			}
		});
		// Initial load on creation. onResume also calls getCrm when the fragment becomes visible.
		getCrm();
		// The detail screen gets the month text exactly as displayed.
		tv_detail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), CrmPersonActivity.class);
				intent.putExtra("date", tv_month.getText().toString());
				startActivity(intent);
			}
		});
	}

	/**
	 * Formats a date as a four-digit year, a dash and a two-digit month. The day and time are
	 * dropped, so every day of a month maps to the same string.
	 */
	public static String getTime(Date date) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
		return format.format(date);
	}

	@Override
	public void onResume() {
		super.onResume();
		// A stored staff id is the login check. Without one, no request is sent, the login screen
		// opens and the main activity's tab host is switched to its first tab.
		if (!TextUtils.isEmpty(PreferenceUtils.loadUser(getActivity(), PreferenceUtils.STAFFID))) {
			getCrm();
		} else {
			Intent intent = new Intent(getActivity(), LoginActivity.class);
			startActivity(intent);
			MainActivity.instance.tabHost.setCurrentTab(0);
		}
	}

	/**
	 * Sends a POST with the stored staff id and the displayed month, then fills every figure from
	 * the response on the callback. Without a network it only shows the no-network dialog, and no
	 * progress indicator is shown.
	 */
	public void getCrm() {
		if (NetWorkUtils.isNetworkAvailable(getActivity())) {
			// The indicator cannot be cancelled by the user. Both callbacks dismiss it, so it
			// stays up until the request succeeds, fails or times out.
			final KProgressHUD hud = KProgressHUD.create(getActivity())
					.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
					.setLabel("请稍等")
					.setDetailsLabel("数据加载中")
					.setCancellable(false)
					.setAnimationSpeed(2)
					.setDimAmount(0.5f)
					.show();
			RequestParams params = new RequestParams();
			params.addBodyParameter("staffId", PreferenceUtils.loadUser(getActivity(), PreferenceUtils.STAFFID));
			params.addBodyParameter("date", tv_month.getText().toString());
			httpUtils.send(HttpRequest.HttpMethod.POST, "http://crm.example/app/mobile/crm/page_crm", params, new RequestCallBack<String>() {
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					// Dismissed before parsing, so the indicator closes even when the result code
					// is not 1.
					hud.dismiss();
					String json = responseInfo.result;
					Log.i("123", "json:" + json);
					JSONObject obj = JSON.parseObject(json);
					int result = obj.getInteger("result");
					// Only a result of 1 updates the screen. Any other code leaves the previous
					// figures in place and shows the failure toast.
					if (result == 1) {
						// The key is optional. When it is absent, positionType keeps its earlier
						// value instead of resetting to 0.
						if (obj.containsKey("positionType")) {
							positionType = obj.getInteger("positionType");
						}
						JSONObject cobj = obj.getJSONObject("data");
						// The data object is serialized back to text and parsed into a Crm bean.
						// Each getter value is then appended to "" so that setText receives text
						// rather than an int resource id.
						Crm crm = JSON.parseObject(cobj.toJSONString(), Crm.class);
						// CRM中的新员工新门店，目标员工目标门店
						tv_newPersonNum.setText(crm.getNewPersonNum() + "");
						tv_newStoreNum.setText(crm.getNewStoreNum() + "");
						tv_goalPersonNum.setText(crm.getGoalPersonNum() + "");
						tv_goalStoreNum.setText(crm.getGoalStoreNum() + "");
						tv_person_percent.setText(crm.getPersonRate() + "");
						tv_store_percent.setText(crm.getStoreRate() + "");

						// CRM中的人员分布
						tv_person_num.setText(crm.getPersonNum() + "");
						tv_fenbu_zaice.setText(crm.getStoreNum() + "");
						tv_fenbu_youxiao.setText(crm.getEffectiveStoreNum() + "");
						tv_fenbu_youxiaobi.setText(crm.getEffectiveStoreRate() + "");
						tv_fenbu_add.setText(crm.getNewStore() + "");
						tv_fenbu_addyouxiao.setText(crm.getNewEffectiveStoreNum() + "");
						tv_fenbu_addyouxiaobi.setText(crm.getNewEffectiveStoreRate() + "");

						// CRM中的业绩达成情况
						tv_yejigoalAmount.setText(crm.getGoalMoney() + "");
						tv_yejireachAmount.setText(crm.getReachMoney() + "");

						// CRM中的客户信息
						tv_customer_total.setText(crm.getCustomerNum() + "");
						tv_visit_total.setText(crm.getVisitedCustomer() + "");

						// CRM中的排名
						tv_level_one.setText(crm.getHumanRanking() + "");
						tv_level_two.setText(crm.getAchievementRanking() + "");
						tv_level_three.setText(crm.getCustomerRanking() + "");

						//CRM中的审核信息
						tv_shenhezhong.setText(crm.getApplying() + "");
						tv_weitongguo.setText(crm.getApplyno() + "");
					} else {
						T.showShort(convertView.getContext(), "数据加载失败");
					}
				}

				@Override
				public void onFailure(HttpException e, String s) {
					Log.i("123", "HttpException:" + s);
					hud.dismiss();
					// Network errors and timeouts show the same toast as a non-1 result, and the
					// screen keeps its old figures.
					T.showShort(convertView.getContext(), "数据加载失败");
				}
			});
		} else {
			NetWorkUtils.noNetDialog(getActivity());
		}
	}

	/**
	 * 设置添加屏幕的背景透明度
	 */
	public void backgroundAlpha(float bgAlpha) {
		// Changes the host activity window's alpha, where 1.0 is opaque and lower values are more
		// transparent. The window attributes must be set back for the change to take effect.
		WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
		lp.alpha = bgAlpha; //0.0-1.0
		getActivity().getWindow().setAttributes(lp);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.linear_choose_mongth:
				// Dims the window to 0.4 before showing the picker. This file never restores the
				// alpha itself.
				backgroundAlpha(0.4f);
				pwTime.showAtLocation(tv_month, Gravity.BOTTOM, 0, 0, new Date());
				break;
			case R.id.linear_team:
				// The team screen opens only after a response has supplied a nonzero positionType.
				// It receives that value together with the displayed month.
				if (positionType != 0) {
					Intent intent = new Intent(getActivity(), CrmWebViewActivity.class);
					intent.putExtra("positionType", positionType);
					intent.putExtra("date", tv_month.getText().toString());
					startActivity(intent);
				}
				break;
		}
	}
}
