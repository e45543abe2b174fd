/*
 * Shows a paged list of Apply records loaded by POST, for either the applications the user
 * submitted or the ones sent to the user. The "applyType" argument picks the source: type 1 uses
 * get_apply and shows the add button, and any other value uses get_receive. The shared page
 * counter is reset to 1 by pull-down and by onStart, raised by pull-up, and lowered again by the
 * callbacks when a later page is empty or the request fails. Rows accumulate in data, which backs
 * a newly built adapter after each successful response. Tapping a row opens the detail screen with
 * that row's id and the type.
 */
package com.cyderia.app.infomationmanagement.home.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.cyderia.app.infomationmanagement.R;
import com.cyderia.app.infomationmanagement.home.activities.ApplyTypeActivity;
import com.cyderia.app.infomationmanagement.home.activities.DepartureRequestDetailActivity;
import com.cyderia.app.infomationmanagement.home.adapters.DepartureRequestAdapter;
import com.cyderia.app.infomationmanagement.home.bean.Apply;
import com.cyderia.app.infomationmanagement.pullrefresh.OnRefreshListener;
import com.cyderia.app.infomationmanagement.pullrefresh.PullRefreshLayout;
import com.cyderia.app.infomationmanagement.utils.NetWorkUtils;
import com.cyderia.app.infomationmanagement.utils.PreferenceUtils;
import com.cyderia.app.infomationmanagement.utils.T;

import java.util.ArrayList;
import java.util.List;

/**
 * 由我提交的（type 为 1）或提交给我的申请列表
 * 
 */
public class ApplyByMeFragment extends Fragment implements View.OnClickListener,
		AdapterView.OnItemClickListener, OnRefreshListener {
	/**
	 * Inflated once and kept, so re-creating the fragment's view reuses the same layout and its
	 * current list.
	 */
	private View convertView;
	private ListView lv;
	private View empty_view, suggestion_header;
	private TextView tv_emptyView;
	private ProgressBar pb_emptyview;
	/**
	 * Holds every row loaded so far across pages; onItemClick indexes it by list position, so it
	 * must match what the adapter shows.
	 */
	private List<Apply> data = new ArrayList<Apply>();
	private boolean isHave = true;
	private PullRefreshLayout mRefreshLayout;
	/**
	 * One-based page number sent as the "page" parameter; it is changed before the request goes
	 * out and rolled back when the request yields nothing.
	 */
	private int page = 1;

	/**
	 * 1 selects the submitted-by-me list and any other value the sent-to-me list; onItemClick also
	 * passes it to the detail screen.
	 */
	private int type;
	private LinearLayout linear_add;
	private DepartureRequestAdapter adapter;
	private HttpUtils httpUtils;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.activity_crm_person,
					container, false);
		}
		// A view can have only one parent, so the kept view is detached from its previous
		// container before it is returned again.
		ViewGroup viewParent = (ViewGroup) convertView.getParent();
		if (viewParent != null) {
			viewParent.removeView(convertView);
		}
		// Runs on every view creation, so view references and type are refreshed even when
		// convertView is reused.
		initView(convertView);
		return convertView;
	}

	private ImageView layout_iv_emptyview;

	private void initView(View view) {
		lv = (ListView) view.findViewById(R.id.add_person_lv);
		empty_view = view.findViewById(R.id.layout_emptyview);
		tv_emptyView = (TextView) view.findViewById(R.id.layout_tv_emptyview);
		pb_emptyview = (ProgressBar) view.findViewById(R.id.pb_emptyview);
		mRefreshLayout = (PullRefreshLayout) view
				.findViewById(R.id.refresh_layout);
		layout_iv_emptyview = (ImageView) view
				.findViewById(R.id.layout_iv_emptyview);
		linear_add = (LinearLayout) view.findViewById(R.id.linear_add);
		suggestion_header = view.findViewById(R.id.suggestion_header);
		// 签批页的标签页：隐藏审核中页布局带的标题栏，签批页自己有标题栏
		((View) view.findViewById(R.id.tv_activity_concat_title).getParent()).setVisibility(View.GONE);

		// The fragment must be created with an arguments Bundle; without one, getArguments()
		// returns null and this line throws.
		type = getArguments().getInt("applyType");
		page = 1;
	}

	@Override
	public void onStart() {
		super.onStart();
		// Because this runs on every onStart, returning from the detail or new-application screen
		// reloads page 1.
		initData();
	}

	public void initData() {
		page = 1;
		httpUtils = new HttpUtils();
		mRefreshLayout.setOnRefreshListener(this);
		lv.setOnItemClickListener(this);
		linear_add.setOnClickListener(this);
		suggestion_header.setVisibility(View.GONE);
		// Only type 1 shows the add button, which is the one view handled in onClick.
		if (type == 1) {
			linear_add.setVisibility(View.VISIBLE);
			getApplyByMeList();
		} else {
			linear_add.setVisibility(View.GONE);
			getApplyForMeList();
		}
	}

	/**
	 * Posts staffId and page, then on result == 1 parses "list" into Apply objects and merges them
	 * into data; any other result, a failure or no network shows an error state instead.
	 */
	public void getApplyByMeList() {
		if (NetWorkUtils.isNetworkAvailable(getActivity())) {
			RequestParams params = new RequestParams();
			params.addBodyParameter("staffId",
					PreferenceUtils.loadUser(getActivity(),
							PreferenceUtils.STAFFID));
			params.addBodyParameter("page", "" + page);
			httpUtils.send(HttpRequest.HttpMethod.POST,
					"http://app.example/mstps/document_mobile/develop/get_apply",
					params, new RequestCallBack<String>() {

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							String json = responseInfo.result;
							Log.i("123", "离职申请列表：" + json);
							JSONObject jsonObject = JSON.parseObject(json);
							int result = jsonObject.getInteger("result");
							String message = jsonObject.getString("message");
							if (result == 1) {
								JSONArray array = jsonObject.getJSONArray("list");
								List<Apply> list = JSON.parseArray(
										array.toJSONString(), Apply.class);
								// A page-1 response replaces the list rather than appending, which
								// makes pull-down act as a full refresh.
								if (page == 1) {
									data.clear();
								}
								// An empty page after the first means the end was reached;
								// lowering page makes the next pull-up request the same number
								// again, e.g. an empty page 3 resets page to 2.
								if (page != 1 && list.size() == 0) {
									T.showShort(getActivity(), "没有更多数据了");
									page--;
								} else {
									data.addAll(list);
									if (data.size() > 0) {
										adapter = new DepartureRequestAdapter(
												data, getActivity());
										lv.setAdapter(adapter);
										// Scrolls to index (page - 1) * 10; for page 3 that is row
										// 20, the first new row when each page holds 10 rows.
										lv.setSelection((page - 1) * 10);
										adapter.notifyDataSetChanged();
										empty_view.setVisibility(View.GONE);
									} else if (data.size() == 0) {
										adapter = new DepartureRequestAdapter(
												data, getActivity());
										lv.setAdapter(adapter);
										adapter.notifyDataSetChanged();
										pb_emptyview.setVisibility(View.GONE);
										layout_iv_emptyview
												.setImageResource(R.drawable.icon_no_apply);
										layout_iv_emptyview
												.setVisibility(View.VISIBLE);
									}
								}
							} else {
								// A server-side error also undoes the pull-up increment, so a
								// retry asks for the same page.
								if (page > 1) page--;
								pb_emptyview.setVisibility(View.GONE);
								tv_emptyView.setText(message);
								tv_emptyView.setVisibility(View.VISIBLE);
							}
						}

						@Override
						public void onFailure(HttpException e, String s) {
							if (page > 1) page--;
							pb_emptyview.setVisibility(View.GONE);
							tv_emptyView.setText("服务器错误\n" + s);
							tv_emptyView.setVisibility(View.VISIBLE);
							T.showShort(getActivity(), "服务器错误：" + s);
						}
					});
		} else {
			// Without network nothing is sent, so the increment is undone right away.
			if (page > 1) page--;
			NetWorkUtils.noNetDialog(getActivity());
			empty_view.setVisibility(View.GONE);
		}
	}

	/**
	 * Uses the same steps and page handling as getApplyByMeList against the get_receive endpoint;
	 * changes to one usually belong in the other.
	 */
	public void getApplyForMeList() {
		if (NetWorkUtils.isNetworkAvailable(getActivity())) {
			RequestParams params = new RequestParams();
			params.addBodyParameter("staffId",
					PreferenceUtils.loadUser(getActivity(),
							PreferenceUtils.STAFFID));
			params.addBodyParameter("page", "" + page);
			httpUtils.send(HttpRequest.HttpMethod.POST,
					"http://app.example/mstps/document_mobile/develop/get_receive",
					params, new RequestCallBack<String>() {

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							String json = responseInfo.result;
							Log.i("123", "提交给我的离职申请列表：" + json);
							JSONObject jsonObject = JSON.parseObject(json);
							int result = jsonObject.getInteger("result");
							String message = jsonObject.getString("message");
							if (result == 1) {
								JSONArray array = jsonObject.getJSONArray("list");
								List<Apply> list = JSON.parseArray(
										array.toJSONString(), Apply.class);
								if (page == 1) {
									data.clear();
								}
								if (page != 1 && list.size() == 0) {
									T.showShort(getActivity(), "没有更多数据了");
									page--;
								} else {
									data.addAll(list);
									if (data.size() > 0) {
										adapter = new DepartureRequestAdapter(
												data, getActivity());
										lv.setAdapter(adapter);
										lv.setSelection((page - 1) * 10);
										adapter.notifyDataSetChanged();
										empty_view.setVisibility(View.GONE);
									} else if (data.size() == 0) {
										adapter = new DepartureRequestAdapter(
												data, getActivity());
										lv.setAdapter(adapter);
										adapter.notifyDataSetChanged();
										pb_emptyview.setVisibility(View.GONE);
										layout_iv_emptyview
												.setImageResource(R.drawable.icon_no_apply);
										layout_iv_emptyview
												.setVisibility(View.VISIBLE);
									}
								}
							} else {
								if (page > 1) page--;
								pb_emptyview.setVisibility(View.GONE);
								tv_emptyView.setText(message);
								tv_emptyView.setVisibility(View.VISIBLE);
							}
						}

						@Override
						public void onFailure(HttpException e, String s) {
							if (page > 1) page--;
							pb_emptyview.setVisibility(View.GONE);
							tv_emptyView.setText("服务器错误\n" + s);
							tv_emptyView.setVisibility(View.VISIBLE);
							T.showShort(getActivity(), "服务器错误：" + s);
						}
					});
		} else {
			if (page > 1) page--;
			NetWorkUtils.noNetDialog(getActivity());
			empty_view.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.linear_add:
			Intent intent = new Intent(getActivity(), ApplyTypeActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position goes straight into data, which works because this fragment adds no header
		// rows to the list.
		Intent intent = new Intent(getActivity(),
				DepartureRequestDetailActivity.class);
		intent.putExtra("id", data.get(position).getId());
		intent.putExtra("type", type);
		startActivity(intent);
	}

	/**
	 * Receives the delayed empty message posted by the refresh callbacks and ends the pull
	 * animation.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			mRefreshLayout.onRefreshComplete();
		};
	};

	@Override
	public void onPullDownRefresh() {
		page = 1;
		if (type == 1) {
			getApplyByMeList();
		} else {
			getApplyForMeList();
		}
		// The indicator is closed after a fixed 1000 ms, independent of when the request actually
		// finishes.
		mHandler.sendEmptyMessageDelayed(0, 1000);
	}

	@Override
	public void onPullUpRefresh() {
		// Incremented before fetching; the callbacks lower it again if the page comes back empty
		// or the request fails.
		page++;
		if (type == 1) {
			getApplyByMeList();
		} else {
			getApplyForMeList();
		}
		mHandler.sendEmptyMessageDelayed(0, 1000);
	}
}
