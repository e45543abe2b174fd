/*
 * Shows a paged list of UkBean entries for a type taken from the fragment arguments, fetched by an
 * HTTP POST with the staff id, type and page. onCreateView inflates and binds the views once, then
 * calls queryWinner. Pull-down resets to page 1 and pull-up requests the next page. The isHave
 * flag stops further pull-up requests once a later page comes back empty, until a pull-down clears
 * it. Each success replaces or extends the shared data list behind a lazily created adapter. An
 * unparseable response closes the hosting activity, and a failed request steps the page back and
 * shows the error in the empty view.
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
import com.cyderia.app.infomationmanagement.message.adapters.MessageUkAdapter;
import com.cyderia.app.infomationmanagement.message.bean.UkBean;
import com.cyderia.app.infomationmanagement.pullrefresh.OnRefreshListener;
import com.cyderia.app.infomationmanagement.pullrefresh.PullRefreshLayout;
import com.cyderia.app.infomationmanagement.utils.NetWorkUtils;
import com.cyderia.app.infomationmanagement.utils.PreferenceUtils;
import com.cyderia.app.infomationmanagement.utils.T;

import java.util.ArrayList;
import java.util.List;

/**
 * 龙虎榜
 */
public class MessageUkSFragment extends Fragment implements OnRefreshListener{
    private View convertView;
    private ListView lv;
    private MessageUkAdapter adapter;
    private HttpUtils httpUtils;
    private List<UkBean> data = new ArrayList<UkBean>();
    private View empty_view;
    private TextView tv_empty_view;
    private ProgressBar pb_empty_view;
    private ImageView iv_empty_view;
    private PullRefreshLayout mRefreshLayout;
    /**
     * Read from the arguments in initView, then sent with every request and given to the adapter;
     * -1 only until then.
     */
    private int type = -1;

    private int page = 1;
    /**
     * Becomes false when a page after the first returns no rows; only onPullDownRefresh sets it
     * back to true.
     */
    private boolean isHave = true;

    public MessageUkSFragment(){
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.fragment_meeting, container, false);
            initView(convertView);
            // Unlike initView, the query is started here, so it runs only when the view is first
            // built.
            queryWinner();
        }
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
        // The arguments must be set before the view is created; getInt returns 0 when the key is
        // absent.
        type = getArguments().getInt("type");
        httpUtils = new HttpUtils();
        mRefreshLayout.setOnRefreshListener(this);
    }


    /**
     * Sends the current page and type, so callers adjust page and isHave before calling.
     */
    public void queryWinner(){
        if(NetWorkUtils.isNetworkAvailable(getActivity())) {
            RequestParams params = new RequestParams();
            params.addBodyParameter("staffid", PreferenceUtils.loadUser(getActivity(), PreferenceUtils.STAFFID));
            params.addBodyParameter("type", type+"");
            params.addBodyParameter("page", page+"");
            httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.example/mstps/winnerList/queryWinnerList", params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    String json = responseInfo.result;
                    Log.i("123", "json:"+json);
                    if(!TextUtils.isEmpty(json)&&!json.contains("<html")) {
                        JSONObject obj = JSON.parseObject(json);
                        int result = obj.getInteger("result");
                        String message = obj.getString("message");
                        if (result == 1) {
                            // Here the list is a top-level array in the response rather than an
                            // object with nested elements.
                            JSONArray array = obj.getJSONArray("list");
                            List<UkBean> list = JSON.parseArray(array.toJSONString(), UkBean.class);
                            if (page == 1) {
                                data.clear();
                            } else {
                                // An empty later page leaves data and the adapter untouched and
                                // keeps the incremented page. For example, after pages 1 and 2
                                // have rows, an empty page 3 sets isHave false and page stays 3,
                                // so pull-ups only show the toast until a pull-down.
                                if (page > 1 && list.size() == 0) {
                                    T.showShort(getActivity(), "没有更多数据了");
                                    isHave = false;
                                    return;
                                }
                            }
                            data.addAll(list);
                            // Rows are shown once any exist, and the adapter is created on the
                            // first non-empty result and reused afterwards.
                            if (data.size() > 0) {
                                if (adapter == null) {
                                    adapter = new MessageUkAdapter(data, getActivity(), type);
                                    lv.setAdapter(adapter);
                                }
                                adapter.notifyDataSetChanged();
                                empty_view.setVisibility(View.GONE);
                            } else if (data.size() == 0) {
                                tv_empty_view.setVisibility(View.GONE);
                                pb_empty_view.setVisibility(View.GONE);
                                iv_empty_view.setImageResource(R.drawable.icon_no_longhubang);
                                iv_empty_view.setVisibility(View.VISIBLE);
                            }
                        } else {
                            tv_empty_view.setText(message);
                            tv_empty_view.setVisibility(View.VISIBLE);
                            pb_empty_view.setVisibility(View.GONE);
                        }
                    }else{
                        // Finishing the activity is skipped when the fragment is already detached.
                        if (getActivity() != null) {
                            T.showShort(getActivity(), "后台服务器错误，请联系后台");
                            getActivity().finish();
                        }
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    // Reverses the pull-up increment so the same page is requested on the next
                    // pull.
                    if (page > 1) {
                        page--;
                    }
                    // The failure reason is written into the empty view as well as shown as a
                    // toast.
                    tv_empty_view.setText("服务器错误\n"+s);
                    tv_empty_view.setVisibility(View.VISIBLE);
                    pb_empty_view.setVisibility(View.GONE);
                    if (getActivity() != null) {
                        T.showShort(getActivity(), "服务器错误:"+s);
                    }
                }
            });
        }else{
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
            // Any message closes the refresh indicator.
            mRefreshLayout.onRefreshComplete();
        };
    };

    @Override
    public void onPullDownRefresh() {
        page = 1;
        // Clears the end-of-list flag so paging can resume after a fresh first page.
        isHave = true;
        queryWinner();
        mHandler.sendEmptyMessageDelayed(0, 1000);
    }

    @Override
    public void onPullUpRefresh() {
        // Past the last page, no request is sent and only the end-of-list toast is shown.
        if(isHave) {
            page++;
            queryWinner();
        }else
        {
            T.showShort(getActivity(), "没有更多数据了");
        }
        // Runs in both branches, so the pull-up indicator always closes after one second.
        mHandler.sendEmptyMessageDelayed(0, 1000);
    }
}
