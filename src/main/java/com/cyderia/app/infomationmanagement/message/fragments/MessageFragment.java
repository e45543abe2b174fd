/*
 * Builds the message tab, which has two entries: one opens the notice screen and the other opens
 * MessageUkActivity. A tap goes to the login screen instead when no staff id is saved. Both
 * entries are disabled for specific saved user names.
 */
package com.cyderia.app.infomationmanagement.message.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyderia.app.infomationmanagement.R;
import com.cyderia.app.infomationmanagement.login.LoginActivity;
import com.cyderia.app.infomationmanagement.message.activities.MessageNoticeActivity;
import com.cyderia.app.infomationmanagement.message.activities.MessageUkActivity;
import com.cyderia.app.infomationmanagement.utils.PreferenceUtils;

/**
 * 消息模块fragment
 */
public class MessageFragment extends Fragment implements
		 View.OnClickListener {
	/**
	 * The root view is inflated once and reused on later onCreateView calls after being detached
	 * from its old parent.
	 */
	private View convertView;
	private TextView tv_title;
	private RelativeLayout rl_tongzhi, rl_longhu;
	private ImageView iv_back;
	

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.fragment_message, container,
					false);
		}
		ViewGroup viewParent = (ViewGroup) convertView.getParent();
		if (viewParent != null) {
			viewParent.removeView(convertView);
		}
		// Unlike the other setup work, initView runs on every onCreateView call, so listeners, the
		// title and the account check are reapplied each time.
		initView(convertView);
		return convertView;
	}
	

	public void initView(View view) {
		// The back icon is looked up on the field rather than the parameter. The two are the same
		// view here because initView is only called with convertView.
		iv_back = (ImageView) convertView.findViewById(R.id.activity_concat_back);
		tv_title = (TextView) view.findViewById(R.id.tv_activity_concat_title);
		rl_tongzhi = (RelativeLayout) view.findViewById(R.id.fragment_message_rl_02);
		rl_longhu = (RelativeLayout) view.findViewById(R.id.fragment_message_rl_04);
		tv_title.setText("消息");
		tv_title.setTextSize(18);
		iv_back.setVisibility(View.GONE);
		rl_tongzhi.setOnClickListener(this);

		rl_longhu.setOnClickListener(this);
		
		// 测试账号禁用入口
		if (PreferenceUtils.loadStr(getActivity(),PreferenceUtils.USER_NAME).contains("测试账号_车险")
				|| PreferenceUtils.loadStr(getActivity(),PreferenceUtils.USER_NAME).equals("10000001")
				|| PreferenceUtils.loadStr(getActivity(),PreferenceUtils.USER_NAME).equals("10000002")
				|| PreferenceUtils.loadStr(getActivity(),PreferenceUtils.USER_NAME).equals("10000003")
				|| PreferenceUtils.loadStr(getActivity(),PreferenceUtils.USER_NAME).equals("10000004")
				|| PreferenceUtils.loadStr(getActivity(),PreferenceUtils.USER_NAME).equals("10000005")
				|| PreferenceUtils.loadStr(getActivity(),PreferenceUtils.USER_NAME).equals("10000006")
				|| PreferenceUtils.loadStr(getActivity(),PreferenceUtils.USER_NAME).equals("10000007")
				|| PreferenceUtils.loadStr(getActivity(),PreferenceUtils.USER_NAME).equals("10000008")
				|| PreferenceUtils.loadStr(getActivity(),PreferenceUtils.USER_NAME).equals("10000009")) {
			// The name matches if it contains the test-account label or equals one of nine listed
			// numbers. The saved name is reloaded for each comparison.
			disable();
		}
	}

	public void disable() {
		// A disabled view does not deliver clicks, so onClick never runs for these rows.
		rl_tongzhi.setEnabled(false);
		rl_longhu.setEnabled(false);
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = null;
		// With no saved staff id, either row leads to login regardless of which one was tapped.
		if (!TextUtils.isEmpty(PreferenceUtils.loadUser(getActivity(), PreferenceUtils.STAFFID))) {
			switch (v.getId()) {
			case R.id.fragment_message_rl_02:
				intent = new Intent(getActivity(), MessageNoticeActivity.class);
				break;
			case R.id.fragment_message_rl_04:
				intent = new Intent(getActivity(), MessageUkActivity.class);
				break;
			}
		}else {
			intent = new Intent(getActivity(), LoginActivity.class);
		}
		// intent stays null only when a logged-in user taps a view whose id is not one of the two
		// cases.
		if (intent != null) {
			startActivity(intent);
		}
	}

	
}
