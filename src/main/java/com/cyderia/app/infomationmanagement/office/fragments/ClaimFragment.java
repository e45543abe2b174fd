/*
 * Shows a paged list of claims loaded by POST from a remote service, filtered by a submit type
 * read from the fragment arguments. The view is inflated and the first page is requested only once
 * per fragment instance. Later onCreateView calls reuse the cached view. Pull-down resets to page
 * 1 and reloads; pull-up moves to the next page and appends while more pages are expected. Loaded
 * rows gather in one list that backs a new adapter after each load, and item clicks index that
 * list to open the claim's detail screen.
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
import com.cyderia.app.infomationmanagement.office.activities.ClaimDetailActivity;
import com.cyderia.app.infomationmanagement.office.activities.SerialActivity;
import com.cyderia.app.infomationmanagement.office.adapters.ClaimAdapter;
import com.cyderia.app.infomationmanagement.office.bean.Claim;
import com.cyderia.app.infomationmanagement.pullrefresh.OnRefreshListener;
import com.cyderia.app.infomationmanagement.pullrefresh.PullRefreshLayout;
import com.cyderia.app.infomationmanagement.utils.NetWorkUtils;
import com.cyderia.app.infomationmanagement.utils.PreferenceUtils;
import com.cyderia.app.infomationmanagement.utils.T;

import java.util.ArrayList;
import java.util.List;

public class ClaimFragment extends Fragment implements AdapterView.OnItemClickListener,View.OnClickListener,OnRefreshListener {
    private View convertView;       //缓存的View
    private ListView lv;
    /**
     * Rows from every loaded page, in list order; cleared only when page 1 loads successfully, so
     * list positions match the indexes used in onItemClick.
     */
    private List<Claim> data = new ArrayList<>();
    private HttpUtils httpUtils;
    private ClaimAdapter adapter;
    private View empty_view;
    private TextView tv_empty_view;
    private ProgressBar pb_empty_view;
    /**
     * Stays -1 until initView reads it from the arguments; it is sent to the server as "type", and
     * the value 0 also enables the new-claim button.
     */
    private int submit_type = -1;
    /**
     * 1-based page to request next; pull-up increments it before requesting, and a failed request
     * or missing network decrements it again, so a retry asks for the same page.
     */
    private int page = 1;
    /**
     * Cleared when a page after the first comes back empty, which stops further pull-up requests
     * until a pull-down sets it back to true.
     */
    private boolean isHave = true;
    private TextView tv_publish_title;
    private LinearLayout ll_publish_approval;    //新增理赔
    private PullRefreshLayout mRefreshLayout;
    /**
     * Ends the refresh animation; both refresh callbacks post a message with a 1000 ms delay, so
     * the indicator closes after one second whether or not the request has answered.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            mRefreshLayout.onRefreshComplete();
        }
    };
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating and loading only while the cache is empty keeps the list and its scroll state
        // when the fragment's view is recreated.
        if(convertView == null){
            convertView = inflater.inflate(R.layout.fragment_meeting,container,false);
            initView(convertView);
            // Runs after initView because it needs httpUtils, submit_type and the empty-view
            // widgets set there.
            queryClaimList();
        }
        //缓存的convertView需要判断是否已经被加载过parent,
        //如果已经被加载,则需要将他从parent中删除
        ViewGroup viewParent = (ViewGroup)convertView.getParent();
        if(viewParent!=null){
            viewParent.removeView(convertView);
        }
        return convertView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fragment_meeting_ll:
                Intent intent = new Intent(getActivity(), SerialActivity.class);
                intent.putExtra("isClaim", true);
                startActivity(intent);
                break;
        }
    }

    public void initView(View convertView){
        lv = (ListView) convertView.findViewById(R.id.meeting_lv);
        tv_publish_title = (TextView) convertView.findViewById(R.id.fragment_meeting_publish_text);
        ll_publish_approval = (LinearLayout) convertView.findViewById(R.id.fragment_meeting_ll);
        empty_view = convertView.findViewById(R.id.layout_emptyview);
        tv_empty_view = (TextView) convertView.findViewById(R.id.layout_tv_emptyview);
        pb_empty_view = (ProgressBar) convertView.findViewById(R.id.pb_emptyview);
        mRefreshLayout = (PullRefreshLayout) convertView.findViewById(R.id.refresh_layout);
        // Requires arguments to be set; Bundle.getInt returns 0 when the key is absent, which
        // would show the new-claim button.
        submit_type = getArguments().getInt("submit_type");
        // Only type 0 makes the new-claim button visible and clickable; for other types the
        // layout's own visibility is kept.
        if (submit_type == 0){
            ll_publish_approval.setVisibility(View.VISIBLE);
            ll_publish_approval.setOnClickListener(this);
        }
        tv_publish_title.setText("新建理赔");
        httpUtils = new HttpUtils();
        lv.setOnItemClickListener(this);
        mRefreshLayout.setOnRefreshListener(this);
    }

    public void queryClaimList(){
        if(NetWorkUtils.isNetworkAvailable(getActivity())){
            RequestParams params = new RequestParams();
            params.addBodyParameter("staffid",PreferenceUtils.loadUser(getActivity(),PreferenceUtils.STAFFID));
            params.addBodyParameter("type",submit_type+"");
            params.addBodyParameter("page",page+"");
            httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.example/service/claim/queryClaimList",params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    String json = responseInfo.result;
                    Log.i("123", "json:" + json);
                    JSONObject obj = JSON.parseObject(json);
                    int result = obj.getInteger("result");
                    String message = obj.getString("message");
                    if (result == 1) {
                        JSONObject list = obj.getJSONObject("list");
                        JSONArray array = list.getJSONArray("elements");
                        List<Claim> list2 = JSON.parseArray(array.toJSONString(), Claim.class);
                        // On page 1 the old rows are replaced. A later page with no elements keeps
                        // the shown rows, marks that no more pages exist and returns before
                        // touching the adapter.
                        if (page == 1){
                            data.clear();
                        }else if (page > 1 && list2.size() == 0){
                            T.showShort(getActivity(),"没有更多的数据了");
                            isHave = false;
                            return;
                        }
                        data.addAll(list2);
                        // An empty first page shows the no-claims text and hides the progress bar.
                        if (data.size() == 0) {
                            tv_empty_view.setText("暂无理赔");
                            tv_empty_view.setVisibility(View.VISIBLE);
                            pb_empty_view.setVisibility(View.GONE);
                        } else if (data.size() > 0) {
                            // A new adapter is built on every load. Selection then jumps to the
                            // first row of the new page, for example page 3 selects position
                            // (3-1)*10 = 20, which assumes ten rows per page.
                            adapter = new ClaimAdapter(data, getActivity());
                            lv.setAdapter(adapter);
                            lv.setSelection((page-1)*10);      //第二页显示的就是第10个数据
                            adapter.notifyDataSetChanged();
                            empty_view.setVisibility(View.GONE);
                        }
                    }else {
                        // Any result other than 1 shows the server's message in the empty view.
                        tv_empty_view.setText(message);
                        tv_empty_view.setVisibility(View.VISIBLE);
                        pb_empty_view.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    tv_empty_view.setText("服务器错误\n"+s);
                    tv_empty_view.setVisibility(View.VISIBLE);
                    pb_empty_view.setVisibility(View.GONE);
                    T.showShort(getActivity(),"服务器错误:"+s);
                    // Reverts the pull-up increment so the failed page is requested again next
                    // time.
                    if (page > 1) {
                        page--;
                    }
                }
            });
        }else{
            NetWorkUtils.noNetDialog(getActivity());
            // Same revert as in onFailure, since no request was sent.
            if (page > 1) {
                page--;
            }
            empty_view.setVisibility(View.GONE);
        }
    }



    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), ClaimDetailActivity.class);
        // The clicked position indexes data directly, so it relies on the adapter showing data in
        // the same order.
        intent.putExtra("claim_id",data.get(position).getClaim_caseid());
        startActivity(intent);
    }

    @Override
    public void onPullDownRefresh() {
        // Restarts paging so the next success clears and replaces the rows.
        page = 1;
        isHave = true;
        queryClaimList();
        mHandler.sendEmptyMessageDelayed(0, 1000);
    }

    @Override
    public void onPullUpRefresh() {
        // When no more pages are expected, page is left unchanged and no request is made.
        if (isHave) {
            page++;
            queryClaimList();
        }else {
            T.showShort(getActivity(),"没有更多的数据了");
        }
        mHandler.sendEmptyMessageDelayed(0, 1000);
    }
}
