/*
 * Runs the settings screen: rows for changing the password, clearing the cache, checking for a new
 * version and the about page, plus a logout button. Logout posts the staff id and device id to the
 * server, then clears the stored login, logs out the chat helper, opens LoginActivity and closes
 * both this screen and the main screen. The version check fetches the server's version string,
 * compares it segment by segment with the installed versionName, and starts the update manager
 * when the server's version is newer. setTag turns a comma-separated string into a JPush tag set
 * and posts it to mHandler, which applies it. The callback re-posts the same set to mHandler after
 * 60 seconds when the result code is 6002.
 */
package com.cyderia.app.infomationmanagement.mine.activities;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.cyderia.app.infomationmanagement.MainActivity;
import com.cyderia.app.infomationmanagement.R;
import com.cyderia.app.infomationmanagement.base.BaseActivity;
import com.cyderia.app.infomationmanagement.chat.utils.DemoHelper;
import com.cyderia.app.infomationmanagement.jpush.ExampleUtil;
import com.cyderia.app.infomationmanagement.login.LoginActivity;
import com.cyderia.app.infomationmanagement.utils.DBManager;
import com.cyderia.app.infomationmanagement.utils.FileUtils;
import com.cyderia.app.infomationmanagement.utils.NetWorkUtils;
import com.cyderia.app.infomationmanagement.utils.PreferenceUtils;
import com.cyderia.app.infomationmanagement.utils.T;
import com.cyderia.app.infomationmanagement.utils.UpdateAppManagerUtils;
import com.cyderia.app.infomationmanagement.utils.Utils;

import java.util.LinkedHashSet;
import java.util.Set;

import org.json.JSONObject;

/**
 * 设置界面
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener{

    @ViewInject(R.id.rl_update_pwd)
    private RelativeLayout rl_update;

    @ViewInject(R.id.rl_clear_huancun)
    private RelativeLayout rl_clear;
    @ViewInject(R.id.login_out)
    private Button btn_login_out;
    @ViewInject(R.id.rl_update_version)
    private RelativeLayout rl_update_version;
    @ViewInject(R.id.tv_activity_concat_title)
    private TextView tv_title;
    @ViewInject(R.id.rl_about)
    private RelativeLayout rl_about;
    private HttpUtils httpUtils;
    /**
     * Holds the version string from the most recent successful server reply.
     */
    private String versionName = "";
    private UpdateAppManagerUtils updateAppManager;
    private DbUtils db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ViewUtils.inject(this);
        initView();
    }

    public void initView(){
        tv_title.setText("设置");
        rl_update.setOnClickListener(this);
        rl_clear.setOnClickListener(this);
        btn_login_out.setOnClickListener(this);
        rl_update_version.setOnClickListener(this);
        rl_about.setOnClickListener(this);
        httpUtils = new HttpUtils();
        db = DBManager.dbUtils(this);
        // Built with this activity; checkUpdateInfo is called only when the server version is
        // newer.
        updateAppManager = new UpdateAppManagerUtils(this);
    }

    public void btnClick(View view) {
        finish();
    }

    /*
     * 正常退出程序并登出环信服务器
     */
    public void login_out(){
        // Without a network, only the no-network dialog is shown and the stored login is kept.
        if(NetWorkUtils.isNetworkAvailable(this)) {
            RequestParams params = new RequestParams();
            // Sends the stored staff id and this device's id as form fields.
            params.addBodyParameter("staffid", PreferenceUtils.loadUser(this, PreferenceUtils.STAFFID));
            params.addBodyParameter("mobilekey", Utils.getDeviceId(this));
            httpUtils.send(HttpRequest.HttpMethod.POST, "http://server.example/mstps/login/loginOut", params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    String json = responseInfo.result;
                    Log.i("123","json:"+json);
                    try {
                        JSONObject obj = new JSONObject(json);
                        // If "result" is missing or not an int, getInt throws. The catch below
                        // only prints it, so no logout happens and the screen stays open.
                        int result = obj.getInt("result");
                        // Both branches clear the stored user, log out, open LoginActivity and
                        // close the main screen. Only result 1 also posts the "@" tag and calls
                        // FileUtils.deleteDir.
                        if (result == 1) {
                            //清除用户信息
                            PreferenceUtils.clearLoginUser(SettingActivity.this);
                            DemoHelper.getInstance().logout(true);
                            // Posts MSG_SET_TAGS with the set {"@"}, provided
                            // ExampleUtil.isValidTagAndAlias accepts "@"; the handler passes a
                            // null alias.
                            setTag("@");
                            FileUtils.deleteDir();
                            Intent intent = new Intent(SettingActivity.this, LoginActivity.class);
                            startActivity(intent);
                            finish();
                            // Assumes MainActivity.instance is set. Closing the main screen leaves
                            // the login screen as the one in front.
                            MainActivity.instance.MainFinish();
                        } else {
                            //清除用户信息
                            PreferenceUtils.clearLoginUser(SettingActivity.this);
                            DemoHelper.getInstance().logout(true);
                            Intent intent = new Intent(SettingActivity.this, LoginActivity.class);
                            startActivity(intent);
                            finish();
                            MainActivity.instance.MainFinish();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    // On a request failure, the user stays logged in: a toast shows the error and
                    // only this screen closes.
                    T.showShort(SettingActivity.this,"服务器错误："+s);
                    finish();
                }
            });
        }else {
            NetWorkUtils.noNetDialog(this);
        }
    }

    public void getNewVersion(){
        if(NetWorkUtils.isNetworkAvailable(this)) {
            // This overload sends the POST with no body parameters.
            httpUtils.send(HttpRequest.HttpMethod.POST, "http://server.example/mstps/api/selectVersion", new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    String json = responseInfo.result;
                    Log.i("123", "json:" + json+"当前版本："+getVersion());
                    // Empty responses and responses containing "<html" are skipped without being
                    // parsed.
                    if (!TextUtils.isEmpty(json) && !json.contains("<html")) {
                        com.alibaba.fastjson.JSONObject obj = JSON.parseObject(json);
                        if (obj.getInteger("result") == 1) {
                            versionName = obj.getString("version");
                            String currentVersion = getVersion();
                            Log.i("123", "currentVersion:" + currentVersion + "versionName:" + versionName);
                            // For server "1.10" and installed "1.9.1": segment 0 gives 1-1=0,
                            // segment 1 gives 10-9=1 > 0, so the update flow starts.
                            if(compareVersion(versionName, currentVersion) > 0) {
                                updateAppManager.checkUpdateInfo();
                            }
                        }
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {

                }
            });
        }else {
            NetWorkUtils.noNetDialog(this);
        }
    }

    /**
     * 逐段比较版本号（如 1.10 与 1.9.1），大于 0 表示 versionName 较新
     */
    public int compareVersion(String versionName, String currentVersion){
        // The dot is escaped because split takes a regular expression.
        String[] server = versionName.split("\\."), current = currentVersion.split("\\.");
        // The loop runs to the longer length and pads missing segments with "0", so "1.0" and "1"
        // compare as equal (0).
        for (int i = 0; i < Math.max(server.length, current.length); i++) {
            // Returns the first non-zero segment difference; only its sign matters to the caller.
            // For example, "2.0" against "1.5" returns 1.
            int diff = getInteger(i < server.length ? server[i] : "0") - getInteger(i < current.length ? current[i] : "0");
            if (diff != 0) {
                return diff;
            }
        }
        return 0;
    }

    /**
     * 版本号一段开头的数字，没有则为 0（如 "1-beta" 为 1）
     */
    public int getInteger(String versionName){
        // Removes the first non-digit and everything after it: "12rc3" becomes "12", and "beta"
        // becomes "". A numeric part longer than int range makes parseInt throw
        // NumberFormatException.
        String version = versionName.replaceAll("\\D.*", "");
        Log.i("123","version:"+version);
        int int_version = version.isEmpty() ? 0 : Integer.parseInt(version);
        Log.i("123","int_version:"+int_version);
        return int_version;
    }

    /**
     * Returns the installed versionName, or a string resource if the package lookup throws.
     */
    public String getVersion() {
        String version = "";
        // 获取packagemanager的实例
        try {
            PackageManager packageManager = getPackageManager();
            // 获取当前应用的包信息
            PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);
            version = packInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
            version = getString(R.string.can_not_find_version_name);
        }
        return version;
    }

    @Override
    public void onClick(View v) {
        boolean is = false;
        Intent intent = null;
        switch (v.getId()) {
            case R.id.rl_about:
                // The about row starts its screen directly instead of going through the flag
                // below.
                intent = new Intent(this,MyAgencyContractActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_clear_huancun:
                //清除缓存
                Toast.makeText(this,"清除缓存成功",Toast.LENGTH_LONG).show();
                break;
            case R.id.rl_update_pwd:
                // 测试账号不允许修改密码
                if(!PreferenceUtils.loadStr(this,PreferenceUtils.USER_NAME).contains("测试账号_车险")&&!PreferenceUtils.loadStr(this,PreferenceUtils.USER_NAME).equals("90000001") && !PreferenceUtils.loadStr(this,PreferenceUtils.USER_NAME).equals("90000002")
                        && !PreferenceUtils.loadStr(this,PreferenceUtils.USER_NAME).equals("90000003") && !PreferenceUtils.loadStr(this,PreferenceUtils.USER_NAME).equals("90000004")
                        &&!PreferenceUtils.loadStr(this,PreferenceUtils.USER_NAME).equals("90000005")&&!PreferenceUtils.loadStr(this,PreferenceUtils.USER_NAME).equals("90000006")
                        && !PreferenceUtils.loadStr(this,PreferenceUtils.USER_NAME).equals("90000007")&&!PreferenceUtils.loadStr(this,PreferenceUtils.USER_NAME).equals("90000008")
                        && !PreferenceUtils.loadStr(this,PreferenceUtils.USER_NAME).equals("90000009")) {
                    intent = new Intent(this, UpdatePwdActivity.class);
                    is = true;
                }
                break;
            case R.id.rl_update_version:
                getNewVersion();
                break;
            case R.id.login_out:
                login_out();
                break;
        }
        // Only the password row sets the flag, so this is the only place it opens a screen.
        if(is) {
            startActivity(intent);
        }
    }


    private static final String TAG = "SettingActivity";

    /**
     * Message codes for mHandler. MSG_SET_ALIAS is only logged.
     */
    private static final int MSG_SET_ALIAS = 1001;

    private static final int MSG_SET_TAGS = 1002;


    /**
     * Handles results from JPushInterface.setAliasAndTags. Code 0 is logged as success, code 6002
     * is retried, and any other code is logged as an error.
     */
    private final TagAliasCallback mTagsCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs ;
            switch (code) {
            case 0:
                logs = "Set tag and alias success";
                Log.i(TAG, logs);
                break;

            case 6002:
                logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
                Log.i(TAG, logs);
                if (ExampleUtil.isConnected(getApplicationContext())) {
                    // Re-posts the same tag set as MSG_SET_TAGS after 60000 ms. The handler calls
                    // setAliasAndTags again with this callback, so the retry repeats for as long
                    // as timeouts continue and the network is connected.
                    mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_TAGS, tags), 1000 * 60);
                } else {
                    Log.i(TAG, "No network");
                }
                break;
            default:
                logs = "Failed with errorCode = " + code;
                Log.e(TAG, logs);
            }
        }

    };

    /**
     * A Handler built without a Looper binds to the thread that creates the activity, which is the
     * main thread.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case MSG_SET_ALIAS:
                Log.d(TAG, "Set alias in handler.");
                break;

            case MSG_SET_TAGS:
                Log.d(TAG, "Set tags in handler.");
                // The cast holds because both senders of MSG_SET_TAGS, setTag and the retry, put a
                // Set<String> in obj.
                JPushInterface.setAliasAndTags(getApplicationContext(), null, (Set<String>) msg.obj, mTagsCallback);
                break;

            default:
                Log.i(TAG, "Unhandled msg - " + msg.what);
            }
        }
    };

    /**
     * Splits on commas into an ordered set, so "a,b,a" gives {a, b}. A null or empty tag does
     * nothing. If any item fails validation, nothing is posted at all, rather than a partial set.
     */
    public void setTag(String tag){
        if (!TextUtils.isEmpty(tag)) {
            String[] sArray = tag.split(",");
            Set<String> tagSet = new LinkedHashSet<String>();
            for (String sTagItme : sArray) {
                if (!ExampleUtil.isValidTagAndAlias(sTagItme)) {
                    return;
                }
                tagSet.add(sTagItme);
            }
            mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_TAGS, tagSet));
        }
    }
}
