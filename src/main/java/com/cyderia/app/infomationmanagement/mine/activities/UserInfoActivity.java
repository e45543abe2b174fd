/*
 * Shows and edits the signed-in staff member's profile, and uploads a new avatar. On create, the
 * screen loads the cached contact record for the staff id held in preferences, or builds one from
 * the preferences when none is cached, and fills the form with it. Saving copies the form into
 * fields, posts the editable values, and on success writes every edited value back to the local
 * database before closing. Tapping the avatar row opens the image selector, and its result is
 * uploaded as the new avatar.
 */
package com.cyderia.app.infomationmanagement.mine.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.DbUtils;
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
import com.cyderia.app.infomationmanagement.home.bean.User;
import com.cyderia.app.infomationmanagement.mine.imageselector.MultiImageSelectorActivity;
import com.cyderia.app.infomationmanagement.utils.DBManager;
import com.cyderia.app.infomationmanagement.utils.NetWorkUtils;
import com.cyderia.app.infomationmanagement.utils.PreferenceUtils;
import com.cyderia.app.infomationmanagement.utils.T;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.tv_activity_concat_title)
    private TextView tv_title;
    @ViewInject(R.id.comment_sure)
    private TextView tv_sure;
    @ViewInject(R.id.et_user_info_name)
    private TextView et_name;
    @ViewInject(R.id.et_user_info_department)
    private TextView et_department;
    @ViewInject(R.id.et_user_info_position)
    private TextView et_position;
    @ViewInject(R.id.et_user_info_phone)
    private TextView et_phone;
    @ViewInject(R.id.et_user_info_qq)
    private EditText et_qq;
    @ViewInject(R.id.et_user_info_introduce)
    private EditText et_introduce;
    @ViewInject(R.id.user_info_avatar)
    private ImageView iv_user_info_avatar;
    @ViewInject(R.id.user_info_rl_touxiang)
    private RelativeLayout rl_avatar;

    private HttpUtils httpUtils;
    private DbUtils db;
    /**
     * Record being edited: loaded in showUserInfo and mutated then persisted in the update
     * callback.
     */
    private User user;

    /**
     * Snapshot of the form taken by checkNull; the update request and its success callback read
     * these, not the views.
     */
    private String name;
    private String department;
    private String position;
    private String phone;
    private String qq;
    private String introduction;

    /**
     * Request code for the image selector, matched in onActivityResult.
     */
    private static final int REQUEST_IMAGE = 2;
    private ArrayList<String> mSelectPath;
    /**
     * Avatar path from the launching intent; it is relative and gets the server base prefixed
     * before loading.
     */
    private String photo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        // Injection must follow setContentView, because the annotated fields are looked up by id
        // in the inflated layout.
        ViewUtils.inject(this);
        initView();
    }

    public void initView() {
        tv_title.setText("编辑个人资料");
        tv_sure.setText("保存");
        tv_sure.setVisibility(View.VISIBLE);
        tv_sure.setOnClickListener(this);
        rl_avatar.setOnClickListener(this);

        // Both helpers must exist before showUserInfo, which queries db, and before any save or
        // upload, which use httpUtils.
        httpUtils = new HttpUtils();
        db = DBManager.dbUtils(this);
        Intent intent = getIntent();
        photo = intent.getStringExtra("photo");

        showUserInfo();
    }

    public void showUserInfo() {
        // Looks up the cached contact by the staff id stored in preferences.
        user = DBManager.getUser(db, PreferenceUtils.loadUser(UserInfoActivity.this, PreferenceUtils.STAFFID));
        if (user == null) { // the contacts cache is emptied at login; start from what the app holds
            user = new User();
            user.setStaffid(PreferenceUtils.loadUser(this, PreferenceUtils.STAFFID));
            user.setName(PreferenceUtils.loadUser(this, PreferenceUtils.NAME));
            user.setPhone(PreferenceUtils.loadUser(this, PreferenceUtils.PHONE));
        }
        if (user != null) {
            et_name.setText(user.getName());
            // Department and position are always shown from preferences, not from the User record.
            et_department.setText(PreferenceUtils.loadUser(this, PreferenceUtils.DEPARTMENT));
            et_position.setText(PreferenceUtils.loadUser(this, PreferenceUtils.POSITION));
            et_phone.setText(user.getPhone());
            et_qq.setText(user.getQq());
            et_introduce.setText(user.getIntroduction());

            // An empty or missing photo extra skips loading and leaves the layout's default image;
            // a failed load shows the error drawable.
            if (!TextUtils.isEmpty(photo)) {
                Picasso.with(this).load("http://tps.example" + photo)
                        .error(R.drawable.icon_loaning_error).fit().into(iv_user_info_avatar);
            }
        }
    }

    /**
     * Reads all six form fields into the member fields. The flag is never set, so the method
     * returns false and onClick always proceeds to updateUserInfo.
     */
    public boolean checkNull() {
        boolean isNull = false;
        name = et_name.getText().toString();
        department = et_department.getText().toString();
        position = et_position.getText().toString();
        phone = et_phone.getText().toString();
        qq = et_qq.getText().toString();
        introduction = et_introduce.getText().toString();

        return isNull;
    }

    public void updateUserInfo() {
        // Without a network, the user gets the no-network dialog and nothing is sent.
        if (NetWorkUtils.isNetworkAvailable(this)) {
            RequestParams params = new RequestParams();
            // Only staffid, qq and introduction reach the server; the other captured values are
            // stored locally only.
            params.addBodyParameter("staffid", PreferenceUtils.loadUser(this, PreferenceUtils.STAFFID));
            params.addBodyParameter("qq", qq);
            params.addBodyParameter("introduction", introduction);
            httpUtils.send(HttpRequest.HttpMethod.POST, "http://tps.example/mstps/contacts/updateContacts", params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    String json = responseInfo.result;
                    Log.i("123", "update_json:" + json);
                    try {
                        JSONObject obj = new JSONObject(json);
                        int result = obj.getInt("result");
                        String message = obj.getString("message");
                        // A result of 1 means the server accepted the change; any other value just
                        // shows the server's message and keeps the screen open.
                        if (result == 1) {
                            user.setName(name);
                            user.setDepartment(department);
                            user.setPosition(position);
                            user.setPhone(phone);
                            user.setQq(qq);
                            user.setIntroduction(introduction);
                            // The local record is updated before the screen closes, so a later
                            // lookup by staff id returns the new values.
                            DBManager.updateUser(db, user);
                            showUserInfo();
                            T.showShort(UserInfoActivity.this, message);
                            finish();
                        } else {
                            T.showShort(UserInfoActivity.this, message);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    T.showShort(UserInfoActivity.this, "保存失败");
                }
            });
        } else {
            NetWorkUtils.noNetDialog(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_info_rl_touxiang:
                Intent intent = new Intent(this, MultiImageSelectorActivity.class);
                // These extras configure the selector; onActivityResult uploads only the first
                // returned path.
                intent.putExtra("show_camera", true);
                intent.putExtra("select_count_mode", 0);
                startActivityForResult(intent, REQUEST_IMAGE);
                break;
            case R.id.comment_sure:
                if (!checkNull())
                    updateUserInfo();
                break;
        }
    }

    public void upload(String imgUrl) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("photo", new File(imgUrl));
        params.addBodyParameter("staffId", PreferenceUtils.loadUser(this, PreferenceUtils.STAFFID));
        httpUtils.send(HttpRequest.HttpMethod.POST, "http://tps.example/mstps/calendarApi/uploadImg", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String json = responseInfo.result;
                Log.i("123", "上传头像json:" + json);
                try {
                    JSONObject obj = new JSONObject(json);
                    int result = obj.getInt("result");
                    if (result == 1) {
                        // The returned url is relative, so it is joined to the same server base
                        // used in showUserInfo.
                        String picUrl = obj.getString("url");
                        Log.i("123", "picUrl:" + picUrl);
                        if (!TextUtils.isEmpty(picUrl)) {
                            iv_user_info_avatar.setVisibility(View.VISIBLE);
                            Picasso.with(UserInfoActivity.this).load("http://tps.example" + picUrl)
                                    .error(R.drawable.icon_loaning_error).fit().into(iv_user_info_avatar);
                            // Stores the new avatar path in preferences under HEADER_URL; the User
                            // record and database are not changed here.
                            PreferenceUtils.saveStr(UserInfoActivity.this, PreferenceUtils.HEADER_URL, picUrl);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                T.showShort(UserInfoActivity.this, "头像上传失败");
            }
        });
    }

    public void btnClick(View view) {
        // Closes without saving, discarding any edits.
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed selection is ignored; otherwise only the first entry of
        // select_result is uploaded.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_IMAGE) {
                mSelectPath = data.getStringArrayListExtra("select_result");
                upload(mSelectPath.get(0));
            }
        }
    }
}
