/*
 * Shows a paged list of announcements fetched by POST from a notice service and opens a detail
 * screen when a row is tapped. queryAffiche sends the staff id, a collected flag and the current
 * page. Its callback either replaces the shared data list when page is 1 or appends to it
 * otherwise, then refreshes the adapter or shows an empty-state image. Pull-down resets page to 1
 * and pull-up advances it. Both gestures also post a delayed message that closes the refresh
 * indicator.
 */
package com.cyderia.app.infomationmanagement.message.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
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
import com.cyderia.app.infomationmanagement.message.activities.MessageBbsDetialActivity;
import com.cyderia.app.infomationmanagement.message.adapters.MessageBbsAdapter;
import com.cyderia.app.infomationmanagement.message.bean.BbsBean;
import com.cyderia.app.infomationmanagement.pullrefresh.OnRefreshListener;
import com.cyderia.app.infomationmanagement.pullrefresh.PullRefreshLayout;
import com.cyderia.app.infomationmanagement.utils.NetWorkUtils;
import com.cyderia.app.infomationmanagement.utils.PreferenceUtils;
import com.cyderia.app.infomationmanagement.utils.T;

import java.util.ArrayList;
import java.util.List;

/**
 * 公告
 */
public class MessageBbsFragment extends Fragment implements AdapterView.OnItemClickListener,
		OnRefreshListener {

	/**
	 * The inflated root is kept across onCreateView calls, so the views, the data list and page
	 * survive when the fragment's view is recreated.
	 */
	private View convertView, empty_view;
	private ListView lv;
	private MessageBbsAdapter adapter;
	private List<BbsBean> data = new ArrayList<BbsBean>();
	private ProgressBar pb_empty_view;
	private HttpUtils httpUtils;
	private TextView tv_empty_view,tv_title;
	private ImageView iv_empty_view;
	/**
	 * This value is sent as the collected parameter on every request. The shown code only reads
	 * it.
	 */
	private static int COLLECTE = 0;
	private PullRefreshLayout mRefreshLayout;
	/**
	 * The page is 1-based. Pull-up increments it, pull-down resets it, and a failed request rolls
	 * it back by one.
	 */
	private int page = 1;

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		// The inflate, the view lookup and the first query run only on the first call. Later calls
		// reuse the cached root.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.fragment_meeting,
					container, false);
			initView(convertView);
			initData();
		}
		// A View can have only one parent, so the cached root is detached from its previous
		// container before it is returned. Adding it again while still attached would throw
		// IllegalStateException.
		ViewGroup viewParent = (ViewGroup) convertView.getParent();
		if (viewParent != null) {
			viewParent.removeView(convertView);
		}
		return convertView;
	}

	public void initView(View v) {
		tv_title = (TextView) v.findViewById(R.id.tv_activity_concat_title);
		lv = (ListView) v.findViewById(R.id.meeting_lv);
		empty_view = v.findViewById(R.id.layout_emptyview);
		tv_empty_view = (TextView) v.findViewById(R.id.layout_tv_emptyview);
		pb_empty_view = (ProgressBar) v.findViewById(R.id.pb_emptyview);
		mRefreshLayout = (PullRefreshLayout) v.findViewById(R.id.refresh_layout);
		iv_empty_view = (ImageView) v.findViewById(R.id.layout_iv_emptyview);
	}

	public void initData() {
		tv_title.setText("公告");
		httpUtils = new HttpUtils();
		lv.setOnItemClickListener(this);
		mRefreshLayout.setOnRefreshListener(this);
		// initData needs the fields set by initView, so that call must come first.
		queryAffiche();
	}

	/**
	 * 查询公告列表
	 */
	public void queryAffiche() {
		if (NetWorkUtils.isNetworkAvailable(getActivity())) {
			RequestParams params = new RequestParams();// 设置请求参数
			params.addBodyParameter("staffid", PreferenceUtils.loadUser(getActivity(),PreferenceUtils.STAFFID));
			params.addBodyParameter("collected", ""+COLLECTE);
			params.addBodyParameter("page", ""+page);

			httpUtils.send(HttpRequest.HttpMethod.POST, "http://service.example/mstps/notice/queryAfficheList",
					params, new RequestCallBack<String>() {

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							String json = responseInfo.result;
							Log.i("123", "json:" + json);
							// An empty body or an HTML page means the server did not return JSON.
							// The spinner is hidden and parsing is skipped.
							if (TextUtils.isEmpty(json)
									|| json.contains("<html")) {
								T.showShort(getActivity(), "服务器错误，请联系管理员");
								pb_empty_view.setVisibility(View.GONE);
								return;
							}
							JSONObject obj = JSON.parseObject(json);
							int result = obj.getInteger("result");
							String message = obj.getString("message");
							if (result == 1) {
								JSONArray array = obj.getJSONObject("list").getJSONArray("elements");
								List<BbsBean> list = JSON.parseArray(array.toJSONString(), BbsBean.class);
								// Page 1 replaces the list, and later pages append to it. For
								// example, after pages 1 and 2 of 10 items each, data holds 20
								// items.
								if (page == 1) {
									data.clear();
								}
								data.addAll(list);
								if (data.size() > 0) {
									// The adapter is created once over the shared data list, so
									// later pages need only notifyDataSetChanged.
									if (adapter == null) {
										adapter = new MessageBbsAdapter(data,getActivity());
										lv.setAdapter(adapter);
									}
									adapter.notifyDataSetChanged();
									
									empty_view.setVisibility(View.GONE);
								} else if (data.size() == 0) {
									if (adapter != null) {
										adapter.notifyDataSetChanged();
									}
									empty_view.setVisibility(View.VISIBLE);
									tv_empty_view.setVisibility(View.GONE);
									pb_empty_view.setVisibility(View.GONE);
									iv_empty_view.setVisibility(View.VISIBLE);
									iv_empty_view.setImageResource(R.drawable.icon_no_message);
								}
							} else {
								// Any result other than 1 shows the server's message text in the
								// empty view.
								tv_empty_view.setText(message);
								tv_empty_view.setVisibility(View.VISIBLE);
								pb_empty_view.setVisibility(View.GONE);
							}
						}

						@Override
						public void onFailure(HttpException e, String s) {
							// Rolling back keeps the next pull-up on the same page. For example,
							// if page 3 fails, page becomes 2, and the next pull-up requests 3
							// again.
							if (page > 1) page--;
							T.showShort(getActivity(), "服务器错误:" + s);
						}
					});
		} else {
			NetWorkUtils.noNetDialog(getActivity());
			empty_view.setVisibility(View.GONE);
		}
	}

	@Override
	public void onItemClick(android.widget.AdapterView<?> parent, View view,
			int position, long id) {
		Intent intent = new Intent(getActivity(),MessageBbsDetialActivity.class);
		// The position indexes data directly because the list has no header rows.
		intent.putExtra("noticeid", data.get(position).getNoticeid());
		startActivity(intent);
	}

	@Override
	public void onPullDownRefresh() {
		page = 1;
		queryAffiche();
		// The indicator closes after one second whether or not the request has finished.
		mHandler.sendEmptyMessageDelayed(0, 1000);
	}

	@Override
	public void onPullUpRefresh() {
		page++;
		queryAffiche();
		mHandler.sendEmptyMessageDelayed(0, 1000);
	}

	/**
	 * The Handler is bound to the looper of the thread that creates the fragment, so
	 * onRefreshComplete runs there.
	 */
	Handler mHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			mRefreshLayout.onRefreshComplete();
		}
		
	};
}
