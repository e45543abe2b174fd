/*
 * Drives the login screen: it restores a saved username and, depending on a stored date, a
 * remembered password, then on submit posts the credentials with a device id to a login endpoint.
 * A success reply clears cached tables and contact flags, stores the staff id and remember-me
 * choices in preferences, and chains into a second request for the person's profile, whose fields
 * are saved before MainActivity opens and this screen finishes. A reply of 2 routes to
 * UnbundlingActivity with the returned phone and staff id. The credential fields are shared state,
 * and checkNull must run before login because it is what fills them. Permission results for
 * request code 100 set allGranted.
 */
package com.cyderia.app.infomationmanagement.login;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.kaopiz.kprogresshud.KProgressHUD;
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
import com.cyderia.app.infomationmanagement.office.bean.Models;
import com.cyderia.app.infomationmanagement.utils.DBManager;
import com.cyderia.app.infomationmanagement.utils.DateUtils;
import com.cyderia.app.infomationmanagement.utils.NetWorkUtils;
import com.cyderia.app.infomationmanagement.utils.PermissionUtils;
import com.cyderia.app.infomationmanagement.utils.PreferenceUtils;
import com.cyderia.app.infomationmanagement.utils.T;
import com.cyderia.app.infomationmanagement.utils.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 登陆页
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Fields annotated with ViewInject are filled by ViewUtils.inject in onCreate, so they are
     * null before that call.
     */
    @ViewInject(R.id.login_edit_username)
    private EditText editText_username;
    @ViewInject(R.id.login_edit_password)
    private EditText editText_password;
    @ViewInject(R.id.layout_emptyview)
    private View emptyView;

    /**
     * Set by checkNull from the trimmed inputs and the device id; login sends these values, so
     * they hold whatever the last check read.
     */
    private String username;
    private String password;
    private String mobilekey;

    private HttpUtils httpUtils;
    private KProgressHUD hud;
    private Models models;
    private DbUtils db;
    /**
     * Set only in onRequestPermissionsResult for request code 100: true when all six permissions
     * are granted, otherwise the value PermissionUtils.more() returns.
     */
    private boolean allGranted;

    @ViewInject(R.id.tv_forget_pass)
    private TextView tv_forget_pass;
    @ViewInject(R.id.ck_login)
    private CheckBox ck_remeber;
    @ViewInject(R.id.rl_login_phone)
    private RelativeLayout rl_hot_phone;
    @ViewInject(R.id.login_hot_phone)
    private TextView tv_phone;
    private AlertDialog dialog;
    /**
     * 权限申请结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 100: {
                // Every permission starts as granted, then entries reported in this callback
                // overwrite the defaults, so a permission absent from the arrays counts as
                // granted. Example: if only CAMERA comes back as PERMISSION_DENIED, the check
                // below fails on CAMERA and falls to the else branch.
                Map<String, Integer> perms = new HashMap<>();

                perms.put(Manifest.permission.ACCESS_FINE_LOCATION, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.CAMERA, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.READ_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.READ_PHONE_STATE, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.CALL_PHONE, PackageManager.PERMISSION_GRANTED);
                // 将用户的选择分类存在集合中
                for (int i = 0; i < permissions.length; i++) {
                    // The two arrays are paired by index; empty arrays leave every default in
                    // place, which makes the check below pass.
                    perms.put(permissions[i], grantResults[i]);
                }

                if (perms.get(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                        && perms.get(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                        && perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                        && perms.get(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
                        && perms.get(Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED
                        && perms.get(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    allGranted = true;
                } else {
                    // On any denial, asks PermissionUtils again and takes its boolean result as
                    // the new flag.
                    allGranted = PermissionUtils.getInstance(this).more();
                }
                break;
            }
            default:break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Must precede any use of the injected views, including the emptyView call next and
        // everything in initData.
        ViewUtils.inject(this);
        models = Models.getInstance();
        emptyView.setVisibility(View.GONE);
        // Runtime permission requests exist only from this API level; below it the platform grants
        // manifest permissions at install.
        if (Build.VERSION.SDK_INT >= 23) {    //如果 API level 是大于等于 23(Android 6.0) 时
            PermissionUtils.getInstance(this).more();
        }
        initData();
    }

    public void initData() {
        httpUtils = new HttpUtils();
        hud = KProgressHUD.create(this);
        // The username is restored whenever a previous successful login stored one.
        if (!PreferenceUtils.loadStr(this, PreferenceUtils.USER_NAME).isEmpty()) {
            editText_username.setText(PreferenceUtils.loadStr(this, PreferenceUtils.USER_NAME));
        }
        // LOGIN_DATE is written only when remember-me is checked. When DateCompare returns true
        // for that date against today's formatted date, the date is cleared and the password field
        // stays empty; otherwise the remembered password is filled in.
        if (!PreferenceUtils.loadStr(this, PreferenceUtils.LOGIN_DATE).isEmpty()) {
            if (DateUtils.DateCompare(PreferenceUtils.loadStr(this, PreferenceUtils.LOGIN_DATE)
                                                                            ,DateUtils.formatPhotoDate(System.currentTimeMillis()) )) {
                PreferenceUtils.saveStr(this,PreferenceUtils.LOGIN_DATE,"");
            }else {
                if (!PreferenceUtils.loadStr(this, PreferenceUtils.PASSWORD).isEmpty()) {
                    editText_password.setText(PreferenceUtils.loadStr(this, PreferenceUtils.PASSWORD));
                }
            }
        }
        tv_forget_pass.setOnClickListener(this);
        rl_hot_phone.setOnClickListener(this);
        // Handle used by login to drop cached tables after a successful sign-in.
        db = DBManager.dbUtils(LoginActivity.this);
        editText_password.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                boolean b = false;
                // Fires on editor action id 5 or an Enter key event; returning true consumes the
                // action so the field does not process it further.
                if (actionId == 5 || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    //隐藏软键盘
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

                    // checkNull also loads username, password and mobilekey, which login relies
                    // on.
                    if (checkNull()) {
                        T.showShort(LoginActivity.this, "密码和用户名不能为空");
                    } else {
                        //显示加载
                        emptyView.setVisibility(View.VISIBLE);
                        login();
                    }
                    b = true;
                }
                return b;
            }
        });
    }

    /**
     * Returns true when either trimmed field is empty, so input of only spaces counts as empty. As
     * a side effect it stores both values and the device id into the fields that login sends.
     */
    public boolean checkNull() {
        username = editText_username.getText().toString().trim();
        password = editText_password.getText().toString().trim();
        mobilekey = Utils.getDeviceId(this);
        boolean b = false;
        if (username.isEmpty() || password.isEmpty()) {
            b = true;
        }
        return b;
    }

    /**
     * Precondition: checkNull has just run and returned false.
     */
    public void login() {
        //网络加载框
        hud.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("请稍等")
                .setDetailsLabel("登录中")
                .setCancellable(false)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f)
                .show();
        // Without a network, this shows the no-network dialog and hides both loading views instead
        // of sending.
        if (NetWorkUtils.isNetworkAvailable(this)) {
            RequestParams params = new RequestParams();
            params.addBodyParameter("username", username);
            params.addBodyParameter("password", password);
            params.addBodyParameter("mobilekey", mobilekey);
            // The request is asynchronous. The callbacks below hide the progress views on every
            // branch except result 1, where the hud is dismissed but emptyView stays visible while
            // getUserInfo runs.
            httpUtils.send(HttpRequest.HttpMethod.POST, "http://server.example/mstps/login/checkuser", params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    String json = responseInfo.result;
                    try {
                        JSONObject obj = new JSONObject(json);
                        // result selects the branch: 1 is success, 2 is an unbound device, and
                        // anything else shows the server message. getInt and getString throw when
                        // a key is missing, which lands in the catch below.
                        int result = obj.getInt("result");
                        String message = obj.getString("message");
                        Log.i("123", "登录json:" + json);
                        if (result == 1) {//成功

                            hud.dismiss();
                            String staffid = obj.getString("staffid");

                            // Clearing cached data and the saved-contact flags keeps data from a
                            // previous user from appearing after a new login.
                            DBManager.dropTable(db);//删除缓存表
                            PreferenceUtils.saveStr(LoginActivity.this,PreferenceUtils.CONCAT,"");
                            PreferenceUtils.saveBool(LoginActivity.this,PreferenceUtils.IS_SAVE_DEPT_CONCAT,false);
                            PreferenceUtils.saveBool(LoginActivity.this, PreferenceUtils.IS_SAVE_CONCAT, false);
                            PreferenceUtils.saveBool(LoginActivity.this,PreferenceUtils.IS_SAVE_BRANCH,false);
                            // getUserInfo reads STAFFID back from preferences, so it has to be
                            // saved before that call.
                            PreferenceUtils.saveLoginUser(LoginActivity.this, PreferenceUtils.STAFFID, staffid);
                            Log.i("123","staffid:"+PreferenceUtils.loadUser(LoginActivity.this,PreferenceUtils.STAFFID));
                            PreferenceUtils.saveLoginUser2(LoginActivity.this, PreferenceUtils.IS_LOGIN, true);
                            PreferenceUtils.saveStr(LoginActivity.this, PreferenceUtils.USER_NAME, username);
                            // PASSWORDS gets the password only when remember-me is checked and is
                            // set to empty otherwise.
                            PreferenceUtils.saveStr(LoginActivity.this, PreferenceUtils.PASSWORDS, ck_remeber.isChecked() ? password : "");
                            if (ck_remeber.isChecked()){
                                PreferenceUtils.saveStr(LoginActivity.this, PreferenceUtils.PASSWORD, password);
                                // The date is set only if none is stored, so it keeps the date of
                                // the first remembered login rather than moving forward each time;
                                // initData compares against it.
                                if (TextUtils.isEmpty(PreferenceUtils.loadStr(LoginActivity.this,PreferenceUtils.LOGIN_DATE))){

                                    PreferenceUtils.saveStr(LoginActivity.this, PreferenceUtils.LOGIN_DATE, DateUtils.formatPhotoDate(System.currentTimeMillis()));
                                }
                            }else {
                                // Unchecking remember-me wipes both the password and its date, so
                                // initData will not refill the field.
                                PreferenceUtils.saveStr(LoginActivity.this, PreferenceUtils.PASSWORD, "");
                                PreferenceUtils.saveStr(LoginActivity.this, PreferenceUtils.LOGIN_DATE, "");
                            }
                            getUserInfo();//根据staffid获取个人信息
                        } else if (result == 2) {//未绑定
                            emptyView.setVisibility(View.GONE);
                            hud.dismiss();
                            // Both keys are required here; a missing one throws, and the catch
                            // hides the loaders without a message.
                            String phone = obj.getString("phone");
                            String staffids = obj.getString("staffid");
                            // Without a phone number the bind screen is not opened, and a toast
                            // says the number does not exist.
                            if (!TextUtils.isEmpty(phone)) {
                                Intent intent = new Intent(LoginActivity.this, UnbundlingActivity.class);
                                intent.putExtra("phone", phone);
                                intent.putExtra("staffid", staffids);
                                startActivity(intent);
                            } else {
                                T.showShort(LoginActivity.this, "手机号不存在");
                            }

                        } else {
                            T.showShort(LoginActivity.this,message);
                            emptyView.setVisibility(View.GONE);
                            hud.dismiss();
                        }
                    } catch (Exception e) {
                        // Parse failures hide the loaders but show the user nothing.
                        e.printStackTrace();
                        emptyView.setVisibility(View.GONE);
                        hud.dismiss();
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    // s is the failure text from the HTTP library, appended to the toast.
                    T.showShort(LoginActivity.this, "服务器错误:" + s);
                    emptyView.setVisibility(View.GONE);
                    hud.dismiss();
                }
            });
        }else {
            NetWorkUtils.noNetDialog(this);
            emptyView.setVisibility(View.GONE);
            hud.dismiss();
        }
    }

    /**
     * 获取个人信息
     */
    public void getUserInfo(){
        RequestParams params=new RequestParams();
        // The staff id is read from preferences, where the success branch of login stored it.
        params.addBodyParameter("staffid",PreferenceUtils.loadUser(this,PreferenceUtils.STAFFID));
        httpUtils.send(HttpRequest.HttpMethod.POST, "http://server.example/mstps/fastCarApi/getPersonInfo", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String user_json=responseInfo.result;
                Log.i("123","user_json:"+user_json);
                // Rejects empty bodies, bodies containing "<html" and anything that is not a JSON
                // object, and reports all of them as the same failure.
                if (!TextUtils.isEmpty(user_json)&&!user_json.contains("<html")&&JSON.isValidObject(user_json)) {//判断返回数据是否正确
                    com.alibaba.fastjson.JSONObject user_obj= JSON.parseObject(user_json);
                    // A missing message key is treated as failure, the same as the server's
                    // failure phrase.
                    if (user_obj.getString("message") == null || user_obj.getString("message").contains("请求数据失败")){
                        emptyView.setVisibility(View.GONE);
                        T.showShort(LoginActivity.this,"获取个人信息失败，登录失败");
                    }else {
                        String position = user_obj.getString("position");
                        String department = user_obj.getString("department");
                        String worknum = user_obj.getString("worknum");
                        String countyFranchiseesId = user_obj.getString("countyFranchiseesId");
                        // Contract entries are stored by position: index 0 to DAILI_BOOK, 1 to
                        // XINGWEI_BOOK, 2 to ZIBAO_BOOK, 3 to GUIFAN_BOOK and 4 to KOUKUAN_BOOK.
                        // Entries past index 4 are ignored, and with a shorter array the remaining
                        // keys keep their earlier values. Example: a three-element array updates
                        // only the first three keys.
                        if (user_obj.containsKey("contract")){
                            JSONArray book_array=user_obj.getJSONArray("contract");
                            for (int i=0;i<book_array.size();i++){
                                switch (i){
                                    case 0:
                                        PreferenceUtils.saveLoginUser(LoginActivity.this,PreferenceUtils.DAILI_BOOK,book_array.get(i).toString());
                                        break;
                                    case 1:
                                        PreferenceUtils.saveLoginUser(LoginActivity.this,PreferenceUtils.XINGWEI_BOOK,book_array.get(i).toString());
                                        break;
                                    case 2:
                                        PreferenceUtils.saveLoginUser(LoginActivity.this,PreferenceUtils.ZIBAO_BOOK,book_array.get(i).toString());
                                        break;
                                    case 3:
                                        PreferenceUtils.saveLoginUser(LoginActivity.this,PreferenceUtils.GUIFAN_BOOK,book_array.get(i).toString());
                                        break;
                                    case 4:
                                        PreferenceUtils.saveLoginUser(LoginActivity.this,PreferenceUtils.KOUKUAN_BOOK,book_array.get(i).toString());
                                        break;
                                }
                            }
                        }
                        //保存个人信息
                        PreferenceUtils.saveLoginUser(LoginActivity.this,PreferenceUtils.POSITION,position);
                        PreferenceUtils.saveLoginUser(LoginActivity.this,PreferenceUtils.DEPARTMENT,department);
                        PreferenceUtils.saveLoginUser(LoginActivity.this,PreferenceUtils.WORKNUM,worknum);
                        PreferenceUtils.saveLoginUser(LoginActivity.this,PreferenceUtils.COUNTY_FRANCHISSEES_ID,countyFranchiseesId);
                        // personType is stored as text and also decides the PERSON_TYPE flag
                        // below.
                        int personType=user_obj.getInteger("personType");
                        PreferenceUtils.saveLoginUser(LoginActivity.this,PreferenceUtils.PERSONAL_TYPE,personType+"");
                        // For type 0 the flag is true only for the two listed positions, and an
                        // empty position leaves the previous flag untouched; any other type sets
                        // it true. Example: type 0 with position 企训 gives true, while type 0 with
                        // any other non-empty position gives false.
                        if (personType==0){
                            if (!TextUtils.isEmpty(position)) {
                                if (position.equals("督训长")||position.equals("企训")){
                                    PreferenceUtils.saveBool(LoginActivity.this, PreferenceUtils.PERSON_TYPE, true);
                                }else {
                                    PreferenceUtils.saveBool(LoginActivity.this,PreferenceUtils.PERSON_TYPE,false);
                                }
                            }
                        }else {
                            PreferenceUtils.saveBool(LoginActivity.this,PreferenceUtils.PERSON_TYPE,true);
                        }

                        //跳转到MainActivity
                        Intent intent=new Intent(LoginActivity.this,MainActivity.class);
                        startActivity(intent);
                        // Finishing removes the login screen, so Back from MainActivity does not
                        // return here.
                        finish();
                    }
                }else {
                    // Only emptyView is hidden here because the hud was already dismissed in the
                    // success branch of login.
                    emptyView.setVisibility(View.GONE);
                    T.showShort(LoginActivity.this,"获取个人信息失败，登录失败");
                }
            }
            @Override
            public void onFailure(HttpException e, String s) {
                emptyView.setVisibility(View.GONE);
                T.showShort(LoginActivity.this,"获取个人信息失败，登录失败");
            }
        });

    }

    /**
     * Button handler. Unlike the editor action, it does not show emptyView before calling login,
     * so the hud alone covers the wait.
     */
    public void click_login(View view) {
        if (checkNull()) {
            T.showShort(LoginActivity.this, "密码或用户名不能为空");
        } else {
            login();
        }
    }

    /**
     * Opens MainActivity without credentials or any preference writes, then finishes this screen.
     */
    public void vistLogin(View view) {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * 按传入的type跳转到MainActivity
     */
    public void ToMainActivity() {
        // Opens MainActivity and forwards the type extra from the intent that started this screen,
        // using -1 when it is absent; type 1 also forwards reporter_id. IS_FIRST is set to true
        // before finishing.
        Intent intent = getIntent();
        Intent mainIntent = new Intent(LoginActivity.this, MainActivity.class);
        if (intent != null) {
            int type = intent.getIntExtra("type", -1);
            switch (type) {
                case 1:
                    String reporter_id = intent.getStringExtra("reporter_id");
                    mainIntent.putExtra("reporter_id", reporter_id);
                    break;
            }
            if (mainIntent != null) {
                mainIntent.putExtra("type", type);
                startActivity(mainIntent);
                PreferenceUtils.saveLoginUser2(this, PreferenceUtils.IS_FIRST, true);
                finish();
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_forget_pass://忘记密码
                       Intent intent=new Intent(LoginActivity.this,ForgetPassActivity.class);
                      // The username is passed untrimmed, unlike in checkNull.
                      username=editText_username.getText().toString();
                      intent.putExtra("username",username);
                      startActivity(intent);

                break;
            case R.id.rl_login_phone://客服热线
                  String phone=tv_phone.getText().toString();
                  if(phone!=null){
                    // With CALL_PHONE granted the number is called directly; otherwise the dialer
                    // opens with the number filled in and the user places the call.
                    Intent phoneIntent=new Intent(ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED
                            ? "android.intent.action.CALL" : Intent.ACTION_DIAL, Uri.parse("tel:"+phone));
                    startActivity(phoneIntent);
                 }
                break;
        }

    }
}
