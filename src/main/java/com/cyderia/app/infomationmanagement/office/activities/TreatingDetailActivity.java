/*
 * Shows one preservation case, passed in as the serializable "security" extra, mapping its state
 * code "0" to "6" to a status label in both the header and the state row. When the caller passes
 * submit_type 0, a save button appears and tapping the state row opens a popup list; choosing an
 * item changes the label and the state field. Saving posts the staff id, case id and state to
 * updatePreserve and closes the screen on success. The state field is shared between the popup,
 * which writes it, and editSecurity, which sends it.
 */
package com.cyderia.app.infomationmanagement.office.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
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
import com.cyderia.app.infomationmanagement.office.adapters.TreatingItemAdapter;
import com.cyderia.app.infomationmanagement.office.bean.Security;
import com.cyderia.app.infomationmanagement.utils.NetWorkUtils;
import com.cyderia.app.infomationmanagement.utils.PreferenceUtils;
import com.cyderia.app.infomationmanagement.utils.T;

import java.util.ArrayList;
import java.util.List;

public class TreatingDetailActivity extends  BaseActivity implements View.OnClickListener{

    @ViewInject(R.id.tv_activity_concat_title)
    private TextView tv_main_title;
    @ViewInject(R.id.detail_main_title)
    private TextView tv_title;
    @ViewInject(R.id.comment_sure)
    private TextView tv_sure;
    @ViewInject(R.id.treating_detail_rl_01)
    private RelativeLayout rl_01;

    @ViewInject(R.id.tv_claim_detail)
    private TextView tv_detail;
    @ViewInject(R.id.tv_claim_detail_name)
    private TextView tv_name;
    @ViewInject(R.id.tv_claim_detail_product)
    private TextView tv_productName;
    @ViewInject(R.id.tv_claim_detail_chuan)
    private TextView tv_chuan;
    @ViewInject(R.id.tv_claim_detail_type)
    private TextView tv_type;
    @ViewInject(R.id.treating_detail_state)
    private TextView tv_state;

    private HttpUtils httpUtils;
    /**
     * Defaults to -1 when the extra is absent; only 0 turns on edit mode.
     */
    private int submit_type = -1;
    private Security security;
    /**
     * Starts as the record's own code and is replaced when an item is picked in the popup;
     * editSecurity sends whatever value it holds at that moment.
     */
    private String state;
    private String preserveid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_treating_detail);
        ViewUtils.inject(this);
        init();
    }

    public void init(){
        tv_main_title.setText("保全详情");
        httpUtils = new HttpUtils();
        tv_sure.setOnClickListener(this);
        Intent intent = getIntent();
        submit_type = intent.getIntExtra("submit_type", -1);
        // Outside edit mode rl_01 gets no click listener, so the state popup cannot open.
        if(submit_type  == 0){
            tv_sure.setText("保存");
            tv_sure.setVisibility(View.VISIBLE);
            rl_01.setOnClickListener(this);
        }
        // The "security" extra is dereferenced at once, so the caller must always supply it.
        security = (Security) intent.getSerializableExtra("security");
        state = security.getState();
        preserveid = security.getPreserve_caseid();

        // A code outside "0" to "6" leaves both status texts as the layout defines them.
        if(security.getState().equals("0")){
            tv_state.setText("已委派");
            tv_title.setText("已委派");
        }else if(security.getState().equals("1")){
            tv_state.setText("资料收集中");
            tv_title.setText("资料收集中");
        }else if(security.getState().equals("2")){
            tv_state.setText("资料已寄发");
            tv_title.setText("资料已寄发");
        }else if(security.getState().equals("3")){
            tv_state.setText("后勤签收");
            tv_title.setText("后勤签收");
        }else if(security.getState().equals("4")){
            tv_state.setText("保全成功");
            tv_title.setText("保全成功");
        }else if(security.getState().equals("5")){
            tv_state.setText("保全失败");
            tv_title.setText("保全失败");
        }else if(security.getState().equals("6")){
            tv_state.setText("已撤销");
            tv_title.setText("已撤销");
        }
        tv_detail.setText(security.getDetail());
        tv_name.setText(security.getOwner());
        tv_productName.setText(security.getProduct());
        tv_chuan.setText(security.getSerial_number());
        tv_type.setText(security.getName());
    }

    public void editSecurity(){
        if(NetWorkUtils.isNetworkAvailable(this)){
            RequestParams params = new RequestParams();
            // The staff id comes from saved preferences, while the case id and state come from
            // this screen.
            params.addBodyParameter("staffid", PreferenceUtils.loadUser(this,PreferenceUtils.STAFFID));
            params.addBodyParameter("preserve_caseid",preserveid);
            params.addBodyParameter("state", state);

            httpUtils.send(HttpRequest.HttpMethod.POST, "http://app.example/mstps/mpreserve/updatePreserve", params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    String json = responseInfo.result;
                    Log.i("123", "json:" + json);
                    // A result of 1 shows a success toast and closes the screen; any other value
                    // shows a failure toast and keeps it open so the user can retry.
                    JSONObject obj = JSON.parseObject(json);
                    int result = obj.getInteger("result");
                    if(result == 1){
                        T.showShort(TreatingDetailActivity.this,"修改成功");
                        finish();
                    }else{
                        T.showShort(TreatingDetailActivity.this,"修改失败");
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    // A transport failure also closes the screen, so the edit is lost.
                    T.showShort(TreatingDetailActivity.this,"服务器错误："+s);
                    finish();
                }
            });
        }else{
            NetWorkUtils.noNetDialog(this);
        }
    }

    public void btnClick(View view) {
        finish();
    }

    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; // 0.0-1.0
        getWindow().setAttributes(lp);
    }


    public void showPopuwindow(View rl) {

        final PopupWindow popupWindow;
        View currentView = LayoutInflater.from(this).inflate(R.layout.pop_usual_trip, null);
        popupWindow = new PopupWindow(currentView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        final  ListView lv = (ListView) currentView.findViewById(R.id.pop_usual_trip_lv);

        final TextView title = (TextView) currentView.findViewById(R.id.pop_usual_title);
        TextView cancel = (TextView) currentView.findViewById(R.id.pop_usual_cancle);
        title.setText("保全状态");
        cancel.setText("取消");
        cancel.setVisibility(View.VISIBLE);
        title.setVisibility(View.VISIBLE);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // The list position becomes the state code, so order matters: picking the third entry
        // (position 2) sets state to "2" and the label "资料已寄发"; with six entries, only codes "0"
        // to "5" can be picked.
        final List<String> data = new ArrayList<String>();
        data.add("已派委");
        data.add("资料收集中");
        data.add("资料已寄发");
        data.add("后勤签收");
        data.add("保全成功");
        data.add("保全失败");
        TreatingItemAdapter adapter = new TreatingItemAdapter(data, this);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                tv_state.setText(data.get(position));
                // The change is local only; nothing is sent until the save button calls
                // editSecurity.
                state = ""+position;
                popupWindow.dismiss();
            }
        });
        popupWindow.setTouchable(true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        // The window is dimmed while the list is open, and the dismiss listener restores full
        // opacity after a pick or a cancel.
        backgroundAlpha(0.4f);
        popupWindow.showAtLocation(rl, Gravity.CENTER, 0, 0);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Both targets reach here only when init registered them; the state row is registered in
        // edit mode only.
        switch (v.getId()){
            case R.id.treating_detail_rl_01:
                showPopuwindow(v);
                break;
            case R.id.comment_sure:
                editSecurity();
                break;
        }
    }
}
