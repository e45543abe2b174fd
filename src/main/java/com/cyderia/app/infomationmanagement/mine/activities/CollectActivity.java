/*
 * Shows a paged list of notices the user has collected, fetched from the server for the stored
 * staff id. Pull-down reloads page 1 and pull-up asks for the next page. queryAffiche sends the
 * current page; on success it replaces the shared data list (page 1) or appends to it, then
 * refreshes the adapter and toggles the empty view. page is stepped back when a later page comes
 * back empty, the server reports failure, or there is no network. Each pull also posts a delayed
 * message that collapses the refresh layout after one second, whether or not the request has
 * finished. Tapping a row opens the detail activity with that notice's id.
 */
package com.cyderia.app.infomationmanagement.mine.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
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
 * 类描述：我的--收藏页面
 */
public class CollectActivity extends BaseActivity implements AdapterView.OnItemClickListener,OnRefreshListener{
    private MessageBbsAdapter adapter;
    private HttpUtils httpUtils;
    /**
     * 列表
     */
    @ViewInject(R.id.meeting_lv)
    private ListView lv;
    /**
     * 标题栏
     */
    @ViewInject(R.id.tv_activity_concat_title)
    private TextView tv_title;
    /***
     * 刷新组件
     */
    @ViewInject(R.id.refresh_layout)
    private PullRefreshLayout mRefreshLayout;
    /**
     * The adapter is built on this same list, so changes here show after notifyDataSetChanged.
     */
    private List<BbsBean> data=new ArrayList<>();
    /**
     * 页码
     */
    private int page=1;
    /**
     * Sent as the string "1" for the collected parameter on every request.
     */
    private static int COLLECTE=1;
    /**
     * 展示无数据外层
     */
    @ViewInject(R.id.layout_emptyview)
    private View empty_view;
    /**
     * 无数据、无网、错误
     */
    @ViewInject(R.id.layout_tv_emptyview)
    private TextView tv_empty_view;
    /**
     * 正在加载中
     */
    @ViewInject(R.id.pb_emptyview)
    private ProgressBar pb_empty_view;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_bbs);
        ViewUtils.inject(this);
        initView();
        // The first load uses page 1, the initial value of page.
        queryAffiche();
    }

    /**
     * 初始化
     */
    public void initView(){
        tv_title.setText("收藏");
        httpUtils=new HttpUtils();
        lv.setOnItemClickListener(this);
        mRefreshLayout.setOnRefreshListener(this);

    }

    /**
     *查询收藏的公告列表
     */
    public void queryAffiche(){
        if (NetWorkUtils.isNetworkAvailable(this)) {
            RequestParams params=new RequestParams();
            params.addBodyParameter("staffid",PreferenceUtils.loadUser(this,PreferenceUtils.STAFFID));
            params.addBodyParameter("collected",COLLECTE+"");
            params.addBodyParameter("page",page+"");
            httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.example/app/notice/queryAfficheList", params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    String json=responseInfo.result;
                    //判断是否返回404等页面
                    if (!TextUtils.isEmpty(json) && !json.contains("<html")) {
                        JSONObject obj = JSON.parseObject(json);
                        Integer result = obj.getInteger("result");
                        String message = obj.getString("message");
                        if (result == 1) {
                            //获取json对象list中的数组elements
                            JSONObject list=obj.getJSONObject("list");
                            JSONArray jsons=list.getJSONArray("elements");
                            //解析数组
                             List<BbsBean> list_data=JSON.parseArray(jsons.toJSONString(), BbsBean.class);
                            // Page 1 clears the list so a pull-down replaces the list. An empty
                            // later page is undone: if page 3 comes back empty, page returns to 2
                            // and the next pull-up asks for 3 again.
                            if (page == 1) {
                                data.clear();
                            } else if (list_data.isEmpty()) {
                                page--;
                            }
                            data.addAll(list_data);
                            if(data.size()>0){
                                // The adapter is created once, on the first non-empty result, and
                                // is reused after that.
                                if (adapter == null) {
                                    adapter=new MessageBbsAdapter(data,CollectActivity.this);
                                    lv.setAdapter(adapter);
                                }
                                adapter.notifyDataSetChanged();
                                empty_view.setVisibility(View.GONE);
                            }else if(data.size() == 0){
                                if (adapter != null) {
                                    adapter.notifyDataSetChanged();
                                }
                                empty_view.setVisibility(View.VISIBLE);
                                //无数据时数据展示
                                tv_empty_view.setText("暂无收藏信息");
                                tv_empty_view.setVisibility(View.VISIBLE);
                                pb_empty_view.setVisibility(View.GONE);
                            }

                        }else {
                            // Undoes the increment from onPullUpRefresh so a retry asks for the
                            // same page; page never drops below 1.
                            if (page > 1) {
                                page--;
                            }
                            tv_empty_view.setText(message);
                            tv_empty_view.setVisibility(View.VISIBLE);
                            pb_empty_view.setVisibility(View.GONE);
                        }
                    } else {
                        //无数据时数据展示
                        tv_empty_view.setText("暂无收藏信息");
                        tv_empty_view.setVisibility(View.VISIBLE);
                        pb_empty_view.setVisibility(View.GONE);
                    }

                }

                @Override
                public void onFailure(HttpException e, String s) {
                    T.showShort(CollectActivity.this, "服务器错误:" + s);
                    // An HTTP failure closes the activity after the toast, unlike the
                    // server-message path above.
                    finish();
                }
            });
        }else {
            // The same rollback as for a failed response, since the requested page was never
            // loaded.
            if (page > 1) {
                page--;
            }
            NetWorkUtils.noNetDialog(this);
            empty_view.setVisibility(View.GONE);
        }

    }

    /**
     * 返回
     * @param view
     */
    public void btnClick(View view){
            finish();
    }

    /**
     * 类描述：刷新延时结束后收起刷新组件
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            mRefreshLayout.onRefreshComplete();
        }
    };

    @Override
    public void onPullDownRefresh() {
        page = 1;
        queryAffiche();
        // The layout collapses after a fixed 1000 ms, independent of when the response arrives.
        mHandler.sendEmptyMessageDelayed(0, 1000);
    }

    @Override
    public void onPullUpRefresh() {
        // Incremented before the request is sent; the rollback branches in queryAffiche undo it
        // when nothing new is loaded.
        page++;
        queryAffiche();
        mHandler.sendEmptyMessageDelayed(0, 1000);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, MessageBbsDetialActivity.class);
        // position indexes data directly because the adapter is built on that list.
        intent.putExtra("noticeid",data.get(position).getNoticeid());
        startActivity(intent);
    }
}
