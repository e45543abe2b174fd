/*
 * Lists the staff member's feedback entries requested with status 1, pages through them with
 * pull-to-refresh, and opens FeedBackDetailActivity for a tapped row. initData creates the shared
 * HttpUtils, fires the first query, then registers the refresh and item listeners. queryAdvise
 * POSTs the staff id, page and status. Page 0 replaces the contents of data, later pages append to
 * it, and the adapter built over that same list is notified. Both pull directions end the refresh
 * animation after a fixed one-second delay, whether or not a response has arrived.
 */
package com.cyderia.app.infomationmanagement.mine.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.cyderia.app.infomationmanagement.R;
import com.cyderia.app.infomationmanagement.base.BaseActivity;
import com.cyderia.app.infomationmanagement.mine.adapters.FeedBackAdapter;
import com.cyderia.app.infomationmanagement.mine.bean.FeedBack;
import com.cyderia.app.infomationmanagement.pullrefresh.OnRefreshListener;
import com.cyderia.app.infomationmanagement.pullrefresh.PullRefreshLayout;
import com.cyderia.app.infomationmanagement.utils.NetWorkUtils;
import com.cyderia.app.infomationmanagement.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

public class HistoryActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener, OnRefreshListener {
	private FeedBackAdapter adapter;
	private HttpUtils httpUtils;
	/**
	 * Mutated in place, never reassigned, because the adapter wraps this list and onItemClick
	 * indexes it by row position.
	 */
	private List<FeedBack> data = new ArrayList<>();
	/**
	 * Zero-based page index sent with each request. For example, two pull-ups take it from 0 to 2;
	 * if page 2 fails, it drops back to 1, so the next pull-up asks for 2 again.
	 */
	private int page = 0;
	@ViewInject(R.id.tv_activity_concat_title)
	private TextView tv_title;
	@ViewInject(R.id.meeting_lv)
	private ListView lv;
	@ViewInject(R.id.refresh_layout)
	private PullRefreshLayout mRefreshLayout;
	@ViewInject(R.id.suggestion_header)
	private LinearLayout linear_title;
	@ViewInject(R.id.layout_emptyview)
	private View empty_view;
	@ViewInject(R.id.layout_tv_emptyview)
	private TextView tv_empty_view;
	@ViewInject(R.id.pb_emptyview)
	private ProgressBar pb_empty_view;
	/**
	 * Any message only stops the refresh indicator, and it carries no data.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			mRefreshLayout.onRefreshComplete();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_meeting);
		ViewUtils.inject(this);
		initData();
	}

	public void initData() {
		tv_title.setText("历史回复");
		linear_title.setVisibility(View.VISIBLE);
		// Created before queryAdvise, which sends through this field, and reused for every later
		// page.
		httpUtils = new HttpUtils();
		queryAdvise();
		mRefreshLayout.setOnRefreshListener(this);
		lv.setOnItemClickListener(this);
	}

	public void queryAdvise() {
		if (NetWorkUtils.isNetworkAvailable(this)) {
			RequestParams params = new RequestParams();
			params.addBodyParameter("staffid", PreferenceUtils.loadUser(this, PreferenceUtils.STAFFID));
			params.addBodyParameter("page", page + "");
			params.addBodyParameter("status", "1");
			httpUtils.send(HttpRequest.HttpMethod.POST, "http://tps.example/mstps/advise/adviseList", params, new RequestCallBack<String>() {
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					String json = responseInfo.result;
					Log.i("123", "json:" + json);
					JSONObject obj = JSON.parseObject(json);
					if (obj.getInteger("result") == 1) {
						JSONArray array = obj.getJSONArray("list");
						List<FeedBack> list = JSON.parseArray(array.toJSONString(), FeedBack.class);
						// Clearing only on page 0 makes pull-down replace the list and pull-up
						// extend it. For example, 10 rows plus a page of 5 gives 15, and a
						// pull-down returning 10 gives 10.
						if (page == 0)
							data.clear();
						data.addAll(list);
						// The empty message appears only when the combined list is empty; a later
						// page returning nothing keeps the rows already shown.
						if (data.size() == 0) {
							tv_empty_view.setText("暂无历史回复");
							tv_empty_view.setVisibility(View.VISIBLE);
							pb_empty_view.setVisibility(View.GONE);
						} else if (data.size() > 0) {
							// The adapter is built once, on the first non-empty result;
							// afterwards, notifying it is enough because it holds the same data
							// list.
							if (adapter == null) {
								adapter = new FeedBackAdapter(data, HistoryActivity.this);
								lv.setAdapter(adapter);
							}
							adapter.notifyDataSetChanged();
							empty_view.setVisibility(View.GONE);
						}

					}
				}

				@Override
				public void onFailure(HttpException e, String s) {
					// Undoes the pull-up increment so page keeps naming the last page that loaded;
					// it never goes below 0.
					if (page > 0) page--;
					tv_empty_view.setText("服务器错误：" + s);
					tv_empty_view.setVisibility(View.VISIBLE);
					pb_empty_view.setVisibility(View.GONE);
				}
			});
		} else {
			NetWorkUtils.noNetDialog(this);
			empty_view.setVisibility(View.GONE);
		}
	}

	public void btnClick(View v) {
		finish();
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, FeedBackDetailActivity.class);
		// position maps straight into data because the adapter was built over that list in the
		// same order.
		intent.putExtra("feedbackid", data.get(position).getFeedbackid());
		startActivity(intent);
	}

	@Override
	public void onPullDownRefresh() {
		page = 0;
		queryAdvise();
		// The one-second delay is fixed and does not wait for queryAdvise's response.
		mHandler.sendEmptyMessageDelayed(0, 1000);
	}

	@Override
	public void onPullUpRefresh() {
		page++;
		queryAdvise();
		mHandler.sendEmptyMessageDelayed(0, 1000);
	}
}
