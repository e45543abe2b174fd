/*
 * Shows one manager's salary breakdown for a chosen date and fills the screen from a single POST
 * request. onCreate injects the views and calls init, which reads the "date" extra, sets up the
 * HTTP client and pie colours, then calls loadData. The success callback parses the response into
 * a Salary bean plus several detail arrays, then fills summary texts, a histogram, a percentage
 * ring, two pie charts and row lists built by the add*View helpers. Recommendation and management
 * lists show two rows at first, and onClick appends the remaining rows once. The flags isOne and
 * isTwo are set during parsing and choose the marker image of each network row.
 */
package com.cyderia.app.infomationmanagement.office.activities;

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
import com.cyderia.app.infomationmanagement.office.bean.InitialCommissionDetail;
import com.cyderia.app.infomationmanagement.office.bean.RenewalRateCommissionDetail;
import com.cyderia.app.infomationmanagement.office.bean.Salary;
import com.cyderia.app.infomationmanagement.office.view.HistogramView;
import com.cyderia.app.infomationmanagement.office.view.PercentageRing;
import com.cyderia.app.infomationmanagement.office.view.PieChartView;
import com.cyderia.app.infomationmanagement.utils.NetWorkUtils;
import com.cyderia.app.infomationmanagement.utils.PreferenceUtils;
import com.cyderia.app.infomationmanagement.utils.T;

import java.util.ArrayList;
import java.util.List;

/**
 * @Desc:分部经理管理界面
 */
public class SegmentManagementActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Title bar text, set to a fixed caption in init.
     */
    @ViewInject(R.id.tv_activity_concat_title)
    private TextView tv_title;

    /**
     * Divider under the title bar, hidden in init.
     */
    @ViewInject(R.id.view_line)
    private View line;

    //获取用户名
    @ViewInject(R.id.tv_username)
    private TextView tv_username;

    //获取职务
    @ViewInject(R.id.tv_position)
    private TextView tv_position;

    //督训区
    @ViewInject(R.id.tv_duxunqu)
    private TextView tv_duxunqu;

    //地址
    @ViewInject(R.id.tv_address)
    private TextView tv_address;

    //基本薪
    @ViewInject(R.id.tv_jibenxin)
    private TextView tv_jibenxin;

    //新保业绩
    @ViewInject(R.id.tv_syyj)
    private TextView tv_syyj;

    //续期业绩
    @ViewInject(R.id.tv_xqyj)
    private TextView tv_xqyj;

    //续期业绩金额
    @ViewInject(R.id.tv_xqyj_money)
    private TextView tv_xqyj_money;

    //推荐奖
    @ViewInject(R.id.tv_tjj)
    private TextView tv_tjj;

    //管理津贴
    @ViewInject(R.id.tv_gljt)
    private TextView tv_gljt;

    //月辰奖
    @ViewInject(R.id.tv_ycj)
    private TextView tv_ycj;

    //距离下一个档次
    @ViewInject(R.id.tv_level)
    private TextView tv_level;

    /**
     * Paired with tv_level: shows the response's top-level "distance" value with the 元 unit
     * appended.
     */
    @ViewInject(R.id.tv_distance)
    private TextView tv_distance;

    //合计
    @ViewInject(R.id.tv_total_money)
    private TextView tv_total_money;

    //新保业绩列表
    @ViewInject(R.id.linear_snyj_box)
    private LinearLayout linear_snyj_box;

    //续期业绩列表
    @ViewInject(R.id.linear_xqyj_box)
    private LinearLayout linear_xqyj_box;

    //推荐奖列表
    @ViewInject(R.id.linear_tjj_box)
    private LinearLayout linear_tjj_box;

    //展示更多推荐奖信息
    @ViewInject(R.id.tv_tjj_info)
    private TextView tv_tjj_info;


    //推荐人数
    @ViewInject(R.id.tv_person_number)
    private TextView tv_person_number;

    //推荐人数金额
    @ViewInject(R.id.tv_person_money)
    private TextView tv_person_moeny;

    //低层管理合计
    @ViewInject(R.id.tv_gljt_money)
    private TextView tv_gljt_meony;

    //底层管理列表
    @ViewInject(R.id.linear_gljt_box)
    private LinearLayout linear_gljt_box;

    //底层管理部分
    @ViewInject(R.id.linear_manage)
    private LinearLayout linear_manage;

    //人数展示拥有的人物
    @ViewInject(R.id.linear_images)
    private LinearLayout linear_images;

    //查看更多底层管理
    @ViewInject(R.id.tv_more_info)
    private TextView tv_more_info;

    //分部业绩
    @ViewInject(R.id.tv_fenbuyeji)
    private TextView tv_fenbuyeji;

    //有效人数
    @ViewInject(R.id.tv_youxiao_number)
    private TextView tv_youxiao_number;

    //月辰奖金
    @ViewInject(R.id.tv_yc_moeny)
    private TextView tv_yc_moeny;

    //下方网点的饼状图
    @ViewInject(R.id.pieView)
    private PieChartView pieChartView;

    //上方网点的饼状图
    @ViewInject(R.id.pieView2)
    private PieChartView pieChartView2;

    //直辖网点的延长加入一代
    @ViewInject(R.id.linear_up)
    private LinearLayout linear_up;

    //直辖网点二代
    @ViewInject(R.id.linear_down)
    private LinearLayout linear_down;

    //续期业绩百分比
    @ViewInject(R.id.Circle)
    private PercentageRing mPercentageRing;

    //直辖网络累计值
    @ViewInject(R.id.histogramview)
    private HistogramView histogramview;

    //月辰奖部分
    @ViewInject(R.id.linear_yc)
    private LinearLayout linear_yc;

    /**
     * Created in init before loadData runs, so loadData must not be called before init.
     */
    private HttpUtils httpUtils;

    /**
     * Added to mArcColors after redColor, so it is the second colour handed to both pie charts.
     */
    private int yellowColor = Color.argb(0xFF, 0xFD, 0xC5, 0x35);
    private int redColor = Color.argb(0xFF, 0xd3, 0x39, 0x35);

    /**
     * Filled from the launching intent's "date" extra and sent unchanged as the "date" body
     * parameter. It stays null if the extra is absent.
     */
    private String date = "";

    /**
     * Built by splitting the salary's initial-commission detail string, then rendered row by row.
     * It is only appended to, never cleared.
     */
    private List<InitialCommissionDetail> initialCommissionList = new ArrayList<>();

    /**
     * Replaced by the parsed "renewalRateCommissionDetail" array. Its first element drives the
     * ring and the later elements become rows.
     */
    private List<RenewalRateCommissionDetail> renewalList = new ArrayList<>();

    /**
     * Parsed "recommendationAwardDetail" entries. Only indexes 0 and 1 are rendered on load;
     * onClick renders index 2 onward.
     */
    private List<RenewalRateCommissionDetail> recommendList = new ArrayList<>();

    /**
     * Parsed "manageCommissionDetail" entries. These drive the management rows, the seven person
     * icons and the headcount text.
     */
    private List<RenewalRateCommissionDetail> manageList = new ArrayList<>();

    /**
     * Rows for linear_down; upList below holds rows for linear_up.
     */
    private List<RenewalRateCommissionDetail> downList = new ArrayList<>();
    private List<RenewalRateCommissionDetail> upList = new ArrayList<>();

    /**
     * Colour list shared by both pie charts. init fills it with red then yellow before any chart
     * data is set.
     */
    private List<Integer> mArcColors = new ArrayList<>();

    /**
     * One-shot guards for the two "show more" links: once set, later clicks only show a toast.
     */
    private boolean isLook = false;
    private boolean isLook2 = false;
    /**
     * Set while parsing when fewer rows came back than the matching count in the "num" array.
     * While false, each network row gets the orange dot marker.
     */
    private boolean isOne = false;
    private boolean isTwo = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection must happen after setContentView and before init, because init and loadData
        // use the injected fields.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_segment_management);
        ViewUtils.inject(this);
        init();
    }


    //初始化View等控件
    public void init() {
        line.setVisibility(View.GONE);
        tv_title.setText("分部经理管理");
        httpUtils = new HttpUtils();
        // Read before loadData, since the request sends it.
        date = getIntent().getStringExtra("date");
        // Order matters: index 0 is red and index 1 is yellow, matching the first and second ratio
        // passed to the pie charts.
        mArcColors.add(redColor);
        mArcColors.add(yellowColor);
        tv_tjj_info.setOnClickListener(this);
        tv_more_info.setOnClickListener(this);

        loadData();

    }

    /**
     * 添加新保业绩部分的数据
     */

    public void addSnyjView(InitialCommissionDetail initialCommissionDetail) {
        // Inflating with the parent and false applies the parent's layout params without
        // attaching. The view is attached explicitly at the end.
        View snyjView = getLayoutInflater().inflate(R.layout.activity_snyj_item, linear_snyj_box, false);
        TextView tv_sny_money = (TextView) snyjView.findViewById(R.id.tv_snyj_money);
        TextView tv_sny_year = (TextView) snyjView.findViewById(R.id.tv_snyj_year);
        // Money may be null when the source segment had no "@" part.
        tv_sny_money.setText(initialCommissionDetail.getMoney());
        tv_sny_year.setText(initialCommissionDetail.getYear());
        linear_snyj_box.addView(snyjView);
    }

    /**
     * 添加续期业绩部分的数据
     */
    public void addXqyjView(RenewalRateCommissionDetail rList, int position) {
        View xqyjView = getLayoutInflater().inflate(R.layout.activity_xqyj_item, linear_xqyj_box, false);
        TextView tv_year = (TextView) xqyjView.findViewById(R.id.tv_xqyj_year);
        TextView tv_percent = (TextView) xqyjView.findViewById(R.id.tv_xqyj_percent);
        TextView tv_money = (TextView) xqyjView.findViewById(R.id.tv_money);
        // The first renewal entry does not produce a row. Its fee is treated as a fraction and
        // shown on the ring, and its money goes into the summary text.
        if (position == 0) {
            // Example: fee 0.856 gives 85.6, the int cast truncates it to 85, and the ring target
            // becomes 85.
            float percent = rList.getFee() * 100;
            Log.i("123", "percent:" + percent);
            String str = String.valueOf((int) percent);
            Log.i("123", "str:" + str);
            mPercentageRing.setTargetPercent(Integer.valueOf(str));
            tv_xqyj_money.setText(rList.getMoney() + "");
        } else {
            // Entries after the first become list rows showing name, raw fee and money.
            tv_year.setText(rList.getName() + "");
            tv_percent.setText(rList.getFee() + "");
            tv_money.setText(rList.getMoney() + "");
            linear_xqyj_box.addView(xqyjView);
        }
    }

    /**
     * 添加推荐奖的内容
     */
    public void addTjjView(RenewalRateCommissionDetail renenal) {
        // Row with name, money, work number and commission, appended to the recommendation list.
        View tjjView = getLayoutInflater().inflate(R.layout.activity_tjj_item, linear_tjj_box, false);
        TextView tv_name = (TextView) tjjView.findViewById(R.id.tv_name);
        TextView tv_money = (TextView) tjjView.findViewById(R.id.tv_money);
        TextView tv_worknum = (TextView) tjjView.findViewById(R.id.tv_worknum);
        TextView tv_tjjl = (TextView) tjjView.findViewById(R.id.tv_tjjl);
        tv_name.setText(renenal.getName());
        tv_money.setText(renenal.getMoney() + "");
        tv_worknum.setText(renenal.getWorknum());
        tv_tjjl.setText(renenal.getCommission() + "");
        linear_tjj_box.addView(tjjView);

    }


    /**
     * 追加管理津贴的内容
     */
    public void addGljtView(RenewalRateCommissionDetail renenal) {
        // Reuses the recommendation row layout but appends to the management list.
        View gljtView = getLayoutInflater().inflate(R.layout.activity_tjj_item, linear_gljt_box, false);
        TextView tv_name = (TextView) gljtView.findViewById(R.id.tv_name);
        TextView tv_money = (TextView) gljtView.findViewById(R.id.tv_money);
        TextView tv_worknum = (TextView) gljtView.findViewById(R.id.tv_worknum);
        TextView tv_tjjl = (TextView) gljtView.findViewById(R.id.tv_tjjl);
        tv_name.setText(renenal.getName());
        tv_money.setText(renenal.getMoney() + "");
        tv_worknum.setText(renenal.getWorknum());
        tv_tjjl.setText(renenal.getCommission() + "");
        linear_gljt_box.addView(gljtView);
    }

    /**
     * 追加直辖网点
     */
    public void addYcjtDownView(RenewalRateCommissionDetail renenal) {
        // Row for the lower network list. The marker becomes an orange dot only while isOne is
        // false; otherwise the layout's own image stays.
        View ycjtView = getLayoutInflater().inflate(R.layout.activity_ycjt_item, linear_down, false);
        TextView tv_name = (TextView) ycjtView.findViewById(R.id.tv_name);
        TextView tv_money = (TextView) ycjtView.findViewById(R.id.tv_money);
        TextView tv_yj = (TextView) ycjtView.findViewById(R.id.tv_yj);
        ImageView iv_logo = (ImageView) ycjtView.findViewById(R.id.iv_logo);
        tv_name.setText(renenal.getName());
        tv_money.setText(renenal.getMoney() + "");
        tv_yj.setText(renenal.getCommission() + "");
        //若第一不满足
        if (!isOne) {
            iv_logo.setImageResource(R.drawable.shape_orange_dot);
        }
        linear_down.addView(ycjtView);
    }

    /**
     * 追加直辖网点
     */
    public void addYcjtDownViews(RenewalRateCommissionDetail renenal) {
        // Same row as addYcjtDownView, but appended to linear_up and keyed on isTwo.
        View ycjtView = getLayoutInflater().inflate(R.layout.activity_ycjt_item, linear_up, false);
        TextView tv_name = (TextView) ycjtView.findViewById(R.id.tv_name);
        TextView tv_money = (TextView) ycjtView.findViewById(R.id.tv_money);
        TextView tv_yj = (TextView) ycjtView.findViewById(R.id.tv_yj);
        ImageView iv_logo = (ImageView) ycjtView.findViewById(R.id.iv_logo);
        tv_name.setText(renenal.getName());
        tv_money.setText(renenal.getMoney() + "");
        tv_yj.setText(renenal.getCommission() + "");
        if (!isTwo) {
            iv_logo.setImageResource(R.drawable.shape_orange_dot);
        }
        linear_up.addView(ycjtView);
    }


    /**
     * 添加底层管理的人物图标
     */
    public void addImagesView(ImageView view) {
        linear_images.addView(view);
    }

    /**
     * 初始化直辖网点下方的饼状图
     */

    private void initDownPieDatas(List<Float> mRatios, List<String> mDescription) {
        // Ratios and descriptions must have matching order and size. The colours come from
        // mArcColors by position.
        pieChartView.setCanClickAnimation(true);
        pieChartView.setDatas(mRatios, mArcColors, mDescription);
    }

    /**
     * 初始化直辖网点上方的饼状图
     */
    private void initUpPieDatas(List<Float> mRatios, List<String> mDescription) {
        pieChartView2.setCanClickAnimation(true);
        pieChartView2.setDatas(mRatios, mArcColors, mDescription);
    }

    /**
     * 请求网络获取数据
     */
    public void loadData() {
        // Without a network only a dialog is shown, and the screen stays unfilled.
        if (NetWorkUtils.isNetworkAvailable(this)) {
            RequestParams params = new RequestParams();
            // The stored work number and the intent date form the whole request body.
            params.addBodyParameter("worknum", PreferenceUtils.loadUser(this, PreferenceUtils.WORKNUM));
            params.addBodyParameter("date",date);
            httpUtils.send(HttpRequest.HttpMethod.POST, "https://tps.example/mstps/app/detail_salary", params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    String json = responseInfo.result;
                    Log.i("123", "json:" + json);
                    // An empty body or an HTML page, such as an error page, ends the callback with
                    // nothing displayed.
                    if (TextUtils.isEmpty(json) || json.contains("<html")) {
                        return;
                    }
                    JSONObject obj = JSON.parseObject(json);
                    // The "salary" object is re-serialised and mapped onto the Salary bean. The
                    // other detail arrays are read from the top-level object.
                    JSONObject sobj = obj.getJSONObject("salary");
                    Salary salary = JSON.parseObject(sobj.toJSONString(), Salary.class);
                    //设置用户名
                    tv_username.setText(salary.getName());
                    //设置职务
                    tv_position.setText(salary.getPosition());
                    //设置督训区
                    tv_duxunqu.setText(salary.getCountyFranchiseesName());
                    //设置地址
                    tv_address.setText(salary.getAddress());
                    //基本薪
                    tv_jibenxin.setText(salary.getBasicSalary() + "");

                    //设置新保业绩
                    tv_syyj.setText(salary.getInitialCommission() + "");
                    //设置续期业绩
                    tv_xqyj.setText(salary.getRenewalCommission() + "");
                    //推荐奖
                    tv_tjj.setText(salary.getRecommendationAward() + "");
                    //管理津贴
                    tv_gljt.setText(salary.getManagementAllowance() + "");

                    //月辰奖
                    tv_ycj.setText(salary.getYcAward() + "");
                    //合计
                    double total = salary.getBasicSalary() + salary.getInitialCommission() + salary.getRecommendationAward() + salary.getManagementAllowance() + salary.getYcAward() + salary.getRenewalCommission();
                    tv_total_money.setText(total + "");
                    //获取分部业绩,基本薪,营运费用,管理津贴
                    int fb_yj = (int) salary.getFbAchievement();
                    int basicSalary = (int) salary.getBasicSalary();
                    int operatingExpenses = (int) salary.getOperatingExpenses();
                    int managementAllowance = (int) salary.getManagementAllowance();
                    int current = 0;
                    // Maps the level text to a fixed bar height for the histogram's first bar. A
                    // value matching no case leaves current at 0.
                    switch (salary.getCurrentLevel()) {
                        case "有效以下":
                            current = 10;
                            break;
                        case "有效":
                            current = 1000;
                            break;
                        case "c":
                            current = 2000;
                            break;
                        case "b":
                            current = 3000;
                            break;
                        case "a":
                            current = 4000;
                            break;
                    }
                    //直辖网点
                    int[] data = {current, fb_yj, basicSalary, operatingExpenses, managementAllowance};
                    histogramview.upData(data);

                    //距离下一等级还需的金额
                    tv_level.setText(obj.getString("nextLevel") + "档");
                    tv_distance.setText(obj.getString("distance") + "元");

                    //解析新保业绩明细,格式为 年份@金额;年份@金额
                    String[] initialCommissionParts = salary.getInitialCommissionDetail().split(";");
                    for (int i = 0; i < initialCommissionParts.length; i++) {
                        String[] part = initialCommissionParts[i].split("@");
                        // An empty segment splits to a single empty string, so this check drops
                        // it.
                        if (part.length > 0 && !TextUtils.isEmpty(part[0])) {
                            InitialCommissionDetail initialCommissionDetail = new InitialCommissionDetail();
                            initialCommissionDetail.setYear(part[0]);
                            if (part.length >= 2) {
                                initialCommissionDetail.setMoney(part[1]);
                            }
                            initialCommissionList.add(initialCommissionDetail);
                        }
                    }
                    for (int i = 0; i < initialCommissionList.size(); i++) {
                        addSnyjView(initialCommissionList.get(i));
                    }


                    // The renewal section is left untouched when the key is absent. Index 0 goes
                    // to the ring and later entries become rows.
                    if (obj.containsKey("renewalRateCommissionDetail")) {
                        JSONArray rarray = obj.getJSONArray("renewalRateCommissionDetail");
                        renewalList = JSON.parseArray(rarray.toJSONString(), RenewalRateCommissionDetail.class);
                        for (int i = 0; i < renewalList.size(); i++) {
                            addXqyjView(renewalList.get(i), i);
                        }
                    }

                    //获取推荐奖部分的数据
                    if (obj.containsKey("recommendationAwardDetail")) {
                        JSONArray rneArray = obj.getJSONArray("recommendationAwardDetail");
                        recommendList = JSON.parseArray(rneArray.toJSONString(), RenewalRateCommissionDetail.class);
                        // The count and total cover every recommendation, even though at most two
                        // rows are rendered here.
                        tv_person_number.setText(recommendList.size() + "人");
                        tv_person_moeny.setText(salary.getRecommendationAward() + "");
                        //若是推荐人数小于等于2个,则直接展示
                        if (recommendList.size() <= 2) {
                            for (int i = 0; i < recommendList.size(); i++) {
                                addTjjView(recommendList.get(i));
                            }
                        } else {
                            // Only the first two rows are added here. onClick adds indexes 2 and
                            // above when tv_tjj_info is tapped.
                            for (int i = 0; i < 2; i++) {
                                addTjjView(recommendList.get(i));
                            }
                        }

                    }

                    //底层管理津贴
                    tv_gljt_meony.setText(salary.getManagementAllowance() + "");
                    tv_fenbuyeji.setText(salary.getFbAchievement() + "");
                    //月辰奖金
                    tv_yc_moeny.setText(salary.getYcAward() + "");

                    //获取底层管理的数据
                    if (obj.containsKey("manageCommissionDetail")) {
                        JSONArray marray = obj.getJSONArray("manageCommissionDetail");
                        manageList = JSON.parseArray(marray.toJSONString(), RenewalRateCommissionDetail.class);
                        // Same two-row rule as recommendations. The rest are added from
                        // tv_more_info in onClick.
                        if (manageList.size() <= 2) {
                            for (int i = 0; i < manageList.size(); i++) {
                                addGljtView(manageList.get(i));
                            }
                        } else {
                            for (int i = 0; i < 2; i++) {
                                addGljtView(manageList.get(i));
                            }
                        }
                        //展示7个人物图标,不足的部分用灰色图标补齐
                        int normal = 7;
                        if (manageList.size() >= normal) {
                            for (int i = 0; i < 7; i++) {
                                ImageView view = new ImageView(SegmentManagementActivity.this);
                                view.setImageResource(R.drawable.icon_red_person);
                                view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                view.setLeft(10);
                                addImagesView(view);
                            }
                        } else {
                            for (int i = 0; i < manageList.size(); i++) {
                                ImageView view = new ImageView(SegmentManagementActivity.this);
                                view.setImageResource(R.drawable.icon_red_person);
                                view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                view.setLeft(10);
                                addImagesView(view);
                            }
                            for (int i = manageList.size(); i < 7; i++) {
                                ImageView view = new ImageView(SegmentManagementActivity.this);
                                view.setImageResource(R.drawable.icon_gray_person);
                                view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                view.setLeft(10);
                                addImagesView(view);
                            }
                        }
                        // Headcount is the full list size, even when more than seven.
                        tv_youxiao_number.setText(manageList.size() + "人");
                    } else {
                        linear_manage.setVisibility(View.GONE);
                    }

                    //获取直辖网点的数据
                    if (obj.containsKey("downRecommendationDetail")) {
                        JSONArray narray = obj.getJSONArray("num");
                        int one = narray.getIntValue(0);
                        int two = narray.getIntValue(1);

                        int up_one = narray.getIntValue(2);
                        int up_two = narray.getIntValue(3);

                        int sum = one + two;
                        List<Float> mRatios = new ArrayList<>();
                        List<String> mDescription = new ArrayList<>();
                        // Example: one=3, two=1 gives slices 0.75 and 0.25. If only one count is
                        // nonzero, a single slice is drawn so no zero-width arc is passed.
                        if (sum > 0) {
                            float one_r = (float) one / sum;
                            float two_r = (float) two / sum;
                            //如果one为0,two不为0
                            if (one == 0 && two != 0) {
                                mRatios.add(two_r);
                                mDescription.add("二代");
                                //如果two为0,one不为0
                            } else if (two == 0 && one != 0) {
                                mRatios.add(one_r);
                                mDescription.add("一代");
                            } else {
                                mRatios.add(one_r);
                                mRatios.add(two_r);
                                mDescription.add("一代");
                                mDescription.add("二代");
                            }
                            initDownPieDatas(mRatios, mDescription);
                        } else {
                            // With both counts zero, empty lists are still passed before the chart
                            // is hidden.
                            initDownPieDatas(mRatios, mDescription);
                            //设置饼状图不可见
                            pieChartView.setVisibility(View.GONE);
                        }

                        JSONArray darray = obj.getJSONArray("downRecommendationDetail");

                        //下面的网点
                        downList = JSON.parseArray(darray.toJSONString(), RenewalRateCommissionDetail.class);

                        // downList.size() does not change inside the loop, so isOne ends up the
                        // same for every row. Example: one=5 with 3 rows sets it true, and every
                        // row keeps the layout's default marker.
                        for (int i = 0; i < downList.size(); i++) {
                            if (downList.size() < one) {
                                isOne = true;
                            }
                            addYcjtDownView(downList.get(i));
                        }

                        List<Float> mRatios2 = new ArrayList<>();
                        List<String> mDescription2 = new ArrayList<>();

                        int sum2 = up_one + up_two;
                        // Same slice rules as the lower chart, using num[2] and num[3]. Example:
                        // up_one=0 and up_two=4 give one slice of 1.0 labelled 二代.
                        if (sum2 > 0) {
                            //获取一代和二代所占的比例
                            float one_r2 = (float) up_one / sum2;
                            float two_r2 = (float) up_two / sum2;
                            //如果one为0,two不为0
                            if (up_one == 0 && up_two != 0) {
                                mRatios2.add(two_r2);
                                mDescription2.add("二代");
                                initUpPieDatas(mRatios2, mDescription2);
                                //如果two为0,one不为0
                            } else if (up_two == 0 && up_one != 0) {
                                mRatios2.add(one_r2);
                                mDescription2.add("一代");
                                initUpPieDatas(mRatios2, mDescription2);
                            } else {
                                mRatios2.add(one_r2);
                                mRatios2.add(two_r2);
                                mDescription2.add("一代");
                                mDescription2.add("二代");
                                initUpPieDatas(mRatios2, mDescription2);
                            }
                        } else {
                            initUpPieDatas(mRatios2, mDescription2);
                            //设置不可见
                            pieChartView2.setVisibility(View.GONE);
                        }

                        // This array may be absent even when the lower one exists. A null result
                        // becomes an empty list, so no upper rows are added.
                        JSONArray darrays = obj.getJSONArray("upRecommendationDetail");

                        //上面的网点
                        upList = darrays == null ? new ArrayList<RenewalRateCommissionDetail>() : JSON.parseArray(darrays.toJSONString(), RenewalRateCommissionDetail.class);

                        // isTwo follows the same rule as isOne, comparing the upper row count with
                        // num[2].
                        for (int i = 0; i < upList.size(); i++) {
                            if (upList.size() < up_one) {
                                isTwo = true;
                            }
                            addYcjtDownViews(upList.get(i));
                        }
                    } else {
                        // Hides the whole network section when the lower-network key is missing.
                        linear_yc.setVisibility(View.GONE);
                    }

                }

                @Override
                public void onFailure(HttpException e, String s) {

                }
            });

        } else {
            NetWorkUtils.noNetDialog(SegmentManagementActivity.this);
        }

    }

    /**
     * 点击返回关闭界面
     */
    public void btnClick(View view) {
        finish();
    }

    @Override
    public void onClick(View view) {
        // Each link appends the rows past index 1 of its list. The guard flag is set whichever
        // branch ran, so only the first click can append, and later clicks only toast. A click
        // before the response arrives sees an empty list, toasts, and still sets the flag.
        switch (view.getId()) {
            case R.id.tv_tjj_info:
                if (!isLook) {
                    //展示全部人员
                    if (recommendList.size() <= 2) {
                        T.showShort(SegmentManagementActivity.this, "暂无更多信息");
                    } else {
                        //只对超出2的个数显示
                        for (int i = 2; i < recommendList.size(); i++) {
                            addTjjView(recommendList.get(i));
                        }
                    }
                } else {
                    T.showShort(SegmentManagementActivity.this, "暂无更多信息");
                }
                isLook = true;
                break;
            case R.id.tv_more_info:
                if (!isLook2) {
                    //只对超出2的个数追加到管理津贴里面
                    if (manageList.size() <= 2) {
                        T.showShort(SegmentManagementActivity.this, "暂无更多信息");
                    } else {
                        for (int i = 2; i < manageList.size(); i++) {
                            addGljtView(manageList.get(i));
                        }
                    }
                } else {
                    T.showShort(SegmentManagementActivity.this, "暂无更多信息");
                }
                isLook2 = true;
                break;
        }
    }
}
