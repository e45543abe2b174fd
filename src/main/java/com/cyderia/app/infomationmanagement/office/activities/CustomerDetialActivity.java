/*
 * Shows one customer's full record and offers edit and delete from a popup menu. The record is
 * loaded by POST using the id passed in the customerid extra. queryCustomer fills every field view
 * from the response, rebuilds the satisfaction stars, and keeps the parsed Customer in a field.
 * The edit action later hands that field to AddCustomerActivity. Returning from the edit screen
 * runs queryCustomer again, so all views are refreshed from the server. Delete goes through a
 * confirmation dialog to del, which closes the screen once the server reports success.
 */
package com.cyderia.app.infomationmanagement.office.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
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
import com.cyderia.app.infomationmanagement.office.bean.Customer;
import com.cyderia.app.infomationmanagement.utils.NetWorkUtils;
import com.cyderia.app.infomationmanagement.utils.T;

public class CustomerDetialActivity extends BaseActivity implements View.OnClickListener, PopupMenu.OnMenuItemClickListener {

    @ViewInject(R.id.layout_emptyview)
    private View empty_view;
    @ViewInject(R.id.customer_detail_scroll)
    private ScrollView scrollView;


    @ViewInject(R.id.activity_add_customer_add)
    private LinearLayout linear_add;
    @ViewInject(R.id.activity_add_customer_edit)
    private LinearLayout linear_edit;
    @ViewInject(R.id.comment_search)
    private ImageView iv_more;
    @ViewInject(R.id.tv_activity_concat_title)
    private TextView tv_title;

    private HttpUtils httpUtils;
    /**
     * Read from the intent in initView and sent as the id parameter by both the detail request and
     * the delete request.
     */
    private String customerid;


    @ViewInject(R.id.tv_name)
    private TextView tv_name;
    @ViewInject(R.id.iv_sex)
    private ImageView iv_sex;
    @ViewInject(R.id.tv_create_date)
    private TextView tv_create_date;
    @ViewInject(R.id.tv_update_date)
    private TextView tv_update_date;
    @ViewInject(R.id.tv_description)
    private TextView tv_description;
    @ViewInject(R.id.tv_height)
    private TextView tv_height;
    @ViewInject(R.id.tv_weight)
    private TextView tv_weight;
    @ViewInject(R.id.tv_card)
    private TextView tv_card;
    @ViewInject(R.id.tv_zjdate)
    private TextView tv_zjdate;
    @ViewInject(R.id.tv_csdate)
    private TextView tv_csdate;
    @ViewInject(R.id.tv_marry)
    private TextView tv_marry;
    @ViewInject(R.id.tv_guoji)
    private TextView tv_guoji;
    @ViewInject(R.id.tv_childnumber)
    private TextView tv_childenumber;
    @ViewInject(R.id.tv_shourulaiyuan)
    private TextView tv_shourulaiyuan;
    @ViewInject(R.id.tv_shourushuiping)
    private TextView tv_shourushuiping;
    @ViewInject(R.id.tv_zipcode)
    private TextView tv_zipcode;
    @ViewInject(R.id.tv_address)
    private TextView tv_address;
    @ViewInject(R.id.tv_phone)
    private TextView tv_phone;
    @ViewInject(R.id.tv_telphone)
    private TextView tv_telphone;
    @ViewInject(R.id.tv_email)
    private TextView tv_email;


    @ViewInject(R.id.tv_bug)
    private TextView tv_bug;
    @ViewInject(R.id.tv_company)
    private TextView tv_company;
    @ViewInject(R.id.tv_product)
    private TextView tv_product;
    @ViewInject(R.id.tv_moeny)
    private TextView tv_money;
    @ViewInject(R.id.tv_bugdate)
    private TextView tv_bugdate;
    @ViewInject(R.id.tv_year)
    private TextView tv_year;

    @ViewInject(R.id.linear_box)
    private LinearLayout linear_box;
    @ViewInject(R.id.tv_visit_number)
    private TextView tv_visit_number;


    @ViewInject(R.id.rl_weather_buy)
    private RelativeLayout rl_weather_bug;
    @ViewInject(R.id.rl_bugdate)
    private RelativeLayout rl_bugdate;
    @ViewInject(R.id.rl_company)
    private RelativeLayout rl_company;
    @ViewInject(R.id.rl_product)
    private RelativeLayout rl_product;
    @ViewInject(R.id.rl_money)
    private RelativeLayout rl_money;
    @ViewInject(R.id.rl_year)
    private RelativeLayout rl_year;


    /**
     * The last record parsed from a successful detail response. It is replaced on each such
     * response and is what the edit action passes on.
     */
    private Customer customer;

    /**
     * Request code for the edit screen. onActivityResult reloads the details only when this code
     * comes back.
     */
    private static final int EDIT_REQUEST_CODE=11;
    private static final int ADD_VISIT_CODE=10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_detial);
        ViewUtils.inject(this);
        initView();
    }

    public void initView(){
        scrollView.smoothScrollTo(0,0);
        tv_title.setText("客户详情");
        // The toolbar's search icon is reused as a visible more button. Its clicks reach onClick,
        // which opens the popup menu.
        iv_more.setImageResource(R.drawable.icon_more);
        iv_more.setVisibility(View.VISIBLE);
        httpUtils=new HttpUtils();
        // This id is put in the intent by CustomerActivity.onItemClick under the same key.
        customerid=getIntent().getStringExtra("customerid");
        linear_add.setOnClickListener(this);
        linear_edit.setOnClickListener(this);
        iv_more.setOnClickListener(this);
        // The request starts only after customerid and the listeners are set, because
        // queryCustomer sends customerid.
        queryCustomer();
    }

    public void queryCustomer(){
        if(NetWorkUtils.isNetworkAvailable(this)) {
            RequestParams params = new RequestParams();
            params.addBodyParameter("id", customerid);
            httpUtils.send(HttpRequest.HttpMethod.POST, "http://tps.example/tps/interface/getCustomerDetail", params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    String json = responseInfo.result;
                    Log.i("123", "customer--json:" + json);
                    JSONObject obj = JSON.parseObject(json);
                    int result = obj.getInteger("result");
                    if (result == 1) {
                        // The whole response object is mapped onto Customer, not a nested field.
                        // This means the record's fields sit at the top level of the response,
                        // next to result.
                        customer = JSON.parseObject(obj.toJSONString(), Customer.class);
                        tv_name.setText(customer.getName());
                        // Only the first 11 characters of a non-empty creation time are shown. An
                        // empty or null value clears the text instead. The update time below
                        // follows the same rule.
                        if(!TextUtils.isEmpty(customer.getCreateTime())) {
                            tv_create_date.setText(customer.getCreateTime().substring(0, 11));
                        }else{
                            tv_create_date.setText("");
                        }

                        if(!TextUtils.isEmpty(customer.getUpdateTime())) {
                            tv_update_date.setText(customer.getUpdateTime().substring(0, 11));
                        }else{
                            tv_update_date.setText("");
                        }
                        tv_description.setText(customer.getRemark());
                        // The cm and kg units are appended to whatever the getters return, so a
                        // missing value still shows its unit.
                        tv_height.setText(customer.getHeight() + "cm");
                        tv_weight.setText(customer.getWeight() + "kg");
                        tv_card.setText(customer.getIdNum());
                        tv_zjdate.setText(customer.getValidDate());
                        tv_csdate.setText(customer.getBirthDate());
                        tv_marry.setText(customer.getMaritalStatus());
                        tv_guoji.setText(customer.getNationality());
                        tv_childenumber.setText(customer.getChildrenNum());
                        tv_shourulaiyuan.setText(customer.getIncomeSource());
                        tv_shourushuiping.setText(customer.getIncomeLevel());
                        tv_zipcode.setText(customer.getZipCode());
                        tv_address.setText(customer.getPermanentAddress());
                        tv_phone.setText(customer.getPhone());
                        tv_telphone.setText(customer.getTelephone());
                        tv_email.setText(customer.getEmail());
                        // Only the exact value 否 hides the six insurance rows. Any other value
                        // shows them, fills them from the record, and always sets the purchase
                        // flag text to 是.
                        if(customer.getWhetherBuyInsurance().equals("否")){
                            rl_weather_bug.setVisibility(View.GONE);
                            rl_bugdate.setVisibility(View.GONE);
                            rl_company.setVisibility(View.GONE);
                            rl_product.setVisibility(View.GONE);
                            rl_money.setVisibility(View.GONE);
                            rl_year.setVisibility(View.GONE);
                        }else{
                            rl_weather_bug.setVisibility(View.VISIBLE);
                            rl_bugdate.setVisibility(View.VISIBLE);
                            rl_company.setVisibility(View.VISIBLE);
                            rl_product.setVisibility(View.VISIBLE);
                            rl_money.setVisibility(View.VISIBLE);
                            rl_year.setVisibility(View.VISIBLE);
                            tv_bug.setText("是");
                            tv_company.setText(customer.getInsuranceCompanyName());
                            tv_product.setText(customer.getProductTypeName());
                            tv_money.setText(customer.getAnnualPaid() + "");
                            tv_bugdate.setText(customer.getBuyTime());
                            tv_year.setText(customer.getPaidYears());
                        }


                        // The star row is emptied first because queryCustomer runs again after an
                        // edit. Without this, the new stars would be added after the old ones.
                        if(linear_box.getChildCount()>0){
                            linear_box.removeAllViews();
                        }

                        // Satisfaction sets how many star icons are added: 好 gives 5, 中 gives 3
                        // and 差 gives 1. Any other value leaves the row empty.
                        if(customer.getSatisfaction().equals("好")){
                            for(int i=0;i<5;i++){
                                ImageView iv=new ImageView(CustomerDetialActivity.this);
                                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                iv.setImageResource(R.drawable.icon_start);
                                linear_box.addView(iv);
                            }
                        }else if(customer.getSatisfaction().equals("中")){
                            for(int i=0;i<3;i++){
                                ImageView iv=new ImageView(CustomerDetialActivity.this);
                                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                iv.setImageResource(R.drawable.icon_start);
                                linear_box.addView(iv);
                            }
                        }else if(customer.getSatisfaction().equals("差")){
                            for(int i=0;i<1;i++){
                                ImageView iv=new ImageView(CustomerDetialActivity.this);
                                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                iv.setImageResource(R.drawable.icon_start);
                                linear_box.addView(iv);
                            }
                        }

                        tv_visit_number.setText(customer.getVisitingTimes());

                        tv_description.setText(customer.getRemark());

                        // Only 男 shows the man icon. Every other value, including an empty one,
                        // shows the woman icon.
                        if(customer.getSex().equals("男")){
                            iv_sex.setImageResource(R.drawable.icon_man);
                        }else{
                            iv_sex.setImageResource(R.drawable.icon_woman);
                        }

                        // The empty view is hidden only on a success. A result other than 1
                        // changes no view and leaves the empty view in place.
                        empty_view.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    // A failed request only logs the error and closes the screen, returning to
                    // whatever screen opened this one.
                    Log.i("123", "服务器错误:" + s);
                    finish();
                }
            });
        }else{
            // Without a network no request is sent. The dialog is shown, the empty view is hidden,
            // and the fields keep their layout values.
            NetWorkUtils.noNetDialog(this);
            empty_view.setVisibility(View.GONE);
        }
    }

    public void btnClick(View v){
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.comment_search:
                // The popup is anchored to the more icon and reports the chosen item to
                // onMenuItemClick.
                PopupMenu popup=new PopupMenu(this,v);
                popup.getMenuInflater().inflate(R.menu.menu_customer,popup.getMenu());
                popup.setOnMenuItemClickListener(this);
                popup.show();
                break;
            default:
                break;
        }
    }

    /**
     * Builds and shows a two-button dialog with the given text. Only the positive button calls
     * del; both buttons dismiss the dialog.
     */
    public void ShowMsg ( String msg, Context context){
        AlertDialog dialog = new AlertDialog.Builder(context).setTitle("温馨提示").setMessage(msg)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dlg, int i) {
                        del();
                        dlg.dismiss();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();
        dialog.show();
    }

    /**
     * Asks the server to delete the customer with the current customerid. On result 1 it shows a
     * toast and finishes. When CustomerActivity comes back to the front, its onResume reloads page
     * 0, so the deleted row no longer appears. Any other result shows the server's message and
     * keeps this screen open.
     */
    public void del(){
        if(NetWorkUtils.isNetworkAvailable(this)) {
            RequestParams params = new RequestParams();
            params.addBodyParameter("id", customerid);
            httpUtils.send(HttpRequest.HttpMethod.POST, "http://tps.example/tps/interface/deleteCustomer", params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    String json = responseInfo.result;
                    Log.i("123", "del--json:" + json);
                    JSONObject obj = JSON.parseObject(json);
                    int result = obj.getInteger("result");
                    String message = obj.getString("message");
                    if (result == 1) {
                        T.showShort(CustomerDetialActivity.this, "删除成功");
                        finish();
                    } else {
                        T.showShort(CustomerDetialActivity.this, message);
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    Log.i("123", "服务器错误:" + s);
                    // A transport failure only shows a toast. The screen and the record stay as
                    // they are.
                    T.showShort(CustomerDetialActivity.this, "删除失败");
                }
            });
        }else{
            NetWorkUtils.noNetDialog(this);
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Returns true when the item is handled here and false for any other id, so an unhandled
        // click is reported back to the popup.
        boolean is = true;
        switch (item.getItemId()){
            case R.id.action_delete:
                // Delete is not sent here. It waits for the positive button of the dialog built by
                // ShowMsg.
                ShowMsg("确定删除改客户信息吗？",this);
                break;
            case R.id.action_edit:
                Intent intent2=new Intent(this,AddCustomerActivity.class);
                // Sends the isUpdate flag, the id and the last parsed customer to
                // AddCustomerActivity. It is started for a result, so this screen can reload after
                // the edit.
                intent2.putExtra("isUpdate",true);
                intent2.putExtra("customerid",customerid);
                intent2.putExtra("customer",customer);
                startActivityForResult(intent2,EDIT_REQUEST_CODE);
                break;

            default:
                is=false;
                break;
        }
        return is;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code from the edit screen, including a cancel, runs the detail request again
        // and rebuilds every view.
        if(requestCode==EDIT_REQUEST_CODE) {
            queryCustomer();
        }
    }
}
