/*
 * Creates a preservation record for a policy passed in through the starting Intent, which carries
 * a serial number and a Preserve. initView fills the owner, product and serial fields and
 * preselects the first entry of the Preserve's securities list. A popup lets the user choose
 * another entry, which replaces the shown name and detail and the preserveid. Tapping save posts
 * the staff id, serial number and current preserveid without any form check. A reply with result 1
 * closes the screen, and an HTTP failure closes it after showing the server message.
 */
package com.cyderia.app.infomationmanagement.office.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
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
import com.cyderia.app.infomationmanagement.office.adapters.PreserveStateAdapter;
import com.cyderia.app.infomationmanagement.office.bean.Preserve;
import com.cyderia.app.infomationmanagement.office.bean.Security;
import com.cyderia.app.infomationmanagement.utils.NetWorkUtils;
import com.cyderia.app.infomationmanagement.utils.PreferenceUtils;
import com.cyderia.app.infomationmanagement.utils.T;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles clicks for the save button and the type row itself, switching on the view id.
 */
public class CreateSecurityActivity extends BaseActivity implements View.OnClickListener{

    @ViewInject(R.id.tv_activity_concat_title)
    private TextView tv_title;
    @ViewInject(R.id.comment_sure)
    private TextView tv_sure;
    /**
     * Read from the Intent, shown in tv_chuan and sent with the request.
     */
    private String serial_number;
    @ViewInject(R.id.et_create_security_01)
    private TextView tv_name;
    @ViewInject(R.id.et_create_security_02)
    private TextView tv_productName;
    @ViewInject(R.id.et_create_security_04)
    private TextView tv_chuan;
    @ViewInject(R.id.create_treating_rl_01)
    private RelativeLayout rl_01;
    @ViewInject(R.id.create_security_state)
    private TextView tv_state;
    @ViewInject(R.id.et_create_security_06)
    private TextView tv_detail;
    /**
     * Created once in initView and reused by every save.
     */
    private HttpUtils httpUtils;
    /**
     * Replaced in initView by the Preserve's list, so popup positions index that list.
     */
    private List<Security> securityList = new ArrayList<>();
    /**
     * The id sent on save; it starts as the first entry's id and follows each pick.
     */
    private String preserveid;
    private Preserve preserve;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_security);
        // Must run before initView, which uses the injected views immediately.
        ViewUtils.inject(this);
        initView();
    }

    public void initView() {
        tv_title.setText("新建保全");
        tv_sure.setText("保存");
        tv_sure.setVisibility(View.VISIBLE);
        tv_sure.setOnClickListener(this);
        rl_01.setOnClickListener(this);
        httpUtils = new HttpUtils();
        Intent intent = getIntent();
        serial_number = intent.getStringExtra("serial_number");
        preserve = (Preserve) intent.getSerializableExtra("preserve");
        // The list must hold at least one entry, because entry 0 supplies the default name, detail
        // and preserveid.
        securityList = preserve.getSecurities();
        tv_name.setText(preserve.getOwner());
        tv_productName.setText(preserve.getProduct());
        tv_chuan.setText(serial_number);
        tv_state.setText(securityList.get(0).getName());
        tv_detail.setText(securityList.get(0).getDetail());
        preserveid = securityList.get(0).getPreserveid();
    }

    public void addSecurity() {
        // With no network nothing is posted, and the no-network dialog appears instead.
        if(NetWorkUtils.isNetworkAvailable(this)){
            RequestParams params = new RequestParams();
            // staffid is read from the stored login preferences.
            params.addBodyParameter("staffid", PreferenceUtils.loadUser(this, PreferenceUtils.STAFFID));
            params.addBodyParameter("serial_number",serial_number);
            params.addBodyParameter("preserveid",preserveid);
            Log.i("123", "staffid:" + PreferenceUtils.loadUser(this, PreferenceUtils.STAFFID) +
                    "serial_number:"+ serial_number+",preserveid:"+preserveid);
            httpUtils.send(HttpRequest.HttpMethod.POST, "http://server.example/api/mpreserve/savePreserve", params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    String json = responseInfo.result;
                    Log.i("123","json:"+json);
                    // Only a result field equal to 1 counts as success; any other value keeps the
                    // screen open for another attempt.
                    if(JSON.parseObject(json).getInteger("result") == 1){
                        T.showShort(CreateSecurityActivity.this,"新建保全成功");
                        finish();
                    }else{
                        T.showShort(CreateSecurityActivity.this, "新建保全失败");
                    }
                }
                @Override
                public void onFailure(HttpException e, String s) {
                    // An HTTP failure shows the server message and closes the screen.
                    T.showShort(CreateSecurityActivity.this, "服务器错误：" + s);
                    finish();
                }
            });
        }else{
            NetWorkUtils.noNetDialog(this);
        }

    }

    /**
     * Leaves the screen without saving.
     */
    public void btnClick(View v) {
        finish();
    }

    /**
     * Alpha applies to the entire window: 0.4 while the popup is shown, 1 after it closes.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }

    /**
     * Lists securityList in a centered popup. A pick copies the entry's name, detail and
     * preserveid, and every dismissal restores the window alpha through the listener set after
     * showing.
     */
    public void showPopuwindow(View v) {
        // 一个自定义的布局，作为显示的内容
        final View contentView = LayoutInflater.from(this).inflate(
                R.layout.pop_usual_trip, null);
        final PopupWindow popupWindow = new PopupWindow(contentView,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, true);
        ListView lv = (ListView) contentView.findViewById(R.id.pop_usual_trip_lv);
        TextView title = (TextView) contentView.findViewById(R.id.pop_usual_title);
        TextView cancel = (TextView) contentView.findViewById(R.id.pop_usual_cancle);
        title.setText("保全类型");
        cancel.setText("取消");
        cancel.setVisibility(View.VISIBLE);
        title.setVisibility(View.VISIBLE);
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        PreserveStateAdapter adapter = new PreserveStateAdapter(securityList,this);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                tv_state.setText(securityList.get(position).getName());
                tv_detail.setText(securityList.get(position).getDetail());
                preserveid = securityList.get(position).getPreserveid();
                popupWindow.dismiss();
            }
        });
        popupWindow.setTouchable(true);
        // Returning false passes each touch on to the popup's normal handling.
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {


                return false;
            }
        });
        backgroundAlpha(0.4f);

        popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.create_treating_rl_01:
                showPopuwindow(v);
                break;

            case R.id.comment_sure:
                // Saves right away with no empty-field check. Because preserveid already holds the
                // first entry's id, a save works even if the picker is never opened.
                addSecurity();
                break;
        }

    }
}
