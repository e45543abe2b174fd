/*
 * Lets the signed-in staff member change their password. The confirm button runs checkNull over
 * the three fields, and only when it finds nothing wrong does updatePwd post the staff id with the
 * old and new password. checkNull is also what copies the field texts into old_pwd and new_pwd,
 * which updatePwd sends, so it must run first.
 */
package com.cyderia.app.infomationmanagement.mine.activities;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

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

import org.json.JSONObject;

/**
 * 修改密码
 */
public class UpdatePwdActivity extends BaseActivity implements OnClickListener {
    @ViewInject(R.id.tv_activity_concat_title)
    private TextView tv_title;
    @ViewInject(R.id.update_password)
    private Button btn_update;// 确定
    @ViewInject(R.id.update_pwd_old)
    private EditText et_old;// 旧密码
    @ViewInject(R.id.update_pwd_new)
    private EditText et_new;// 新密码
    @ViewInject(R.id.update_pwd_new2)
    private EditText et_new2;// 再次输入密码
    private HttpUtils httpUtils;// 工具对象
    /**
     * Filled by checkNull on each click and read by updatePwd; null until checkNull first runs.
     */
    private String old_pwd;// 旧密码
    private String new_pwd;// 新密码
    private String new_pwd2;// 再次输入密码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_pwd);
        ViewUtils.inject(this);
        initData();
    }

    public void initData() {
        tv_title.setText("修改密码");
        btn_update.setOnClickListener(this);
        httpUtils = new HttpUtils();// 工具对象
    }

    /**
     * 判空检测
     *
     * @return
     */
    public boolean checkNull() {
        // isNull becomes true on any failed rule, and every rule is checked, so one click can show
        // several messages. For example, an empty new field with "abc" in the repeat field fails
        // the mismatch, the empty-field and the repeat-length rules, giving three messages.
        boolean isNull = false;
        old_pwd = et_old.getText().toString();
        new_pwd = et_new.getText().toString();
        new_pwd2 = et_new2.getText().toString();
        if (!new_pwd.equals(new_pwd2)) {
            isNull = true;
            T.showShort(UpdatePwdActivity.this, "两次密码输入不一致");
        }
        if (new_pwd.isEmpty()) {
            isNull = true;
            T.showShort(UpdatePwdActivity.this, "请输入新密码");
        } else if (new_pwd.length() < 6) {
            isNull = true;
            T.showShort(UpdatePwdActivity.this, "密码长度需大于6");
        }
        if (new_pwd2.isEmpty()) {
            isNull = true;
            T.showShort(UpdatePwdActivity.this, "请再次输入新密码");
        } else if (new_pwd2.length() < 6) {
            isNull = true;
            T.showShort(UpdatePwdActivity.this, "密码长度需大于6");
        }
        if (old_pwd.isEmpty()) {
            isNull = true;
            T.showShort(UpdatePwdActivity.this, "请输入旧密码");
        }
        return isNull;
    }

    /**
     * 修改密码提交网络
     */
    public void updatePwd() {
        if (NetWorkUtils.isNetworkAvailable(UpdatePwdActivity.this)) {
            RequestParams params = new RequestParams();
            params.addBodyParameter("staffid", PreferenceUtils.loadUser(UpdatePwdActivity.this, PreferenceUtils.STAFFID));
            params.addBodyParameter("oldpassword", old_pwd);
            params.addBodyParameter("password", new_pwd);
            httpUtils.send(HttpRequest.HttpMethod.POST, "http://service.example/app/login/updatePwd", params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    String json = responseInfo.result;
                    // These defaults handle a body that is not JSON or lacks result: result stays
                    // -1, so the else branch shows the generic retry text.
                    String message = "";
                    int result = -1;
                    JSONObject obj;
                    try {
                        obj = new JSONObject(json);
                        result = obj.getInt("result");
                        message = obj.getString("message");
                    } catch (Exception e) {
                        e.printStackTrace();
                        message = "修改失败，请稍后重试";
                    }
                    // Only result 1 closes the screen; any other value shows the server or
                    // fallback message and keeps the fields for another try.
                    if (result == 1) {
                        T.showShort(UpdatePwdActivity.this, "设置成功");
                        UpdatePwdActivity.this.finish();
                    } else {
                        T.showShort(UpdatePwdActivity.this, message);
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    T.showShort(UpdatePwdActivity.this, "修改失败，请稍后重试");

                }
            });
        } else {
            // Without a network nothing is sent, and the fields keep their text.
            NetWorkUtils.noNetDialog(UpdatePwdActivity.this);
        }
    }

    /**
     * Closes the screen without sending anything.
     */
    public void btnClick(View view) {
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.update_password:
                // checkNull returns true when a rule failed, so the request is sent only when it
                // returns false.
                if (!checkNull()) {// 非空
                    updatePwd();
                }
                break;
            default:
                break;
        }
    }
}
