/*
 * Shows a protocol screen with bank account details fetched for the logged-in staff member and
 * stores the area returned with them. onCreate builds the HTTP and download helpers first, because
 * initData uses both when it wires the close and download clicks and starts the request. A failed
 * request closes the screen, and without a network connection a dialog is shown instead.
 */
package com.cyderia.app.infomationmanagement.office.activities;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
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
import com.cyderia.app.infomationmanagement.office.bean.BankInfo;
import com.cyderia.app.infomationmanagement.utils.NetWorkUtils;
import com.cyderia.app.infomationmanagement.utils.PreferenceUtils;
import com.cyderia.app.infomationmanagement.utils.UpdateAppManagerUtils;

/**
 * 描述：增员协议
 */
public class AddPersonProtocolActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.tv_bank_number)
    private TextView tv_bank_number;
    @ViewInject(R.id.tv_bank_name)
    private TextView tv_bank_name;
    @ViewInject(R.id.tv_name)
    private TextView tv_name;
    @ViewInject(R.id.tv_download)
    private TextView tv_download;
    //关闭
    @ViewInject(R.id.iv_cancel)
    private ImageView iv_cancel;
    //HttpUtils
    private HttpUtils httpUtils;
    /**
     * Download helper; tapping the download text calls its DownloadDialogs method.
     */
    private UpdateAppManagerUtils updateAppManagerUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_person_protocol);
        ViewUtils.inject(this);
        updateAppManagerUtils = new UpdateAppManagerUtils(this);
        httpUtils = new HttpUtils();
        initData();
    }

    public void initData() {
        iv_cancel.setOnClickListener(this);
        getNoSupportBank();
        tv_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateAppManagerUtils.DownloadDialogs();
            }
        });
    }

    public void getNoSupportBank() {
        if (NetWorkUtils.isNetworkAvailable(this)) {
            RequestParams params = new RequestParams();
            // Sends the stored staff id as a plain "staffid" form field, not as a JSON payload.
            params.addBodyParameter("staffid", PreferenceUtils.loadUser(this, PreferenceUtils.STAFFID));
            httpUtils.send(HttpRequest.HttpMethod.POST, "http://tps.example/mstps/api/getNoSupportBank", params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    String json = responseInfo.result;
                    Log.i("123", "承若json:" + json);
                    JSONObject jsonObject = JSON.parseObject(json);
                    JSONObject dobj = jsonObject.getJSONObject("data");
                    // When the response has no "data" object, the bank fields keep the text set in
                    // the layout, but the area below is still stored.
                    if (dobj != null) {
                        BankInfo bankInfo = JSON.parseObject(dobj.toJSONString(), BankInfo.class);

                        tv_bank_name.setText(bankInfo.getBankType());
                        tv_bank_number.setText(bankInfo.getBankCode());
                        tv_name.setText(bankInfo.getAccount());
                    }

                    // The area is saved into the login-user preferences on every successful
                    // response; with fastjson's getString, a missing key gives null.
                    String area = jsonObject.getString("area");
                    PreferenceUtils.saveLoginUser(AddPersonProtocolActivity.this, PreferenceUtils.AREA, area);


                }

                @Override
                public void onFailure(HttpException e, String s) {
                    // Any HTTP failure closes the screen without a message.
                    finish();
                }
            });
        } else {
            NetWorkUtils.noNetDialog(this);
        }
    }

    public void btnClick(View v) {
        finish();
    }

    @Override
    public void onClick(View v) {
        // Either the cancel button or the close icon finishes the activity.
        switch (v.getId()) {
            case R.id.btn_cancel:
                finish();
                break;
            case R.id.iv_cancel:
                finish();
                break;
        }
    }
}
