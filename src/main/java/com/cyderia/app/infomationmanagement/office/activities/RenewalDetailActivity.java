/*
 * Shows the details of one renewal record, identified by the serial number RenewalActivity passes
 * in the intent. init reads that extra and calls getDetail, which posts it to the detail endpoint.
 * The callback binds the response to an InsuranceDetail carrying its list of InsuranceType entries
 * and writes the fields into the injected views. On each failure, including no network, the detail
 * views stay unfilled and the empty view shows a message instead.
 */
package com.cyderia.app.infomationmanagement.office.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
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
import com.cyderia.app.infomationmanagement.office.bean.InsuranceDetail;
import com.cyderia.app.infomationmanagement.office.bean.InsuranceType;
import com.cyderia.app.infomationmanagement.utils.NetWorkUtils;
import com.squareup.picasso.Picasso;

import java.util.List;

public class RenewalDetailActivity extends BaseActivity {
    @ViewInject(R.id.renewal_detail_name)
    private TextView tv_applicant;
    @ViewInject(R.id.renewal_detail_phone)
    private TextView tv_applicant_phone;
    @ViewInject(R.id.renewal_detail_type)
    private TextView tv_type;
    @ViewInject(R.id.renewal_detail_card)
    private TextView tv_card;
    @ViewInject(R.id.renewal_detail_date)
    private TextView tv_date;
    @ViewInject(R.id.renewal_detail_address)
    private TextView tv_address;
    @ViewInject(R.id.renewal_detail_status)
    private TextView tv_status;
    /**
     * Assigned only in a successful callback; stays null otherwise.
     */
    private InsuranceDetail insuranceDetail;
    /**
     * Read once in init from the extra RenewalActivity sets under the same key.
     */
    private String serialNumber;
    private HttpUtils httpUtils;
    @ViewInject(R.id.layout_emptyview)
    private View emptyView;
    @ViewInject(R.id.tv_activity_concat_title)
    private TextView tv_title;
    @ViewInject(R.id.tv_emptyView)
    private TextView tv_emptyView;
    @ViewInject(R.id.pb_emptyview)
    private TextView pb_emptyView;
    @ViewInject(R.id.tv_team_item_name)
    private TextView tv_name;
    @ViewInject(R.id.tv_team_item_phone)
    private TextView tv_phone;
    @ViewInject(R.id.iv_team_item_avatar)
    private ImageView iv_avatar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_renewal_detail);
        // Views must be injected before init and the callbacks touch the annotated fields.
        ViewUtils.inject(this);
        init();
    }

    public void init() {
        httpUtils = new HttpUtils();
        serialNumber = getIntent().getStringExtra("serialNumber");
        tv_title.setText("续期详情");

        getDetail();
    }

    public void getDetail() {
        if (NetWorkUtils.isNetworkAvailable(this)) {
            RequestParams params = new RequestParams();
            params.addBodyParameter("serialNumber", serialNumber);
            httpUtils.send(HttpRequest.HttpMethod.POST, "http://tps.office-renewal.example/mstps/api/getXuqiDetailBySerialNumber", params, new RequestCallBack<String>() {
                @Override
                public void onFailure(HttpException e, String s) {
                    // A network or HTTP failure shows the system-error text and hides the progress
                    // indicator.
                    tv_emptyView.setVisibility(View.VISIBLE);
                    tv_emptyView.setText("系统错误");
                    pb_emptyView.setVisibility(View.GONE);
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    String json = responseInfo.result;
                    Log.i("123", "续期详情：" + json);
                    // An empty body or an HTML page counts as a failure rather than being parsed
                    // as JSON.
                    if (!TextUtils.isEmpty(json) && !json.contains("<html")) {
                        JSONObject obj = JSON.parseObject(json);
                        // Comparing against the string "1" accepts result sent as either a number
                        // or a string, and a missing result fails the check instead of throwing.
                        if ("1".equals(obj.getString("result"))) {
                            JSONArray array = obj.getJSONArray("insurances");
                            List<InsuranceType> types = JSON.parseArray(array.toJSONString(), InsuranceType.class);
                            // The whole response object is bound to InsuranceDetail, then the
                            // separately parsed insurance list is attached through setTypes.
                            insuranceDetail = JSON.parseObject(obj.toJSONString(), InsuranceDetail.class);
                            insuranceDetail.setTypes(types);
                            tv_name.setText(insuranceDetail.getName() + "|" + insuranceDetail.getPosition());
                            tv_phone.setText(insuranceDetail.getPhoneNum());
                            tv_card.setText(insuranceDetail.getOrderNum());
                            tv_applicant_phone.setText(insuranceDetail.getPhone());
                            tv_date.setText(insuranceDetail.getAcceptTime());
                            tv_applicant.setText(insuranceDetail.getApplicant());
                            tv_address.setText(insuranceDetail.getAddress());
                            tv_status.setText(insuranceDetail.getStatus());
                            // Joins the insurance names with the Chinese enumeration comma and no
                            // trailing separator: ["A", "B", "C"] gives "A、B、C", a single entry
                            // gives "A", and an empty list leaves the text empty.
                            String type = "";
                            for (int i = 0; i < types.size(); i++) {
                                if (i == types.size() - 1) {
                                    type += types.get(i).getInsuranceName();
                                } else {
                                    type = type + types.get(i).getInsuranceName() + "、";
                                }
                            }
                            tv_type.setText(type);
                            // The avatar is requested only for a non-empty path, appended to the
                            // server host, with a fallback drawable if loading fails.
                            if (!TextUtils.isEmpty(insuranceDetail.getHeadImg())) {
                                Picasso.with(RenewalDetailActivity.this).load("http://tps.office-renewal.example" + insuranceDetail.getHeadImg()).error(R.drawable.icon_loaning_error).fit().into(iv_avatar);
                            }
                            // Hiding the empty view reveals the filled detail views beneath it.
                            emptyView.setVisibility(View.GONE);
                        } else {
                            // Any result other than "1" is reported as a system error.
                            tv_emptyView.setVisibility(View.VISIBLE);
                            tv_emptyView.setText("系统错误");
                            pb_emptyView.setVisibility(View.GONE);
                        }
                    } else {
                        tv_emptyView.setVisibility(View.VISIBLE);
                        tv_emptyView.setText("系统错误");
                        pb_emptyView.setVisibility(View.GONE);
                    }
                }
            });
        } else {
            // Without a connection no request is sent; the no-network text and dialog are shown
            // instead.
            tv_emptyView.setVisibility(View.VISIBLE);
            tv_emptyView.setText("无网络");
            pb_emptyView.setVisibility(View.GONE);
            NetWorkUtils.noNetDialog(this);
        }
    }

    /**
     * Closes the screen; the View parameter fits Android's layout onClick handler signature.
     */
    public void btnClick(View view) {
        finish();
    }
}
