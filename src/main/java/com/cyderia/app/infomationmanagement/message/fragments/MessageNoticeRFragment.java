/*
 * Shows a paged list of Sales records fetched by an HTTP POST that sends the saved staff id and a
 * page counter. onCreateView inflates the layout once, and initView binds the views and starts the
 * first query. Pull-down resets the page to 1 and queries again, and pull-up advances the page and
 * queries again. Each response either replaces (page 1) or extends the shared data list, which one
 * lazily created adapter displays, or switches parts of the empty view on or off. A handler ends
 * the refresh animation one second after each pull, whether or not the request has finished.
 */
package com.cyderia.app.infomationmanagement.message.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.cyderia.app.infomationmanagement.message.adapters.MessageNoticeRAdapter;
import com.cyderia.app.infomationmanagement.message.bean.Sales;
import com.cyderia.app.infomationmanagement.pullrefresh.OnRefreshListener;
import com.cyderia.app.infomationmanagement.pullrefresh.PullRefreshLayout;
import com.cyderia.app.infomationmanagement.utils.NetWorkUtils;
import com.cyderia.app.infomationmanagement.utils.PreferenceUtils;
import com.cyderia.app.infomationmanagement.utils.T;

import java.util.ArrayList;
import java.util.List;

/**
 * 销售通知列表
 */
public class MessageNoticeRFragment extends Fragment implements OnRefreshListener{
    /**
     * Cached root view, kept so that recreating the fragment's view reuses the same view tree and
     * the data already loaded.
     */
    private View convertView;
    private ListView lv;
    private MessageNoticeRAdapter adapter;
    private HttpUtils httpUtils;
    /**
     * Passed to the adapter when the adapter is created; later responses change this same list in
     * place with clear and addAll, then notify the adapter.
     */
    private List<Sales> data = new ArrayList<Sales>();
    private View empty_view;
    private TextView tv_empty_view;
    private ProgressBar pb_empty_view;
    private ImageView iv_empty_view;
    private PullRefreshLayout mRefreshLayout;

    /**
     * 1-based page sent with each request; pull-down sets it to 1, pull-up increments it, and a
     * failed request steps it back.
     */
    private int page = 1;

    public MessageNoticeRFragment(){
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation and the first query run only on the first call, because initView ends by
        // calling querySales.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.fragment_meeting, container, false);
            initView(convertView);
        }
        // A View can have only one parent, so the cached view is detached from its old container
        // before it is returned for a new one.
        ViewGroup viewParent = (ViewGroup) convertView.getParent();
        if (viewParent != null) {
            viewParent.removeView(convertView);
        }
        return convertView;
    }

    public void initView(View convertView){
        lv = (ListView) convertView.findViewById(R.id.meeting_lv);
        empty_view = convertView.findViewById(R.id.layout_emptyview);
        tv_empty_view = (TextView) convertView.findViewById(R.id.layout_tv_emptyview);
        pb_empty_view = (ProgressBar)convertView.findViewById(R.id.pb_emptyview);
        mRefreshLayout = (PullRefreshLayout) convertView.findViewById(R.id.refresh_layout);
        iv_empty_view = (ImageView)convertView.findViewById(R.id.layout_iv_emptyview);
        mRefreshLayout.setOnRefreshListener(this);
        httpUtils = new HttpUtils();
        querySales();
    }


    /**
     * Only sends when a network is available, and requests whatever page is current at call time,
     * so callers set page first.
     */
    public void querySales(){
        if(NetWorkUtils.isNetworkAvailable(getActivity())) {
            RequestParams params = new RequestParams();
            params.addBodyParameter("staffid", PreferenceUtils.loadUser(getActivity(), PreferenceUtils.STAFFID));
            params.addBodyParameter("page", page+"");
            httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.example/mstps/notice/querySaleList", params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    // The response can arrive after the fragment has been detached; with no
                    // activity there is nothing to update.
                    if (getActivity() == null) {
                        return;
                    }
                    String json = responseInfo.result;
                    Log.i("123", "json:"+json);
                    // An empty body or an HTML page is treated as a server error instead of being
                    // handed to the JSON parser.
                    if(!TextUtils.isEmpty(json)&&!json.contains("<html")) {
                        JSONObject obj = JSON.parseObject(json);
                        // Only result 1 reads the list; any other value shows the server's message
                        // text in the empty view.
                        int result = obj.getInteger("result");
                        String message = obj.getString("message");
                        if (result == 1) {
                            JSONObject object = obj.getJSONObject("list");
                            JSONArray array = object.getJSONArray("elements");
                            List<Sales> list = JSON.parseArray(array.toJSONString(), Sales.class);
                            // Page 1 replaces the list and later pages append, so 10 items from
                            // page 1 plus 10 from page 2 give 20 rows.
                            if (page == 1) {
                                data.clear();
                            }
                            data.addAll(list);
                            if (data.size() > 0) {
                                // The adapter is created and attached on the first non-empty
                                // result; after that, only notifyDataSetChanged is needed.
                                if (adapter == null) {
                                    adapter = new MessageNoticeRAdapter(data, getActivity());
                                    lv.setAdapter(adapter);
                                }
                                adapter.notifyDataSetChanged();
                                empty_view.setVisibility(View.GONE);
                            } else if (data.size() == 0) {
                                tv_empty_view.setVisibility(View.GONE);
                                pb_empty_view.setVisibility(View.GONE);
                                iv_empty_view.setVisibility(View.VISIBLE);
                                iv_empty_view.setImageResource(R.drawable.icon_no_message);
                            }
                        } else {
                            tv_empty_view.setText(message);
                            tv_empty_view.setVisibility(View.VISIBLE);
                            pb_empty_view.setVisibility(View.GONE);
                        }
                    }else{
                        T.showShort(getActivity(), "后台服务器错误，请联系管理员");
                        pb_empty_view.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    // Undoes the increment from onPullUpRefresh, so the next pull-up asks for the
                    // same page again: if page 3 fails, page drops to 2 and the next pull requests
                    // 3. This runs before the activity check so that the counter stays consistent
                    // even when detached.
                    if (page > 1) page--;
                    if (getActivity() == null) {
                        return;
                    }
                    T.showShort(getActivity(), "服务器错误:"+s);
                    pb_empty_view.setVisibility(View.GONE);
                }
            });
        }else{
            // Without a network, no request is sent; a dialog is shown and the empty view is
            // hidden.
            NetWorkUtils.noNetDialog(getActivity());
            empty_view.setVisibility(View.GONE);
        }
    }

    /**
     * mHandler为更新UI的Handler
     */
    Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            // Any message ends the refresh indicator; the message's contents are ignored.
            mRefreshLayout.onRefreshComplete();
        };
    };

    @Override
    public void onPullDownRefresh() {
        page = 1;
        querySales();
        // The indicator is closed after 1000 ms, independent of when the request completes.
        mHandler.sendEmptyMessageDelayed(0, 1000);
    }

    @Override
    public void onPullUpRefresh() {
        page++;
        querySales();
        mHandler.sendEmptyMessageDelayed(0, 1000);
    }
}
