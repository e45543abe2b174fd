/*
 * Shows one user's salary and performance figures for a chosen month, plus a paged FenBu list and
 * a popup of Standard entries by level. onCreate injects the views, then initData sets the month
 * picker and the default month and calls loadData. loadData posts the work number and month, fills
 * the screen from the returned prepare and salary objects, and then calls getFenBuList with the
 * prepare id. Tapping linear_more bumps page and appends the next page to data, while picking a
 * new month resets page and data and reloads everything. tv_show_level opens a popup whose radio
 * buttons call getStandardList, which fills standardLv.
 */
package com.cyderia.app.infomationmanagement.office.activities;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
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
import com.cyderia.app.infomationmanagement.base.whell.TimePopupWindow;
import com.cyderia.app.infomationmanagement.office.adapters.StandardAdapter;
import com.cyderia.app.infomationmanagement.office.adapters.SupervisorFBAdapter;
import com.cyderia.app.infomationmanagement.office.bean.FenBu;
import com.cyderia.app.infomationmanagement.office.bean.Prepare;
import com.cyderia.app.infomationmanagement.office.bean.Salary;
import com.cyderia.app.infomationmanagement.office.bean.Standard;
import com.cyderia.app.infomationmanagement.utils.NetWorkUtils;
import com.cyderia.app.infomationmanagement.utils.PreferenceUtils;
import com.cyderia.app.infomationmanagement.utils.T;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 督导经理工资管理
 */
public class SupervisorManagementActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.tv_date)private TextView tv_date;
    @ViewInject(R.id.tv_username)private TextView tv_username;
    @ViewInject(R.id.tv_position)private TextView tv_position;
    @ViewInject(R.id.tv_duxunqu)private TextView tv_duxunqu;
    @ViewInject(R.id.tv_address)private TextView tv_address;
    @ViewInject(R.id.tv_month)private TextView tv_month;
    @ViewInject(R.id.tv_start_date)private TextView tv_start_date;
    @ViewInject(R.id.tv_end_date)private TextView tv_end_date;
    @ViewInject(R.id.tv_total_money)private TextView tv_total_money;
    @ViewInject(R.id.tv_fb_number)private TextView tv_fb_number;
    @ViewInject(R.id.tv_rl_number)private TextView tv_rl_number;
    @ViewInject(R.id.tv_jzbf_number)private TextView tv_jzbf_number;
    @ViewInject(R.id.tv_jyfy_number)private TextView tv_jyfy_number;
    @ViewInject(R.id.tv_fbjg_number)private TextView tv_fbjg_number;
    @ViewInject(R.id.tv_qqzrl_number)private TextView tv_qqzrl_number;
    @ViewInject(R.id.tv_jbyj_number)private TextView tv_jbyj_number;
    @ViewInject(R.id.tv_lsbt_number)private TextView tv_lsbt_number;
    @ViewInject(R.id.tv_fybt_number)private TextView tv_fybt_number;
    @ViewInject(R.id.tv_gzdy_number)private TextView tv_gzdy_number;
    @ViewInject(R.id.tv_level)private TextView tv_level;
    @ViewInject(R.id.tv_next_level)private TextView tv_next_level;//下一个标准
    @ViewInject(R.id.tv_show_level)private TextView tv_show_level; //查看全部标准
    @ViewInject(R.id.linear_more)private LinearLayout linear_more;
    @ViewInject(R.id.lv)private ListView lv;
    /**
     * The rating is driven by prepare.getStandPercent(), the same value shown as text in tv_level.
     */
    @ViewInject(R.id.rb_normal) private RatingBar rb_normal; //等级
    /**
     * Made visible at the start of each loadData and hidden only after a usable response has been
     * bound, so it stays up when a request fails or returns empty or HTML content.
     */
    @ViewInject(R.id.layout_emptyview)private View emptyView;
    /**
     * Hidden whenever the accumulated FenBu list is empty and shown otherwise; getFenBuList
     * toggles it after each successful page.
     */
    @ViewInject(R.id.linear_show_info)private LinearLayout linear_show_info; //分部架构显示

    private HttpUtils httpUtils;
    /**
     * Holds FenBu rows from every page loaded so far; getFenBuList appends to it and a month
     * change clears it.
     */
    private List<FenBu> data = new ArrayList<FenBu>();
    private SupervisorFBAdapter adapter;
    /**
     * 1-based page number sent to get_fenbus. linear_more increments it before the request and a
     * failed request steps it back, so it never drops below 1.
     */
    private int page = 1;
    private TimePopupWindow pwTime;
    /**
     * Stays null until the first successful loadData. showPopuwindow and the linear_more branch of
     * onClick return early while it is null because both need its id or level.
     */
    private Prepare prepare;
    private Salary salary;
    /**
     * Assigned only when the level popup is built; getStandardList writes its adapter here, so it
     * must not be called before showPopuwindow has run.
     */
    private ListView standardLv;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_supervisor_management);
        // Injection must come before initData, which reads and writes tv_date at once.
        ViewUtils.inject(this);
            initData();

    }





    /**
     * Order matters: httpUtils is created and tv_date is filled before loadData, because loadData
     * sends through httpUtils and takes the month from tv_date's text.
     */
    public void initData() {
        httpUtils=new HttpUtils();
         pwTime = new TimePopupWindow(this, TimePopupWindow.Type.YEAR_MONTH, this);
        pwTime.setRange(1900, 2100);
        pwTime.setTime(new Date());
        // The yyyy-MM pattern zero-pads the month, so month three becomes "03". This text is the
        // value later posted as "date".
        tv_date.setText(getTime(new Date()));
        loadData(); //初始化数据
        pwTime.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // Resetting page to 1 and clearing data before the reload keeps the previous
                // month's FenBu rows out of the new list.
                tv_date.setText(getTime(date));
                page = 1;
                data.clear();
                loadData();
            }
        });
        tv_show_level.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopuwindow(v);
            }
        });
        tv_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backgroundAlpha(1);
                pwTime.showAtLocation(v, Gravity.BOTTOM, 0, 0);
            }
        });
        // linear_more is routed to this activity's onClick, which loads the next page.
        linear_more.setOnClickListener(this);
    }
    /**
     * Fetches the salary detail for the month shown in tv_date. On a usable reply it binds both
     * beans to the screen and then chains into getFenBuList. With no network it only shows the
     * no-network dialog and sends nothing.
     */
    public void loadData(){
        emptyView.setVisibility(View.VISIBLE);
        if (NetWorkUtils.isNetworkAvailable(this)) {
            RequestParams params=new RequestParams();
            // The work number is read from stored preferences and the date is whatever tv_date
            // currently shows, in the form produced by getTime.
            params.addBodyParameter("worknum", PreferenceUtils.loadUser(this,PreferenceUtils.WORKNUM));
            params.addBodyParameter("date",tv_date.getText().toString());
            httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.example/mstps/app/detail_salary", params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    String json=responseInfo.result;

                    Log.i("123","json:"+json);
                    // Empty bodies and bodies containing "<html" are skipped entirely, so nothing
                    // is rebound and the empty view stays visible.
                    if (!TextUtils.isEmpty(json)&&!json.contains("<html")){
                        JSONObject obj= JSON.parseObject(json);
                        // A missing prepareEntity or salary key yields a freshly constructed bean,
                        // so the setText calls below run against default values instead of a null
                        // reference.
                        if (obj.containsKey("prepareEntity")){
                            JSONObject pobj=obj.getJSONObject("prepareEntity");
                            prepare=JSON.parseObject(pobj.toJSONString(),Prepare.class);
                        }else {
                            prepare=new Prepare();
                        }
                        if (obj.containsKey("salary")){
                            JSONObject sobj=obj.getJSONObject("salary");
                            salary= JSON.parseObject(sobj.toJSONString(),Salary.class);
                        }else {
                            salary=new Salary();
                        }
                        //模块一
                        tv_username.setText(salary.getName());
                        tv_position.setText(salary.getPosition());
                        tv_duxunqu.setText(salary.getCountyFranchiseesName());
                        tv_address.setText(salary.getAddress());
                        tv_month.setText(prepare.getPrepareStepName());
                        tv_start_date.setText(prepare.getStartDate()+"\n开始日期");
                        tv_end_date.setText(prepare.getEndDate()+"\n结束日期");
                        // Prefixing "" makes the value a String, so a numeric getter is displayed
                        // as text. Passing an int straight to setText would select the overload
                        // that takes a resource id.
                        tv_total_money.setText(""+salary.getTotal());
                        //模块二
                        tv_fb_number.setText(""+prepare.getFbCount());
                        tv_rl_number.setText(""+prepare.getQuantity());
                        tv_jzbf_number.setText(""+prepare.getAchievement());
                        tv_jyfy_number.setText(""+salary.getOperatingExpenses());
                        tv_lsbt_number.setText(salary.getQuotaAllowance());
                        tv_fybt_number.setText(""+salary.getManagementAllowance());
                        // The extra "通算补足" line is shown only when stateFlag is exactly "1" and
                        // prepareStep is exactly "3". Any other combination, including nulls,
                        // takes the shorter three-line text.
                        if ("1".equals(prepare.getStateFlag())&&"3".equals(prepare.getPrepareStep())){
                            tv_gzdy_number.setText("应发:"+salary.getBasicSalary()+"\n价保:"+prepare.getJiabaoPercent()+"%\n实发:"+salary.getRealSalary()+ "\n通算补足:"+ prepare.getMakeUpSalary());
                        }else{
                            tv_gzdy_number.setText("应发:"+(salary.getBasicSalary())+"\n价保:"+prepare.getJiabaoPercent()+"%\n实发:"+salary.getRealSalary() );
                        }

                        tv_level.setText(""+prepare.getStandPercent());
                        //rb_normal
                        rb_normal.setRating((float)prepare.getStandPercent());
                        tv_next_level.setText(prepare.getStandard());
                        //linear_show_info
                        tv_fbjg_number.setText("分部架构\n("+prepare.getFbCount()+")");
                        tv_qqzrl_number.setText("全辖区总人力\n("+prepare.getQuantity()+")");
                        tv_jbyj_number.setText("价保业绩\n("+prepare.getAchievement()+")");
                        // The FenBu request needs prepare's id, so it can only start after this
                        // response is parsed. It uses the current page, which is 1 after a month
                        // change.
                        getFenBuList(prepare.getId());
                        emptyView.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    // Only a toast is shown. The empty view stays visible and prepare keeps
                    // whatever value it had before.
                    T.showShort(SupervisorManagementActivity.this, "加载失败");
                }
            });
        } else {
            NetWorkUtils.noNetDialog(this);
        }
    }

    /**
     * Posts the prepare id and current page, appends the returned "list" to data and rebinds lv.
     * Repeated calls with increasing page values build up one growing list.
     */
    public void  getFenBuList(String id){
        final RequestParams params = new RequestParams();
        params.addBodyParameter("id", id);
        params.addBodyParameter("page", ""+page);
        Log.i("123","id:"+id+"page:"+page);
        httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.example/mstps/app/get_fenbus", params, new RequestCallBack<String>() {
            //当请求成功的时候执行该方法
            @Override
            public void onSuccess(ResponseInfo<String> info) {
                String json = info.result;
                Log.i("123","分部列表："+json);
                if (!TextUtils.isEmpty(json)&&!json.contains("<html")){
                    JSONObject obj=JSON.parseObject(json);
                    JSONArray array=obj.getJSONArray("list");
                    List<FenBu> list= JSON.parseArray(array.toJSONString(),FenBu.class);
                        // Appending rather than replacing is what makes the linear_more paging
                        // cumulative. Page 1 gives rows 1–n, and page 2 adds its rows after them.
                        data.addAll(list);
                    // A new adapter is created over the same shared data list on every successful
                    // page.
                    adapter=new SupervisorFBAdapter(data,SupervisorManagementActivity.this);
                   lv.setAdapter(adapter);
                    // An empty result on page 1 after a month change hides the section. A later
                    // empty page leaves it visible because data already holds earlier rows.
                    if (data.size()==0){
                        linear_show_info.setVisibility(View.GONE); //如果二级分部架构显示没有数据则隐藏
                    }else{
                        linear_show_info.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Undoing the increment from onClick means the next tap asks for the same page
                // again. The guard keeps page at 1 or above when the first page fails.
                if (page > 1) page--;
            }
        });
    }

    /**
     * 查询当前标准级别的所有分部
     */
    public void getStandardList(String status,String stand){
        // Posts the state flag and level digit and shows the returned "list" in the popup's
        // standardLv. The list is bound only when the reply's "result" field equals 1.
        RequestParams params=new RequestParams();
        params.addBodyParameter("status", status);
        params.addBodyParameter("stand",stand);
        httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.example/mstps/app/get_stands", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String json=responseInfo.result;
                Log.i("123","达标json:"+json);
                if (!TextUtils.isEmpty(json)&&!json.contains("<html")){
                    JSONObject obj=JSON.parseObject(json);
                    if (obj.getInteger("result")==1){
                        JSONArray array=obj.getJSONArray("list");
                        List<Standard> standardList=JSON.parseArray(array.toJSONString(),Standard.class);
                        Log.i("123","size:"+standardList.size());
                      StandardAdapter standardAdapter=  new StandardAdapter(standardList,SupervisorManagementActivity.this);
                        // Each successful reply replaces the adapter, so the popup always shows
                        // the list for the most recently completed request.
                        standardLv.setAdapter(standardAdapter);
                        Log.i("123","count:"+standardAdapter.getCount());
                    }
                }
            }

            // Failures are ignored and the popup keeps showing the previous list, or nothing if
            // none has loaded.
            @Override
            public void onFailure(HttpException e, String s) {

            }
        });

    }

    /**
     * Builds a focusable, full-width popup centered over the given view. It preselects the radio
     * button matching the current level and loads that level's list.
     */
    public void showPopuwindow(View rl) {
        if (prepare == null) return;
        final View contentView=LayoutInflater.from(this).inflate(R.layout.activity_show_level_pop,null);
        final PopupWindow popupWindow=new PopupWindow(contentView, LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT,true);
        // A one-element array so the anonymous radio listener can update the selected level while
        // the variable itself stays final.
        final String[] stand={"1"};
        standardLv= (ListView) contentView.findViewById(R.id.list_lv);
        RadioGroup rg_standard= (RadioGroup) contentView.findViewById(R.id.rg_standard);
        final RadioButton rb_01= (RadioButton) contentView.findViewById(R.id.rb_number_01);
        final RadioButton rb_02= (RadioButton) contentView.findViewById(R.id.rb_number_02);
        final RadioButton rb_03= (RadioButton) contentView.findViewById(R.id.rb_number_03);
        final RadioButton rb_04= (RadioButton) contentView.findViewById(R.id.rb_number_04);
        final RadioButton rb_05= (RadioButton) contentView.findViewById(R.id.rb_number_05);
        popupWindow.setTouchable(true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {

                // 不拦截触摸事件，交由PopupWindow默认处理
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return false;
                }
            });

        //主要需要触碰事件响应的就是MotionEvent.ACTION_OUTSIDE这个事件，一般有三种处理方式
        //1.setBackgroundDrawable(Drawable background)   2,setOutsideTouchable(boolean touchable)  3,使用setTouchInterceptor(OnTouchListener l)
        //这三个方法中必须调用一个，MotionEvent.ACTION_OUTSIDE这个事件才能被调用到，否则，不会走MotionEvent.ACTION_OUTSIDE这个分支的
        //setTouchInterceptor(OnTouchListener l)，在这个方法的onTouch(View v, MotionEvent event)方法中判断event的值为
        //      MotionEvent.ACTION_OUTSIDE时，return TRUE或者FALSE都行，如果是一般背景，点击边缘时，想让popwindow关闭时，返回false
        popupWindow.setBackgroundDrawable(new BitmapDrawable());//要为popupWindow设置一个背景才有效
        // Dims the activity window to 40% while the popup is open; the dismiss listener below
        // restores full opacity.
        backgroundAlpha(0.4f);
        popupWindow.showAtLocation(rl, Gravity.CENTER, 0, 0);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1);
            }
        });
        // The cast truncates, so a standPercent of 3.7 selects "3". A value below 1 or above 5
        // matches no case and leaves every radio button unchecked.
        stand[0] =String.valueOf((int) prepare.getStandPercent());
        switch (stand[0]) {
            case "1":
                rb_01.setChecked(true);
                break;
            case "2":
                rb_02.setChecked(true);
                break;
            case "3":
                rb_03.setChecked(true);
                break;
            case "4":
                rb_04.setChecked(true);
                break;
            case "5":
                rb_05.setChecked(true);
                break;
        }
         // The first load is requested explicitly because the setChecked call above runs before
         // the change listener is attached, so that listener is not triggered for the initial
         // level.
         getStandardList(prepare.getStateFlag(),stand[0]);
        rg_standard.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The chosen button's text turns white and the other four turn gray (#BEBEBE), and
                // stand[0] takes that button's digit.
                switch (checkedId) {
                    case R.id.rb_number_01:
                        stand[0] ="1";
                        rb_01.setTextColor(Color.WHITE);
                        rb_02.setTextColor(Color.parseColor("#BEBEBE"));
                        rb_03.setTextColor(Color.parseColor("#BEBEBE"));
                        rb_04.setTextColor(Color.parseColor("#BEBEBE"));
                        rb_05.setTextColor(Color.parseColor("#BEBEBE"));
                        break;
                    case R.id.rb_number_02:
                        stand[0] ="2";
                        rb_02.setTextColor(Color.WHITE);
                        rb_01.setTextColor(Color.parseColor("#BEBEBE"));
                        rb_03.setTextColor(Color.parseColor("#BEBEBE"));
                        rb_04.setTextColor(Color.parseColor("#BEBEBE"));
                        rb_05.setTextColor(Color.parseColor("#BEBEBE"));
                        break;
                    case R.id.rb_number_03:
                        stand[0] ="3";
                        rb_03.setTextColor(Color.WHITE);
                        rb_02.setTextColor(Color.parseColor("#BEBEBE"));
                        rb_05.setTextColor(Color.parseColor("#BEBEBE"));
                        rb_04.setTextColor(Color.parseColor("#BEBEBE"));
                        rb_01.setTextColor(Color.parseColor("#BEBEBE"));
                        break;
                    case R.id.rb_number_04:
                        stand[0] ="4";
                        rb_04.setTextColor(Color.WHITE);
                        rb_02.setTextColor(Color.parseColor("#BEBEBE"));
                        rb_03.setTextColor(Color.parseColor("#BEBEBE"));
                        rb_05.setTextColor(Color.parseColor("#BEBEBE"));
                        rb_01.setTextColor(Color.parseColor("#BEBEBE"));
                        break;
                    case R.id.rb_number_05:
                        stand[0] ="5";
                        rb_05.setTextColor(Color.WHITE);
                        rb_02.setTextColor(Color.parseColor("#BEBEBE"));
                        rb_03.setTextColor(Color.parseColor("#BEBEBE"));
                        rb_04.setTextColor(Color.parseColor("#BEBEBE"));
                        rb_01.setTextColor(Color.parseColor("#BEBEBE"));
                        break;
                }
                // Each selection change issues a new request, so fast switching can start several
                // requests whose replies arrive in any order.
                getStandardList(prepare.getStateFlag(),stand[0] );
            }
        });

    }
    /**
     * Formats a date as year-month, for example a May date gives "yyyy-05". A new formatter is
     * built on each call with the default locale.
     */
    public static String getTime(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
        return format.format(date);
    }
    /**
     * 此方法用于改变背景的透明度，从而达到“变暗”的效果
     */
    public void backgroundAlpha(float bgAlpha) {
        // Window alpha ranges from 0 (fully transparent) to 1 (opaque). Callers use 0.4 to dim the
        // activity and 1 to restore it.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }
    /**
     * Closes the activity; it takes a View so it can serve as a click handler.
     */
    public void btnClick(View view){
        finish();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_zjdate:
                backgroundAlpha(0.4f);
                // Dims the window and opens the month picker at the bottom, anchored on tv_date.
                pwTime.showAtLocation(tv_date, Gravity.BOTTOM, 0, 0, new Date());
                break;
            case R.id.linear_more:
                // Before the first successful load there is no id to page through, so the tap is
                // ignored.
                if (prepare == null) break;
                // The page is advanced before the request. getFenBuList's failure handler undoes
                // this if the call fails.
                page++;
                getFenBuList(prepare.getId());
                break;
        }
    }
}
