/*
 * Shows the wallet balance and links to recharge and withdrawal. init wires both buttons and calls
 * getWithDraw, which posts the staff id and, when the result is 1, writes the remaining balance
 * and builds the minimum-withdrawal text into level. The withdraw button passes level to
 * WhithDrawActivity, so it carries the server's value only once the response has arrived and is
 * empty before that.
 */
package com.cyderia.app.infomationmanagement.mine.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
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
import com.cyderia.app.infomationmanagement.utils.PreferenceUtils;
import com.cyderia.app.infomationmanagement.utils.T;

/**
 * Description:我的钱包
 */

public class MyWalletActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.btn_chongzhi)
    private Button btn_chongzhi;
    @ViewInject(R.id.btn_tixian)
    private Button btn_tixian;
    @ViewInject(R.id.tv_activity_concat_title)
    private TextView tv_title;
    @ViewInject(R.id.tv_remain_money)
    private TextView tv_money;

    private HttpUtils httpUtils;
    /**
     * Empty until getWithDraw succeeds; read by the withdraw click.
     */
    private String level = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet);
        ViewUtils.inject(this);
        init();
    }

    public void init() {
        tv_title.setText("我的钱包");
        httpUtils = new HttpUtils();
        btn_chongzhi.setOnClickListener(this);
        btn_tixian.setOnClickListener(this);

        getWithDraw();

    }

    //获取提现界面信息
    public void getWithDraw() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("staffid", PreferenceUtils.loadUser(MyWalletActivity.this, PreferenceUtils.STAFFID));
        httpUtils.send(HttpRequest.HttpMethod.POST, "http://server.example/mstps/fastCarApi/getExtractInfo", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String json = responseInfo.result;
                Log.i("123","json:"+json);
                JSONObject obj = JSON.parseObject(json);
                if (obj.getInteger("result") == 1) {
                    // An absent or empty remainder is printed as ￥0 rather than as the text null.
                    if (!TextUtils.isEmpty(obj.getString("remainder"))) {
                        tv_money.setText("￥" + obj.getString("remainder"));
                    } else {
                        tv_money.setText("￥" + 0);
                    }
                    // Example: a level of "50" gives "每次最低提现50元", which is passed on unchanged as
                    // an intent extra.
                    level = "每次最低提现" + obj.getString("level") + "元";
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Only a toast is shown on failure; the balance text and level keep their previous
                // values.
                T.showShort(MyWalletActivity.this, "网络连接失败");
            }
        });
    }

    public void btnClick(View v) {
        finish();
    }

    @Override
    public void onClick(View v) {
        // Neither screen is started for a result, so the balance shown here is not refreshed when
        // the user comes back from a recharge or a withdrawal.
        switch (v.getId()) {
            case R.id.btn_tixian:
                Intent intent = new Intent(MyWalletActivity.this, WhithDrawActivity.class);
                intent.putExtra("level", level);
                startActivity(intent);
                break;
            case R.id.btn_chongzhi:
                Intent intent1 = new Intent(MyWalletActivity.this, RechargeActivity.class);
                startActivity(intent1);
                break;
        }
    }
}
