/*
 * Lists the user's orders page by page from the server. Each request is filtered by the
 * "submit_type" argument as status, the stored staff id and a company value. Pulling down resets
 * to page 1 and replaces the list, while pulling up asks for the next page and appends it. Each
 * reply with result 1 is parsed into Order objects in the data list behind OrderAdapter, and the
 * empty view appears when nothing is left. A delayed handler message closes the refresh spinner
 * one second after each request starts, whether or not a reply has come.
 */
package com.cyderia.app.infomationmanagement.mine.fragments;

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
import com.cyderia.app.infomationmanagement.mine.activities.OrderDetailActivity;
import com.cyderia.app.infomationmanagement.mine.adapters.OrderAdapter;
import com.cyderia.app.infomationmanagement.mine.bean.Order;
import com.cyderia.app.infomationmanagement.pullrefresh.OnRefreshListener;
import com.cyderia.app.infomationmanagement.pullrefresh.PullRefreshLayout;
import com.cyderia.app.infomationmanagement.utils.PreferenceUtils;
import com.cyderia.app.infomationmanagement.utils.T;

import java.util.ArrayList;
import java.util.List;

public class OrderFragment extends Fragment implements AdapterView.OnItemClickListener, View.OnClickListener,
		OnRefreshListener {

	private View convertView;

	private ProgressBar pb_empty_view;
	private ImageView iv_empty_view;
	private TextView tv_empty_view;
	private ListView lv;
	private OrderAdapter adapter;

	private HttpUtils httpUtils;

	/**
	 * The list handed to every OrderAdapter created here; row taps index into it directly.
	 */
	private List<Order> data = new ArrayList<>();

	private String type = "";
	private String staffid = "";
	private PullRefreshLayout mRefreshLayout;
	private View empty_view;
	/**
	 * Stays empty until setCompany is called. The first request goes out from onCreateView, so a
	 * later call only affects subsequent refreshes and row taps.
	 */
	private String company="";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.fragment_meeting, container, false);
			initView(convertView);
			initData();
		}
		ViewGroup viewParent = (ViewGroup) convertView.getParent();
		if (viewParent != null) {
			viewParent.removeView(convertView);
		}
		return convertView;
	}

	public void initView(View convertView) {
		lv = (ListView) convertView.findViewById(R.id.meeting_lv);
		mRefreshLayout = (PullRefreshLayout) convertView.findViewById(R.id.refresh_layout);
		empty_view = convertView.findViewById(R.id.layout_emptyview);
		tv_empty_view = (TextView) convertView.findViewById(R.id.layout_tv_emptyview);
		pb_empty_view = (ProgressBar) convertView.findViewById(R.id.pb_emptyview);
		iv_empty_view = (ImageView) convertView.findViewById(R.id.layout_iv_emptyview);

		httpUtils = new HttpUtils();
		mRefreshLayout.setOnRefreshListener(this);

		// The fragment must be created with arguments, or getArguments returns null and this line
		// throws.
		type = getArguments().getString("submit_type");
		staffid = PreferenceUtils.loadUser(getActivity(), PreferenceUtils.STAFFID);
	}

	public void initData() {
		iv_empty_view.setImageResource(R.drawable.icon_no_order);
		iv_empty_view.setVisibility(View.VISIBLE);
		tv_empty_view.setVisibility(View.GONE);
		pb_empty_view.setVisibility(View.GONE);

		lv.setOnItemClickListener(this);
		queryOrder(company);
	}

	/**
	 * A 1-based page number: pull-down resets it to 1, pull-up adds one, and a failed request
	 * takes one back.
	 */
	private int page = 1;

	public void queryOrder(final String company) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("staffid", staffid);
		params.addBodyParameter("company", company);
		params.addBodyParameter("status", type);
		params.addBodyParameter("page", "" + page);
		// Captures the page this request is for, since page can change before the reply arrives.
		final int reqPage = page;

		httpUtils.send(HttpRequest.HttpMethod.POST, "http://app-server.example/mstps/mobile/carInf/order", params,
				new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String json = responseInfo.result;
				Log.i("123", "车险订单json:" + json+"PAGE:"+page);
				JSONObject obj = JSON.parseObject(json);
				int result = obj.getInteger("result");

				if (result == 1) {
					JSONArray array = obj.getJSONArray("list");
					List<Order> list = JSON.parseArray(array.toJSONString(), Order.class);
					// A first-page reply replaces the list and any later page appends to it.
					if (reqPage == 1) {
						data.clear();
					}
					data.addAll(list);

					if (data.size() == 0) {
						adapter = new OrderAdapter(data, getActivity(),company);
						lv.setAdapter(adapter);
						adapter.notifyDataSetChanged();

						empty_view.setVisibility(View.VISIBLE);
						iv_empty_view.setImageResource(R.drawable.icon_no_order);
						iv_empty_view.setVisibility(View.VISIBLE);
						tv_empty_view.setVisibility(View.GONE);
						pb_empty_view.setVisibility(View.GONE);
					} else if (data.size() > 0) {
						// Only page 1 or a missing adapter builds a new one; later pages just
						// notify. For example, page 1 with 10 orders creates an adapter over 10
						// rows, and page 2 with 10 more grows data to 20 and calls notify.
						if (reqPage == 1 || adapter == null) {
							adapter = new OrderAdapter(data, getActivity(),company);
							lv.setAdapter(adapter);
						}
						adapter.notifyDataSetChanged();
						empty_view.setVisibility(View.GONE);
					}
				} else if (result == 0 && reqPage == 1) {
					if(data != null){
						data.clear();
					}
					adapter = new OrderAdapter(data, getActivity(),company);
					lv.setAdapter(adapter);
					adapter.notifyDataSetChanged();

					empty_view.setVisibility(View.VISIBLE);
					iv_empty_view.setImageResource(R.drawable.icon_no_order);
					iv_empty_view.setVisibility(View.VISIBLE);
					tv_empty_view.setVisibility(View.GONE);
					pb_empty_view.setVisibility(View.GONE);
				}
			}

			@Override
			public void onFailure(HttpException e, String s) {
				// Takes the page back so that the next pull-up asks for the same page again. For
				// example, if page 3 fails, page returns to 2 and the next pull-up requests 3.
				if (page > 1) page--;
				if (getActivity() != null) {
					T.showShort(getActivity(), "服务器错误："+s);
				}
			}
		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
		intent.putExtra("serial", data.get(position).getSerial());
		intent.putExtra("company", company);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * The message content is ignored; every message just ends the refresh animation.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 刷新完成
			mRefreshLayout.onRefreshComplete();
		}
	};

	@Override
	public void onPullDownRefresh() {
		page=1;
		queryOrder(company);
		// The spinner closes after one second whether or not the reply has arrived.
		mHandler.sendEmptyMessageDelayed(0, 1000);
	}

	@Override
	public void onPullUpRefresh() {
		page++;
		queryOrder(company);
		mHandler.sendEmptyMessageDelayed(0, 1000);
	}

	public void setCompany(String company) {
		this.company=company;
	}
}
