/*
 * Lists the current user's applications, ten per page. onStart calls initData each time the screen
 * becomes visible, which resets to page 1 and reloads. getAddPieceList posts the user's work
 * number, page and page size as JSON, merges the returned list into data and builds a new adapter
 * on each response. Pull-down goes back to page 1, while pull-up moves to the next page only while
 * isHave is true; both end the refresh indicator through mHandler one second later rather than
 * when the response arrives. Tapping a row opens the detail screen, and the add row resets the
 * shared Models state before opening the upload screen.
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
import com.cyderia.app.infomationmanagement.office.adapters.PiecesAdapter;
import com.cyderia.app.infomationmanagement.office.bean.Datas;
import com.cyderia.app.infomationmanagement.office.bean.Models;
import com.cyderia.app.infomationmanagement.office.bean.Pieces;
import com.cyderia.app.infomationmanagement.pullrefresh.OnRefreshListener;
import com.cyderia.app.infomationmanagement.pullrefresh.PullRefreshLayout;
import com.cyderia.app.infomationmanagement.utils.NetWorkUtils;
import com.cyderia.app.infomationmanagement.utils.PreferenceUtils;
import com.cyderia.app.infomationmanagement.utils.T;

import java.util.ArrayList;
import java.util.List;

/**
 * 进件申请列表
 */
public class PiecesListActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, OnRefreshListener {
    @ViewInject(R.id.tv_activity_concat_title)
    private TextView tv_title;
    @ViewInject(R.id.add_person_lv)
    private ListView lv;
    @ViewInject(R.id.activity_add_person_ll)
    private LinearLayout ll_click;
    @ViewInject(R.id.fragment_meeting_publish_text)
    private TextView tv_add_desc;

    @ViewInject(R.id.layout_emptyview)
    private View empty_view;
    @ViewInject(R.id.pb_emptyview)
    private ProgressBar pb_emptyview;
    @ViewInject(R.id.layout_tv_emptyview)
    private TextView tv_emptyView;


    private PiecesAdapter adapter;
    /**
     * Holds every loaded page in order; it is cleared only when a page-1 response arrives.
     */
    private List<Pieces> data = new ArrayList<>();
    private Models models;
    private HttpUtils httpUtils;
    /**
     * Set to false when a later page comes back empty, which stops pull-up from requesting more;
     * page-1 loads set it back to true.
     */
    private boolean isHave = true;
    /**
     * 1-based number of the page most recently requested.
     */
    private int page = 1;


    @ViewInject(R.id.refresh_layout)
    private PullRefreshLayout mRefreshLayout;
    private Datas datas;
    /**
     * Any message ends the pull-refresh animation. Both refresh callbacks post it with a
     * one-second delay, whether or not the request has finished.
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
        setContentView(R.layout.activity_add_pieces_list);
        ViewUtils.inject(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reloading in onStart refreshes the list after returning from the detail or upload
        // screens.
        initData();
    }

    public void initData() {
        tv_title.setText("进件列表");
        tv_add_desc.setText("新增申请");
        page = 1;
        isHave = true;

        models = Models.getInstance();
        httpUtils = new HttpUtils();
        mRefreshLayout.setOnRefreshListener(this);
        lv.setOnItemClickListener(this);
        ll_click.setOnClickListener(this);
        getAddPieceList();
    }

    public void getAddPieceList() {

        // The page size is 10, and the setSelection offset in onSuccess assumes the same size.
        datas = new Datas(PreferenceUtils.loadUser(this, PreferenceUtils.WORKNUM), page, 10);
        // Captures the page at send time, because a pull gesture can change page before this
        // response arrives.
        final int reqPage = page;
        String jsonString = JSON.toJSONString(datas);
        Log.i("123", "进件jsonString:" + jsonString);
        if (NetWorkUtils.isNetworkAvailable(this)) {
            RequestParams params = new RequestParams();
            params.addBodyParameter("data", jsonString);
            httpUtils.send(HttpRequest.HttpMethod.POST, "http://tps.example/mstps/api/getOrderApplyList", params, new RequestCallBack<String>() {

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    String json = responseInfo.result;
                    Log.i("123", "进件json:" + json);
                    JSONObject jsonObject = JSON.parseObject(json);
                    int result = jsonObject.getInteger("result");
                    String message = jsonObject.getString("message");
                    if (result == 1) {
                        JSONArray array = jsonObject.getJSONArray("list");
                        List<Pieces> list = JSON.parseArray(array.toJSONString(), Pieces.class);
                        // A page-1 response replaces the list. A later page that comes back empty
                        // sets isHave to false and returns without touching the adapter. For
                        // example, if page 3 returns [], page stays 3 and the next pull-up only
                        // shows a toast.
                        if (reqPage == 1) {
                            data.clear();
                        } else if (reqPage >= 1 && list.size() == 0) {
                            isHave = false;
                            T.showShort(PiecesListActivity.this, "沒有更多数据了");
                            return;
                        }
                        data.addAll(list);
                        if (data.size() > 0) {
                            // A new adapter is built on every response; its callback reloads from
                            // page 1 when it reports "1".
                            adapter = new PiecesAdapter(data, PiecesListActivity.this, PiecesListActivity.this, new PiecesAdapter.CallBackRoll() {
                                @Override
                                public void update(String result) {
                                    if (result.equals("1")) {
                                        page = 1;
                                        getAddPieceList();
                                    }
                                }
                            });
                            lv.setAdapter(adapter);
                            // Scrolls to the first row of the page just loaded; for example,
                            // reqPage 3 gives position (3-1)*10 = 20.
                            lv.setSelection((reqPage - 1) * 10);
                            adapter.notifyDataSetChanged();
                            empty_view.setVisibility(View.GONE);
                        } else if (data.size() == 0) {
                            // Empty-list branch: it shows the empty view with a text. Its callback
                            // reloads with whatever page is current.
                            adapter = new PiecesAdapter(data, PiecesListActivity.this, PiecesListActivity.this, new PiecesAdapter.CallBackRoll() {
                                @Override
                                public void update(String result) {
                                    if (result.equals("1")) {
                                        getAddPieceList();
                                    }
                                }
                            });
                            lv.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                            empty_view.setVisibility(View.VISIBLE);
                            pb_emptyview.setVisibility(View.GONE);
                            tv_emptyView.setText("暂无进件信息");
                            tv_emptyView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // A result other than 1 puts the server's message into the empty-view
                        // text.
                        pb_emptyview.setVisibility(View.GONE);
                        tv_emptyView.setText(message);
                        tv_emptyView.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    // Rolls back a pull-up increment so the next pull-up asks for the same page
                    // again; for example, page 2 fails, page becomes 1, and the next pull-up
                    // requests 2. Page 1 is never decremented.
                    if (page > 1) page--;
                    pb_emptyview.setVisibility(View.GONE);
                    tv_emptyView.setText("服务器错误\n" + s);
                    tv_emptyView.setVisibility(View.VISIBLE);
                    T.showShort(PiecesListActivity.this, "服务器错误：" + s);
                }
            });
        } else {
            // With no network only a dialog appears, and the empty view is hidden.
            NetWorkUtils.noNetDialog(this);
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
                // Starts a new application: a fresh Pieces object, piecesUpdate false, then
                // clearPieces, before opening the upload screen.
                models.pieces = new Pieces();
                models.piecesUpdate = false;
                models.clearPieces();
                intent = new Intent(this, PiecesUploadActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, PiecesDetailActivity.class);
        // The name extra carries the referrer work number, and PiecesDetailActivity shows it in
        // its name row.
        intent.putExtra("applyId", data.get(position).getId());
        intent.putExtra("name", data.get(position).getReferWorknum());
        intent.putExtra("company", data.get(position).getMainCompany());
        startActivity(intent);
    }

    @Override
    public void onPullDownRefresh() {
        // Resets the paging state so the response replaces data instead of appending to it.
        page = 1;
        isHave = true;
        getAddPieceList();
        mHandler.sendEmptyMessageDelayed(0, 1000);
    }

    @Override
    public void onPullUpRefresh() {
        if (isHave) {
            // The page is incremented before the request; onFailure undoes this when the request
            // fails.
            page++;
            getAddPieceList();
        } else {
            T.showShort(this, "没有更多数据了");
        }
        mHandler.sendEmptyMessageDelayed(0, 1000);
    }
}
