/*
 * Withdrawal screen. It shows a level text passed in by the caller, reads an amount, and posts it
 * with the user's staff id to the apply endpoint. onCreate injects the annotated views and wires
 * the button. onClick rejects an empty amount and calls extractApply, which checks the network
 * before sending. On a reply the server's message is shown, and the screen closes only when result
 * is 1.
 */
package com.cyderia.app.infomationmanagement.mine.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import com.cyderia.app.infomationmanagement.utils.NetWorkUtils;
import com.cyderia.app.infomationmanagement.utils.PreferenceUtils;
import com.cyderia.app.infomationmanagement.utils.T;
import com.cyderia.app.infomationmanagement.utils.WebServiceUrl;

/**
 * Description:提现（钱包传入 level：每次最低提现的说明）
 */
public class WhithDrawActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.tv_activity_concat_title)
    private TextView tv_title;
    @ViewInject(R.id.tv_level)
    private TextView tv_level;
    @ViewInject(R.id.et_money)
    private EditText et_money;
    @ViewInject(R.id.btn_tixian)
    private Button btn_tixian;

    /**
     * One HttpUtils, created in onCreate, serves every request from this screen.
     */
    private HttpUtils httpUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_whith_draw);
        // ViewUtils.inject fills the @ViewInject fields; it must run after setContentView and
        // before any of those fields is used.
        ViewUtils.inject(this);
        tv_title.setText("提现");
        // A missing level extra gives null, which leaves the text view blank.
        tv_level.setText(getIntent().getStringExtra("level"));
        httpUtils = new HttpUtils();
        btn_tixian.setOnClickListener(this);
    }

    //提交提现申请
    public void extractApply(String money) {
        // Without a network no request is built; the dialog is shown and the method returns.
        if (!NetWorkUtils.isNetworkAvailable(this)) {
            NetWorkUtils.noNetDialog(this);
            return;
        }
        RequestParams params = new RequestParams();
        params.addBodyParameter("staffid", PreferenceUtils.loadUser(this, PreferenceUtils.STAFFID));
        params.addBodyParameter("money", money);
        httpUtils.send(HttpRequest.HttpMethod.POST, WebServiceUrl.WEBSERVICE_URL + WebServiceUrl.APPLY_URL, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                JSONObject obj = JSON.parseObject(responseInfo.result);
                T.showShort(WhithDrawActivity.this, obj.getString("message"));
                // Result 1 ends the screen; other values leave it open so the amount can be
                // changed.
                if (obj.getInteger("result") == 1) {
                    finish();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // A transport failure only shows a toast; the screen stays open.
                T.showShort(WhithDrawActivity.this, "服务器错误：" + s);
            }
        });
    }


    @Override
    public void onClick(View v) {
        String money = et_money.getText().toString();
        // Only emptiness is checked; the amount text is sent as typed, e.g. 0 or 12.5 go to the
        // server unchanged.
        if (TextUtils.isEmpty(money)) {
            T.showShort(this, "请输入提现金额");
        } else {
            extractApply(money);
        }
    }
}
