/*
 * Lets the user search staff by keyword and hands the chosen person back to the activity that
 * started this one. onCreate sets the layout, binds the annotated views, then calls initData to
 * wire the listeners. Both the keyboard search key and every text change call getPersonList with
 * the current text. getPersonList posts the keyword with an id read from preferences; when the
 * reply's result is 1, it replaces data and puts a fresh adapter on the list. A row tap reads data
 * at that position and returns it through setResult, so data and the shown list have to be
 * replaced together.
 */
package com.cyderia.app.infomationmanagement.home.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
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
import com.cyderia.app.infomationmanagement.home.adapters.SearchAdapter;
import com.cyderia.app.infomationmanagement.home.bean.Employees;
import com.cyderia.app.infomationmanagement.utils.NetWorkUtils;
import com.cyderia.app.infomationmanagement.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    @ViewInject(R.id.et_name)
    private EditText et_name;
    @ViewInject(R.id.lv)
    private ListView lv;
    /**
     * Starts empty and is replaced whole by each successful search. onItemClick indexes into it by
     * row position.
     */
    private List<Employees> data = new ArrayList<>();
    private SearchAdapter adapter;

    @ViewInject(R.id.tv_activity_concat_title)
    private TextView tv_title;
    /**
     * Created in initData, so getPersonList must not run before initData has run.
     */
    private HttpUtils httpUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_departure_request_search);
        // Injection must follow setContentView so the annotated fields find their views. initData
        // must follow injection because it uses those fields.
        ViewUtils.inject(this);

        initData();
    }

    public void initData() {
        tv_title.setText("搜索");
        httpUtils = new HttpUtils();
        lv.setOnItemClickListener(this);
        // Reacts to the soft keyboard's search action and to an Enter key event. Any other editor
        // action returns false and is left to the editor.
        et_name.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean flag=false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        // 修改回车键功能
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // A hardware Enter calls this once for key down and once for key up. Acting
                    // only on down, or on the null event the soft keyboard sends, gives one search
                    // per press.
                    if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                        // 隐藏软键盘
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                        getPersonList(et_name.getText().toString());
                    }

                   // Returning true, for both the down and the up event, marks the key as handled
                   // by this listener.
                   flag = true;
                }
                return flag;
            }
        });
        et_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.i("123", "s:" + s);
                // Runs on every edit, so typing four letters sends four requests, and clearing the
                // field sends an empty key.
                getPersonList(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    public void getPersonList(String key) {
        // When offline, no request is made, a dialog is shown, and the list keeps its last
        // results.
        if (NetWorkUtils.isNetworkAvailable(this)) {
            RequestParams params = new RequestParams();
            params.addBodyParameter("countyFranchiseesId", PreferenceUtils.loadUser(this, PreferenceUtils.COUNTY_FRANCHISSEES_ID));
            params.addBodyParameter("key", key);
            httpUtils.send(HttpRequest.HttpMethod.POST, "http://service.example/app/document_mobile/develop/login_like_staff_data", params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    String json = responseInfo.result;
                    Log.i("123", "人员列表：" + json);
                    JSONObject jsonObject = JSON.parseObject(json);
                    // Only a result of 1 updates the list. Any other code leaves data and the
                    // adapter as they were.
                    int result = jsonObject.getInteger("result");
                    jsonObject.getString("message");
                    if (result == 1) {
                        JSONArray array = jsonObject.getJSONArray("employees");
                        // The array is written back to JSON text and then parsed again into a
                        // typed Employees list.
                        data = JSON.parseArray(array.toJSONString(), Employees.class);
                        // A new adapter is built over the new list each time, rather than the old
                        // one being refreshed.
                        adapter = new SearchAdapter(data, SearchActivity.this);
                        lv.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {

                }
            });
        } else {
            NetWorkUtils.noNetDialog(this);
        }
    }

    public void btnClick(View v) {
        // Closes without calling setResult, so the caller receives RESULT_CANCELED and no
        // employee.
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position maps straight into data: tapping the third row returns data.get(2).
        Employees employees = data.get(position);
        Intent intent = new Intent();
        // This putExtra overload compiles only because Employees is Serializable or Parcelable.
        // The caller reads it back under the key employees.
        intent.putExtra("employees", employees);
        setResult(RESULT_OK, intent);
        finish();
    }
}
