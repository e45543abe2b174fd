/*
 * Shows the user's commission bank card and opens the add-or-edit screen. After the views are
 * injected, initView binds the remaining views and calls getUserInfo, which POSTs the stored staff
 * id. The JSON reply fills the shared bank name and number fields. It also switches between the
 * card list and the no-data panel and decides whether the edit panel shows, based on a stored
 * upload date. The add button, or the card once it is filled, starts AddMyBankActivity with
 * request code 0x0002. A RESULT_OK return calls getUserInfo again to refresh the screen.
 */
package com.cyderia.app.infomationmanagement.mine.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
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
import com.cyderia.app.infomationmanagement.utils.DateUtils;
import com.cyderia.app.infomationmanagement.utils.PreferenceUtils;
import com.cyderia.app.infomationmanagement.utils.T;

/**
 * 我的佣金卡管理 -- 我的银行卡
 * 类说明   我的佣金卡管理
 */
public class MyBankActivity extends BaseActivity implements View.OnClickListener {
    private HttpUtils httpUtils;
    @ViewInject(R.id.btn_addbank)
    private Button btn_addbank;
    @ViewInject(R.id.tv_user_name)
    private TextView tv_user_name;
    @ViewInject(R.id.tv_user_phone)
    private TextView tv_user_phone;
    /**
     * Looked up with findViewById in initView, unlike the annotated fields above.
     */
    private TextView tv_bank_name, tv_bank_num;
    private LinearLayout ll_bank_list;
    private RelativeLayout rl_no_data;
    /**
     * Written by the request callback; str_bank_num_new holds the masked number shown on screen.
     */
    private String str_bank_name, str_bank_num, str_bank_num_new;
    private int bank_img;
    private ImageView iv_bank_img;
    private TextView tv_title;
    @ViewInject(R.id.linear_edit_bank)
    private LinearLayout linear_edit_bank;
    @ViewInject(R.id.layout_emptyview)
    private View emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_bank);
        // Must run before initView, which sets a listener on the injected btn_addbank.
        ViewUtils.inject(this);
        initView();
    }

    private void initView() {
        httpUtils = new HttpUtils();
        iv_bank_img = (ImageView) findViewById(R.id.bank_img);
        tv_title = (TextView) findViewById(R.id.tv_activity_concat_title);
        tv_bank_name = (TextView) findViewById(R.id.bank_name);
        tv_bank_num = (TextView) findViewById(R.id.bank_num);
        ll_bank_list = (LinearLayout) findViewById(R.id.bank_list);
        rl_no_data = (RelativeLayout) findViewById(R.id.no_data);
        btn_addbank.setOnClickListener(this);
        getUserInfo();
    }

    //加载用户信息接口
    public void getUserInfo() {
        RequestParams params = new RequestParams();
        // The staff id saved in preferences identifies whose card is loaded.
        params.addBodyParameter("staffid", PreferenceUtils.loadUser(this, PreferenceUtils.STAFFID));
        httpUtils.send(HttpRequest.HttpMethod.POST, "http://portal.example/mstps/fastCarApi/getPersonInfo",
                params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String json = responseInfo.result;
                        // An empty body, or one containing "<html", is treated as a server error
                        // and not parsed as JSON.
                        if (!TextUtils.isEmpty(json) && !json.contains("<html")) {
                            JSONObject obj = JSON.parseObject(json);
                            str_bank_name = obj.getString("bankname");
                            str_bank_num = obj.getString("banknum");
                            // The no-data panel shows only when both name and number are empty. If
                            // either one is present, the card list shows.
                            if (TextUtils.isEmpty(str_bank_num) && TextUtils.isEmpty(str_bank_name)) {
                                ll_bank_list.setVisibility(View.GONE);
                                rl_no_data.setVisibility(View.VISIBLE);
                            } else {
                                ll_bank_list.setVisibility(View.VISIBLE);
                                rl_no_data.setVisibility(View.GONE);

                            }
                            // Today as yyyy-MM-dd, the format passed to DateUtils.compareDate
                            // against the stored upload date.
                            String currentDay = DateUtils.timeFormat(System.currentTimeMillis(), "yyyy-MM-dd");
                                                    /*判断是否可修改信息*/
                            if (!TextUtils.isEmpty(PreferenceUtils.loadStr(MyBankActivity.this, PreferenceUtils.UPLOAD_DATE))) {
                                if (DateUtils.compareDate(currentDay, PreferenceUtils.loadStr(MyBankActivity.this, PreferenceUtils.UPLOAD_DATE))) {
                                    linear_edit_bank.setVisibility(View.VISIBLE);
                                } else {
                                    linear_edit_bank.setVisibility(View.GONE);
                                }
                            }

                            tv_title.setText("我的佣金卡");
                            if (!TextUtils.isEmpty(str_bank_num) || !TextUtils.isEmpty(str_bank_name)) {

                                // Masking example: "6222020012345678" becomes "6222 **** **** ****
                                // 5678". When only the name is present, the number can be null and
                                // this branch is skipped.
                                if (str_bank_num != null && str_bank_num.length() > 4) {
                                    str_bank_num_new = TextUtils.substring(str_bank_num, 0, 4) + " **** **** **** " +
                                            TextUtils.substring(str_bank_num, str_bank_num.length() - 4, str_bank_num.length());
                                } else {
                                    // Four characters or fewer, for example "123", gives " ****
                                    // **** **** **** 123". A null number gives only the mask.
                                    str_bank_num_new = " **** **** **** **** " + (str_bank_num == null ? "" : str_bank_num);
                                }
                                tv_bank_num.setText(str_bank_num_new);

                                tv_user_name.setText(PreferenceUtils.loadUser(MyBankActivity.this, PreferenceUtils.NAME));
                                tv_user_phone.setText(PreferenceUtils.loadUser(MyBankActivity.this, PreferenceUtils.PHONE));
                                //点击卡片进入修改银行卡
                                linear_edit_bank.setOnClickListener(MyBankActivity.this);
                            }
                            if (!TextUtils.isEmpty(str_bank_name)) {
                                tv_bank_name.setText(str_bank_name);
                            }
                            // The default bank icon is set every time, whatever bank name is
                            // returned.
                            bank_img = R.mipmap.bank_default;
                            iv_bank_img.setImageResource(bank_img);
                            // Every outcome hides the loading empty view, whether success,
                            // unparseable body or failure.
                            emptyView.setVisibility(View.GONE);

                        } else {
                            T.showShort(MyBankActivity.this, "服务器系统错误");
                            emptyView.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        T.showShort(MyBankActivity.this, "服务器系统错误");
                        emptyView.setVisibility(View.GONE);
                    }
                });
    }

    //返回键操作
    public void btnClick(View view) {
        finish();
    }


    @Override
    public void onClick(View view) {
        // Stays null for any other id, so nothing is started.
        Intent intent = null;
        switch (view.getId()) {
            case R.id.btn_addbank:
                intent = new Intent(MyBankActivity.this, AddMyBankActivity.class);
                break;
            case R.id.comment_search:
                intent = new Intent(MyBankActivity.this, AddMyBankActivity.class);
                break;
            case R.id.linear_edit_bank:
                intent = new Intent(MyBankActivity.this, AddMyBankActivity.class);
                break;
        }
        if (intent != null) {
            // Uses the same request code that onActivityResult checks before reloading.
            startActivityForResult(intent, 0x0002);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0x0002://添加银行卡后返回的数据刷新UI
                // Only RESULT_OK refreshes. A cancelled add screen leaves the card display
                // unchanged.
                if (resultCode == RESULT_OK) {
                    getUserInfo();
                }
                break;
        }
    }
}
