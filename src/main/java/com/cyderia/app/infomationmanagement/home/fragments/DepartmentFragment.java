/*
 * Builds the contacts tree grouped by department, filled once when the view is first created. On
 * the first load the tree comes from queryContactsList by POST, and the raw JSON is saved to
 * preferences together with the IS_SAVE_DEPT_CONCAT flag. Later loads parse that stored string and
 * skip the network. Each entry in "list" becomes a Group named by deptName, with its personList
 * parsed into User children. Tapping a child opens the contact detail screen with that User as a
 * Serializable extra.
 */
package com.cyderia.app.infomationmanagement.home.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.cyderia.app.infomationmanagement.R;
import com.cyderia.app.infomationmanagement.home.activities.ConcatDetialActivity;
import com.cyderia.app.infomationmanagement.home.adapters.DepartmentAdapter;
import com.cyderia.app.infomationmanagement.home.bean.Group;
import com.cyderia.app.infomationmanagement.home.bean.User;
import com.cyderia.app.infomationmanagement.home.widgets.IphoneTreeView;
import com.cyderia.app.infomationmanagement.utils.NetWorkUtils;
import com.cyderia.app.infomationmanagement.utils.PreferenceUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录部门
 */
public class DepartmentFragment extends Fragment {
	private View convertView;
	private IphoneTreeView mIphoneTreeView;
	private DepartmentAdapter mExpAdapter;
	/**
	 * Only appended to and never cleared; it is filled once, because getContactList runs only when
	 * the view is first inflated.
	 */
	private List<Group> listGroup = new ArrayList<Group>();
	private TextView tv_layout_empty;
	private View emptyView;
	private ProgressBar pb;
	private HttpUtils httpUtils;
	private DbUtils db;

	/** 创建Fragment */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Setup and loading happen only on first inflation; later calls return the kept view
		// without fetching again.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.fragment_department,
					container, false);
			initView(convertView);
			getContactList();
		}
		ViewGroup viewParent = (ViewGroup) convertView.getParent();
		if (viewParent != null) {
			viewParent.removeView(convertView);
		}
		return convertView;
	}

	private void initView(View view) {
		httpUtils = new HttpUtils();
		mIphoneTreeView = (IphoneTreeView) view
				.findViewById(R.id.iphone_tree_view);
		emptyView = view.findViewById(R.id.layout_emptyview);
		tv_layout_empty = (TextView) view.findViewById(R.id.layout_tv_emptyview);
		pb = (ProgressBar) view.findViewById(R.id.pb_emptyview);

		// The tree is given a header layout inflated against itself, without attaching it.
		mIphoneTreeView.setHeaderView(LayoutInflater.from(getActivity())
				.inflate(R.layout.fragment_constact_head_view,
						mIphoneTreeView, false));
		// A null indicator removes the default expand arrow from group rows.
		mIphoneTreeView.setGroupIndicator(null);
		mIphoneTreeView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View view,
					int groupPosition, int childPosition, long id) {
				Intent intent = new Intent(getActivity(),
						ConcatDetialActivity.class);
				// The cast requires User to be Serializable, or putting the extra throws
				// ClassCastException.
				intent.putExtra(
						"user",
						(Serializable) listGroup.get(groupPosition)
								.getChildList().get(childPosition));
				startActivity(intent);
				return true;
			}
		});
	}

	private void getContactList() {
		// Once the flag is set, the contacts come from the stored JSON and the network is not
		// used.
		if (!PreferenceUtils.loadBool(getActivity(),
				PreferenceUtils.IS_SAVE_DEPT_CONCAT)) {
			if (NetWorkUtils.isNetworkAvailable(getActivity())) {
				RequestParams params = new RequestParams();
				params.addBodyParameter("staffid",
						PreferenceUtils.loadUser(getActivity(),
								PreferenceUtils.STAFFID));
				httpUtils.send(HttpRequest.HttpMethod.POST,
						"http://app.example/mstps/contacts/queryContactsList",
						params, new RequestCallBack<String>() {

							@Override
							public void onSuccess(
									ResponseInfo<String> responseInfo) {
								String json = responseInfo.result;
								// Empty bodies and bodies containing "<html" are rejected before
								// parsing, so only JSON reaches JSON.parseObject.
								if (!TextUtils.isEmpty(json)
										&& !json.contains("<html")) {
									Log.i("123", "通讯录json:" + json);
									JSONObject obj = JSON.parseObject(json);
									int result = obj.getInteger("result");
									String message = obj.getString("message");
									if (result == 1) {
										JSONArray list = obj
												.getJSONArray("list");
										// Departments keep the server's order, and each one
										// becomes a single group.
										for (int i = 0; i < list.size(); i++) {
											Group group = new Group();
											JSONObject dobj = list
													.getJSONObject(i);
											group.setGroupName(dobj
													.getString("deptName"));
											JSONArray parray = dobj
													.getJSONArray("personList");
											List<User> users = JSON.parseArray(
													parray.toJSONString(),
													User.class);
											Log.i("123", parray.toJSONString());
											group.setChildList(users);
											listGroup.add(group);
										}
										mExpAdapter = new DepartmentAdapter(
												getActivity(), listGroup,
												mIphoneTreeView, getActivity());
										mIphoneTreeView.setAdapter(mExpAdapter);
										emptyView.setVisibility(View.GONE);
										// The string is stored before the flag, so whenever the
										// flag reads true the cached JSON has already been saved.
										PreferenceUtils.saveStr(
												getActivity(),
												PreferenceUtils.CONCAT, json);
										PreferenceUtils
												.saveBool(
														getActivity(),
														PreferenceUtils.IS_SAVE_DEPT_CONCAT,
														true);
									} else {
										// When result is not 1, the server's message is shown in
										// place of the tree and nothing is cached.
										tv_layout_empty.setText(message);
										tv_layout_empty.setVisibility(View.VISIBLE);
										pb.setVisibility(View.GONE);
									}
								} else {
									tv_layout_empty.setText("返回数据为空");
									tv_layout_empty.setVisibility(View.VISIBLE);
									pb.setVisibility(View.GONE);
								}
							}

							@Override
							public void onFailure(HttpException e, String s) {
								tv_layout_empty.setText("服务器错误：" + s);
								tv_layout_empty.setVisibility(View.VISIBLE);
								pb.setVisibility(View.GONE);
							}
						});
			} else {
				// Without network there is no cache to fall back on here, so only the spinner is
				// hidden after the dialog.
				NetWorkUtils.noNetDialog(getActivity());
				pb.setVisibility(View.GONE);
			}
		} else {
			// 已缓存通讯录时直接从本地读取
			JSONArray list = JSON
					.parseObject(
							PreferenceUtils.loadStr(getActivity(),
									PreferenceUtils.CONCAT))
					.getJSONArray("list");
			// Same parsing as the network path, which relies on the stored JSON containing a
			// "list" array of deptName/personList objects.
			for (int i = 0; i < list.size(); i++) {
				Group group = new Group();
				JSONObject dobj = list.getJSONObject(i);
				group.setGroupName(dobj.getString("deptName"));
				JSONArray parray = dobj.getJSONArray("personList");
				List<User> users = JSON.parseArray(parray.toJSONString(),
						User.class);
				group.setChildList(users);
				listGroup.add(group);
			}
			// The adapter gets the activity twice, once as the context and once as a second
			// argument.
			mExpAdapter = new DepartmentAdapter(getActivity(), listGroup,
					mIphoneTreeView, getActivity());
			mIphoneTreeView.setAdapter(mExpAdapter);
			emptyView.setVisibility(View.GONE);
		}
	}
}
