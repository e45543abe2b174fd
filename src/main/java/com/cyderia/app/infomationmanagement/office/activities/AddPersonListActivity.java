/*
 * Shows a paged list of staffing applications for the logged-in staff member. Each page is fetched
 * by a POST request with 10 items per page. Every onStart resets the shared page field to 1 and
 * calls initData, which wires the listeners and loads the first page. Pull-down resets page to 1
 * and pull-up increments it before calling getAddPersonList, and that one field decides whether a
 * response replaces or extends the list. Tapping the add row clears the saved draft fields and
 * opens the add screen, and tapping an item opens its detail screen.
 */
package com.cyderia.app.infomationmanagement.office.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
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
import com.cyderia.app.infomationmanagement.office.adapters.AddPersonAdapter;
import com.cyderia.app.infomationmanagement.office.bean.AddPerson;
import com.cyderia.app.infomationmanagement.office.bean.Datas;
import com.cyderia.app.infomationmanagement.office.bean.Models;
import com.cyderia.app.infomationmanagement.pullrefresh.OnRefreshListener;
import com.cyderia.app.infomationmanagement.pullrefresh.PullRefreshLayout;
import com.cyderia.app.infomationmanagement.utils.HomeListener;
import com.cyderia.app.infomationmanagement.utils.NetWorkUtils;
import com.cyderia.app.infomationmanagement.utils.PreferenceUtils;
import com.cyderia.app.infomationmanagement.utils.T;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：增员管理
 */
public class AddPersonListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, OnRefreshListener {

    @ViewInject(R.id.layout_tv_emptyview)
    private TextView tv_emptyView;
    @ViewInject(R.id.activity_add_person_ll)
    private LinearLayout ll_click;
    @ViewInject(R.id.tv_activity_concat_title)
    private TextView tv_title;
    //无数据提示
    @ViewInject(R.id.layout_emptyview)
    private View empty_view;
    @ViewInject(R.id.layout_iv_emptyview)
    private ImageView layout_iv_emptyview;
    //空数据加载中
    @ViewInject(R.id.pb_emptyview)
    private ProgressBar pb_emptyview;
    //增员列表
    @ViewInject(R.id.add_person_lv)
    private ListView lv;
    //下拉刷新
    @ViewInject(R.id.refresh_layout)
    private PullRefreshLayout mRefreshLayout;
    @ViewInject(R.id.comment_search)
    private ImageView comment_search;
    //HttpUtils
    private HttpUtils httpUtils;
    private AddPersonAdapter adapter;
    /**
     * Backing list handed to every adapter built below; it is cleared when page 1 loads and
     * appended to for later pages, and onItemClick reads from it by list position.
     */
    private List<AddPerson> data = new ArrayList<>();

    private Models models;

    //全局变量
    private boolean isHave = true;
    /**
     * One-based page number sent with each request; it is set back to 1 before most reloads and
     * stepped back on failure, so it always names the page last asked for.
     */
    private int page = 1;
    private Datas datas;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_person_list);
        ViewUtils.inject(this);
        // Until the IS_WARN flag is saved as true, the protocol screen opens over this one; the
        // flag is stored right away, so later creations skip it.
        if (!PreferenceUtils.loadBool(AddPersonListActivity.this, PreferenceUtils.IS_WARN)) {
            startActivity(new Intent(this, AddPersonProtocolActivity.class));
            PreferenceUtils.saveBool(this, PreferenceUtils.IS_WARN, true);
        }
    }


    /**
     * Pressing Home resets page to 1, so the next load starts from the top instead of continuing a
     * pull-up sequence.
     */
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

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs each time the screen becomes visible; this check keeps a single
        // HomeListener created and started.
        if (mHomeWatcher == null) {
            registerHomeListener();
        }
        // Reloading page 1 on every start refreshes the list after returning from the add, detail
        // or protocol screens.
        page = 1;
        initData();
    }

    private HomeListener mHomeWatcher;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHomeWatcher.stopWatch();
    }

    /**
     * Runs on every onStart, so the HttpUtils instance and all listeners are reassigned each time;
     * models holds the shared Models instance.
     */
    public void initData() {
        tv_title.setText("增员列表");
        models = Models.getInstance();
        httpUtils = new HttpUtils();
        mRefreshLayout.setOnRefreshListener(this);
        lv.setOnItemClickListener(this);
        ll_click.setOnClickListener(this);
        comment_search.setVisibility(View.VISIBLE);
        comment_search.setImageResource(R.drawable.icon_tanhao);
        comment_search.setOnClickListener(this);
        getAddPersonList();
    }

    public void getAddPersonList() {
        // Request payload holds the stored staff id, the current page and a page size of 10; it is
        // serialized to JSON and sent as the "data" form field.
        datas = new Datas(PreferenceUtils.loadUser(this, PreferenceUtils.STAFFID), page, 10);
        String jsonString = JSON.toJSONString(datas);
        if (NetWorkUtils.isNetworkAvailable(this)) {
            RequestParams params = new RequestParams();
            params.addBodyParameter("data", jsonString);
            httpUtils.send(HttpRequest.HttpMethod.POST, "http://tps.example/mstps/app/staffApplyList", params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    String json = responseInfo.result;
                    Log.i("123", "增员列表：" + json);
                    JSONObject jsonObject = JSON.parseObject(json);
                    int result = jsonObject.getInteger("result");
                    String message = jsonObject.getString("message");
                    // A result of 1 means success; any other value shows the server's message in
                    // the empty view instead of the list.
                    if (result == 1) {
                        JSONArray array = jsonObject.getJSONArray("list");
                        List<AddPerson> list = JSON.parseArray(array.toJSONString(), AddPerson.class);
                        // Only page 1 replaces the list; with page 2 and later, the new items are
                        // appended after the existing ones.
                        if (page == 1) {
                            data.clear();
                        }
                        // A later page that returns no items only shows a toast, and the rows
                        // already loaded stay as they are.
                        if (page != 1 && list.size() == 0) {
                            T.showShort(AddPersonListActivity.this, "没有更多数据了");
                        } else {
                            data.addAll(list);
                            if (data.size() > 0) {
                                // A new adapter is built after each successful load; when its
                                // callback reports "1", the list is reloaded from page 1.
                                adapter = new AddPersonAdapter(data, AddPersonListActivity.this, AddPersonListActivity.this, new AddPersonAdapter.CallBackRoll() {
                                    @Override
                                    public void update(String result) {
                                        if (result.equals("1")) {
                                            page = 1;
                                            getAddPersonList();
                                        }
                                    }
                                });
                                lv.setAdapter(adapter);
                                // Scrolls to the first row of the page just loaded: for page 3, (3
                                // - 1) * 10 = 20, the 21st item.
                                lv.setSelection((page - 1) * 10);
                                adapter.notifyDataSetChanged();
                                empty_view.setVisibility(View.GONE);
                            } else if (data.size() == 0) {
                                adapter = new AddPersonAdapter(data, AddPersonListActivity.this, AddPersonListActivity.this, new AddPersonAdapter.CallBackRoll() {
                                    @Override
                                    public void update(String result) {
                                        if (result.equals("1")) {
                                            getAddPersonList();
                                        }
                                    }
                                });
                                lv.setAdapter(adapter);
                                adapter.notifyDataSetChanged();
                                pb_emptyview.setVisibility(View.GONE);
                                layout_iv_emptyview.setImageResource(R.drawable.icon_no_person);
                                layout_iv_emptyview.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        pb_emptyview.setVisibility(View.GONE);
                        tv_emptyView.setText(message);
                        tv_emptyView.setVisibility(View.VISIBLE);
                    }

                }

                @Override
                public void onFailure(HttpException e, String s) {
                    // Undoing the increment lets a failed pull-up retry the same page: page 3
                    // fails, page goes back to 2, and the next pull-up asks for 3 again. If
                    // nothing has loaded yet, the screen closes.
                    if (page > 1) page--;
                    pb_emptyview.setVisibility(View.GONE);
                    tv_emptyView.setText("服务器错误\n" + s);
                    tv_emptyView.setVisibility(View.VISIBLE);
                    T.showShort(AddPersonListActivity.this, "服务器错误：" + s);
                    if (data.isEmpty()) {
                        finish();
                    }
                }
            });
        } else {
            // Without a network connection, a dialog is shown, no request is sent and the empty
            // view is hidden.
            NetWorkUtils.noNetDialog(this);
            empty_view.setVisibility(View.GONE);
        }
    }

    public void btnClick(View v) {
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_add_person_ll:
                // Clears the shared draft person and sets each saved draft field to an empty
                // string, so the add screen opens blank.
                models.clearPerson();
                page = 1;
                PreferenceUtils.saveStr(this, PreferenceUtils.PERSON_NAME, "");
                PreferenceUtils.saveStr(this, PreferenceUtils.PERSON_PHONE, "");
                PreferenceUtils.saveStr(this, PreferenceUtils.PERSON_CARD, "");
                PreferenceUtils.saveStr(this, PreferenceUtils.PERSON_POSITION_ID, "");
                PreferenceUtils.saveStr(this, PreferenceUtils.PERSON_POSITION_NAME, "");
                PreferenceUtils.saveStr(this, PreferenceUtils.PERSON_SIGN_IMG, "");
                Intent intent = new Intent(AddPersonListActivity.this, AddPersonActivity.class);
                startActivity(intent);
                break;
            // The search icon shows a warning image here (set in initData) and reopens the
            // protocol screen.
            case R.id.comment_search:
                startActivity(new Intent(AddPersonListActivity.this, AddPersonProtocolActivity.class));
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Resets the page so that the reload in onStart, on return from the detail screen, starts
        // at page 1.
        page = 1;
        Intent intent = new Intent(AddPersonListActivity.this, AddPersonDetailActivity.class);
        // The tapped position indexes the same list the adapter was built on, and the item's id is
        // passed as "applyId".
        intent.putExtra("applyId", data.get(position).getId());
        startActivity(intent);
    }

    // 刷新延时Handler
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            mRefreshLayout.onRefreshComplete();
        }
    };

    @Override
    public void onPullDownRefresh() {
        page = 1;
        getAddPersonList();
        mHandler.sendEmptyMessageDelayed(0, 1000);
    }

    @Override
    public void onPullUpRefresh() {
        // Page is incremented before the fetch; onFailure decrements it again if the request
        // fails.
        page++;
        getAddPersonList();
        mHandler.sendEmptyMessageDelayed(0, 1000);
    }
}
