/*
 * Shows the logged-in user's profile page. On every resume it checks for a stored staff id; if
 * there is one, it shows the saved position and department, then POSTs the id to a person-info
 * endpoint. From the JSON reply it fills in the name and avatar and writes bank, phone, name and
 * ticket back into preferences. A loading overlay is shown before that request and hidden on each
 * outcome. Row taps open feature screens only when a staff id is stored, and otherwise open the
 * login screen; coming back from the user-info screen fetches the profile again.
 */
package com.cyderia.app.infomationmanagement.mine.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.cyderia.app.infomationmanagement.R;
import com.cyderia.app.infomationmanagement.login.LoginActivity;
import com.cyderia.app.infomationmanagement.mine.activities.CollectActivity;
import com.cyderia.app.infomationmanagement.mine.activities.MeansActivity;
import com.cyderia.app.infomationmanagement.mine.activities.SettingActivity;
import com.cyderia.app.infomationmanagement.mine.activities.SuggestionActivity;
import com.cyderia.app.infomationmanagement.mine.activities.TeamActivity;
import com.cyderia.app.infomationmanagement.mine.activities.UserInfoActivity;
import com.cyderia.app.infomationmanagement.utils.PreferenceUtils;
import com.cyderia.app.infomationmanagement.utils.T;
import com.squareup.picasso.Picasso;

public class MineFragment extends Fragment implements View.OnClickListener {
	/**
	 * These four hold the values from the last successful profile reply and stay empty until one
	 * arrives.
	 */
	private String str_bankname = "";
	private String str_banknum = "";
	private String name = "";
	private String phone = "";
	/**
	 * Matched in onActivityResult so that only a return from the user-info screen triggers a
	 * refetch.
	 */
	private static final int UPDATE_USER_REQUEST = 23;

	private HttpUtils httpUtils;

	/**
	 * Inflated once and kept for the fragment's lifetime, so view lookups, listeners and the
	 * HttpUtils instance are also set up only once.
	 */
	private View convertView;

	private TextView tv_name, tv_position, tv_department, tv_profit, tv_no_login, tv_phone;

	private RelativeLayout rl_info, rl_tousu, rl_setting, rl_heart, rl_team, rl_ziliao;

	private ImageView iv_default_icon;

	private View emptyView;
	/**
	 * Server-relative avatar path from the last reply, passed to UserInfoActivity and appended to
	 * the server host for Picasso.
	 */
	private String photo;
	private String position;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.fragment_mine, container, false);
			initView(convertView);
		}

		// A cached view can still be attached to the container it was last shown in; detaching it
		// first lets the framework add it to the new container, which Android would otherwise
		// reject because the child already has a parent.
		ViewGroup viewParent = (ViewGroup) convertView.getParent();
		if (viewParent != null) {
			viewParent.removeView(convertView);
		}
		return convertView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Refetching on each resume means a login or profile edit made elsewhere shows up when the
		// user comes back.
		showUserInfo();
	}

	public void initView(View view) {
		tv_name = (TextView) view.findViewById(R.id.fragment_mine_name);
		tv_position = (TextView) view.findViewById(R.id.fragment_mine_zhiwei);
		tv_department = (TextView) view.findViewById(R.id.fragment_mine_bumen);
		rl_info = (RelativeLayout) view.findViewById(R.id.fragment_mine_rl_info);
		rl_tousu = (RelativeLayout) view.findViewById(R.id.fragment_mine_rl_tousu);
		rl_setting = (RelativeLayout) view.findViewById(R.id.fragment_mine_rl_setting);
		rl_heart = (RelativeLayout) view.findViewById(R.id.fragment_mine_rl_shoucang);
		rl_team = (RelativeLayout) view.findViewById(R.id.fragment_mine_rl_team);
		rl_ziliao = (RelativeLayout) view.findViewById(R.id.fragment_mine_rl_ziliao);
		tv_profit = (TextView) view.findViewById(R.id.tv_user_profit);
		emptyView = view.findViewById(R.id.layout_emptyview);
		iv_default_icon = (ImageView) view.findViewById(R.id.mine_default_avatar);
		tv_no_login = (TextView) view.findViewById(R.id.tv_no_login);
		tv_phone = (TextView) view.findViewById(R.id.tv_phone);

		rl_info.setOnClickListener(this);
		rl_tousu.setOnClickListener(this);
		rl_setting.setOnClickListener(this);
		rl_team.setOnClickListener(this);
		rl_heart.setOnClickListener(this);
		rl_ziliao.setOnClickListener(this);

		// One HttpUtils serves every profile request this fragment sends.
		httpUtils = new HttpUtils();

		// 测试账号不开放功能
		if (PreferenceUtils.loadStr(getActivity(), PreferenceUtils.USER_NAME).contains("测试账号_车险") ||
				PreferenceUtils.loadStr(getActivity(), PreferenceUtils.USER_NAME).equals("10000001") ||
				PreferenceUtils.loadStr(getActivity(), PreferenceUtils.USER_NAME).equals("10000002") ||
				PreferenceUtils.loadStr(getActivity(), PreferenceUtils.USER_NAME).equals("10000003") ||
				PreferenceUtils.loadStr(getActivity(), PreferenceUtils.USER_NAME).equals("10000004") ||
				PreferenceUtils.loadStr(getActivity(), PreferenceUtils.USER_NAME).equals("10000005") ||
				PreferenceUtils.loadStr(getActivity(), PreferenceUtils.USER_NAME).equals("10000006") ||
				PreferenceUtils.loadStr(getActivity(), PreferenceUtils.USER_NAME).equals("10000007") ||
				PreferenceUtils.loadStr(getActivity(), PreferenceUtils.USER_NAME).equals("10000008") ||
				PreferenceUtils.loadStr(getActivity(), PreferenceUtils.USER_NAME).equals("10000009")) {
			// Matching accounts lose the info, complaint, team and favourites rows, while setting
			// and materials stay clickable; the check runs only when the view is first built.
			disable();
		}

		// ACTION_DIAL opens the dialer with the number filled in and leaves the call itself to the
		// user.
		tv_phone.setOnClickListener(new View.OnClickListener()

									{
										@Override
										public void onClick(View v) {
											// 直接拨号
											Intent dialIntent = new Intent(Intent.ACTION_DIAL,
													Uri.parse("tel:4000000000"));
											startActivity(dialIntent);
										}
									}
		);
	}

	/**
	 * Shows the overlay, then branches on the stored staff id: with one it sends the request and
	 * updates views from the reply, without one it shows the not-logged-in prompt.
	 */
	public void getUserInfo() {
		if (emptyView.getVisibility() == View.GONE) {
			emptyView.setVisibility(View.VISIBLE);
		}
		if (!TextUtils.isEmpty(PreferenceUtils.loadUser(getActivity(), PreferenceUtils.STAFFID))) {
			tv_no_login.setVisibility(View.GONE);
			tv_position.setText(PreferenceUtils.loadUser(getActivity(), PreferenceUtils.POSITION));
			tv_department.setText(PreferenceUtils.loadUser(getActivity(), PreferenceUtils.DEPARTMENT));

			RequestParams params = new RequestParams();
			params.addBodyParameter("staffid", PreferenceUtils.loadUser(getActivity(), PreferenceUtils.STAFFID));
			// The request is asynchronous, so this method returns before any of the fields below
			// are set.
			httpUtils.send(HttpRequest.HttpMethod.POST, "http://app-server.example/mstps/fastCarApi/getPersonInfo",
					params, new RequestCallBack<String>() {
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					// The reply can arrive after the fragment has left its activity, and the
					// preference writes and Picasso below all need a non-null activity.
					if (getActivity() == null) {
						return;
					}
					String json = responseInfo.result;
					// 响应中含有 ticket 和银行卡号，不写入日志
					Log.i("123", "mineFragment---json received");

					// An empty body or one containing an HTML page is treated as a server failure
					// instead of being parsed as JSON.
					if (!TextUtils.isEmpty(json) && !json.contains("<html")) {
						JSONObject obj = JSON.parseObject(json);
						tv_profit.setVisibility(View.GONE);

						// fastjson's getString yields null for a missing key, so these fields can
						// become null.
						str_bankname = obj.getString("bankname");
						str_banknum = obj.getString("banknum");
						position = obj.getString("position");
						photo = obj.getString("photo");
						name = obj.getString("name");
						phone = obj.getString("phone");

						// Stored so that other screens can read the bank details, phone, name and
						// ticket without repeating the request.
						PreferenceUtils.saveStr(getActivity(), PreferenceUtils.BANK_NAME, str_bankname);
						PreferenceUtils.saveStr(getActivity(), PreferenceUtils.BANK_NUM, str_banknum);
						PreferenceUtils.saveLoginUser(getActivity(), PreferenceUtils.PHONE, phone);
						PreferenceUtils.saveLoginUser(getActivity(), PreferenceUtils.NAME, name);
						PreferenceUtils.saveLoginUser(getActivity(), PreferenceUtils.TICKET, obj.getString("ticket"));

						tv_name.setText(name);

						// For example a photo of "/img/a.png" loads from the server host plus that
						// path; fit() scales it to the ImageView, and a failed load shows the
						// error drawable.
						if (!TextUtils.isEmpty(photo)) {
							Picasso.with(getActivity()).load("http://app-server.example" + photo).error(R.drawable
									.icon_loaning_error).fit().into(iv_default_icon);
						} else {
							if (!TextUtils.isEmpty(photo)) {
								Picasso.with(getActivity()).load("http://app-server.example" + photo).error(R.drawable
										.icon_loaning_error).fit().into(iv_default_icon);
							}
						}
						emptyView.setVisibility(View.GONE);
					} else {
						// The toast tells the user why nothing changed, and the overlay is hidden
						// so the page stays usable.
						T.showShort(getActivity(), "服务器系统错误");
						emptyView.setVisibility(View.GONE);
					}
				}

				@Override
				public void onFailure(HttpException e, String s) {
					// On a network failure the overlay is hidden and the views keep whatever they
					// showed before.
					emptyView.setVisibility(View.GONE);

				}
			});
		} else {
			tv_no_login.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
		}
	}

	public void showUserInfo() {
		getUserInfo();

	}

	/**
	 * Only blocks taps on these rows; they stay visible.
	 */
	public void disable() {
		rl_info.setEnabled(false);
		rl_tousu.setEnabled(false);
		rl_team.setEnabled(false);
		rl_heart.setEnabled(false);
	}

	@Override
	public void onClick(View v) {
		// An empty staff id means nobody is logged in, so any row sends the user to login instead.
		if (!TextUtils.isEmpty(PreferenceUtils.loadUser(getActivity(), PreferenceUtils.STAFFID))) {
			switch (v.getId()) {
				case R.id.fragment_mine_rl_info:
					Intent intent = new Intent(getActivity(), UserInfoActivity.class);
					intent.putExtra("photo", photo);
					// Started for a result so that onActivityResult can reload the profile after
					// edits.
					startActivityForResult(intent, UPDATE_USER_REQUEST);
					break;
				case R.id.fragment_mine_rl_ziliao:
					Intent intent1 = new Intent(getActivity(), MeansActivity.class);
					startActivity(intent1);
					break;
				case R.id.fragment_mine_rl_shoucang:
					Intent intent6 = new Intent(getActivity(), CollectActivity.class);
					startActivity(intent6);
					break;
				case R.id.fragment_mine_rl_tousu:
					Intent intent4 = new Intent(getActivity(), SuggestionActivity.class);
					startActivity(intent4);
					break;
				case R.id.fragment_mine_rl_setting:
					Intent intent5 = new Intent(getActivity(), SettingActivity.class);
					startActivity(intent5);
					break;
				case R.id.fragment_mine_rl_team:
					Intent intent2 = new Intent(getActivity(), TeamActivity.class);
					startActivity(intent2);
					break;
			}
		} else {
			Intent intent = new Intent(getActivity(), LoginActivity.class);
			startActivity(intent);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The profile is reloaded whatever the result code is, including when the user simply
		// backs out.
		if (requestCode == UPDATE_USER_REQUEST) {
			showUserInfo();
		}
	}
}
