/*
 * Shows the details of one claim and lets the user change its state and satisfaction level, then
 * save them. onCreate injects the views and calls init, which reads the claim id from the
 * launching intent and starts queryClaimDetail. Its response fills the text views and the state
 * and satisfaction labels, and shows the rows that depend on the state code. The fields state and
 * statisfication_state start from the loaded claim and are overwritten by picks in the two popups.
 * editClaim sends both with the claim id and reloads the details after a successful save, while
 * onClick routes taps on the state row, the satisfaction row and the save button.
 */
package com.cyderia.app.infomationmanagement.office.activities;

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
import android.widget.LinearLayout;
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
import com.cyderia.app.infomationmanagement.office.bean.Claim;
import com.cyderia.app.infomationmanagement.utils.NetWorkUtils;
import com.cyderia.app.infomationmanagement.utils.PreferenceUtils;
import com.cyderia.app.infomationmanagement.utils.T;

import java.util.ArrayList;
import java.util.List;

public class ClaimDetailActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.tv_activity_concat_title)
    private TextView tv_title;
    @ViewInject(R.id.claim_detail_state)
    private TextView tv_state;
    @ViewInject(R.id.claim_detail_rl_01)
    private RelativeLayout rl_01;
    @ViewInject(R.id.comment_sure)
    private TextView tv_sure;
    @ViewInject(R.id.layout_emptyview)
    private View empty_view;
    @ViewInject(R.id.tv_claim_detail_item)
    private TextView tv_item;
    @ViewInject(R.id.tv_claim_detail_name)
    private TextView tv_name;
    @ViewInject(R.id.tv_claim_detail_productName)
    private TextView tv_productName;
    @ViewInject(R.id.tv_claim_detail_chuan)
    private TextView tv_chuan;
    @ViewInject(R.id.tv_claim_detail_date)
    private TextView tv_date;
    @ViewInject(R.id.tv_detail_beibaoren_reason)
    private TextView tv_bb_reason;
    @ViewInject(R.id.tv_detail_beibaoren_money)
    private TextView tv_bb_money;
    @ViewInject(R.id.tv_detail_payment_money)
    private TextView tv_payment_money;
    @ViewInject(R.id.tv_detail_payment_time)
    private TextView tv_payment_time;
    @ViewInject(R.id.tv_detail_payment_refuce_reason)
    private TextView tv_payment_reason;
    @ViewInject(R.id.tv_detail_beibaoren_name)
    private TextView tv_bb_name;
    @ViewInject(R.id.tv_detail_beibaoren_phone)
    private TextView tv_bb_phone;
    @ViewInject(R.id.tv_detail_payment_satisfaction_degree)
    private TextView tv_satisfaction_degree;
    @ViewInject(R.id.linear_detail_payment_money)
    private LinearLayout ll_payment_money;
    @ViewInject(R.id.linear_detail_payment_time)
    private LinearLayout ll_payment_time;
    @ViewInject(R.id.linear_detail_payment_reason)
    private LinearLayout ll_payment_reason;
    @ViewInject(R.id.linear_detail_satisfaction_degree)
    private LinearLayout ll_statisfaction_degree;
    @ViewInject(R.id.tv_state_desc)
    private TextView tv_state_title;

    /**
     * Shared by the load and the save requests; created in init before the first request is sent.
     */
    private HttpUtils httpUtils;

    /**
     * Null until the first successful load, which is why the tv_state watcher checks it before
     * reading the item.
     */
    private Claim claim;
    /**
     * Taken once from the intent extra "claim_id" and sent as claim_caseid in both the load and
     * the save requests.
     */
    private String claim_id;
    /**
     * State code kept as a string, as the server returns it; set on each load and overwritten by a
     * pick in the state popup.
     */
    private String state;
    /**
     * Satisfaction code "0" to "4", matching the list positions in showPopuwindow2; filled from
     * the loaded claim or a popup pick.
     */
    private String statisfication_state = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_claim_detail);
        // Must follow setContentView so the @ViewInject fields find their views in the inflated
        // layout, and must precede init, which uses them.
        ViewUtils.inject(this);
        init();
    }

    public void init() {
        tv_title.setText("理赔详情");
        tv_sure.setText("保存");
        // The save button stays hidden unless made visible here; it and the two tappable rows all
        // report to this activity's onClick.
        tv_sure.setVisibility(View.VISIBLE);
        tv_sure.setOnClickListener(this);
        rl_01.setOnClickListener(this);
        ll_statisfaction_degree.setOnClickListener(this);
        httpUtils = new HttpUtils();
        claim_id = getIntent().getStringExtra("claim_id");
        // Any text set on tv_state puts the loaded claim item back into tv_item, so neither the
        // state labels set during loading nor a state picked in the popup replace the item label.
        tv_state.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (claim != null) {
                    tv_item.setText(claim.getItem());
                }
            }
        });
        // Called last so that httpUtils exists and the watcher is attached before any state label
        // is set from the response.
        queryClaimDetail();
    }

    public void queryClaimDetail() {
        // Without a network only the no-network dialog appears, and nothing is requested or
        // filled.
        if (NetWorkUtils.isNetworkAvailable(this)) {
            RequestParams params = new RequestParams();
            // The staff id comes from saved user preferences, the case id from the intent.
            params.addBodyParameter("staffid", PreferenceUtils.loadUser(this, PreferenceUtils.STAFFID));
            params.addBodyParameter("claim_caseid", claim_id);
            httpUtils.send(HttpRequest.HttpMethod.POST, "https://claims.example/api/claim/queryClaimDetail", params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    String json = responseInfo.result;
                    Log.i("456", "json:" + json);
                    JSONObject obj = JSON.parseObject(json);
                    // Only a result of 1 fills the screen; any other result leaves every view as
                    // it was, including the empty view.
                    if (obj.getInteger("result") == 1) {
                        JSONObject cobj = obj.getJSONObject("claim");
                        claim = JSON.parseObject(cobj.toJSONString(), Claim.class);
                        state = claim.getState();
                        // Codes "0" to "10" each set the same label on tv_state and
                        // tv_state_title; any other code leaves both labels unchanged. Each
                        // setText on tv_state also runs the watcher.
                        if (claim.getState().equals("0")) {
                            tv_state.setText("已委派");
                            tv_state_title.setText("已委派");
                        } else if (claim.getState().equals("1")) {
                            tv_state.setText("资料收集中");
                            tv_state_title.setText("资料收集中");
                        } else if (claim.getState().equals("2")) {
                            tv_state.setText("资料已寄发");
                            tv_state_title.setText("资料已寄发");
                        } else if (claim.getState().equals("3")) {
                            tv_state.setText("后勤签收");
                            tv_state_title.setText("后勤签收");
                        } else if (claim.getState().equals("4")) {
                            tv_state.setText("资料移交");
                            tv_state_title.setText("资料移交");
                        } else if (claim.getState().equals("5")) {
                            tv_state.setText("正常处理");
                            tv_state_title.setText("正常处理");
                        } else if (claim.getState().equals("6")) {
                            tv_state.setText("通融处理");
                            tv_state_title.setText("通融处理");
                        } else if (claim.getState().equals("7")) {
                            tv_state.setText("拒赔处理");
                            tv_state_title.setText("拒赔处理");
                        } else if (claim.getState().equals("8")) {
                            tv_state.setText("慰问跟进");
                            tv_state_title.setText("慰问跟进");
                        } else if (claim.getState().equals("9")) {
                            tv_state.setText("结果通知");
                            tv_state_title.setText("结果通知");
                        } else if (claim.getState().equals("10")) {
                            tv_state.setText("已撤销");
                            tv_state_title.setText("已撤销");
                        }
                        // This comes after the state labels are set, and writes the claim item
                        // into tv_item as the watcher on tv_state also does.
                        tv_item.setText(claim.getItem());
                        tv_name.setText(claim.getOwner());
                        tv_productName.setText(claim.getProduct());
                        tv_chuan.setText(claim.getSerial_number());
                        tv_date.setText(claim.getCrime_time());
                        tv_bb_reason.setText(claim.getAccident_cause());
                        tv_bb_money.setText(claim.getEstimate_money());
                        tv_payment_money.setText(claim.getPayment_money());
                        tv_payment_time.setText(claim.getPayment_time());
                        tv_payment_reason.setText(claim.getRefuse_reason());
                        tv_bb_name.setText(claim.getReport());
                        tv_bb_phone.setText(claim.getReport_phone());
                        // This local int shadows the field state and is used only to choose rows;
                        // the field keeps the string code set above.
                        int state = Integer.parseInt(claim.getState());
                        // Example: code "6" shows the payment time and money rows, "7" shows the
                        // refusal reason row, and "9" falls to the last branch and shows the
                        // satisfaction row. Rows are only ever made visible here, so a row shown
                        // earlier stays shown after the reload that follows a save.
                        if (state == 5 || state == 6) {
                            ll_payment_time.setVisibility(View.VISIBLE);
                            ll_payment_money.setVisibility(View.VISIBLE);
                        } else if (state == 7) {
                            ll_payment_reason.setVisibility(View.VISIBLE);
                        } else if (state >= 8) {
                            ll_statisfaction_degree.setVisibility(View.VISIBLE);
                        }
                        // Copying the loaded code means a save without opening the satisfaction
                        // popup resends the same value.
                        statisfication_state = claim.getSatisfaction_degree();
                        if (claim.getSatisfaction_degree().equals("0")) {
                            tv_satisfaction_degree.setText("非常不满意");
                        } else if (claim.getSatisfaction_degree().equals("1")) {
                            tv_satisfaction_degree.setText("不满意");
                        } else if (claim.getSatisfaction_degree().equals("2")) {
                            tv_satisfaction_degree.setText("一般");
                        } else if (claim.getSatisfaction_degree().equals("3")) {
                            tv_satisfaction_degree.setText("满意");
                        } else if (claim.getSatisfaction_degree().equals("4")) {
                            tv_satisfaction_degree.setText("非常满意");
                        }
                        // The empty view is hidden only after the claim was parsed and the views
                        // filled.
                        empty_view.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    // A failed load shows the error text and closes the screen.
                    T.showShort(ClaimDetailActivity.this, "服务器错误：" + s);
                    finish();
                }
            });
        } else {
            NetWorkUtils.noNetDialog(this);
        }

    }

    /**
     * Unlike queryClaimDetail, this sends without a network check. It posts the current field
     * values, so after picking the second state in the popup the state sent is "2".
     */
    public void editClaim() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("staffid", PreferenceUtils.loadUser(this, PreferenceUtils.STAFFID));
        params.addBodyParameter("claim_caseid",claim_id);
        params.addBodyParameter("state",state);
        params.addBodyParameter("satisfaction_degree",statisfication_state);
        httpUtils.send(HttpRequest.HttpMethod.POST, "https://claims.example/api/claim/updateClaim", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String json = responseInfo.result;
                Log.i("456", "json:" + json);
                JSONObject jobj = JSON.parseObject(json);
                if (jobj.getInteger("result") == 1) {
                    T.showShort(ClaimDetailActivity.this, "编辑成功");
                    // Reloading after a save refreshes every label and row from what the server
                    // now holds.
                    queryClaimDetail();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                T.showShort(ClaimDetailActivity.this, "服务器错误：" + s);
                // A failed save closes the screen, so the picks not yet saved are lost.
                finish();
            }
        });
    }

    /**
     * Closes this screen with no other work.
     */
    public void btnClick(View view) {
        finish();
    }

    /**
     * Sets the alpha of the whole window; 0.4 dims everything behind a popup and 1 restores it.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    /**
     * Builds and shows the state picker; a pick changes the state field and the tv_state label but
     * sends nothing until save is tapped.
     */
    public void showPopuwindow(View rl) {
        View currentView = LayoutInflater.from(this).inflate(R.layout.pop_usual_trip, null);
        final PopupWindow popupWindow =
                new PopupWindow(currentView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        ListView lv = (ListView) currentView.findViewById(R.id.pop_usual_trip_lv);
        TextView title = (TextView) currentView.findViewById(R.id.pop_usual_title);
        TextView cancel = (TextView) currentView.findViewById(R.id.pop_usual_cancle);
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
        // Only four of the state codes are offered, and their codes are not their positions, so
        // the listener maps each pick by its label text.
        final List<String> data = new ArrayList<>();
        data.add("资料收集中");
        data.add("资料已寄发");
        data.add("慰问跟进");
        data.add("已撤销");
        TreatingItemAdapter adapter = new TreatingItemAdapter(data,this);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Setting tv_state also puts the claim item back into tv_item through the text watcher.
                tv_state.setText(data.get(position));
                // Example: picking the third item sets "8" and shows the satisfaction row so a
                // level can be chosen; the last item reaches the else branch and sets "10".
                if (data.get(position).equals("资料收集中")) {
                    state = "1";
                } else if (data.get(position).equals("资料已寄发")) {
                    state = "2";
                } else if (data.get(position).equals("慰问跟进")) {
                    state = "8";
                    ll_statisfaction_degree.setVisibility(View.VISIBLE);
                } else {
                    state = "10";
                    ll_statisfaction_degree.setVisibility(View.VISIBLE);
                }
                popupWindow.dismiss();
            }
        });
        popupWindow.setTouchable(true);
        // Returning false lets every touch go on to the popup's normal handling.
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        // Dimming happens before showing, and the dismiss listener restores full alpha on every
        // way out: cancel, a pick, or any other dismiss.
        backgroundAlpha(0.4f);
        popupWindow.showAtLocation(rl, Gravity.CENTER, 0, 0);
        // Registered right after showing; no dismiss can run before this line, since dismissal
        // happens in later UI events.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
    }

    /**
     * Builds and shows the satisfaction picker in the same way as the state picker; only
     * statisfication_state and its label change.
     */
    public void showPopuwindow2(View rl) {
        View currentView = LayoutInflater.from(this).inflate(R.layout.pop_usual_trip, null);
        final PopupWindow popupWindow =
                new PopupWindow(currentView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        ListView lv = (ListView) currentView.findViewById(R.id.pop_usual_trip_lv);
        TextView title = (TextView) currentView.findViewById(R.id.pop_usual_title);
        TextView cancel = (TextView) currentView.findViewById(R.id.pop_usual_cancle);
        title.setText("满意度");
        cancel.setText("取消");
        cancel.setVisibility(View.VISIBLE);
        title.setVisibility(View.VISIBLE);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // This order must match the codes used in queryClaimDetail, where "0" is the first label
        // and "4" the last, since position becomes the code.
        final List<String> data = new ArrayList<>();
        data.add("非常不满意");
        data.add("不满意");
        data.add("一般");
        data.add("满意");
        data.add("非常满意");
        TreatingItemAdapter adapter = new TreatingItemAdapter(data,this);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                tv_satisfaction_degree.setText(data.get(position));
                // the list position is the satisfaction code sent to the server
                statisfication_state = position + "";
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
        backgroundAlpha(0.4f);
        popupWindow.showAtLocation(rl, Gravity.CENTER, 0, 0);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
    }

    /**
     * Taps on views with other ids fall through the switch and do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.claim_detail_rl_01:
                showPopuwindow(v);
                break;
            case R.id.linear_detail_satisfaction_degree:
                showPopuwindow2(v);
                break;
            case R.id.comment_sure:
                editClaim();
                break;
        }
    }
}
