/*
 * Shows every contact in one list. The first time, it asks the server for the contact list,
 * flattens the groups into one list of User, stores that list in the local database and sets a
 * preference flag; after that it reads straight from the database. onCreateView builds the views
 * once and calls getWorkmateList, which picks the cache, the network, or a no-network dialog. Both
 * the network path and the cache path end in showUsers, which fills the users field that the
 * adapter and onItemClick share. Failures go through showError, which swaps the spinner for a
 * message.
 */
package com.cyderia.app.infomationmanagement.home.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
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
import com.cyderia.app.infomationmanagement.home.bean.User;
import com.cyderia.app.infomationmanagement.utils.DBManager;
import com.cyderia.app.infomationmanagement.utils.NetWorkUtils;
import com.cyderia.app.infomationmanagement.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录同事：通讯录里的全部人员，首次取到后存入本地 User 表，之后从本地读取
 */
public class WorkmateFragment extends Fragment implements AdapterView.OnItemClickListener {
	/**
	 * The root view is kept across onCreateView calls, so the layout is inflated and the list is
	 * loaded only once per fragment instance.
	 */
	private View convertView;
	private ListView lv;
	private View emptyView;
	private TextView tv_layout_empty;
	private ProgressBar pb;
	private DbUtils db;
	/**
	 * Starts empty so the adapter and item clicks never see null; showUsers replaces it with the
	 * database contents.
	 */
	private List<User> users = new ArrayList<User>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.fragment_workmate, container, false);
			lv = (ListView) convertView.findViewById(R.id.workmate_lv);
			emptyView = convertView.findViewById(R.id.layout_emptyview);
			tv_layout_empty = (TextView) convertView.findViewById(R.id.layout_tv_emptyview);
			pb = (ProgressBar) convertView.findViewById(R.id.pb_emptyview);
			lv.setOnItemClickListener(this);
			db = DBManager.dbUtils(getActivity());
			getWorkmateList();
		}
		// A reused root may still be attached to the previous container, and Android refuses to
		// add a view that already has a parent, so it is detached here first.
		ViewGroup viewParent = (ViewGroup) convertView.getParent();
		if (viewParent != null) {
			viewParent.removeView(convertView);
		}
		return convertView;
	}

	private void getWorkmateList() {
		// Once the flag is true, this method does not contact the server; the database copy is
		// shown even if it is empty.
		if (PreferenceUtils.loadBool(getActivity(), PreferenceUtils.IS_SAVE_CONCAT)) {
			showUsers();
		} else if (NetWorkUtils.isNetworkAvailable(getActivity())) {
			RequestParams params = new RequestParams();
			params.addBodyParameter("staffid", PreferenceUtils.loadUser(getActivity(), PreferenceUtils.STAFFID));
			new HttpUtils().send(HttpRequest.HttpMethod.POST, "http://app.example/mstps/contacts/queryContactsList",
					params, new RequestCallBack<String>() {
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							String json = responseInfo.result;
							// An empty body or an HTML page is not JSON, so both are rejected
							// before parseObject is tried.
							if (TextUtils.isEmpty(json) || json.contains("<html")) {
								showError("返回数据为空");
								return;
							}
							JSONObject obj = JSON.parseObject(json);
							// Only result 1 counts as success; any other value shows the server's
							// message instead of a list.
							if (obj.getInteger("result") != 1) {
								showError(obj.getString("message"));
								return;
							}
							JSONArray list = obj.getJSONArray("list");
							List<User> all = new ArrayList<User>();
							// The reply groups people: each element of list carries its own
							// personList, and all of them are appended into one flat list, e.g.
							// two groups of 3 and 5 people give 8 users.
							for (int i = 0; i < list.size(); i++) {
								all.addAll(JSON.parseArray(list.getJSONObject(i).getJSONArray("personList").toJSONString(), User.class));
							}
							// The database is written before the flag is saved, so if the app
							// stops between the two steps, the next visit downloads the list
							// again.
							DBManager.saveUser(db, all);
							PreferenceUtils.saveBool(getActivity(), PreferenceUtils.IS_SAVE_CONCAT, true);
							showUsers();
						}

						@Override
						public void onFailure(HttpException e, String s) {
							showError("服务器错误：" + s);
						}
					});
		} else {
			// Without a network only the spinner is hidden; the empty view's text is left as it
			// is.
			NetWorkUtils.noNetDialog(getActivity());
			pb.setVisibility(View.GONE);
		}
	}

	private void showUsers() {
		List<User> saved = DBManager.getUsers(db);
		// A null result from the database keeps the current list instead of putting null into the
		// field.
		if (saved != null) {
			users = saved;
		}
		// The adapter reads the users field on every call, so it reflects the list assigned just
		// above; row views come from DepartmentAdapter.userView.
		lv.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return users.size();
			}

			@Override
			public Object getItem(int position) {
				return users.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				return DepartmentAdapter.userView(getActivity(), users.get(position), convertView, parent);
			}
		});
		// Hides the whole empty/progress area once a list is set, even when the list has no rows.
		emptyView.setVisibility(View.GONE);
	}

	/**
	 * Leaves the empty view visible and replaces the spinner with the message text.
	 */
	private void showError(String message) {
		tv_layout_empty.setText(message);
		tv_layout_empty.setVisibility(View.VISIBLE);
		pb.setVisibility(View.GONE);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(getActivity(), ConcatDetialActivity.class);
		// The position indexes the same users list the adapter shows; the whole User is passed,
		// which works because User is Serializable.
		intent.putExtra("user", users.get(position));
		startActivity(intent);
	}
}
