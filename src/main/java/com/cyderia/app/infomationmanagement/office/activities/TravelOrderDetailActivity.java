/*
 * Shows one travel order fetched by id. onCreate binds the annotated views, initData wires the
 * click handlers and reads the id extra, and getDetail posts that id and fills the screen from the
 * JSON reply. The reply becomes a TravelData held in travelData and copied into the shared Models
 * singleton, together with a type code of 1, 2 or 3 that picks which upload screen the resubmit
 * button opens. Status, applicant kind, rental mode and guarantor flag each decide which sections
 * are shown. Tapping a document image opens ZoomImageActivity with that document's path; until a
 * reply has been parsed, every other click is ignored.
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
import com.cyderia.app.infomationmanagement.office.bean.Message;
import com.cyderia.app.infomationmanagement.office.bean.Models;
import com.cyderia.app.infomationmanagement.office.bean.TravelData;
import com.cyderia.app.infomationmanagement.utils.ImageLoaderUtils;
import com.cyderia.app.infomationmanagement.utils.NetWorkUtils;
import com.cyderia.app.infomationmanagement.utils.T;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * One instance handles every click on the screen through onClick, which tells the views apart by
 * their layout id.
 */
public class TravelOrderDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Each annotated field below is filled by ViewUtils.inject from the matching layout id, so all
     * of them stay null until onCreate has run inject.
     */
    @ViewInject(R.id.tv_activity_concat_title)
    private TextView tv_title;
    @ViewInject(R.id.tv_detail_name)
    private TextView tv_detail_name;
    @ViewInject(R.id.tv_detail_worknum)
    private TextView tv_detail_worknum;
    @ViewInject(R.id.tv_detail_position)
    private TextView tv_detail_position;
    @ViewInject(R.id.tv_detail_fail)
    private TextView tv_detail_fail;
    @ViewInject(R.id.tv_detail_status)
    private TextView tv_detail_status;
    @ViewInject(R.id.tv_detail_phone)
    private TextView tv_detail_phone;
    @ViewInject(R.id.tv_detail_date)
    private TextView tv_detail_date;
    @ViewInject(R.id.iv_card_zm)
    private ImageView iv_card_zm;
    @ViewInject(R.id.iv_card_fm)
    private ImageView iv_card_fm;
    @ViewInject(R.id.iv_bank_zm)
    private ImageView iv_bank_zm;
    @ViewInject(R.id.iv_apply_report_info)
    private ImageView iv_apply_report_info;
    @ViewInject(R.id.iv_dbr_card_info)
    private ImageView iv_dbr_card_info;
    @ViewInject(R.id.iv_dbr_card_info2)
    private ImageView iv_dbr_card_info2;
    @ViewInject(R.id.iv_dbr_book_info)
    private ImageView iv_dbr_book_info;
    @ViewInject(R.id.iv_dbr_book_info2)
    private ImageView iv_dbr_book_info2;
    @ViewInject(R.id.iv_dbr_book)
    private ImageView iv_dbr_book;
    @ViewInject(R.id.iv_dbr_money_info)
    private ImageView iv_dbr_money_info;
    @ViewInject(R.id.iv_yingye)
    private ImageView iv_yingye;
    @ViewInject(R.id.iv_yanzi)
    private ImageView iv_yanzi;
    @ViewInject(R.id.iv_caiwuform)
    private ImageView iv_caiwuform;
    @ViewInject(R.id.iv_other)
    private ImageView iv_other;
    @ViewInject(R.id.iv_other_person)
    private ImageView iv_other_person;
    @ViewInject(R.id.iv_driver_info)
    private ImageView iv_driver_info;
    @ViewInject(R.id.iv_driver_info2)
    private ImageView iv_driver_info2;
    @ViewInject(R.id.iv_hetong)
    private ImageView iv_hetong;
    @ViewInject(R.id.iv_house)
    private ImageView iv_house;
    @ViewInject(R.id.iv_houses)
    private ImageView iv_houses;
    @ViewInject(R.id.iv_bank_water)
    private ImageView iv_bank_water;
    /**
     * These containers group whole sections; getDetail shows or hides them from the reply's flags
     * rather than from each image's own data.
     */
    @ViewInject(R.id.linear_gurantor)
    private LinearLayout linear_gurantor;
    @ViewInject(R.id.linear_person)
    private LinearLayout linear_person;
    @ViewInject(R.id.linear_driver)
    private LinearLayout linear_driver;
    @ViewInject(R.id.linear_bank_water)
    private LinearLayout linear_bank_water;
    /**
     * Hidden after any parsed reply, whether its result is 1 or not; it stays visible when the
     * request fails, the body is empty or HTML, or there is no network.
     */
    @ViewInject(R.id.layout_emptyview)
    private View emptyView;
    /**
     * Resubmit entry: getDetail makes it visible only for status "2", hides it for "3", and leaves
     * it as laid out for "1" or any other value.
     */
    @ViewInject(R.id.activity_add_person_ll)
    private LinearLayout ll_click;
    @ViewInject(R.id.linear_house)
    private LinearLayout linear_house;
    @ViewInject(R.id.linear_phone)
    private LinearLayout linear_phone;
    @ViewInject(R.id.linear_gurantor_page)
    private LinearLayout linear_gurantor_page;
    @ViewInject(R.id.linear_gurantor_money)
    private LinearLayout linear_gurantor_money;
    /**
     * This view gets a click listener in initData but has no case in onClick, so tapping it does
     * nothing.
     */
    @ViewInject(R.id.linear_yinghanka)
    private LinearLayout linear_yinghangka;

    private HttpUtils httpUtils;
    /**
     * Null until a reply with result 1 is parsed; onClick relies on this to ignore image taps made
     * before data arrives.
     */
    private TravelData travelData;
    /**
     * Shared singleton: this screen writes its type, travelData and isUpdates fields so the upload
     * screens can read them.
     */
    private Models models;
    /**
     * Read from the launching intent's "id" extra and sent as the only body parameter of the
     * detail request.
     */
    private String orderId;
    private ImageLoader imageLoader;
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must come before ViewUtils.inject, and inject before initData, or the
        // injected fields would still be null when initData uses them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_travel_order_detail);
        ViewUtils.inject(this);
        initData();
    }

    public void initData() {
        tv_title.setText("订单详情");

        httpUtils = new HttpUtils();
        models = Models.getInstance();
        imageLoader = ImageLoaderUtils.getInstance(this);
        // The caller must put the order id under the "id" key; nothing checks for its absence
        // before the request is sent.
        orderId = getIntent().getStringExtra("id");

        // Every registered view routes to onClick below, where the layout id selects the action.
        ll_click.setOnClickListener(this);
        iv_card_fm.setOnClickListener(this);
        iv_card_zm.setOnClickListener(this);
        iv_apply_report_info.setOnClickListener(this);
        iv_driver_info.setOnClickListener(this);
        iv_driver_info2.setOnClickListener(this);
        iv_hetong.setOnClickListener(this);
        iv_house.setOnClickListener(this);
        iv_houses.setOnClickListener(this);
        iv_bank_water.setOnClickListener(this);
        iv_dbr_book_info.setOnClickListener(this);
        iv_dbr_book_info2.setOnClickListener(this);
        iv_dbr_card_info.setOnClickListener(this);
        iv_dbr_card_info2.setOnClickListener(this);
        iv_dbr_money_info.setOnClickListener(this);
        iv_yingye.setOnClickListener(this);
        iv_yanzi.setOnClickListener(this);
        iv_caiwuform.setOnClickListener(this);
        iv_other.setOnClickListener(this);
        iv_other_person.setOnClickListener(this);
        iv_dbr_book.setOnClickListener(this);
        linear_yinghangka.setOnClickListener(this);
        iv_bank_zm.setOnClickListener(this);

        // The guarantor section starts hidden and is shown again only when the reply's guarantor
        // flag is "1".
        linear_gurantor.setVisibility(View.GONE);

        // The detail is fetched only once, when the activity is created; nothing here reloads it
        // on return from another screen.
        getDetail();
    }

    public void getDetail() {
        // Offline, no request is made: a dialog is shown and the screen keeps its empty view.
        if (NetWorkUtils.isNetworkAvailable(this)) {
            RequestParams params = new RequestParams();
            params.addBodyParameter("id", orderId);

            // The view updates below are made directly inside this callback, so it relies on being
            // delivered where touching views is allowed.
            httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.example/travel/detail", params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    String json = responseInfo.result;
                    Log.i("123", "示例出行订单详情json:" + json);
                    // An empty body returns without touching any view, so the empty view stays
                    // shown and travelData stays null.
                    if (TextUtils.isEmpty(json)) {
                        return;
                    }
                    // A body containing "<html" is dropped as not JSON, again leaving the screen
                    // unchanged.
                    if (json.contains("<html")) {
                        return;
                    }

                    JSONObject job = JSON.parseObject(json);
                    // Only a result of exactly 1 fills the screen; any other value shows a toast
                    // and closes the activity.
                    int result = job.getInteger("result");
                    if (result == 1) {
                        // The whole reply object, not a nested one, is mapped onto TravelData, so
                        // its fields are read from the reply's top level.
                        travelData = JSON.parseObject(job.toJSONString(), TravelData.class);
                        //获取信息
                        JSONArray jArr = job.getJSONArray("message_list");
                        // The messages matter only for a failed review, where the first entry
                        // supplies the failure reason.
                        List<Message> mlist = JSON.parseArray(jArr.toJSONString(), Message.class);
                        // Status codes as handled: "1" greys the status and hides the job number
                        // and reason, "2" shows the first message as the reason in red, and "3"
                        // shows the job number in green. Any other code matches no case and leaves
                        // these views as laid out.
                        switch (travelData.getTravelStatus()) {
                            case "1":
                                tv_detail_worknum.setVisibility(View.GONE);
                                tv_detail_fail.setVisibility(View.GONE);
                                tv_detail_status.setText("审核中");
                                tv_detail_status.setTextColor(Color.parseColor("#BEBEBE"));
                                break;
                            case "2":
                                tv_detail_worknum.setVisibility(View.GONE);
                                tv_detail_fail.setVisibility(View.VISIBLE);
                                // With status "2" and an empty message list, the reason line is
                                // shown with blank text instead of a stale or missing value.
                                if (mlist.size() > 0) {
                                    tv_detail_fail.setText("审核失败原因：" + mlist.get(0).getMessage());
                                } else {
                                    tv_detail_fail.setText("");
                                }
                                tv_detail_status.setText("审核未通过");
                                tv_detail_status.setTextColor(Color.parseColor("#d9271b"));
                                ll_click.setVisibility(View.VISIBLE);

                                break;
                            case "3":
                                tv_detail_worknum.setVisibility(View.VISIBLE);
                                tv_detail_worknum.setText("岗位号：" + travelData.getWorkNum());
                                tv_detail_fail.setVisibility(View.GONE);
                                tv_detail_status.setText("审核通过");
                                tv_detail_status.setTextColor(Color.parseColor("#23bca3"));
                                ll_click.setVisibility(View.GONE);
                                break;

                        }
                        // Only a travel type of "0" counts as personal; any other value, not just
                        // "1", takes the business branch and sets type 3.
                        if (travelData.getTravelType().equals("0")) {
                            tv_detail_name.setText("个人");
                            // Example: houseProve "" and buyHouse "" give type 2 and hide the
                            // house and bank statement rows; if either holds a path, the type is 1
                            // and both house images are loaded.
                            if (TextUtils.isEmpty(travelData.getHouseProve()) && TextUtils.isEmpty(travelData.getBuyHouse())) {
                                models.type = 2;
                                linear_bank_water.setVisibility(View.GONE);
                                linear_house.setVisibility(View.GONE);

                            } else {
                                models.type = 1;
                                // If only one of the two house paths is set, the other image is
                                // requested with just the host as its URL.
                                imageLoader.displayImage("http://api.example" + travelData.getHouseProve(), iv_house);
                                imageLoader.displayImage("http://api.example" + travelData.getBuyHouse(), iv_houses);

                            }
                        } else {
                            // Business applicants get type 3, which opens the business upload
                            // screen, and lose the house, driver, guarantor page, guarantor
                            // property and phone rows.
                            models.type = 3;
                            tv_detail_name.setText("企业");
                            linear_bank_water.setVisibility(View.VISIBLE);
                            linear_house.setVisibility(View.GONE);
                            linear_driver.setVisibility(View.GONE);
                            linear_gurantor_page.setVisibility(View.GONE);
                            linear_gurantor_money.setVisibility(View.GONE);
                            linear_phone.setVisibility(View.GONE);

                        }
                        // Rental mode: "0" is pure leasing and every other value is rent-to-own.
                        if (travelData.getTravelWay().equals("0")) {
                            tv_detail_position.setText("纯租赁");
                        } else {
                            tv_detail_position.setText("以租代购");
                        }

                        tv_detail_phone.setText(travelData.getPhone());
                        tv_detail_date.setText(travelData.getCreateTime());
                        // The server returns relative paths, so each image URL is the fixed host
                        // followed by that path; a missing path simply becomes a request for the
                        // host itself.
                        imageLoader.displayImage("http://api.example" + travelData.getCardPositive(), iv_card_zm);
                        imageLoader.displayImage("http://api.example" + travelData.getCardReverse(), iv_card_fm);
                        imageLoader.displayImage("http://api.example" + travelData.getApplyReport(), iv_apply_report_info);
                        imageLoader.displayImage("http://api.example" + travelData.getLicensePositive(), iv_driver_info);
                        imageLoader.displayImage("http://api.example" + travelData.getLicenseReverse(), iv_driver_info2);
                        imageLoader.displayImage("http://api.example" + travelData.getApplicationForm(), iv_hetong);
                        imageLoader.displayImage("http://api.example" + travelData.getBankWater(), iv_bank_water);
                        // With a flag of "1" the guarantor section is shown and its six images are
                        // loaded; any other value hides the section.
                        if (travelData.getGuarantorFlag().equals("1")) {
                            linear_gurantor.setVisibility(View.VISIBLE);
                            imageLoader.displayImage("http://api.example" + travelData.getGuarantorPositive(), iv_dbr_card_info);
                            imageLoader.displayImage("http://api.example" + travelData.getGuarantorReverse(), iv_dbr_card_info2);
                            imageLoader.displayImage("http://api.example" + travelData.getGuarantorHome(), iv_dbr_book_info);
                            imageLoader.displayImage("http://api.example" + travelData.getGuarantorPage(), iv_dbr_book_info2);
                            imageLoader.displayImage("http://api.example" + travelData.getGuarantorProperty(), iv_dbr_money_info);
                            imageLoader.displayImage("http://api.example" + travelData.getGuaranteeReport(), iv_dbr_book);
                        } else {
                            linear_gurantor.setVisibility(View.GONE);
                        }

                        // Unlike the branch above, this one needs type "1" exactly. Another
                        // non-"0" value therefore gets type 3 but no business document section.
                        if (travelData.getTravelType().equals("1")) {
                            imageLoader.displayImage("http://api.example" + travelData.getBusinessLicense(), iv_yingye);
                            imageLoader.displayImage("http://api.example" + travelData.getCheckReport(), iv_yanzi);
                            imageLoader.displayImage("http://api.example" + travelData.getFinancialReport(), iv_caiwuform);
                            imageLoader.displayImage("http://api.example" + travelData.getOtherProve(), iv_other);
                            imageLoader.displayImage("http://api.example" + travelData.getCardProve(), iv_other_person);
                            linear_person.setVisibility(View.VISIBLE);
                        } else {
                            linear_person.setVisibility(View.GONE);
                        }
                        imageLoader.displayImage("http://api.example" + travelData.getBankCard(), iv_bank_zm);
                        // Stored before the empty view is hidden so that the upload screens opened
                        // by the resubmit button can prefill from it.
                        models.travelData = travelData;
                        emptyView.setVisibility(View.GONE);
                    } else {
                        // The toast uses the activity as context, and finish() closes the screen
                        // right after.
                        T.showShort(TravelOrderDetailActivity.this, "服务器数据获取失败!");
                        emptyView.setVisibility(View.GONE);
                        finish();
                    }

                }

                @Override
                public void onFailure(HttpException e, String s) {
                    // A failed request only shows a toast; the screen stays open with its empty
                    // view and no retry is made.
                    T.showShort(TravelOrderDetailActivity.this, "网络请求失败，请稍后重试!");
                }
            });
        } else {
            NetWorkUtils.noNetDialog(this);
        }
    }

    /**
     * Closes the screen without setting a result; it is not called from within this class.
     */
    public void btnClick(View v) {
        finish();
    }

    @Override
    public void onClick(View v) {
        // Before data arrives, only the resubmit button gets past this check, since every other
        // case reads fields of travelData.
        if (travelData == null && v.getId() != R.id.activity_add_person_ll) {
            return;
        }
        switch (v.getId()) {
            // The zoom screen receives the raw relative path from TravelData, not the
            // host-prefixed URL used for the thumbnail, so it must build the full address itself.
            case R.id.iv_card_zm:
                Intent intent = new Intent(TravelOrderDetailActivity.this, ZoomImageActivity.class);
                intent.putExtra("imageUrl", travelData.getCardPositive());
                startActivity(intent);
                break;
            case R.id.iv_card_fm:
                Intent intent8 = new Intent(TravelOrderDetailActivity.this, ZoomImageActivity.class);
                intent8.putExtra("imageUrl", travelData.getCardReverse());
                startActivity(intent8);
                break;
            case R.id.iv_hetong:
                Intent intent4 = new Intent(TravelOrderDetailActivity.this, ZoomImageActivity.class);
                intent4.putExtra("imageUrl", travelData.getApplicationForm());
                startActivity(intent4);
                break;
            case R.id.activity_add_person_ll:
                // Set before the upload screen starts so that screen can tell it is editing an
                // existing order.
                models.isUpdates = true;
                Intent intent10 = null;
                // The type comes from the last parse of a detail reply: 2 for personal without
                // house proof, 1 for personal with it, 3 for business.
                if (models.type == 2) {
                    intent10 = new Intent(TravelOrderDetailActivity.this, TravelUploadActivity.class);
                } else if (models.type == 1) {
                    intent10 = new Intent(TravelOrderDetailActivity.this, TravelUploadMoreActivity.class);
                } else if (models.type == 3) {
                    intent10 = new Intent(TravelOrderDetailActivity.this, TravelBusinessUploadActivity.class);
                }
                // Starts whichever upload screen the type chose; this activity stays open beneath
                // it.
                startActivity(intent10);
                break;
            // Bank card image: it is always loaded, whatever the applicant kind, so this case
            // works for every order.
            case R.id.iv_bank_zm:
                Intent intent19 = new Intent(TravelOrderDetailActivity.this, ZoomImageActivity.class);
                intent19.putExtra("imageUrl", travelData.getBankCard());
                startActivity(intent19);
                break;
            case R.id.iv_apply_report_info:
                Intent intent2 = new Intent(TravelOrderDetailActivity.this, ZoomImageActivity.class);
                intent2.putExtra("imageUrl", travelData.getApplyReport());
                startActivity(intent2);
                break;
            // The guarantor cases work even when the section is hidden, as long as a reply has
            // been parsed, and then pass whatever path TravelData holds.
            case R.id.iv_dbr_card_info:
                Intent intent3 = new Intent(TravelOrderDetailActivity.this, ZoomImageActivity.class);
                intent3.putExtra("imageUrl", travelData.getGuarantorPositive());
                startActivity(intent3);
                break;
            case R.id.iv_dbr_card_info2:
                Intent intent5 = new Intent(TravelOrderDetailActivity.this, ZoomImageActivity.class);
                intent5.putExtra("imageUrl", travelData.getGuarantorReverse());
                startActivity(intent5);
                break;
            case R.id.iv_dbr_book_info:
                Intent intent6 = new Intent(TravelOrderDetailActivity.this, ZoomImageActivity.class);
                intent6.putExtra("imageUrl", travelData.getGuarantorHome());
                startActivity(intent6);
                break;
            case R.id.iv_dbr_book_info2:
                Intent intent7 = new Intent(TravelOrderDetailActivity.this, ZoomImageActivity.class);
                intent7.putExtra("imageUrl", travelData.getGuarantorPage());
                startActivity(intent7);
                break;
            case R.id.iv_dbr_money_info:
                Intent intent9 = new Intent(TravelOrderDetailActivity.this, ZoomImageActivity.class);
                intent9.putExtra("imageUrl", travelData.getGuarantorProperty());
                startActivity(intent9);
                break;
            case R.id.iv_dbr_book:
                Intent intent20 = new Intent(TravelOrderDetailActivity.this, ZoomImageActivity.class);
                intent20.putExtra("imageUrl", travelData.getGuaranteeReport());
                startActivity(intent20);
                break;
            // The business document cases pass paths that are filled in only when the travel type
            // is "1".
            case R.id.iv_yingye:
                Intent intent11 = new Intent(TravelOrderDetailActivity.this, ZoomImageActivity.class);
                intent11.putExtra("imageUrl", travelData.getBusinessLicense());
                startActivity(intent11);
                break;
            case R.id.iv_yanzi:
                Intent intent12 = new Intent(TravelOrderDetailActivity.this, ZoomImageActivity.class);
                intent12.putExtra("imageUrl", travelData.getCheckReport());
                startActivity(intent12);
                break;
            case R.id.iv_caiwuform:
                Intent intent13 = new Intent(TravelOrderDetailActivity.this, ZoomImageActivity.class);
                intent13.putExtra("imageUrl", travelData.getFinancialReport());
                startActivity(intent13);
                break;
            case R.id.iv_other:
                Intent intent14 = new Intent(TravelOrderDetailActivity.this, ZoomImageActivity.class);
                intent14.putExtra("imageUrl", travelData.getOtherProve());
                startActivity(intent14);
                break;
            case R.id.iv_other_person:
                Intent intent15 = new Intent(TravelOrderDetailActivity.this, ZoomImageActivity.class);
                intent15.putExtra("imageUrl", travelData.getCardProve());
                startActivity(intent15);
                break;
            case R.id.iv_driver_info:
                Intent intent16 = new Intent(TravelOrderDetailActivity.this, ZoomImageActivity.class);
                intent16.putExtra("imageUrl", travelData.getLicensePositive());
                startActivity(intent16);
                break;
            case R.id.iv_driver_info2:
                Intent intent17 = new Intent(TravelOrderDetailActivity.this, ZoomImageActivity.class);
                intent17.putExtra("imageUrl", travelData.getLicenseReverse());
                startActivity(intent17);
                break;
            // The house cases pass the paths that decided between type 1 and type 2 during
            // parsing.
            case R.id.iv_house:
                Intent intent18 = new Intent(TravelOrderDetailActivity.this, ZoomImageActivity.class);
                intent18.putExtra("imageUrl", travelData.getHouseProve());
                startActivity(intent18);
                break;
            case R.id.iv_houses:
                Intent intent21 = new Intent(TravelOrderDetailActivity.this, ZoomImageActivity.class);
                intent21.putExtra("imageUrl", travelData.getBuyHouse());
                startActivity(intent21);
                break;
            // Bank statement: its row is hidden for personal orders without house proof, but the
            // image is loaded for every order.
            case R.id.iv_bank_water:
                Intent intent22 = new Intent(TravelOrderDetailActivity.this, ZoomImageActivity.class);
                intent22.putExtra("imageUrl", travelData.getBankWater());
                startActivity(intent22);
                break;
        }
    }
}
