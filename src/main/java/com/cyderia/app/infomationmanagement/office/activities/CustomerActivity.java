/*
 * Shows the signed-in user's customers as a paged list and sends taps to the detail and add
 * screens. Each page is fetched by POST, ten rows at a time. The page counter and the isHave flag
 * are shared by every load path. A resume, a pull-down or a return from the add screen sets page
 * to 0, so the next response replaces data. A pull-up increments page, so the response is
 * appended. The pull-to-refresh indicator is closed by a delayed handler message one second after
 * the gesture, whether or not the request has finished.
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
import com.cyderia.app.infomationmanagement.office.adapters.CustomerAdapter;
import com.cyderia.app.infomationmanagement.office.bean.Customer;
import com.cyderia.app.infomationmanagement.pullrefresh.OnRefreshListener;
import com.cyderia.app.infomationmanagement.pullrefresh.PullRefreshLayout;
import com.cyderia.app.infomationmanagement.utils.NetWorkUtils;
import com.cyderia.app.infomationmanagement.utils.PreferenceUtils;
import com.cyderia.app.infomationmanagement.utils.T;

import java.util.ArrayList;
import java.util.List;

public class CustomerActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, OnRefreshListener {


    @ViewInject(R.id.activity_customer_lv)
    private ListView lv;
    @ViewInject(R.id.layout_emptyview)
    private View empty_view;

    @ViewInject(R.id.refresh_layout)
    private PullRefreshLayout mRefreshLayout;

    @ViewInject(R.id.tv_activity_concat_title)
    private TextView tv_title;

    @ViewInject(R.id.layout_tv_emptyview)
    private TextView tv_empty_emptyview;

    @ViewInject(R.id.pb_emptyview)
    private ProgressBar pb_emptyview;

    @ViewInject(R.id.activity_customer_ll)
    private LinearLayout ll_click;

    /**
     * Backing list for every adapter built here. It is cleared only when page 0 arrives, so rows
     * from pull-up loads build up in it, and onItemClick indexes it directly by list position.
     */
    private List<Customer> data = new ArrayList<>();

    private HttpUtils httpUtils;

    private CustomerAdapter adapter;

    /**
     * Zero-based page index sent with each request. onFailure steps it back, so a retry asks for
     * the same page again.
     */
    private int page=0;

    /**
     * Becomes false once a later page comes back empty, and then pull-up stops sending requests.
     * Only onPullDownRefresh sets it back to true.
     */
    private boolean isHave=true;

    private static final int REQUEST_ADD_CODE=4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer);
        ViewUtils.inject(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // initData runs on every resume, so the listeners and a new HttpUtils are in place before
        // the request below. page is reset so the response replaces the list instead of appending
        // to it.
        initData();
        page=0;
        getCustomerList();
    }

    public void initData(){
        tv_title.setText("客户列表");
        httpUtils=new HttpUtils();
        lv.setOnItemClickListener(this);
        ll_click.setOnClickListener(this);
        mRefreshLayout.setOnRefreshListener(this);
    }

    public void getCustomerList(){
        if(NetWorkUtils.isNetworkAvailable(this)) {
            RequestParams params = new RequestParams();
            // The stored work number selects whose customers are returned, and page with a size of
            // 10 picks the slice; for example, page 2 asks for the third block of ten.
            params.addBodyParameter("worknum", PreferenceUtils.loadUser(this, PreferenceUtils.WORKNUM));
            params.addBodyParameter("page", page + "");
            params.addBodyParameter("size", "10");
            httpUtils.send(HttpRequest.HttpMethod.POST, "http://tps.example/tps/interface/getCustomerListByWorkNum", params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    String json = responseInfo.result;
                    Log.i("123", "json:" + json);
                    JSONObject obj = JSON.parseObject(json);
                    int result = obj.getInteger("result");
                    String message = obj.getString("message");
                    // A result of 1 means success. Any other value puts the server's message into
                    // the empty view instead of touching the list.
                    if (result == 1) {
                        JSONArray array = obj.getJSONArray("list");
                        List<Customer> list = JSON.parseArray(array.toJSONString(), Customer.class);
                        // Page 0 replaces the list. A later page that has no rows marks the end of
                        // the data and returns early, leaving both the list and the adapter as
                        // they were.
                        if(page==0){
                            data.clear();
                        }else if(page>0&&list.size()==0){
                            isHave=false;
                            T.showShort(CustomerActivity.this,"没有更多数据了");
                            return;
                        }
                        data.addAll(list);
                        // A new adapter is built over the same data list on every successful
                        // response, so the list is redrawn with all rows loaded so far.
                        adapter = new CustomerAdapter(data, CustomerActivity.this);
                        lv.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                        // Scrolls to row (page-1)*10. After page 2 is loaded, data holds 30 rows
                        // and the list moves to row 10.
                        lv.setSelection((page-1)*10);
                        // With no rows at all, the empty view shows the no-customer text and hides
                        // its spinner. Otherwise the empty view is hidden so the list shows.
                        if(data.size()==0){
                            empty_view.setVisibility(View.VISIBLE);
                            tv_empty_emptyview.setVisibility(View.VISIBLE);
                            tv_empty_emptyview.setText("暂无客户");
                            pb_emptyview.setVisibility(View.GONE);
                        }else{
                            empty_view.setVisibility(View.GONE);
                        }
                    }else{
                        tv_empty_emptyview.setVisibility(View.VISIBLE);
                        tv_empty_emptyview.setText(message);
                        pb_emptyview.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    // Undoes the increment made by onPullUpRefresh, so page again matches the last
                    // page loaded. At page 0 nothing is subtracted.
                    if (page > 0) page--;
                    tv_empty_emptyview.setText("服务器错误\n" + s);
                    tv_empty_emptyview.setVisibility(View.VISIBLE);
                    pb_emptyview.setVisibility(View.GONE);
                    T.showShort(CustomerActivity.this, "服务器错误" + s);
                }
            });
        }else{
            // Without a network no request is sent. The no-network dialog is shown and the empty
            // view is hidden.
            NetWorkUtils.noNetDialog(this);
            empty_view.setVisibility(View.GONE);
        }
    }

    /**
     * 返回
     */
    public void btnClick(View v){
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // The add row opens AddCustomerActivity for a result, so onActivityResult can reload
            // the list when that screen returns.
            case R.id.activity_customer_ll:
                Intent intent=new Intent(this,AddCustomerActivity.class);
                startActivityForResult(intent,REQUEST_ADD_CODE);
                break;
            default:
                break;
        }
    }

    /**
     * list点击事件
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent=new Intent(this,CustomerDetialActivity.class);
        // Passes the tapped customer's id under the customerid key, which CustomerDetialActivity
        // reads in initView.
        intent.putExtra("customerid",data.get(position).getId());
        startActivity(intent);
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onPullDownRefresh() {
        // Resets paging and the end-of-data flag, then reloads from page 0.
        page=0;
        isHave=true;
        getCustomerList();
        // Closes the refresh indicator after 1000 ms through mHandler, independent of the
        // request's progress.
        mHandler.sendEmptyMessageDelayed(0,1000);
    }


    /**
     * Any message ends the refresh animation, whatever its what value. Both pull handlers post
     * message 0 with a one-second delay.
     */
    Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            mRefreshLayout.onRefreshComplete();
        }
    };

    /**
     * 上拉刷新
     */
    @Override
    public void onPullUpRefresh() {
        // Once isHave is false, no request is sent and only a toast appears. The indicator is
        // still closed below.
        if(isHave){
            page++;
            getCustomerList();
        }else{
            T.showShort(this,"没有更多数据了");
        }
        mHandler.sendEmptyMessageDelayed(0,1000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code from the add screen, including a cancel, triggers a reload from page 0.
        if(requestCode==REQUEST_ADD_CODE){
            page=0;
            getCustomerList();
        }
    }
}
