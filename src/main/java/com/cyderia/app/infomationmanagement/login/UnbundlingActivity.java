/*
 * Verifies, by SMS code, a user who is switching to a new phone, then asks the server to rebind
 * the staff account to this device and returns to LoginActivity. The phone number and staff id
 * arrive as Intent extras, which init reads. Tapping the code button runs getSms. On success it
 * saves the code the server returns, together with the send time, in preferences and disables the
 * button. Tapping confirm runs checkNull, which compares the typed code with that saved code, and
 * onClick calls unBinding only when checkNull returns false. A code must already be saved in
 * CODES, here or on an earlier visit, before confirm can pass.
 */
package com.cyderia.app.infomationmanagement.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.cyderia.app.infomationmanagement.R;
import com.cyderia.app.infomationmanagement.utils.DateUtils;
import com.cyderia.app.infomationmanagement.utils.NetWorkUtils;
import com.cyderia.app.infomationmanagement.utils.PreferenceUtils;
import com.cyderia.app.infomationmanagement.utils.T;
import com.cyderia.app.infomationmanagement.utils.Utils;

import org.json.JSONObject;

public class UnbundlingActivity extends Activity implements View.OnClickListener{
    @ViewInject(R.id.red_comment_back)
    private ImageView iv_back;
    @ViewInject(R.id.red_comment_title)
    private TextView tv_title;
    @ViewInject(R.id.btn_sure)
    private Button btn_sure;
    @ViewInject(R.id.forget_pass_phoneCode)
    private EditText et_pass_phone_code;
    @ViewInject(R.id.add_customer_yzm)
    private Button btn_forget;
    @ViewInject(R.id.tv_message)
    private TextView tv_message;
    private HttpUtils httpUtils;
    /**
     * phone and staffid come from the launching Intent; phoneCode holds the text that checkNull
     * last read from the input field.
     */
    private String phone,phoneCode,staffid;
    private String message;
    /**
     * Static handle to the live screen. It is set in onCreate and cleared in onDestroy only while
     * it still points at this instance, so an older instance being destroyed cannot wipe a newer
     * one's reference.
     */
    public static UnbundlingActivity instance;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unbundling);
        ViewUtils.inject(this);
        instance = this;
        init();
    }

    @Override
    protected void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    public void init(){
        iv_back.setVisibility(View.VISIBLE);
        tv_title.setText("切换手机登录");
        httpUtils = new HttpUtils();
        Intent intent = getIntent();
        phone = intent.getStringExtra("phone");
        staffid = intent.getStringExtra("staffid");

        // A non-empty saved send time means a code was requested before, and getDistanceTimes
        // decides from it whether the button stays locked. A false result greys the button out as
        // after a fresh send. Otherwise the old code in CODES is blanked, which makes checkNull
        // reject every input until getSms fetches a new code.
        if (!TextUtils.isEmpty(PreferenceUtils.loadStr(UnbundlingActivity.this, PreferenceUtils.CURRENT_TIMES))){
            if (!DateUtils.getDistanceTimes(PreferenceUtils.loadStr(UnbundlingActivity.this, PreferenceUtils.CURRENT_TIMES))){
                btn_forget.setEnabled(false);
                btn_forget.setBackgroundResource(R.drawable.btn_car_insurance_gray);
                btn_forget.setText("30分钟内有效");
            }else{
                PreferenceUtils.saveStr(UnbundlingActivity.this, PreferenceUtils.CODES,"");
            }
        }

        btn_sure.setOnClickListener(this);
        btn_forget.setOnClickListener(this);
        // The number is built into the notice text here, and getSms calls phone.isEmpty(), so the
        // phone extra must be present when the screen is launched.
        message = "*温馨提示 \n据后台记录，您上次登录的手机与该手机不一致，且您未退出登录。所以切换手机登录需要进行验证。\n验证码将发送到"+phone+",注意查收";
        tv_message.setText(message);
    }

    /**
     * Returns true when the entry must be rejected, including when the code is wrong. With a code
     * saved, any mismatch rejects. With no code saved, every input rejects. An empty entry against
     * a saved code triggers both the empty prompt and the mismatch prompt. Example: saved "4821",
     * typed "4821" returns false and unBinding runs; typed "" returns true.
     */
    public boolean checkNull(){
        boolean isNull = false;
        phoneCode = et_pass_phone_code.getText().toString();
        if (phoneCode.isEmpty()){
            isNull = true;
            T.showShort(UnbundlingActivity.this,"请输入手机验证码");
        }
        if (!TextUtils.isEmpty(PreferenceUtils.loadStr(UnbundlingActivity.this, PreferenceUtils.CODES))){
            if (!phoneCode.equals(PreferenceUtils.loadStr(UnbundlingActivity.this,PreferenceUtils.CODES))){
                isNull = true;
                T.showShort(UnbundlingActivity.this,"验证码输入有误");
            }
        }else {
            if (phoneCode.isEmpty()){
                isNull = true;
                T.showShort(UnbundlingActivity.this,"请输入手机验证码");
            }else{
                isNull = true;
                T.showShort(UnbundlingActivity.this,"验证码输入有误");
            }
        }
        return isNull;
    }
    /**
     * Shows a modal, non-cancellable spinner, then posts staffid and this device's id from
     * Utils.getDeviceId. The spinner is dismissed on every path: no network, a refused result, a
     * parse error and an HTTP failure.
     */
    public void unBinding(){
        final KProgressHUD hud = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("请稍等")
                .setDetailsLabel("")
                .setCancellable(false)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f)
                .show();
        if (NetWorkUtils.isNetworkAvailable(UnbundlingActivity.this)){
            RequestParams params = new RequestParams();
            params.addBodyParameter("staffid",staffid);
            params.addBodyParameter("mobilekey", Utils.getDeviceId(UnbundlingActivity.this));
            httpUtils.send(HttpRequest.HttpMethod.POST, "http://service.example/tps/login/changeBinding", params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    String json = responseInfo.result;
                    Log.i("666","json:"+json);
                    try {
                        JSONObject obj = new JSONObject(json);
                        // A result of 1 means the binding moved to this device. CLEAR_TOP removes
                        // any screens above an existing LoginActivity in the task before this one
                        // finishes. Any other result shows the server's message and leaves the
                        // user here to retry.
                        if (obj.getInt("result") == 1){
                            Intent intent = new Intent(UnbundlingActivity.this, LoginActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            UnbundlingActivity.this.finish();
                        }else{
                            String message = obj.getString("message");
                            T.showShort(UnbundlingActivity.this,message);
                        }
                        hud.dismiss();
                    }catch (Exception e){
                        e.printStackTrace();
                        hud.dismiss();
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    hud.dismiss();
                }
            });
        }else {
            hud.dismiss();
            NetWorkUtils.noNetDialog(UnbundlingActivity.this);
        }
    }

    /**
     * Requests an SMS code for the phone passed in the Intent, after checking it is non-empty and
     * passes Utils.isMobileNO. No spinner is shown, and the button is locked only once the server
     * answers with result 1.
     */
    public void getSms(){
        Log.i("123","获取验证码");
        if (phone.isEmpty()){
            T.showShort(UnbundlingActivity.this,"请输入手机号");
        }else {
            if (Utils.isMobileNO(phone)){
                Log.i("123","phone："+phone);
                if (NetWorkUtils.isNetworkAvailable(UnbundlingActivity.this)){
                    RequestParams params = new RequestParams();
                    params.addBodyParameter("phone",phone);
                    httpUtils.send(HttpRequest.HttpMethod.POST, "http://service.example/tps/vcode/sendSMS", params, new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            String json = responseInfo.result;
                            try {
                                JSONObject obj = new JSONObject(json);
                                int result = obj.getInt("result");
                                // message is read before the branch, so a reply without it throws
                                // into the catch even when result is 1, and then nothing is saved.
                                String message = obj.getString("message");
                                if (result == 1){
                                    String codes;
                                    codes = obj.getString("code");
                                    T.showShort(UnbundlingActivity.this,"获取成功");
                                    btn_forget.setEnabled(false);
                                    btn_forget.setBackgroundResource(R.drawable.btn_car_insurance_gray);
                                    btn_forget.setText("30分钟内有效");
                                    // CURRENT_TIMES records the send time in milliseconds as a
                                    // decimal string, the value init later passes to
                                    // getDistanceTimes. CODES keeps the server's code for
                                    // checkNull to compare against.
                                    PreferenceUtils.saveStr(UnbundlingActivity.this,PreferenceUtils.CURRENT_TIMES,System.currentTimeMillis()+"");
                                    PreferenceUtils.saveStr(UnbundlingActivity.this,PreferenceUtils.CODES,codes);
                                }else{
                                    T.showShort(UnbundlingActivity.this,message);
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(HttpException e, String s) {
                            T.showShort(UnbundlingActivity.this,"获取验证码失败");
                        }
                    });
                }else {
                    NetWorkUtils.noNetDialog(UnbundlingActivity.this);
                }
            }else {
                T.showShort(UnbundlingActivity.this,"手机号输入有误");
            }
        }
    }
    /**
     * Has the public, single-View signature of an XML onClick handler; it only closes the screen.
     */
    public void back(View view){
        finish();
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_sure:
                // checkNull returns true to reject, so the rebinding request is sent only for a
                // matching code.
                if (!checkNull()){
                    unBinding();
                }
                break;
            case R.id.add_customer_yzm:
                getSms();
                break;
        }
    }
}
