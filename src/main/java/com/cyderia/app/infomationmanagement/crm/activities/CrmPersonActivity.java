/*
 * Shows a paged list of records for the logged-in staff member and a date passed in the Intent,
 * with pull-down to reload and pull-up to load the next page. onStart sets the page back to 1 and
 * calls initData, which wires the listeners and calls getAddPersonList. That method posts staffId,
 * date and page, then merges the returned JSON list into the shared data list, which both the
 * adapter and item clicks read. The page field is shared by the Home-key listener, the refresh
 * callbacks and the response handlers, and a failed request rolls it back. Tapping a row opens a
 * detail screen for that row's id.
 */
package com.cyderia.app.infomationmanagement.crm.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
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
import com.cyderia.app.infomationmanagement.crm.adapters.CrmPersonAdapter;
import com.cyderia.app.infomationmanagement.office.activities.AddPersonDetailActivity;
import com.cyderia.app.infomationmanagement.office.bean.AddPerson;
import com.cyderia.app.infomationmanagement.office.bean.Datas;
import com.cyderia.app.infomationmanagement.pullrefresh.OnRefreshListener;
import com.cyderia.app.infomationmanagement.pullrefresh.PullRefreshLayout;
import com.cyderia.app.infomationmanagement.utils.HomeListener;
import com.cyderia.app.infomationmanagement.utils.NetWorkUtils;
import com.cyderia.app.infomationmanagement.utils.PreferenceUtils;
import com.cyderia.app.infomationmanagement.utils.T;

import java.util.ArrayList;
import java.util.List;

public class CrmPersonActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, OnRefreshListener {

	@ViewInject(R.id.add_person_lv)
	private ListView lv;
	@ViewInject(R.id.refresh_layout)
	private PullRefreshLayout mRefreshLayout;
	@ViewInject(R.id.tv_activity_concat_title)
	private TextView tv_title;
	private HomeListener mHomeWatcher;
	private HttpUtils httpUtils;
	private Datas datas;
	@ViewInject(R.id.layout_emptyview)
	private View empty_view;
	@ViewInject(R.id.pb_emptyview)
	private ProgressBar pb_emptyview; 
	@ViewInject(R.id.layout_tv_emptyview)
	private TextView tv_emptyView;
	@ViewInject(R.id.layout_iv_emptyview)
	private ImageView layout_iv_emptyview;
	/**
	 * Read from the launching Intent's "date" extra and sent with every request; it is null when
	 * the extra is absent.
	 */
	private String date;
	/**
	 * Rows collected across pages; it is cleared only when a page-1 response succeeds, so rows
	 * from earlier pages stay in it until then.
	 */
	private List<AddPerson> data = new ArrayList<AddPerson>();
	private CrmPersonAdapter adapter;
	private boolean isHave = true;//是否有数据，默认认为服务器有数据返回
	/**
	 * One-based page number sent to the server: onStart, pull-down and the Home key set it to 1,
	 * pull-up adds one, and a failed request takes one off while it is above 1.
	 */
	private int page = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_crm_person);
		ViewUtils.inject(this);
	}
	private void registerHomeListener() {
		mHomeWatcher = new HomeListener(this);
		mHomeWatcher.setOnHomePressedListener(new HomeListener.OnHomePressedListener() {
			@Override
			public void onHomePressed() {
				page = 1;
			}
			@Override
			public void onHomeLongPressed() {
			}
		});
		mHomeWatcher.startWatch();
	}
	protected void onStart() {
		super.onStart();
		// The watcher is created only on the first onStart, so later starts do not register more
		// listeners.
		if(mHomeWatcher == null){
			registerHomeListener();
		}
		// Each return to the foreground reloads from page 1, and a successful response then
		// replaces the list.
		page = 1;
		initData();
	}
	protected void onDestroy() {
		super.onDestroy();
		mHomeWatcher.stopWatch();
	}
	public void initData(){
		tv_title.setText("审核中");
		tv_title.setTextColor(Color.RED);
		// A new HttpUtils is created on every initData call, and so on every onStart.
		httpUtils = new HttpUtils();
		mRefreshLayout.setOnRefreshListener(this);
		lv.setOnItemClickListener(this);
		date = getIntent().getStringExtra("date");
		getAddPersonList();
	}
	public void getAddPersonList(){
		if(NetWorkUtils.isNetworkAvailable(this)){
			RequestParams params = new RequestParams();
			params.addBodyParameter("staffId", PreferenceUtils.loadUser(CrmPersonActivity.this, PreferenceUtils.STAFFID));
			params.addBodyParameter("date", date);
			params.addBodyParameter("page",""+page);
			// Holds the page this request asked for, because the live page field may change before
			// the response arrives.
			final int reqPage = page;
			httpUtils.send(HttpRequest.HttpMethod.POST, "http://server.example/app/mobile/crm/apply_data", params, new RequestCallBack<String>() {
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					// Drops a response for a page beyond the current one, for example a page-3
					// request answered after a pull-down reset page to 1, so old rows are not
					// appended to the new list.
					if(reqPage > page){
						return;
					}
					String json = responseInfo.result;
					Log.i("123", "增员列表："+ json);
					//解析json--------------------------------------------------
					JSONObject jsonObject = JSON.parseObject(json);
					int result = jsonObject.getInteger("result");
					String message = jsonObject.getString("message");
					// Only result 1 counts as success; any other value shows the server's message
					// in the empty view.
					if(result == 1){
						JSONArray array = jsonObject.getJSONArray("list");
						List<AddPerson> list = JSON.parseArray(array.toJSONString(),AddPerson.class);
						// A successful page-1 response replaces the list instead of adding to it.
						if(reqPage == 1){
							data.clear();
						}
						// An empty later page leaves data unchanged and only shows a no-more-data
						// toast; an empty page 1 goes on to the empty-state branch below.
						if(reqPage!=1&&list.size()==0){
							T.showShort(CrmPersonActivity.this, "没有更多数据了");
						}else{
							data.addAll(list);
							if(data.size()>0){
								// A new adapter is set on every successful load, so the list is
								// rebuilt rather than updated in place.
								adapter = new CrmPersonAdapter(data,CrmPersonActivity.this);
								lv.setAdapter(adapter);
								// Scrolls to the first row of the page just loaded, assuming ten
								// rows per page: reqPage 3 selects row 20 and page 1 selects row
								// 0.
								lv.setSelection((reqPage-1)*10);
								adapter.notifyDataSetChanged();
								empty_view.setVisibility(View.GONE);
							}else if(data.size()==0){
								adapter = new CrmPersonAdapter(data,CrmPersonActivity.this);
								lv.setAdapter(adapter);
								adapter.notifyDataSetChanged();
								pb_emptyview.setVisibility(View.GONE);
								layout_iv_emptyview.setImageResource(R.drawable.icon_no_person);
								layout_iv_emptyview.setVisibility(View.VISIBLE);
							}
						}
					}else{
						pb_emptyview.setVisibility(View.GONE);
						tv_emptyView.setText(message);
						tv_emptyView.setVisibility(View.VISIBLE);
					}
				}
				@Override
				public void onFailure(HttpException e, String s) {
					// Undoes the increment from onPullUpRefresh, so the next pull-up asks for the
					// same page again; page 1 is never lowered.
					if (page > 1) page--;
					pb_emptyview.setVisibility(View.GONE);
					tv_emptyView.setText("服务器错误\n"+s);
					tv_emptyView.setVisibility(View.VISIBLE);
					// The error is also shown as a toast because the activity closes right after when
					// nothing is loaded yet.
					T.showShort(CrmPersonActivity.this, "服务器错误："+s);
					// Closes the screen when no rows have loaded yet.
					if(data.isEmpty()){
						finish();
					}
				}
			});
		}else{
			NetWorkUtils.noNetDialog(this);
			// No request is sent, and the empty view is hidden so the list keeps its previous
			// state.
			empty_view.setVisibility(View.GONE);
		}
	}
	/**
	 * Closes the screen; it takes a View so that it can serve as a click handler.
	 */
	public void btnClick(View view){
		finish();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {	//Item点击事件--------------------------------------------------
		Intent intent = new Intent(CrmPersonActivity.this,AddPersonDetailActivity.class);
		// position is used directly as an index into data, the same list the adapter was built
		// from.
		intent.putExtra("applyId", data.get(position).getId());
		startActivity(intent);
	}
	@Override
	public void onPullDownRefresh() {
		page = 1;
		getAddPersonList();
		// The refresh indicator is dismissed after a fixed one-second delay through mHandler, not
		// when the response arrives.
		mHandler.sendEmptyMessageDelayed(0, 1000);
	}
	@Override
	public void onPullUpRefresh() {
		page++;
		getAddPersonList();
		mHandler.sendEmptyMessageDelayed(0, 1000);
	}
	/**
	 * Created during activity construction, so it runs on the main thread and can touch the
	 * refresh layout; it treats every message as refresh-complete.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			mRefreshLayout.onRefreshComplete();
		}
	};
}
