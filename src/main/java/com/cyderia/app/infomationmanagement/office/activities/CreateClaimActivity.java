/*
 * Creates a new claim for a policy that arrives through the starting Intent, which carries a
 * serial number and a Preserve whose claims list fills the fixed fields and the claim-state
 * picker. The user picks an occurrence time from a TimePopupWindow and a claim state from a popup
 * list, types the reporter fields, then taps save. onClick first runs checkNull, which copies the
 * form text into instance fields. Only when none is empty does it call AddClaim, which posts those
 * fields with the chosen claimid. A reply whose result is 1 closes the screen, and an HTTP failure
 * also closes it.
 */
package com.cyderia.app.infomationmanagement.office.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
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
import com.cyderia.app.infomationmanagement.base.whell.TimePopupWindow;
import com.cyderia.app.infomationmanagement.office.adapters.ClaimStateAdapter;
import com.cyderia.app.infomationmanagement.office.bean.Claim;
import com.cyderia.app.infomationmanagement.office.bean.Preserve;
import com.cyderia.app.infomationmanagement.utils.NetWorkUtils;
import com.cyderia.app.infomationmanagement.utils.PreferenceUtils;
import com.cyderia.app.infomationmanagement.utils.T;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Acts as its own click listener for the save button and both selectable rows, and onClick
 * dispatches on the view id.
 */
public class CreateClaimActivity extends BaseActivity implements View.OnClickListener{

    @ViewInject(R.id.tv_activity_concat_title)
    private TextView tv_title;
    @ViewInject(R.id.comment_sure)
    private TextView tv_sure;
    @ViewInject(R.id.et_claim_chuan)
    private TextView et_chuan;
    @ViewInject(R.id.et_claim_name)
    private TextView et_name;
    @ViewInject(R.id.et_claim_beibaoren_phone)
    private EditText et_beibaoren_phone;
    @ViewInject(R.id.et_claim_beibaoren_address)
    private EditText et_beibaoren_address;
    @ViewInject(R.id.et_claim_beibaoren_reason)
    private EditText et_beibaoren_reason;
    @ViewInject(R.id.et_claim_beibaoren_money)
    private EditText et_beibaoren_money;
    @ViewInject(R.id.et_claim_beibaoren_name)
    private EditText et_beibaoren_name;

    /**
     * Taken from the Intent, shown in et_chuan and sent as serial_number.
     */
    private String serial_number;
    @ViewInject(R.id.et_claim_date)
    private TextView tv_date;
    @ViewInject(R.id.create_claim_rl_01)
    private RelativeLayout rl_01;
    @ViewInject(R.id.et_claim_itme)
    private TextView tv_item;
    @ViewInject(R.id.rl_claim_date)
    private RelativeLayout rl_claim_date;
    /**
     * Preserve from the Intent; its claims list supplies both the default claim and the picker's
     * choices.
     */
    private Preserve preserve;
    // 申报时间
    private String time;
    // 申报人姓名
    private String reporterName;
    // 申报人电话
    private String reportPhone;
    // 申报地址
    private String reportAddress;
    // 申报原因
    private String reportReason;
    // 金额
    private String money;
    /**
     * Built in initView; each selected date is written to tv_date as text formatted by getTime,
     * and checkNull later reads it back from there.
     */
    private TimePopupWindow pwTime;
    private HttpUtils httpUtils;
    @ViewInject(R.id.create_claim_state)
    private TextView et_state;
    private String cliamid;
    /**
     * Replaced in initView by the Preserve's own list, so picker positions index that list
     * directly.
     */
    private List<Claim> claims = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_claim);
        // Injection has to come before initView, because initView uses the @ViewInject fields
        // straight away.
        ViewUtils.inject(this);
        initView();
    }

    public void initView() {
        tv_sure.setText("保存");
        tv_sure.setVisibility(View.VISIBLE);
        tv_sure.setOnClickListener(this);
        tv_title.setText("新建理赔");
        Intent intent = getIntent();
        serial_number = intent.getStringExtra("serial_number");
        preserve = (Preserve) intent.getSerializableExtra("preserve");
        // The claims list must hold at least one entry, since the first entry supplies the default
        // claimid and item text.
        cliamid = preserve.getClaims().get(0).getClaimid();
        tv_item.setText(preserve.getClaims().get(0).getItem());
        et_name.setText(preserve.getOwner());
        et_chuan.setText(serial_number);
        claims = preserve.getClaims();
        rl_01.setOnClickListener(this);
        rl_claim_date.setOnClickListener(this);
        // The picker offers TimePopupWindow.Type.ALL and starts at the current time.
        pwTime = new TimePopupWindow(this, TimePopupWindow.Type.ALL, this);
        pwTime.setTime(new Date());
        pwTime.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener() {

            @Override
            public void onTimeSelect(Date date) {

                tv_date.setText(getTime(date));
            }
        });
        // Mirrors the state text into tv_item. When a state is picked, setting et_state fires this
        // first, so tv_item briefly shows the state name before onItemClick overwrites it with the
        // item. For example, picking a claim named A with item B leaves tv_item showing B.
        et_state.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                tv_item.setText(s.toString());
            }
        });
    }

    /**
     * Copies all six form fields into the instance fields that AddClaim sends, so it must run
     * before each save. It returns true when any field is empty. Checking does not stop at the
     * first gap: leaving money and time empty triggers two toasts and still returns true.
     */
    public boolean checkNull() {
        boolean isNull = false;
        time = tv_date.getText().toString();
        reporterName = et_beibaoren_name.getText().toString();
        reportPhone = et_beibaoren_phone.getText().toString();
        reportAddress = et_beibaoren_address.getText().toString();
        reportReason = et_beibaoren_reason.getText().toString();
        money = et_beibaoren_money.getText().toString();
        if(money.isEmpty()){
            T.showShort(this,"请输入估损金额");
            isNull = true;
        }
        if(reportReason.isEmpty()){
            T.showShort(this,"请输入出险原因");
            isNull = true;
        }
        if(reportAddress.isEmpty()){
            T.showShort(this,"请输入出险地点");
            isNull = true;
        }
        if(reportPhone.isEmpty()){
            T.showShort(this,"请输入报案人电话");
            isNull = true;
        }
        if(reporterName.isEmpty()){
            T.showShort(this,"请输入报案人姓名");
            isNull = true;
        }
        if(time.isEmpty()){
            T.showShort(this,"请选择出险时间");
            isNull = true;
        }
        return isNull;
    }

    /**
     * Posts the values captured by checkNull. cliamid holds the first entry's getClaimid until a
     * pick replaces it with the picked entry's getClaimid.
     */
    public void AddClaim() {
        // Without a network connection nothing is sent, and the no-network dialog is shown
        // instead.
        if (NetWorkUtils.isNetworkAvailable(this)) {
            httpUtils = new HttpUtils();
            RequestParams params = new RequestParams();
            // staffid comes from the stored login preferences. The remaining values are the ones
            // checkNull captured, plus the current claimid.
            params.addBodyParameter("staffid", PreferenceUtils.loadUser(this, PreferenceUtils.STAFFID));
            params.addBodyParameter("serial_number", serial_number);
            params.addBodyParameter("claimid", cliamid);
            params.addBodyParameter("crime_time", time);
            params.addBodyParameter("crime_address", reportAddress);
            params.addBodyParameter("accident_cause", reportReason);
            params.addBodyParameter("report", reporterName);
            params.addBodyParameter("report_phone", reportPhone);
            params.addBodyParameter("estimate_money", money);
            httpUtils.send(HttpRequest.HttpMethod.POST, "http://server.example/api/claim/saveClaim", params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    String json = responseInfo.result;
                    Log.i("123", "json:" + json);
                    // Success means the JSON reply's result field equals 1. Any other value leaves
                    // the screen open with the form intact, so the user can save again.
                    if (JSON.parseObject(json).getInteger("result") == 1) {
                        T.showShort(CreateClaimActivity.this, "新建理賠成功");
                        finish();
                    } else {
                        T.showShort(CreateClaimActivity.this, "新建理賠失败");
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    // An HTTP failure shows the server message and then closes the screen, unlike
                    // a non-1 result.
                    T.showShort(CreateClaimActivity.this, "服务器错误：" + s);
                    finish();
                }
            });
        } else {
            NetWorkUtils.noNetDialog(this);
        }

    }
    /**
     * Formats to minute precision in the default time zone. A new formatter per call keeps this
     * static helper from sharing one SimpleDateFormat instance across callers.
     */
    public static String getTime(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return format.format(date);
    }
    /**
     * Closes the screen without sending anything.
     */
    public void btnClick(View v) {
        finish();
    }

    /**
     * Sets the alpha of the whole window: 0.4 dims it behind a popup, and 1 restores it.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }

    /**
     * Shows the claim states in a centered popup. The true argument makes the popup focusable.
     * Picking a row updates et_state, tv_item and cliamid together.
     */
    public void showPopuwindow(View v) {
        // 一个自定义的布局，作为显示的内容
        final View contentView = LayoutInflater.from(this).inflate(
                R.layout.pop_usual_trip, null);
        // The content inflates with a null parent, so the popup is sized by WRAP_CONTENT alone.
        final PopupWindow popupWindow = new PopupWindow(contentView,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, true);
        ListView lv = (ListView) contentView.findViewById(R.id.pop_usual_trip_lv);
        TextView title = (TextView) contentView.findViewById(R.id.pop_usual_title);
        TextView cancel = (TextView) contentView.findViewById(R.id.pop_usual_cancle);
        title.setText("理赔状态");
        cancel.setText("取消");
        cancel.setVisibility(View.VISIBLE);
        title.setVisibility(View.VISIBLE);
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        ClaimStateAdapter adapter = new ClaimStateAdapter(claims, this);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                et_state.setText(claims.get(position).getName());
                tv_item.setText(claims.get(position).getItem());
                cliamid = claims.get(position).getClaimid();
                popupWindow.dismiss();
            }
        });
        popupWindow.setTouchable(true);
        // Returning false hands every touch on to the popup's normal handling.
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {


                return false;
            }
        });
        backgroundAlpha(0.4f);

        popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
        // The listener runs whether the popup closes through cancel, a pick or any other
        // dismissal, so each path brings the alpha back to 1.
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
            case R.id.create_claim_rl_01:
                showPopuwindow(v);
                break;
            case R.id.rl_claim_date:
                // Dims the window, then opens the time picker anchored at the bottom and reset to
                // the current time.
                backgroundAlpha(0.4f);
                pwTime.showAtLocation(tv_date, Gravity.BOTTOM, 0, 0,
                        new Date());
                break;
            case R.id.comment_sure:
                // Posts only when checkNull reports no empty field. The same call also loads the
                // values that AddClaim posts.
                if(!checkNull()){
                    AddClaim();

                }
                break;
        }

    }
}
