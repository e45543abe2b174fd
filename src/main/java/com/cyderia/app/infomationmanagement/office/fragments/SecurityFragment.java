/*
 * Loads a paged list of Security records from the server, shows them in a ListView with empty and
 * error states, and supports pull-down refresh and pull-up load-more. The fragment must be created
 * with a "submit_type" argument, which decides whether the create entry is shown and is sent as
 * the list type. page and data are shared by every path: the first display, pull-down, and any
 * return from the add or edit screen reset page to 1 and replace the list, while pull-up asks for
 * the next page and appends it. Tapping a row opens its detail screen.
 */
package com.cyderia.app.infomationmanagement.office.fragments;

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
import com.cyderia.app.infomationmanagement.office.activities.SerialActivity;
import com.cyderia.app.infomationmanagement.office.activities.TreatingDetailActivity;
import com.cyderia.app.infomationmanagement.office.adapters.SecurityAdapter;
import com.cyderia.app.infomationmanagement.office.bean.Security;
import com.cyderia.app.infomationmanagement.pullrefresh.OnRefreshListener;
import com.cyderia.app.infomationmanagement.pullrefresh.PullRefreshLayout;
import com.cyderia.app.infomationmanagement.utils.NetWorkUtils;
import com.cyderia.app.infomationmanagement.utils.PreferenceUtils;
import com.cyderia.app.infomationmanagement.utils.T;

import java.util.ArrayList;
import java.util.List;

public class SecurityFragment extends Fragment implements AdapterView.OnItemClickListener, View.OnClickListener, OnRefreshListener {
    private ListView lv;
    private View convertView, empty_view;
    private TextView tv_publish_title, tv_empty_view;
    private LinearLayout ll_publish_approval;
    private SecurityAdapter adapter;
    private List<Security> data = new ArrayList<>();
    /**
     * Stays -1 until initView reads the argument; afterwards it is sent as the "type" parameter
     * and passed on to the detail screen.
     */
    private int submit_type = -1;
    //网络请求
    private HttpUtils httpUtils;
    /**
     * Both request codes lead to the same page-1 reload in onActivityResult.
     */
    private static final int REQUEST_ADD_CODE = 0x7;//添加请求code
    private static final int REQUEST_EDIT_CODE = 0x9;//编辑请求code
    private PullRefreshLayout mRefreshLayout;
    /**
     * 1-based page number shared by the query, the refresh callbacks and the scroll position
     * chosen after a load.
     */
    private int page = 1;
    private ProgressBar pb_empty_view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating, setup and the first query run only once; later calls reuse the cached view
        // and keep the loaded data.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.fragment_meeting, container, false);
            initView(convertView);
            querySecurityList();
        }
        // Detaches the cached view from any earlier parent, because a View can belong to only one
        // parent at a time.
        ViewGroup mViewParent = (ViewGroup) convertView.getParent();
        if (mViewParent != null) {
            mViewParent.removeView(convertView);
        }
        return convertView;
    }

    public void initView(View convertView) {
        lv = (ListView) convertView.findViewById(R.id.meeting_lv);
        tv_publish_title = (TextView) convertView.findViewById(R.id.fragment_meeting_publish_text);
        ll_publish_approval = (LinearLayout) convertView.findViewById(R.id.fragment_meeting_ll);
        mRefreshLayout = (PullRefreshLayout) convertView.findViewById(R.id.refresh_layout);
        empty_view = convertView.findViewById(R.id.layout_emptyview);
        tv_empty_view = (TextView) convertView.findViewById(R.id.layout_tv_emptyview);
        pb_empty_view = (ProgressBar) convertView.findViewById(R.id.pb_emptyview);
        // getArguments() must return a Bundle here or this line throws; the create entry and its
        // click handling are enabled only when the type is 0.
        submit_type = getArguments().getInt("submit_type");
        if (submit_type == 0) {
            ll_publish_approval.setVisibility(View.VISIBLE);
            ll_publish_approval.setOnClickListener(this);
        }
        tv_publish_title.setText("新建保全");
        // Row positions index straight into data, the same list the adapter shows, so a tap always
        // matches its record.
        lv.setOnItemClickListener(this);
        mRefreshLayout.setOnRefreshListener(this);
    }

    public void querySecurityList() {
        // The request is sent only when a network is available; otherwise the no-network branch at
        // the end runs instead.
        if (NetWorkUtils.isNetworkAvailable(getActivity())) {//有网
            httpUtils = new HttpUtils();
            RequestParams params = new RequestParams();
            // The body carries the stored staff id, the list type and the current page, so page
            // must be set before calling this method.
            params.addBodyParameter("staffid", PreferenceUtils.loadUser(getActivity(), PreferenceUtils.STAFFID));
            params.addBodyParameter("type", submit_type + "");
            params.addBodyParameter("page", page + "");
            httpUtils.send(HttpRequest.HttpMethod.POST, "http://tps.example/mstps/mpreserve/queryPreserveList",
                    params, new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            String json = responseInfo.result;
                            Log.i("123", "json:" + json);
                            JSONObject obj = JSON.parseObject(json);
                            // A result of 1 marks success; any other value shows the error text
                            // and leaves data and page unchanged.
                            int result = obj.getInteger("result");
                            if (result == 1) {
                                // Records sit under list.elements; the array is serialised back to
                                // text and parsed into Security beans.
                                JSONArray array = obj.getJSONObject("list").getJSONArray("elements");
                                List<Security> list = JSON.parseArray(array.toJSONString(), Security.class);
                                // Page 1 replaces the list, as on first load, pull-down, or return
                                // from add or edit; later pages append to it.
                                if (page == 1) {
                                    data.clear();
                                }
                                data.addAll(list);
                                if (data.size() > 0) {
                                    adapter = new SecurityAdapter(data, getActivity());
                                    lv.setAdapter(adapter);
                                    // Jumps to the first row of the page just loaded when pages
                                    // hold ten rows: page 3 selects position 20, page 1 selects
                                    // position 0.
                                    lv.setSelection((page - 1) * 10);
                                    adapter.notifyDataSetChanged();
                                    empty_view.setVisibility(View.GONE);
                                } else if (data.size() == 0) {
                                    if (adapter != null) {
                                        adapter.notifyDataSetChanged();
                                    }
                                    empty_view.setVisibility(View.VISIBLE);
                                    tv_empty_view.setText("暂无保全");
                                    tv_empty_view.setVisibility(View.VISIBLE);
                                    pb_empty_view.setVisibility(View.GONE);
                                }
                            } else {
                                tv_empty_view.setText("服务器错误");
                                tv_empty_view.setVisibility(View.VISIBLE);
                                pb_empty_view.setVisibility(View.GONE);
                                T.showShort(getActivity(), "服务器错误");
                            }
                        }

                        @Override
                        public void onFailure(HttpException e, String s) {
                            // Undoes the increment from onPullUpRefresh, so the next load-more
                            // asks for the same page again; page 1 is never lowered.
                            if (page > 1) page--;
                            tv_empty_view.setText("服务器错误\n" + s);
                            tv_empty_view.setVisibility(View.VISIBLE);
                            pb_empty_view.setVisibility(View.GONE);
                            T.showShort(getActivity(), "服务器错误：" + s);
                        }
                    });
        } else {//没网
            NetWorkUtils.noNetDialog(getActivity());
            // With no network only the dialog is shown and the empty view is hidden; page keeps
            // its current value.
            empty_view.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), TreatingDetailActivity.class);
        // The whole Security bean goes into the intent with submit_type, and the edit request code
        // makes the list reload from page 1 on return.
        intent.putExtra("security", data.get(position));
        intent.putExtra("submit_type", submit_type);
        startActivityForResult(intent, REQUEST_EDIT_CODE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fragment_meeting_ll:
                Intent intent = new Intent(getActivity(), SerialActivity.class);
                startActivityForResult(intent, REQUEST_ADD_CODE);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode and the returned Intent are not checked, so any return from the add or edit
        // screen, cancelled or not, reloads page 1.
        if (requestCode == REQUEST_EDIT_CODE || requestCode == REQUEST_ADD_CODE) {//编辑、添加
            page = 1;
            querySecurityList();
        }
    }

    @Override
    public void onPullDownRefresh() {//下拉刷新
        page = 1;
        querySecurityList();
        // The handler closes the refresh indicator after one second whether or not the request has
        // finished.
        mHandler.sendEmptyMessageDelayed(0, 1000);
    }

    @Override
    public void onPullUpRefresh() {//加载更多
        // Incremented before the request is sent; onFailure rolls it back.
        page++;
        querySecurityList();
        mHandler.sendEmptyMessageDelayed(0, 1000);
    }

    /**
     * Created without a Looper, so it is bound to the thread that creates the fragment and its
     * messages run there, where touching the refresh layout is allowed.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            mRefreshLayout.onRefreshComplete();
        }
    };
}
