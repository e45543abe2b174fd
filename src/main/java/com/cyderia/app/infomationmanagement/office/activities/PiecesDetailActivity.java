/*
 * Shows the details of one application, fetched by its id. onCreate injects the views and calls
 * initData, which reads the intent extras, wires the click listeners and then calls getDetail.
 * getDetail posts the id and, when the result is 1, parses the entity into a Pieces. It then sets
 * the status text and which rows are visible from the status code, fills the text fields, loads
 * five images by putting the server host in front of their paths, and stores the object in the
 * shared Models singleton. onClick reads image paths from Models.pieces rather than a local copy,
 * so it depends on getDetail having stored the loaded entity there.
 */
package com.cyderia.app.infomationmanagement.office.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.cyderia.app.infomationmanagement.office.bean.Models;
import com.cyderia.app.infomationmanagement.office.bean.Pieces;
import com.cyderia.app.infomationmanagement.utils.ImageLoaderUtils;
import com.cyderia.app.infomationmanagement.utils.NetWorkUtils;
import com.cyderia.app.infomationmanagement.utils.T;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 进件申请详情
 */

public class PiecesDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Created in initData and used only by getDetail.
     */
    private HttpUtils httpUtils;

    //详情
    @ViewInject(R.id.tv_detail_worknum)
    private TextView tv_detail_worknum;
    @ViewInject(R.id.tv_detail_serial)
    private TextView tv_detail_serial;
    @ViewInject(R.id.tv_detail_name)
    private TextView tv_detail_name;
    @ViewInject(R.id.tv_detail_order)
    private TextView tv_detail_order;
    @ViewInject(R.id.tv_detail_company)
    private TextView tv_detail_company;
    @ViewInject(R.id.tv_detail_date)
    private TextView tv_detail_date;
    @ViewInject(R.id.tv_detail_status)
    private TextView tv_detail_status;
    //查看详情
    @ViewInject(R.id.iv_card_zm)
    private ImageView iv_card_zm;
    @ViewInject(R.id.iv_card_fm)
    private ImageView iv_card_fm;
    @ViewInject(R.id.iv_bank_info)
    private ImageView iv_bank_info;
    @ViewInject(R.id.iv_sign_info)
    private ImageView iv_sign_info;
    //失败原因
    @ViewInject(R.id.tv_detail_fail)
    private TextView tv_detail_fail;
    @ViewInject(R.id.iv_hetong)
    private ImageView iv_hetong;
    //标题
    @ViewInject(R.id.tv_activity_concat_title)
    private TextView tv_title;
    @ViewInject(R.id.layout_emptyview)
    private View emptyView;

    /**
     * Set from the intent extras in initData; applyId is the only one sent to the server.
     */
    private String applyId;
    /**
     * Shown as passed in by the caller; the server response does not overwrite it.
     */
    private String company;
    private String name;
    /**
     * Shared singleton: getDetail writes pieces into it, and onClick reads image paths from it and
     * sets piecesUpdate before opening the upload screen.
     */
    private Models models;
    private Pieces pieces;
    private ImageLoader imageLoader;

    @ViewInject(R.id.activity_add_person_ll)
    private LinearLayout ll_click;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pieces_detail);
        // Must follow setContentView so the @ViewInject fields resolve, and must come before
        // initData, which uses those fields.
        ViewUtils.inject(this);
        initData();
    }

    public void initData() {
        tv_title.setText("进件详情");
        httpUtils = new HttpUtils();
        models = Models.getInstance();
        imageLoader = ImageLoaderUtils.getInstance(this);
        Intent intent = getIntent();
        // getStringExtra returns null for a missing extra; PiecesListActivity supplies all three.
        applyId = intent.getStringExtra("applyId");
        company = intent.getStringExtra("company");
        name = intent.getStringExtra("name");

        ll_click.setOnClickListener(this);
        iv_bank_info.setOnClickListener(this);
        iv_card_fm.setOnClickListener(this);
        iv_card_zm.setOnClickListener(this);
        iv_hetong.setOnClickListener(this);
        iv_sign_info.setOnClickListener(this);
        // Runs last, so the listeners and httpUtils already exist when the response handler
        // touches views.
        getDetail();
    }

    public void getDetail() {
        // With no network only a dialog is shown and no request is made, so the fields keep their
        // layout defaults.
        if (NetWorkUtils.isNetworkAvailable(this)) {
            RequestParams params = new RequestParams();
            params.addBodyParameter("applyId", applyId);
            httpUtils.send(HttpRequest.HttpMethod.POST, "http://tps.example/mstps/api/getDetailByApplyId", params, new RequestCallBack<String>() {

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    String json = responseInfo.result;
                    Log.i("123", "进件详情json:" + json);
                    // An empty body or an HTML page is skipped entirely, leaving the screen
                    // unchanged.
                    if (!TextUtils.isEmpty(json)&&!json.contains("<html"))  {
                        JSONObject obj = JSON.parseObject(json);
                        int result = obj.getInteger("result");
                        if (result == 1) {
                            JSONObject eobj = obj.getJSONObject("entity");
                            pieces = JSON.parseObject(eobj.toJSONString(), Pieces.class);
                            // The status code picks the layout: "0" under review keeps the
                            // work-number row and leaves ll_click untouched. "1" success and "3"
                            // cancelled hide the edit row ll_click. "2" failure swaps the work
                            // number for the failure description and shows ll_click so the
                            // application can be resubmitted. Any other code changes none of these
                            // views.
                            switch (pieces.getStatus()) {
                                case "0":
                                    tv_detail_worknum.setVisibility(View.VISIBLE);
                                    tv_detail_worknum.setText("岗位号：" + pieces.getReferWorknum());
                                    tv_detail_fail.setVisibility(View.GONE);
                                    tv_detail_status.setText("审核中");
                                    tv_detail_status.setTextColor(Color.parseColor("#BEBEBE"));
                                    break;
                                case "1":
                                    tv_detail_worknum.setVisibility(View.VISIBLE);
                                    tv_detail_worknum.setText("岗位号：" + pieces.getReferWorknum());
                                    tv_detail_fail.setVisibility(View.GONE);
                                    tv_detail_status.setText("审核成功");
                                    tv_detail_status.setTextColor(Color.parseColor("#23bca3"));
                                    ll_click.setVisibility(View.GONE);
                                    break;
                                case "2":
                                    tv_detail_worknum.setVisibility(View.GONE);
                                    tv_detail_fail.setVisibility(View.VISIBLE);
                                    tv_detail_fail.setText(pieces.getDescription());
                                    tv_detail_status.setText("审核失败");
                                    tv_detail_status.setTextColor(Color.parseColor("#d9271b"));
                                    ll_click.setVisibility(View.VISIBLE);
                                    break;
                                case "3":
                                    tv_detail_worknum.setVisibility(View.VISIBLE);
                                    tv_detail_worknum.setText("岗位号：" + pieces.getReferWorknum());
                                    tv_detail_fail.setVisibility(View.GONE);
                                    tv_detail_status.setText("取消申请");
                                    tv_detail_status.setTextColor(Color.parseColor("#d9271b"));
                                    ll_click.setVisibility(View.GONE);
                                    break;
                            }
                            // These fields are filled whatever the status is.
                            tv_detail_serial.setText(pieces.getSerialNum());
                            // The name and company rows come from the intent extras, not from the
                            // entity.
                            tv_detail_name.setText(name);
                            tv_detail_company.setText(company);
                            tv_detail_order.setText(pieces.getOrderNum());
                            tv_detail_date.setText(pieces.getApplyTime());
                            // Image paths are relative and are prefixed with the host here.
                            // getIdCardBack fills iv_card_zm and getIdCardFront fills iv_card_fm,
                            // the same pairing onClick uses.
                            imageLoader.displayImage("http://tps.example" + pieces.getIdCardBack(), iv_card_zm);
                            imageLoader.displayImage("http://tps.example" + pieces.getIdCardFront(), iv_card_fm);
                            imageLoader.displayImage("http://tps.example" + pieces.getBankCardImg(), iv_bank_info);
                            imageLoader.displayImage("http://tps.example" + pieces.getSignImg(), iv_sign_info);
                            imageLoader.displayImage("http://tps.example" + pieces.getBindCustImg(), iv_hetong);
                            // Makes the loaded entity available to onClick and to any screen that
                            // reads Models.
                            models.pieces = pieces;

                            emptyView.setVisibility(View.GONE);
                        } else {
                            T.showShort(PiecesDetailActivity.this, "服务器数据获取失败!");
                            emptyView.setVisibility(View.GONE);
                            finish();
                        }
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    // On a transport failure only a toast is shown and the screen stays open.
                    T.showShort(PiecesDetailActivity.this, "网络请求失败，请稍后重试!");
                }
            });
        } else {
            NetWorkUtils.noNetDialog(this);
        }
    }

    public void btnClick(View view) {

        // Closes the screen and returns to the previous activity.
        finish();
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.iv_card_zm:
                intent = new Intent(this, ZoomImageActivity.class);
                // ZoomImageActivity receives the relative path stored in the entity, not the
                // host-prefixed URL used by displayImage.
                intent.putExtra("imageUrl", models.pieces.getIdCardBack());
                startActivity(intent);
                break;
            case R.id.iv_card_fm:
                intent = new Intent(this, ZoomImageActivity.class);
                intent.putExtra("imageUrl", models.pieces.getIdCardFront());
                startActivity(intent);
                break;
            case R.id.iv_bank_info:
                intent = new Intent(this, ZoomImageActivity.class);
                intent.putExtra("imageUrl", models.pieces.getBankCardImg());
                startActivity(intent);
                break;
            case R.id.iv_sign_info:
                intent = new Intent(this, ZoomImageActivity.class);
                intent.putExtra("imageUrl", models.pieces.getSignImg());
                startActivity(intent);
                break;
            case R.id.iv_hetong:
                intent = new Intent(this, ZoomImageActivity.class);
                intent.putExtra("imageUrl", models.pieces.getBindCustImg());
                startActivity(intent);
                break;
            case R.id.activity_add_person_ll:
                // true marks this as an edit of the loaded application; PiecesListActivity sets it
                // to false for a new one.
                models.piecesUpdate = true;
                intent = new Intent(this, PiecesUploadActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}
