/*
 * Lets the signed-in user enter a bank name and card number, checks them, and posts them with the
 * stored staff id to the server; on a result of 1 it saves the card details and the current date
 * to preferences, returns RESULT_OK and closes. onCreate injects the views and fills them from
 * stored user and bank preferences. The add button runs checkData, which copies the field text
 * into str_bank_name and str_bank_num. Only if that check passes does bandBankCard send those two
 * fields, and its callback saves the same fields, so checkData must run first.
 */
package com.cyderia.app.infomationmanagement.mine.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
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
import com.cyderia.app.infomationmanagement.utils.DateUtils;
import com.cyderia.app.infomationmanagement.utils.NetWorkUtils;
import com.cyderia.app.infomationmanagement.utils.PreferenceUtils;
import com.cyderia.app.infomationmanagement.utils.T;
import com.cyderia.app.infomationmanagement.utils.Utils;

/**
 * 类描述：我的--添加银行卡页面
 */
public class AddMyBankActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.tv_activity_concat_title)
    private TextView tv_title;
    /**
     * 发送接口
     */
    private HttpUtils httpUtils;
    /**
     * 用户名
     */
    @ViewInject(R.id.tv_user_name)
    private TextView tv_user_name;
    /**
     * 手机号
     */
    @ViewInject(R.id.tv_user_phone)
    private TextView tv_user_phone;
    /**
     * 银行卡号
     */
    @ViewInject(R.id.et_banknumber)
    private EditText et_bank_num;
    /**
     * 银行名称
     */
    @ViewInject(R.id.et_bankname)
    private EditText et_bank_name;
    /**
     * 添加
     */
    @ViewInject(R.id.btn_addbank)
    private Button btn_addbank;
    /**
     * Written by checkData and read later by bandBankCard and its success callback, so the request
     * and the saved preferences use the text that was checked.
     */
    private String str_bank_name;
    private String str_bank_num;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_banks);
        // Must run before initView, because the annotated view fields stay null until injection.
        ViewUtils.inject(this);
        initView();
    }

    private void initView() {
        httpUtils = new HttpUtils();
        tv_title.setText("添加银行卡");
        tv_user_name.setText(PreferenceUtils.loadUser(this, PreferenceUtils.NAME));
        tv_user_phone.setText(PreferenceUtils.loadUser(this, PreferenceUtils.PHONE));
        btn_addbank.setOnClickListener(this);

        // Prefills both fields when either stored value is non-empty; a missing one simply shows
        // as empty text.
        if(!TextUtils.isEmpty(PreferenceUtils.loadStr(this, PreferenceUtils.BANK_NAME)) || !TextUtils.isEmpty(PreferenceUtils.loadStr(this, PreferenceUtils.BANK_NUM))){
            et_bank_name.setText(PreferenceUtils.loadStr(this, PreferenceUtils.BANK_NAME));
            et_bank_num.setText(PreferenceUtils.loadStr(this, PreferenceUtils.BANK_NUM));
        }
    }

    /**
     * 类描述：数据校验
     * @return
     */
    private Boolean checkData() {

        str_bank_num = et_bank_num.getText().toString();
        str_bank_name = et_bank_name.getText().toString();

        if (TextUtils.isEmpty(str_bank_name)) {
            T.showShort(this, "银行名称不得为空");
            return false;
        } else if(!str_bank_name.equals(Utils.stringFilter(str_bank_name))) {
            T.showShort(this, "银行名称不能输入非法字符");
            return false;
        }else if (TextUtils.isEmpty(str_bank_num)) {
            T.showShort(this, "银行卡号不得为空");
            return false;
        } else if (str_bank_num.length()<16) {
            T.showShort(this, "请输入正确的银行卡号");
            return false;
        }
        return true;
    }

    /**
     * 类描述：绑定银行卡
     *
     */
    private void bandBankCard(){
        // With no network, no request is made and only the no-network dialog is shown.
        if (NetWorkUtils.isNetworkAvailable(this)) {
            RequestParams params =new RequestParams();
            params.addBodyParameter("staffid", PreferenceUtils.loadUser(this,PreferenceUtils.STAFFID));
            params.addBodyParameter("bankCardNum",str_bank_num);
            params.addBodyParameter("bankName",str_bank_name);

            httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.example/app/api/saveOrUpdateBank", params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                   String json=responseInfo.result;
                    Log.i("123","json:"+json);

                    JSONObject obj;
                    Integer result;
                    // Any exception while parsing the body or reading result is reported as a
                    // server error and stops the handler before the branch below.
                    try {
                        obj = JSON.parseObject(json);
                        result = obj.getInteger("result");
                    } catch (Exception e) {
                        T.showShort(AddMyBankActivity.this,"服务器错误");
                        return;
                    }
                    // A missing result or any value other than 1 shows the server's message and
                    // keeps the page open.
                    if (result != null && result == 1) {
                        //绑定成功后保存银行卡号和银行名称
                        PreferenceUtils.saveStr(AddMyBankActivity.this,PreferenceUtils.BANK_NUM,str_bank_num);
                        PreferenceUtils.saveStr(AddMyBankActivity.this,PreferenceUtils.BANK_NAME,str_bank_name);
                        //得到当前时间并格式化保存为最后一次更新银行卡的时间
                        String uploadDate=DateUtils.timeFormat(System.currentTimeMillis(),"yyyy-MM-dd");
                        PreferenceUtils.saveStr(AddMyBankActivity.this,PreferenceUtils.UPLOAD_DATE,uploadDate);
                        // Hands back the launching intent with RESULT_OK so the caller can tell
                        // that a card was saved.
                        Intent intent=getIntent();
                        setResult(RESULT_OK,intent);
                        finish();

                    } else {
                       T.showShort(AddMyBankActivity.this,obj.getString("message"));
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    // On a transport failure only a toast is shown; the activity stays open so the
                    // user can press add again.
                    T.showShort(AddMyBankActivity.this,"服务器错误："+s);
                }
            });
        }else {
            NetWorkUtils.noNetDialog(this);
        }
    }

    /**
     * 返回
     * @param view
     */
    public void btnClick(View view){
        finish();
    }

    @Override
    public void onClick(View v) {
        // Only the add button is handled; any other id falls through and does nothing.
        switch (v.getId()){
            case R.id.btn_addbank:
                if (checkData()){
                   bandBankCard();
                }
                break;
        }
    }
}
