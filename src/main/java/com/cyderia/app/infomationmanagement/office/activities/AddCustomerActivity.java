/*
 * Collects a customer's details on a form and sends them to a server, either creating a new
 * customer or updating one passed in through the launching Intent. initData wires the listeners
 * and, in edit mode, first fills the form from the passed Customer through showCustomer.
 * Radio-group listeners keep the shared customer object's sex, marital, insurance and satisfaction
 * fields in step with the checked buttons. Company and product are picked from wheel popups whose
 * lists are fetched from web services each time they open, and the product list is filtered by the
 * company number picked first. The confirm button runs checkNull, then initCustomer copies the
 * remaining fields into customer, serializes it as a one-element JSON array and posts it to the
 * add or update endpoint; a reply whose result is 1 closes the screen.
 */
package com.cyderia.app.infomationmanagement.office.activities;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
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
import com.cyderia.app.infomationmanagement.base.loopview.LoopView;
import com.cyderia.app.infomationmanagement.base.loopview.OnItemSelectedListener;
import com.cyderia.app.infomationmanagement.base.whell.TimePopupWindow;
import com.cyderia.app.infomationmanagement.mine.bean.Company;
import com.cyderia.app.infomationmanagement.office.bean.Customer;
import com.cyderia.app.infomationmanagement.office.bean.Product;
import com.cyderia.app.infomationmanagement.utils.Identity;
import com.cyderia.app.infomationmanagement.utils.NetWorkUtils;
import com.cyderia.app.infomationmanagement.utils.PreferenceUtils;
import com.cyderia.app.infomationmanagement.utils.T;
import com.cyderia.app.infomationmanagement.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 新增客户
 */
public class AddCustomerActivity extends BaseActivity implements OnClickListener {
    /**
     * The annotated views are looked up by id when ViewUtils.inject runs in onCreate and are null
     * before that call.
     */
    @ViewInject(R.id.tv_activity_concat_title)
    private TextView tv_title;
    @ViewInject(R.id.et_name)
    private EditText et_name;

    @ViewInject(R.id.et_height)
    private EditText et_height;
    @ViewInject(R.id.et_weight)
    private EditText et_weight;
    @ViewInject(R.id.et_card_number)
    private EditText et_card_number;
    @ViewInject(R.id.tv_zjdate)
    private TextView tv_zjdate;
    @ViewInject(R.id.tv_birthdate)
    private TextView tv_birthdate;
    @ViewInject(R.id.et_guoji)
    private EditText et_guoji;
    @ViewInject(R.id.et_child_number)
    private EditText et_child_number;
    @ViewInject(R.id.et_shourulaiyuan)
    private EditText et_shourulaiyuan;
    @ViewInject(R.id.et_shourushuiping)
    private EditText et_shourushuiping;
    @ViewInject(R.id.et_zipcode)
    private EditText et_zipcode;
    @ViewInject(R.id.et_address)
    private EditText et_adress;
    @ViewInject(R.id.et_telphone)
    private EditText et_telphone;
    @ViewInject(R.id.et_phone)
    private EditText et_phone;
    @ViewInject(R.id.et_email)
    private EditText et_email;
    @ViewInject(R.id.tv_bugdate)
    private TextView tv_bugdate;
    @ViewInject(R.id.tv_company)
    private TextView tv_company;
    @ViewInject(R.id.tv_product)
    private TextView tv_product;
    @ViewInject(R.id.et_money)
    private EditText et_money;
    @ViewInject(R.id.et_year)
    private EditText et_year;
    @ViewInject(R.id.et_description)
    private EditText et_description;
    @ViewInject(R.id.et_visit)
    private EditText et_visit;
    @ViewInject(R.id.tv_bug)
    private TextView tv_bug;
    @ViewInject(R.id.rg_sex)
    private RadioGroup rg_sex;
    @ViewInject(R.id.rb_boy)
    private RadioButton rb_boy;
    @ViewInject(R.id.rb_girl)
    private RadioButton rb_gril;
    @ViewInject(R.id.rg_marry)
    private RadioGroup rg_marry;
    @ViewInject(R.id.rb_weihun)
    private RadioButton rb_weihun;
    @ViewInject(R.id.rb_yihun)
    private RadioButton rb_yihun;
    @ViewInject(R.id.rb_liyi)
    private RadioButton rb_liyi;
    @ViewInject(R.id.rb_sangou)
    private RadioButton rb_sangou;
    @ViewInject(R.id.rg_safition)
    private RadioGroup rg_safition;
    @ViewInject(R.id.rb_good)
    private RadioButton rb_good;
    @ViewInject(R.id.rb_justsoso)
    private RadioButton rb_justsoso;
    @ViewInject(R.id.rb_bad)
    private RadioButton rb_bad;
    @ViewInject(R.id.rg_weather_bug)
    private RadioGroup rg_weather_bug;
    @ViewInject(R.id.rb_no)
    private RadioButton rb_no;
    @ViewInject(R.id.rb_yes)
    private RadioButton rb_yes;
    @ViewInject(R.id.rl_zjdate)
    private RelativeLayout rl_zjdate;
    @ViewInject(R.id.rl_birthdate)
    private RelativeLayout rl_birthdate;
    @ViewInject(R.id.rl_bugdate)
    private RelativeLayout rl_bugdate;
    @ViewInject(R.id.rl_product)
    private RelativeLayout rl_product;
    @ViewInject(R.id.rl_company)
    private RelativeLayout rl_company;
    @ViewInject(R.id.rl_weather_buy)
    private RelativeLayout rl_bug;
    @ViewInject(R.id.btn_sure)
    private Button btn_sure;
    @ViewInject(R.id.comment_sure)
    private TextView tv_sure;

    /**
     * One shared date picker serves all three date rows; state decides which label receives the
     * picked date.
     */
    private TimePopupWindow pwTime;
    /**
     * 0 targets the ID validity date, 1 the birth date and 2 the purchase date; it starts at -1,
     * so a selection before any row was tapped changes no label.
     */
    private int state = -1;

    /**
     * Display names for the company wheel, rebuilt from companies on each successful fetch so both
     * lists share the same indexes.
     */
    private List<String> companyData = new ArrayList<String>();
    private List<Company> companies = new ArrayList<Company>();
    /**
     * Display names for the product wheel, kept index-aligned with productes in the same way.
     */
    private List<String> productData = new ArrayList<String>();
    private List<Product> productes = new ArrayList<Product>();
    private HttpUtils httpUtils;
    /**
     * Shared record that the radio listeners and initCustomer write into; in edit mode it is
     * replaced by the object from the Intent.
     */
    private Customer customer = new Customer();
    private String gysName;
    /**
     * Company number of the last confirmed pick; the product request needs it, and initCustomer
     * sends it as the insurance company.
     */
    private String gysNo;
    private String productName;
    /**
     * Product number of the last confirmed pick, sent as the product type.
     */
    private String productNo;
    private String customerid;
    /**
     * Chooses whether initCustomer posts to the update endpoint or the add endpoint.
     */
    private boolean isUpdate = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_customer);
        // Injection must come before initData, which dereferences the injected views straight
        // away.
        ViewUtils.inject(this);
        initData();
    }

    public void initData() {
        tv_title.setText("新增客户");
        httpUtils = new HttpUtils();

        // Limits the picker to years 1900 through 2100 and opens it on the current date.
        pwTime = new TimePopupWindow(this, TimePopupWindow.Type.YEAR_MONTH_DAY,this);
        pwTime.setRange(1900, 2100);
        pwTime.setTime(new Date());
        rl_zjdate.setOnClickListener(this);
        rl_birthdate.setOnClickListener(this);
        rl_bugdate.setOnClickListener(this);
        rl_company.setOnClickListener(this);
        rl_product.setOnClickListener(this);
        btn_sure.setOnClickListener(this);

        //时间选择后回调
        pwTime.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener() {

            @Override
            public void onTimeSelect(Date date) {
                // state was set by onClick just before the picker was shown.
                if (state == 0) {
                    tv_zjdate.setText(getTime(date));
                } else if (state == 1) {
                    tv_birthdate.setText(getTime(date));
                } else if (state == 2) {
                    tv_bugdate.setText(getTime(date));
                }
            }
        });

        //如果是编辑客户，初始化显示字段(客户ID，client)
        Intent intent = getIntent();
        // Edit mode is triggered by the presence of the extra; the flag itself is read from its
        // value.
        if (intent.hasExtra("isUpdate")) {
            tv_title.setText("编辑客户");
            isUpdate = intent.getBooleanExtra("isUpdate", false);
            customerid = intent.getStringExtra("customerid");
            // Fields the form does not overwrite keep the values carried in by this object.
            customer = (Customer) intent.getSerializableExtra("customer");
            customer.setIdType("0");
            // This runs before the radio listeners are registered, so its setChecked calls fire
            // none of them; the isChecked reads below then turn the checked buttons into codes.
            showCustomer();
        }

        // Copies the initial radio state into customer: in add mode the layout's default check, in
        // edit mode the button showCustomer checked. If no button is checked the field is left
        // unchanged.
        if (rb_boy.isChecked()) {
            customer.setSex("0");
        } else if (rb_gril.isChecked()) {
            customer.setSex("1");
        }
        rg_sex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any checked id other than rb_boy maps to "1".
                if (R.id.rb_boy == checkedId) {
                    customer.setSex("0");
                } else {
                    customer.setSex("1");
                }
            }
        });

        // Marital codes run from 0 to 3 in button order; for example an edited customer whose
        // status text is "已婚" gets rb_yihun checked and is stored as "1".
        if (rb_weihun.isChecked()) {
            customer.setMaritalStatus("0");
        } else if (rb_yihun.isChecked()) {
            customer.setMaritalStatus("1");
        } else if (rb_liyi.isChecked()) {
            customer.setMaritalStatus("2");
        } else if (rb_sangou.isChecked()) {
            customer.setMaritalStatus("3");
        }

        rg_marry.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkId) {
                if (checkId == R.id.rb_weihun) {
                    customer.setMaritalStatus("0");
                } else if (checkId == R.id.rb_yihun) {
                    customer.setMaritalStatus("1");
                } else if (checkId == R.id.rb_liyi) {
                    customer.setMaritalStatus("2");
                } else if (checkId == R.id.rb_sangou) {
                    customer.setMaritalStatus("3");
                }
            }
        });

        // Purchase status is stored as "0" for no and "1" for yes.
        if (rb_no.isChecked()) {
            customer.setWhetherBuyInsurance("0");
        } else if (rb_yes.isChecked()) {
            customer.setWhetherBuyInsurance("1");
        }

        rg_weather_bug.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkId) {
                if (checkId == R.id.rb_no) {
                    customer.setWhetherBuyInsurance("0");
                } else if (checkId == R.id.rb_yes) {
                    customer.setWhetherBuyInsurance("1");
                }
            }
        });

        // Satisfaction is stored as the same text labels that showCustomer compares against, not
        // as numeric codes.
        if (rb_good.isChecked()) {
            customer.setSatisfaction("好");
        } else if (rb_justsoso.isChecked()) {
            customer.setSatisfaction("中");
        } else if (rb_bad.isChecked()) {
            customer.setSatisfaction("差");
        }
        rg_safition.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_good) {
                    customer.setSatisfaction("好");
                } else if (checkedId == R.id.rb_justsoso) {
                    customer.setSatisfaction("中");
                } else if (checkedId == R.id.rb_bad) {
                    customer.setSatisfaction("差");
                }
            }
        });

    }

    /**
     * Opens a bottom wheel popup of insurance companies and stores the confirmed company's number
     * and name.
     */
    public void showCompanyPopuwindow(View v) {
        View currentView = LayoutInflater.from(this).inflate(R.layout.popu_whell_name, null);
        // Full width (-1) and wrap-content height (-2); the true flag makes the popup focusable.
        final PopupWindow popupWindow = new PopupWindow(currentView, -1, -2, true);
        final LoopView loopView = (LoopView) currentView.findViewById(R.id.loopView);
        Button btn_sure = (Button) currentView.findViewById(R.id.btn_sure);
        Button btn_cancel = (Button) currentView.findViewById(R.id.btn_cancel);
        // A one-element array lets the anonymous callbacks write the picked index; -1 means no
        // list has loaded yet.
        final int[] picked = {-1};
        RequestParams params = new RequestParams();
        // The popup is shown before this request returns, so the wheel stays empty until onSuccess
        // fills it.
        httpUtils.send(HttpRequest.HttpMethod.POST, "http://tps.example/mstps/webService/getMainCompany", params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String json = responseInfo.result;
                Log.i("123", "保险公司列表：" + json);
                // An empty body or an HTML page leaves the wheel empty and picked at -1.
                if (TextUtils.isEmpty(json) || json.contains("<html")) {
                    return;
                }
                // The parsed array is serialized again and then bound to Company objects.
                JSONArray array = JSON.parseArray(json);
                // Replaces the list that the confirm handler indexes with picked.
                companies = JSON.parseArray(array.toJSONString(), Company.class);
                companyData.clear();
                for (int i = 0; i < companies.size(); i++) {
                    companyData.add(companies.get(i).getGysName());
                }
                // Defaults the pick to the first entry, so confirming without scrolling selects
                // index 0.
                picked[0] = 0;
                loopView.setItems(companyData);
                loopView.setListener(new OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(int index) {
                        picked[0] = index;
                    }
                });
            }

            @Override
            public void onFailure(HttpException e, String msg) {
                Log.i("123", "错误：" + msg);
            }
        });

        btn_cancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        btn_sure.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // While nothing has loaded, gysNo and gysName keep their earlier values, and the
                // label is set to whatever name was picked before.
                if (picked[0] >= 0) {
                    gysNo = companies.get(picked[0]).getGysNo();
                    gysName = companies.get(picked[0]).getGysName();
                }
                tv_company.setText(gysName);
                popupWindow.dismiss();
            }
        });

        popupWindow.setTouchable(true);

        popupWindow.setTouchInterceptor(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        // Gives the popup a background drawable, which together with the focusable flag lets
        // outside taps and the back key dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Dims the activity while the popup is open; the dismiss listener restores full opacity
        // however the popup closes.
        backgroundAlpha(0.4f);
        popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
    }

    /**
     * Same popup flow as showCompanyPopuwindow, but it lists the products of the company picked
     * before.
     */
    public void showProductPopuwindow(View v) {
        View currentView = LayoutInflater.from(this).inflate(R.layout.popu_whell_name, null);
        final PopupWindow popupWindow = new PopupWindow(currentView, -1, -2, true);
        final LoopView loopView = (LoopView) currentView.findViewById(R.id.loopView);
        Button btn_sure = (Button) currentView.findViewById(R.id.btn_sure);
        Button btn_cancel = (Button) currentView.findViewById(R.id.btn_cancel);
        RequestParams params = new RequestParams();
        final int[] picked = {-1};
        // onClick refuses to open this popup while gysNo is empty, so the filter always carries a
        // company number.
        params.addBodyParameter("gysNo", gysNo);
        httpUtils.send(HttpRequest.HttpMethod.POST, "http://tps.example/mstps/webService/getVariety", params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String json = responseInfo.result;
                Log.i("123", "产品列表：" + json);
                if (TextUtils.isEmpty(json) || json.contains("<html")) {
                    return;
                }
                JSONArray array = JSON.parseArray(json);
                productes = JSON.parseArray(array.toJSONString(), Product.class);
                productData.clear();
                for (int i = 0; i < productes.size(); i++) {
                    productData.add(productes.get(i).getInsuranceName());
                }
                // The pick moves to 0 only when products arrived, so confirming on an empty reply
                // keeps the previous product.
                if (!productes.isEmpty()) {
                    picked[0] = 0;
                }
                // The listener is attached before the items are set, so a selection callback fired
                // while the items load is also captured.
                loopView.setListener(new OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(int index) {
                        picked[0] = index;
                    }
                });
                loopView.setItems(productData);
            }

            @Override
            public void onFailure(HttpException e, String msg) {
                Log.i("123", "错误：" + msg);
            }
        });

        btn_cancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        btn_sure.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (picked[0] >= 0) {
                    productName = productes.get(picked[0]).getInsuranceName();
                    // productNo, not the name, is what initCustomer sends as the product type.
                    productNo = productes.get(picked[0]).getVarietyNo();
                }
                tv_product.setText(productName);
                popupWindow.dismiss();
            }
        });

        popupWindow.setTouchable(true);
        popupWindow.setTouchInterceptor(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        backgroundAlpha(0.4f);
        popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
    }

    /**
     * Formats as zero-padded year-month-day; a date on the 5th day of month 3 yields text ending
     * in "-03-05".
     */
    public static String getTime(Date date) {// 可根据需要自行截取数据显示
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    /**
     * Returns true when the form is invalid. Every check runs, so several toasts can appear at
     * once. Card number and mobile number are validated only when filled in, and the name is
     * required; for example an empty name with a valid mobile number returns true with one toast.
     */
    public boolean checkNull() {
        boolean b = false;
        if (!TextUtils.isEmpty(et_card_number.getText().toString())) {
            // If filtering changed the text, the input held disallowed characters, and the format
            // check below is skipped.
            if (!et_card_number.getText().toString().equals(Utils.stringFilter(et_card_number.getText().toString()))) {
                b = true;
                T.showShort(this, "增员身份证号不能输入非法字符");
            } else if (!TextUtils.isEmpty(Identity.IDCardValidate(et_card_number.getText().toString()))) {
                b = true;
                T.showShort(this, "身份证号格式输入有误");
            }
        }

        if (!TextUtils.isEmpty(et_phone.getText().toString())) {
            if (!Utils.isMobileNO(et_phone.getText().toString())) {
                b = true;
                T.showShort(this, "手机号格式输入有误");
            }
        }

        if (et_name.getText().toString().isEmpty()) {
            b = true;
            T.showShort(this, "名字不能为空");
        }

        return b;
    }

    /**
     * Applies to the whole activity window: 0.4 dims it behind a popup and 1 restores it.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }

    /**
     * Called only after checkNull passes. Sex, marital, insurance and satisfaction are already on
     * customer from the radio listeners, so only the text fields are copied here.
     */
    public void initCustomer() {
        // The staff work number comes from stored preferences, not from the form.
        customer.setWorknum(PreferenceUtils.loadUser(this, PreferenceUtils.WORKNUM));//工号
        customer.setName(et_name.getText().toString());//客户姓名
        customer.setHeight(et_height.getText().toString());//身高
        customer.setWeight(et_weight.getText().toString());//体重
        customer.setIdType("0");//证件类型
        customer.setIdNum(et_card_number.getText().toString());//证件号码
        // The placeholder text means no date was picked, so an empty string is sent; in edit mode
        // the label shows the customer's stored date, which is sent back unchanged.
        if (tv_zjdate.getText().toString().equals("请选择日期")) {
            customer.setValidDate("");//证件有效期
        } else {
            customer.setValidDate(tv_zjdate.getText().toString());//证件有效期
        }
        if (tv_birthdate.getText().toString().equals("请选择日期")) {
            customer.setBirthDate("");//出生日期
        } else {
            customer.setBirthDate(tv_birthdate.getText().toString());//出生日期
        }
        if (tv_bugdate.getText().toString().equals("请选择日期")) {
            customer.setBuyTime("");//购买时间
        } else {
            customer.setBuyTime(tv_bugdate.getText().toString());//购买时间
        }
        customer.setNationality(et_guoji.getText().toString());//国籍
        customer.setChildrenNum(et_child_number.getText().toString());//子女数
        customer.setIncomeSource(et_shourulaiyuan.getText().toString());//收入来源
        customer.setIncomeLevel(et_shourushuiping.getText().toString());//收入水平
        customer.setZipCode(et_zipcode.getText().toString());//邮编
        customer.setPermanentAddress(et_adress.getText().toString());//地址
        customer.setTelephone(et_telphone.getText().toString());//固话
        customer.setPhone(et_phone.getText().toString());//手机
        customer.setEmail(et_email.getText().toString());//邮箱
        customer.setAnnualPaid(et_money.getText().toString());//年缴
        customer.setPaidYears(et_year.getText().toString());//年限
        customer.setRemark(et_description.getText().toString());//考核描述
        customer.setVisitingTimes(et_visit.getText().toString());//回访次数
        // The placeholder means no company, so an empty string is sent. Otherwise the value is
        // overwritten only after a pick in this session; in edit mode, without a new pick, the
        // code from the passed customer is kept while the label shows its name.
        if (tv_company.getText().toString().equals("请选择公司")) {
            customer.setInsuranceCompany("");//保险公司
        } else if (gysNo != null) {
            customer.setInsuranceCompany(gysNo);//保险公司
        }
        if (tv_product.getText().toString().equals("请选择产品")) {
            customer.setProductType("");//产品类型
        } else if (productNo != null) {
            customer.setProductType(productNo);//产品类型
        }

        //将实体类转换成json格式
        String jsonString = JSON.toJSONString(customer);
        // The endpoints receive a one-element array; for example {"name":"A"} becomes
        // [{"name":"A"}].
        jsonString = "[" + jsonString + "]";
        if (isUpdate) {
            editCustomer(jsonString);
        } else {
            addCustomer(jsonString);
        }
    }

    //添加客户
    public void addCustomer(String content) {
        if (NetWorkUtils.isNetworkAvailable(this)) {
            RequestParams params = new RequestParams();
            params.addBodyParameter("data", content);
            httpUtils.send(HttpRequest.HttpMethod.POST, "http://tps.example/mstps/interface/addCustomer", params, new RequestCallBack<String>() {

                @Override
                public void onSuccess(ResponseInfo<String> info) {
                    String json = info.result;
                    Log.i("123", "json:" + json);
                    try {
                        JSONObject obj = JSON.parseObject(json);
                        int result = obj.getInteger("result");
                        String message = obj.getString("message");
                        // Only result 1 counts as success and closes the screen; for any other
                        // value the server's message is shown.
                        if (result == 1) {
                            T.showShort(AddCustomerActivity.this, "新增客户成功了！");
                            finish();
                        } else {
                            T.showShort(AddCustomerActivity.this, message);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        T.showShort(AddCustomerActivity.this, "服务器返回数据异常");
                    }
                }

                @Override
                public void onFailure(HttpException e, String msg) {
                    T.showShort(AddCustomerActivity.this, "服务器错误：" + msg);
                }
            });
        } else {
            NetWorkUtils.noNetDialog(this);
        }
    }

    //编辑客户信息时，赋值
    public void showCustomer() {
        et_name.setText(customer.getName());
        // Any value other than "男" checks the female button.
        if (customer.getSex().equals("男")) {
            rb_boy.setChecked(true);
            customer.setSex("0");
        } else {
            rb_gril.setChecked(true);
            customer.setSex("1");
        }
        et_height.setText(customer.getHeight());
        et_weight.setText(customer.getWeight());
        et_card_number.setText(customer.getIdNum());
        tv_zjdate.setText(customer.getValidDate());
        tv_birthdate.setText(customer.getBirthDate());
        // A status matching none of the four labels leaves every marital button unchecked, so that
        // field keeps its text value.
        if (customer.getMaritalStatus().equals("未婚")) {
            rb_weihun.setChecked(true);
        } else if (customer.getMaritalStatus().equals("已婚")) {
            rb_yihun.setChecked(true);
        } else if (customer.getMaritalStatus().equals("离异")) {
            rb_liyi.setChecked(true);
        } else if (customer.getMaritalStatus().equals("丧偶")) {
            rb_sangou.setChecked(true);
        }
        et_guoji.setText(customer.getNationality());
        et_child_number.setText(customer.getChildrenNum());
        et_shourulaiyuan.setText(customer.getIncomeSource());
        et_shourushuiping.setText(customer.getIncomeLevel());
        et_zipcode.setText(customer.getZipCode());
        et_adress.setText(customer.getPermanentAddress());
        et_telphone.setText(customer.getTelephone());
        et_phone.setText(customer.getPhone());
        et_email.setText(customer.getEmail());
        // Any value other than "否" checks the yes button.
        if (customer.getWhetherBuyInsurance().equals("否")) {
            rb_no.setChecked(true);
        } else {
            rb_yes.setChecked(true);
        }
        tv_bugdate.setText(customer.getBuyTime());
        // The labels show names while customer keeps the company and product codes, which
        // initCustomer sends back unless a new pick replaces them.
        tv_company.setText(customer.getInsuranceCompanyName());
        tv_product.setText(customer.getProductTypeName());
        et_money.setText(customer.getAnnualPaid());
        et_year.setText(customer.getPaidYears());
        et_description.setText(customer.getRemark());
        et_visit.setText(customer.getVisitingTimes());
        if (customer.getSatisfaction().equals("好")) {
            rb_good.setChecked(true);
        } else if (customer.getSatisfaction().equals("中")) {
            rb_justsoso.setChecked(true);
        } else if (customer.getSatisfaction().equals("差")) {
            rb_bad.setChecked(true);
        }
    }

    //编辑客户
    public void editCustomer(String content) {
        if (NetWorkUtils.isNetworkAvailable(this)) {
            RequestParams params = new RequestParams();
            params.addBodyParameter("id", customerid);
            params.addBodyParameter("data", content);
            httpUtils.send(HttpRequest.HttpMethod.POST, "http://tps.example/mstps/interface/updateCustomer", params, new RequestCallBack<String>() {

                @Override
                public void onSuccess(ResponseInfo<String> info) {
                    String json = info.result;
                    Log.i("123", "json:" + json);
                    try {
                        JSONObject obj = JSON.parseObject(json);
                        int result = obj.getInteger("result");
                        String message = obj.getString("message");
                        if (result == 1) {
                            T.showShort(AddCustomerActivity.this, "修改成功");
                            finish();
                        } else {
                            T.showShort(AddCustomerActivity.this, message);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        T.showShort(AddCustomerActivity.this, "服务器返回数据异常");
                    }
                }

                @Override
                public void onFailure(HttpException e, String msg) {
                    T.showShort(AddCustomerActivity.this, "服务器错误："+msg);
                }
            });
        } else {
            NetWorkUtils.noNetDialog(this);
        }
    }

    /**
     * Closes the screen without sending anything.
     */
    public void btnClick(View v) {
        finish();
    }

    /**
     * Handles every row and button registered in initData.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_zjdate://证件有效期
                // Records which label the shared picker should fill before showing it anchored at
                // the bottom.
                state = 0;
                backgroundAlpha(0.4f);
                pwTime.showAtLocation(tv_zjdate, Gravity.BOTTOM, 0, 0, new Date());
                break;
            case R.id.rl_birthdate://出生日期
                state = 1;
                backgroundAlpha(0.4f);
                pwTime.showAtLocation(tv_birthdate, Gravity.BOTTOM, 0, 0, new Date());
                break;
            case R.id.rl_bugdate://购买时间
                state = 2;
                backgroundAlpha(0.4f);
                pwTime.showAtLocation(tv_bugdate, Gravity.BOTTOM, 0, 0, new Date());
                break;
            // Dims the window and opens the company wheel.
            case R.id.rl_company:
                backgroundAlpha(0.4f);
                showCompanyPopuwindow(v);
                break;
            case R.id.rl_product:
                // Products are filtered by company, so a company must be picked first.
                if (TextUtils.isEmpty(gysNo)) {
                    T.showShort(this, "请先选择保险公司");
                    return;
                }
                backgroundAlpha(0.4f);
                showProductPopuwindow(v);
                break;
            case R.id.btn_sure:
                // checkNull returns true on failure, so the data is sent only when every check
                // passed.
                if (!checkNull()) {
                    initCustomer();
                }
                break;
        }
    }

}
