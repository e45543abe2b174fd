/*
 * Lists the user's travel orders page by page from a POST endpoint and reloads from page one each
 * time the screen starts. initData reads the type extra, resets paging and calls
 * getTravelOrderList. Its callback replaces the list for page 1, appends a later page, or stops
 * paging when a later page comes back empty. Pull-down resets to page 1 and pull-up advances the
 * page while isHave is true. Both close the refresh spinner through a handler one second later,
 * whether or not the request has finished. Tapping a row opens its detail screen by id, and the
 * add button clears the shared travel data before opening a new order form.
 */
package com.cyderia.app.infomationmanagement.office.activities;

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
import com.cyderia.app.infomationmanagement.office.adapters.TravelOrderAdapter;
import com.cyderia.app.infomationmanagement.office.bean.Models;
import com.cyderia.app.infomationmanagement.office.bean.TravelData;
import com.cyderia.app.infomationmanagement.pullrefresh.OnRefreshListener;
import com.cyderia.app.infomationmanagement.pullrefresh.PullRefreshLayout;
import com.cyderia.app.infomationmanagement.utils.NetWorkUtils;
import com.cyderia.app.infomationmanagement.utils.PreferenceUtils;
import com.cyderia.app.infomationmanagement.utils.T;

import java.util.ArrayList;
import java.util.List;

/**
 * 出行订单列表页面
 *
 */
public class TravelOrderActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, OnRefreshListener {
    @ViewInject(R.id.tv_activity_concat_title)
    private TextView tv_title;
    @ViewInject(R.id.add_person_lv)
    private ListView lv;
    @ViewInject(R.id.activity_add_person_ll)
    private LinearLayout ll_click;
    @ViewInject(R.id.fragment_meeting_publish_text)
    private TextView tv_add_text;
    @ViewInject(R.id.layout_emptyview)
    private View empty_view;
    @ViewInject(R.id.layout_tv_emptyview)
    private TextView tv_emptyView;
    @ViewInject(R.id.pb_emptyview)
    private ProgressBar pb_emptyview;
    @ViewInject(R.id.refresh_layout)
    private PullRefreshLayout mRefreshLayout;
    private TravelOrderAdapter adapter;
    /**
     * Backs the adapter and accumulates rows across pages. It is cleared only when page 1 loads.
     */
    private List<TravelData> data = new ArrayList<>();
    /**
     * Set false after a later page returns no rows. Pull-up then stops requesting until a
     * pull-down or a restart resets it.
     */
    private boolean isHave = true;
    /**
     * One-based page number sent to the server.
     */
    private int page = 1;
    /**
     * Read from the launching intent, defaulting to -1 when the extra is absent.
     */
    private int type = -1;
    private Models models;
    private HttpUtils httpUtils;

    /**
     * Any message ends the pull-refresh animation. Both refresh handlers post one after a fixed
     * delay.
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
        setContentView(R.layout.activity_add_person_list);
        ViewUtils.inject(this);
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Running initData here rather than in onCreate reloads page 1 every time the user returns
        // from the order form or the detail screen.
        initData();
    }


    public void initData() {

        tv_title.setText("订单列表");
        tv_add_text.setText("新增订单");
        models = Models.getInstance();
        httpUtils = new HttpUtils();
        type = getIntent().getIntExtra("type",-1);
        page = 1;
        isHave = true;
        mRefreshLayout.setOnRefreshListener(this);
        lv.setOnItemClickListener(this);
        ll_click.setOnClickListener(this);
        getTravelOrderList();
    }


    /**
     * 获取订单列表
     */
    public void getTravelOrderList() {
        if (NetWorkUtils.isNetworkAvailable(TravelOrderActivity.this)) {
            RequestParams params = new RequestParams();
            params.addBodyParameter("workNum", PreferenceUtils.loadUser(this, PreferenceUtils.WORKNUM));
            params.addBodyParameter("status","");
            params.addBodyParameter("page", page + "");
            // Captures the page this request asked for, so the callback branches on it even if a
            // later pull changes page before the response arrives.
            final int reqPage = page;
            httpUtils.send(HttpRequest.HttpMethod.POST, "http://tps.travel.example/tps/travel/order", params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                        String json = responseInfo.result;
                        Log.i("123","样例出行订单列表json:"+json);
                        JSONObject jsonObject = JSON.parseObject(json);
                        // A result of 1 means success. Any other value shows the server's message
                        // in the empty view.
                        int result = jsonObject.getInteger("result");
                        String message = jsonObject.getString("message");
                        if(result==1)
                        {
                            //列表
                            JSONArray array = jsonObject.getJSONArray("list");
                            List<TravelData> list = JSON.parseArray(array.toJSONString(), TravelData.class);
                            // For example, if page 3 returns zero rows, isHave becomes false, a
                            // toast is shown, and the rows already loaded stay as they are.
                            if (reqPage == 1) {
                                data.clear();
                            } else if (reqPage >= 1 && list.size() == 0) {
                                isHave = false;
                                T.showShort(TravelOrderActivity.this, "沒有更多数据了");
                                return;
                            }
                            data.addAll(list);
                            if (data.size() > 0) {
                                // A fresh adapter is set on each load, which resets the list
                                // position. The next line restores it.
                                adapter = new TravelOrderAdapter(data, TravelOrderActivity.this);
                                lv.setAdapter(adapter);
                                // Scrolls to the first row of the page just loaded, assuming ten
                                // rows per page. For example, page 3 gives (3 - 1) * 10 = row 20.
                                lv.setSelection((reqPage - 1) * 10);
                                adapter.notifyDataSetChanged();
                                empty_view.setVisibility(View.GONE);
                            }else if(data.size()==0){
                                adapter = new TravelOrderAdapter(data, TravelOrderActivity.this);
                                lv.setAdapter(adapter);
                                adapter.notifyDataSetChanged();
                                pb_emptyview.setVisibility(View.GONE);
                                tv_emptyView.setText("暂无订单信息");
                                tv_emptyView.setVisibility(View.VISIBLE);
                            }
                        }else{
                            pb_emptyview.setVisibility(View.GONE);
                            tv_emptyView.setText(message);
                            tv_emptyView.setVisibility(View.VISIBLE);
                        }

                }

                @Override
                public void onFailure(HttpException e, String s) {
                    // Undoes the pull-up increment so the next pull-up asks for the same page
                    // again. Page 1 is never lowered.
                    if (page > 1) page--;
                    pb_emptyview.setVisibility(View.GONE);
                    tv_emptyView.setText("服务器错误\n" + s);
                    tv_emptyView.setVisibility(View.VISIBLE);
                    T.showShort(TravelOrderActivity.this, "服务器错误：" + s);
                    // With no rows loaded, the screen closes rather than staying on the error
                    // text.
                    if (data.isEmpty()) {
                        finish();
                    }

                }
            });
        } else {
            //网络未连接
            NetWorkUtils.noNetDialog(TravelOrderActivity.this);
            // Without a network, no request is sent and the empty view is hidden.
            empty_view.setVisibility(View.GONE);
        }

    }


    public void btnClick(View view) {
        finish();
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.activity_add_person_ll:
                //新增订单
                models.clearTravelData();
                intent = new Intent(TravelOrderActivity.this, TravelActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(TravelOrderActivity.this, TravelOrderDetailActivity.class);
        // The detail screen receives the order id as a string extra.
        intent.putExtra("id",""+data.get(position).getId());
        startActivity(intent);
    }


    @Override
    public void onPullDownRefresh() {
        // Restarts paging so the callback clears the list and reloads from the first page.
        page = 1;
        isHave = true;
        getTravelOrderList();
        mHandler.sendEmptyMessageDelayed(0, 1000);
    }

    @Override
    public void onPullUpRefresh() {
        if (isHave) {
            // The page is advanced before the request. onFailure rolls it back if the request
            // fails.
            page++;
            getTravelOrderList();
        } else {
            T.showShort(TravelOrderActivity.this, "没有更多数据了");
        }
        mHandler.sendEmptyMessageDelayed(0, 1000);
    }

}
