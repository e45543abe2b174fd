/*
 * Shows the signed-in staff member's vehicle record. onCreate injects the views and initView wires
 * the add and edit controls, then calls getCarInfo. getCarInfo posts the stored staff id to the
 * server, parses the "car" object into an AddPerson and passes it to showPic, which loads up to
 * five license and certificate photos and turns the status code into a label. A result other than
 * 1 swaps the details panel for the no-data layout. Both controls open UpdatCarInfoActivity with
 * request code 1, and onActivityResult calls getCarInfo again when that screen returns RESULT_OK,
 * so the record is reloaded after each confirmed change.
 */
package com.cyderia.app.infomationmanagement.mine.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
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
import com.cyderia.app.infomationmanagement.base.BaseActivity;
import com.cyderia.app.infomationmanagement.office.bean.AddPerson;
import com.cyderia.app.infomationmanagement.office.bean.Models;
import com.cyderia.app.infomationmanagement.utils.ImageLoaderUtils;
import com.cyderia.app.infomationmanagement.utils.PreferenceUtils;
import com.cyderia.app.infomationmanagement.utils.T;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Description:车辆信息
 */

public class MyCarInfoActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.tv_activity_concat_title)
    private TextView tv_title;
    @ViewInject(R.id.btn_addcarinfos)
    private Button btn_addcarinfos;
    @ViewInject(R.id.linear_show_carinfos)
    private LinearLayout linear_show_carinfos;
    /**
     * Injected from the comment_search view but used as the edit control. It is only made visible
     * and given the edit icon once a record has loaded, and its click adds the result extra to the
     * intent.
     */
    @ViewInject(R.id.comment_search)
    private ImageView iv_update;
    @ViewInject(R.id.tv_user_name)
    private TextView tv_user_name;
    @ViewInject(R.id.iv_logo_01)
    private ImageView iv_logo_01;
    @ViewInject(R.id.iv_logo_02)
    private ImageView iv_logo_02;
    @ViewInject(R.id.iv_logo_03)
    private ImageView iv_logo_03;
    @ViewInject(R.id.iv_logo_04)
    private ImageView iv_logo_04;
    @ViewInject(R.id.iv_logo_05)
    private ImageView iv_logo_05;
    @ViewInject(R.id.tv_status)
    private TextView tv_status;
    @ViewInject(R.id.btn_sure)
    private Button btn_sure;
    @ViewInject(R.id.no_data)
    private RelativeLayout rl_no_data;

    /**
     * A new dialog is created on each getCarInfo call and dismissed in both the success and
     * failure callbacks, so a refresh replaces the reference to the previous dialog.
     */
    private KProgressHUD hud;
    private HttpUtils httpUtils;
    private ImageLoader imageLoader;

    /**
     * The last record parsed from the server; the same object is stored in models.addPerson.
     */
    private AddPerson person;
    private Models models;
    private LinearLayout ll_bank_list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_infos);
        ViewUtils.inject(this);
        initView();
    }

    private void initView() {
        tv_title.setText("我的车辆");
        httpUtils = new HttpUtils();
        imageLoader = ImageLoaderUtils.getInstance(this);
        models = Models.getInstance();
        btn_addcarinfos.setOnClickListener(this);
        iv_update.setOnClickListener(this);
        getCarInfo();
    }
    //获取车辆信息数据
    public void getCarInfo() {
        //loading
        hud = KProgressHUD.create(MyCarInfoActivity.this);
        // The dialog cannot be cancelled, so the screen stays blocked until one of the callbacks
        // below calls dismiss.
        hud.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("请稍等")
                .setDetailsLabel("图片上传中")
                .setCancellable(false)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f)
                .show();

        RequestParams params = new RequestParams();
        // The staff id saved in preferences is the only request parameter.
        params.addBodyParameter("staffid", PreferenceUtils.loadUser(MyCarInfoActivity.this, PreferenceUtils.STAFFID));
        httpUtils.send(HttpRequest.HttpMethod.POST, "http://server.example/mstps/api/getCarInfo", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String json = responseInfo.result;
                Log.i("123", "我的车辆信息json:" + json);
                // Parsing is skipped when the body is empty or contains an HTML tag, so only other
                // bodies reach parseObject; the dialog is still dismissed below in that case.
                if (!TextUtils.isEmpty(json) && !json.contains("<html")) {
                    final JSONObject obj = JSON.parseObject(json);
                    if (obj.getInteger("result") == 1) {
                        //车辆信息
                        JSONObject cobj = obj.getJSONObject("car");
                        // Re-serialises the nested "car" object and binds it to AddPerson by field
                        // name.
                        person = JSON.parseObject(cobj.toJSONString(), AddPerson.class);
                        showPic(person);
                        // Publishes the record on the Models instance; the top-level position and
                        // name from the same response are then attached to it below.
                        models.addPerson = person;
                        //更新
                        tv_user_name.setText(PreferenceUtils.loadUser(MyCarInfoActivity.this, PreferenceUtils.NAME));
                        // The panel is shown, the placeholder hidden and the edit icon revealed
                        // together, so a successful reload after the no-data state restores the
                        // details view.
                        linear_show_carinfos.setVisibility(View.VISIBLE);
                        rl_no_data.setVisibility(View.GONE);
                        iv_update.setVisibility(View.VISIBLE);
                        iv_update.setImageResource(R.drawable.iconfont_edit);
                    } else {
                        linear_show_carinfos.setVisibility(View.GONE);
                        rl_no_data.setVisibility(View.VISIBLE);
                    }
                    // Runs for both result values and copies the top-level "position" and "name"
                    // fields onto whatever record models.addPerson holds.
                    models.addPerson.setPosition(obj.getString("position"));
                    models.addPerson.setName(obj.getString("name"));
                }
                hud.dismiss();
            }

            @Override
            public void onFailure(HttpException e, String s) {
                T.showShort(MyCarInfoActivity.this, "访问超时");
                hud.dismiss();
            }
        });
    }
    //加载用户信息的图片
    public void showPic(AddPerson addPerson) {
        // Each non-empty relative path is appended to the server host and loaded into a fixed
        // slot: front and back of the driver license, front and back of the driving license, then
        // the certificate. An empty path leaves that ImageView unchanged.
        if (!TextUtils.isEmpty(addPerson.getFontDriverLicense())) {
            imageLoader.displayImage("http://server.example" + addPerson.getFontDriverLicense(), iv_logo_01);
        }
        if (!TextUtils.isEmpty(addPerson.getBackDriverLicense())) {
            imageLoader.displayImage("http://server.example" + addPerson.getBackDriverLicense(), iv_logo_02);
        }
        if (!TextUtils.isEmpty(addPerson.getFontDrivingLicense())) {
            imageLoader.displayImage("http://server.example" + addPerson.getFontDrivingLicense(), iv_logo_03);
        }
        if (!TextUtils.isEmpty(addPerson.getBackDrivingLicense())) {
            imageLoader.displayImage("http://server.example" + addPerson.getBackDrivingLicense(), iv_logo_04);
        }
        if (!TextUtils.isEmpty(addPerson.getMarriageCertificate())) {
            imageLoader.displayImage("http://server.example" + addPerson.getMarriageCertificate(), iv_logo_05);
        }
        // Status codes "0" to "4" map to pending, approved, rejected, cancelled and joined; any
        // other code leaves the previous label in place.
        switch (addPerson.getStatus()) {
            case "0":
                tv_status.setText("[资料已上传 未审核]");
                break;
            case "1":
                tv_status.setText("[资料已上传 申请通过]");
                break;
            case "2":
                tv_status.setText("[资料已上传 申请不通过]");
                break;
            case "3":
                tv_status.setText("[资料已上传 取消申请]");
                break;
            case "4":
                tv_status.setText("[资料已上传 已入司]");
                break;
        }
    }

    public void btnClick(View view) {
        finish();
    }

    @Override
    public void onClick(View v) {
        // Stays null for ids not listed, so clicks from other views start nothing.
        Intent intent = null;
        switch (v.getId()) {
            case R.id.btn_addcarinfos:
                intent = new Intent(MyCarInfoActivity.this, UpdatCarInfoActivity.class);
                break;
            case R.id.comment_search:
                intent = new Intent(MyCarInfoActivity.this, UpdatCarInfoActivity.class);
                // Only the edit control adds the extra result "1"; the add button opens the same
                // activity without it. Example: tap edit, the update screen finishes with
                // RESULT_OK, request code 1 matches, and getCarInfo reloads.
                intent.putExtra("result","1");
                break;
        }
        if (intent != null) {
            startActivityForResult(intent, 1);
        }
    }
    //接收结果
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads only when the result is RESULT_OK and the request code is 1, so an edit that is
        // backed out of leaves the displayed data as it was.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                //刷新数据
                getCarInfo();
            }
        }
    }
}
