/*
 * Shows the request categories that the server returns for the logged-in staff member in a grid,
 * and opens the departure-request form when the first category is tapped. onCreate injects the
 * annotated views, then initData sets the title, creates the HTTP client, registers the grid
 * listener and starts getTypeList. On a successful response the parsed list replaces data and is
 * bound through a new ApplyTypeAdapter; otherwise the empty view shows the server or failure
 * message. onItemClick reads the same data list, so it only works once a response has filled it.
 */
package com.cyderia.app.infomationmanagement.home.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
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
import com.cyderia.app.infomationmanagement.home.adapters.ApplyTypeAdapter;
import com.cyderia.app.infomationmanagement.home.bean.Additon;
import com.cyderia.app.infomationmanagement.utils.NetWorkUtils;
import com.cyderia.app.infomationmanagement.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 *@function 申请类型
 */
public class ApplyTypeActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener{
	/**
	 * The annotated view fields are filled by ViewUtils.inject in onCreate and are null before
	 * that call.
	 */
	@ViewInject(R.id.gv)private GridView gv;
	@ViewInject(R.id.tv_activity_concat_title)private TextView tv_title;
	//空布局
	@ViewInject(R.id.layout_emptyview) private View empty_view;
	@ViewInject(R.id.pb_emptyview)private ProgressBar pb_emptyview;
	@ViewInject(R.id.layout_tv_emptyview)private TextView tv_emptyView;
	@ViewInject(R.id.layout_iv_emptyview)private ImageView layout_iv_emptyview;
	
	private ApplyTypeAdapter adapter;
	/**
	 * Replaced by the parsed list on each successful response; because the adapter is built from
	 * this same list, grid positions match indexes here.
	 */
	private List<Additon> data = new ArrayList<Additon>();
	
	private HttpUtils httpUtils;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_apply_type);
		// Must follow setContentView so the ids resolve against the inflated layout, and precede
		// initData, which uses tv_title and gv.
		ViewUtils.inject(this);
		initData();
	}
	public void initData(){
		tv_title.setText("申请类型");
		// Created before getTypeList runs, since the request is sent through it.
		httpUtils = new HttpUtils();
		gv.setOnItemClickListener(this);
		getTypeList();
	}
	
	public void getTypeList(){
		// Without a network the request is skipped and a dialog shown, leaving the empty view in
		// its initial layout state.
		if(NetWorkUtils.isNetworkAvailable(this)){
			RequestParams params = new RequestParams();
			params.addBodyParameter("staffId", PreferenceUtils.loadUser(this,PreferenceUtils.STAFFID));
			httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.example/mstps/document_mobile/develop/get_categorys", params, new RequestCallBack<String>(){

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					String json = responseInfo.result;
					Log.i("123", "申请类型列表："+json);
					JSONObject jsonObject = JSON.parseObject(json);
					int result = jsonObject.getInteger("result");
					String message = jsonObject.getString("message");
					// A result of 1 means success; any other value puts the server's message text
					// in place of the spinner.
					if(result == 1){
						JSONArray array = jsonObject.getJSONArray("categorys");
						data = JSON.parseArray(array.toJSONString(),Additon.class);
						// A non-empty list hides the whole empty layout; an empty list still sets
						// an adapter so the grid is cleared, then swaps the spinner for the
						// no-apply icon.
						if(data.size()>0){
							adapter = new ApplyTypeAdapter(data, ApplyTypeActivity.this);
							gv.setAdapter(adapter);
							adapter.notifyDataSetChanged();
							empty_view.setVisibility(View.GONE);
						}else if(data.size() == 0){
							adapter = new ApplyTypeAdapter(data, ApplyTypeActivity.this);
							gv.setAdapter(adapter);
							adapter.notifyDataSetChanged();
							pb_emptyview.setVisibility(View.GONE);
							layout_iv_emptyview.setImageResource(R.drawable.icon_no_apply);
							layout_iv_emptyview.setVisibility(View.VISIBLE);
						}
					}else{
						pb_emptyview.setVisibility(View.GONE);
						tv_emptyView.setText(message);
						tv_emptyView.setVisibility(View.VISIBLE);
					}
				}

				// A network or HTTP error puts the library's message text in place of the spinner.
				@Override
				public void onFailure(HttpException e, String msg) {
					pb_emptyview.setVisibility(View.GONE);
					tv_emptyView.setText(msg);
					tv_emptyView.setVisibility(View.VISIBLE);
					
				}});
		}else{
			NetWorkUtils.noNetDialog(this);
		}
	}
	
	public void btnClick(View view){
		finish();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Only position 0 opens a screen, passing that category's id as the "id" extra; taps on
		// other categories do nothing.
		if(position == 0){
			Intent intent = new Intent(this,AddDepartureRequestActivity.class);
			intent.putExtra("id", data.get(position).getId());
			startActivity(intent);
		}
	}
}
